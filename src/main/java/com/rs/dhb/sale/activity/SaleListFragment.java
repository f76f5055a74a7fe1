/*
 * Shows the promotion list in a RecyclerView built in code and fills it from one server request
 * made when the view is created. A successful reply replaces the list and sets a fresh adapter.
 * Tapping a row opens the detail page for that row's promotion_id.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.SaleListAdapterNew;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.sale.model.SaleResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 促销列表（首页的“促销”页签）：点一项打开该促销的详情
 */
public class SaleListFragment extends DHBFragment implements NetworkCallback {
    private RecyclerView listV;
    /**
     * Starts empty, so the adapter has a valid list even when a reply has no data.
     */
    private List<SaleResult.Sale> sales = new ArrayList<SaleResult.Sale>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call builds a new RecyclerView and sends a new request, so returning to this tab
        // reloads the list.
        listV = new RecyclerView(getActivity());
        listV.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadSales();
        return listV;
    }

    private void loadSales() {
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        Map<String, String> data = new HashMap<>();
        data.put("c", C.ControllerDH);
        data.put("a", C.ActionSaleList);
        data.put("val", JsonUtils.toJson(params));
        // Request code 1024; networkSuccess does not check the code, since this fragment sends
        // only this request.
        RequestSender.send(this, C.BaseUrl, 1024, data);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        SaleResult saleResult = JsonUtils.fromJson(result.toString(), SaleResult.class);
        // A null result or missing data keeps the previous list, which is empty on the first load,
        // and the adapter below is still set.
        if (saleResult != null && saleResult.getData() != null) {
            sales = saleResult.getData().getList();
        }
        SaleListAdapterNew adapter = new SaleListAdapterNew(getActivity(), sales);
        adapter.setOnItemClickListener(new SaleListAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), SaleDetailActivity.class);
                // Reads the sales field when the row is tapped, so it uses the list from the
                // latest successful reply.
                intent.putExtra("promotion_id", sales.get(position).getPromotion_id());
                AppConfig.startActivity(intent, getActivity());
            }
        });
        listV.setAdapter(adapter);
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
    }
}

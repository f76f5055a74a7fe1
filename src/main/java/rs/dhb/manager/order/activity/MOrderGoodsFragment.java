/*
 * Shows an order's goods in a ListView, either from MOrderDetailData handed to newInstance or by
 * fetching the order from the server. refresh builds the request, and networkSuccess replaces data
 * and rebuilds the adapter. isUnion chooses between getAffOrderInfo, which also sends company_id,
 * and ordersContent. data is set only by newInstance or by a successful reply, while isUnion is
 * also kept in the arguments.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.adapter.MOrderGoodsAdapter;
import rs.dhb.manager.order.model.MOrderDetailResult;

/**
 * 订单的商品清单。没有带订单数据时（编辑订单直接打开）、或编辑订单回来 refresh 时，从服务器重新取订单。
 */
public class MOrderGoodsFragment extends DHBFragment implements NetworkCallback {

    /**
     * Kept only in memory, not in the bundle, so after recreation it is null and the view starts a
     * fetch instead.
     */
    private MOrderDetailResult.MOrderDetailData data;
    private boolean isUnion;
    private ListView goodsLV;

    public static MOrderGoodsFragment newInstance(MOrderDetailResult.MOrderDetailData data, boolean isUnion) {
        MOrderGoodsFragment fragment = new MOrderGoodsFragment();
        fragment.data = data;
        fragment.isUnion = isUnion;
        Bundle args = new Bundle();
        args.putBoolean("isUnion", isUnion);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores isUnion from the arguments, because the field is lost when the fragment is
        // recreated.
        if (getArguments() != null) {
            isUnion = getArguments().getBoolean("isUnion");
        }
        View view = inflater.inflate(R.layout.fgm_m_order_goods, null);
        goodsLV = (ListView) view.findViewById(R.id.order_goods_lv);
        if (data != null) {
            goodsLV.setAdapter(new MOrderGoodsAdapter(data.getList(), this));
        } else {
            refresh();
        }
        return view;
    }

    /**
     * 重新加载订单商品
     */
    public void refresh() {
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        // The order id comes from the loaded data, otherwise from the host activity's intent extra
        // "id", so a first refresh relies on the activity carrying it.
        val.put("orders_id", data != null ? data.getOrders_id() : getActivity().getIntent().getStringExtra("id"));
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        if (isUnion) {
            params.put("a", "getAffOrderInfo");
            // company_id is read from the host activity's intent and is sent only with the union
            // request.
            val.put("company_id", getActivity().getIntent().getStringExtra("company_id"));
        } else {
            params.put("a", "ordersContent");
        }
        params.put("val", JsonUtils.toJson(val));
        // Request code 1090 is not checked in networkSuccess; any reply is parsed as
        // MOrderDetailResult.
        RequestSender.send(this, C.BaseUrl, 1090, params);
    }

    @Override
    public void networkSuccess(int action, Object result) {
        LoadingDialog.dismiss();
        MOrderDetailResult detail = (MOrderDetailResult) JsonUtils.fromJson(result.toString(), MOrderDetailResult.class);
        // A reply that does not parse or has no data leaves the current list unchanged.
        if (detail != null && detail.getData() != null) {
            data = detail.getData();
            goodsLV.setAdapter(new MOrderGoodsAdapter(data.getList(), this));
        }
    }

    @Override
    public void networkFailure(int action, Object result) {
        // A failure only closes the dialog; the list keeps whatever it showed.
        LoadingDialog.dismiss();
    }
}

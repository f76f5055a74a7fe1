/*
 * Shows a plain two-line list of goods loaded from the server and opens a goods detail screen for
 * the tapped row. onCreateView reads the isUnion flag, builds the ListView and calls refresh.
 * refresh shows a loading dialog and sends the session key in the request; in union mode it also
 * sends the source company id taken from MHomeActivity.systemInfo. networkSuccess replaces the
 * goods list with the reply and rebuilds the adapter from it in the same order, so a row position
 * is also an index into goods. Both network callbacks close the dialog.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * 商品列表：联合采购时是当前商品来源商家（MHomeActivity.systemInfo）的商品，否则是本公司的商品；点商品看详情
 */
public class MGoodsFragment extends DHBFragment implements NetworkCallback {

    /**
     * Request code given to RequestSender and checked in networkSuccess, so a reply carrying
     * another code does not touch the list.
     */
    private static final int REQUEST_GOODS = 100;

    private ListView listView;
    private boolean isUnion;
    /**
     * Starts empty and is replaced, not appended to, by each successful reply; the click listener
     * reads it by position.
     */
    private List<Goods> goods = new ArrayList<>();

    /**
     * The flag travels in the arguments Bundle rather than a field, so onCreateView can read it
     * back from there.
     */
    public static MGoodsFragment newInstance(boolean isUnion) {
        MGoodsFragment fragment = new MGoodsFragment();
        Bundle args = new Bundle();
        args.putBoolean("isUnion", isUnion);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before refresh runs, because refresh decides from this flag whether to add the
        // company id.
        isUnion = getArguments().getBoolean("isUnion");
        listView = new ListView(getContext());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 按类名打开，商家端首页（登录后打开）用到本页，不必等商品详情页
                Intent intent = new Intent().setClassName(getContext(), "rs.dhb.manager.goods.activity.MGoodsDetailActivity");
                // position indexes goods directly because networkSuccess builds the adapter's rows
                // from goods in the same order.
                intent.putExtra("goodsItemId", goods.get(position).goods_id);
                intent.putExtra("isUnion", isUnion);
                AppConfig.startActivity(intent, getActivity());
            }
        });
        // Runs on every view creation, so a recreated view reloads from the server instead of
        // showing an empty list.
        refresh();
        return listView;
    }

    /** 重新加载商品（换了商品来源商家或新增了商品后） */
    public void refresh() {
        LoadingDialog.show(getContext(), "加载中...");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        // The id is read when refresh is called, not when the fragment is created, so calling
        // refresh after systemInfo changes loads the new source's goods.
        if (isUnion) {
            val.put("company_id", MHomeActivity.systemInfo.getCompany_union_goods_id());
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", C.COntrollerGM);
        params.put("a", C.ActionGL);
        params.put("val", JsonUtils.toJson(val));
        // The reply comes back through networkSuccess or networkFailure with REQUEST_GOODS as the
        // request code.
        RequestSender.send(this, C.BaseUrl, REQUEST_GOODS, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // The dialog is closed before the request code is checked, so a reply with any code closes
        // it.
        LoadingDialog.dismiss();
        if (requestCode == REQUEST_GOODS) {
            goods = JsonUtils.fromJson(result.toString(), GoodsListResult.class).data.list;
            List<Map<String, String>> rows = new ArrayList<>();
            for (Goods g : goods) {
                Map<String, String> row = new HashMap<>();
                row.put("name", g.goods_name);
                // The second line joins number and price, e.g. goods_num "A001" and whole_price
                // "12.50" give "A001  ¥12.50".
                row.put("info", g.goods_num + "  ¥" + g.whole_price);
                rows.add(row);
            }
            // simple_list_item_2 shows the "name" value in text1 and the "info" value in text2.
            listView.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                    new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // On failure only the dialog is closed; the list and adapter from the previous load stay
        // as they were.
        LoadingDialog.dismiss();
    }

    /** GoodsManager/goodsList 的返回：data.list 为商品 */
    private static class GoodsListResult {
        private GoodsListData data;
    }

    private static class GoodsListData {
        private List<Goods> list;
    }

    private static class Goods {
        private String goods_id;
        private String goods_name;
        private String goods_num;
        private String whole_price;
    }
}

/*
 * Lists the goods of one shipment record with MOrderGoodsAdapter2. One factory passes the goods
 * list and it is shown at once. The other passes the order id, ships id and union flag through the
 * arguments, so onCreateView fetches the goods. loadGoods sends both ids under OrderManager with
 * C.ActionUnionSCT or C.ActionSCT, adding company_id from the host intent for union orders.
 * networkSuccess stores the returned list and rebuilds the adapter.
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
import com.rs.dhb.order.model.OrderDetailResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MOrderGoodsAdapter2;

/**
 * 出库 / 发货记录的商品清单：给了商品就直接显示，否则按订单号和记录号从服务器取（shipsContent）。
 */
public class MOrderOutGoodsFragment extends DHBFragment implements NetworkCallback {

    /**
     * When this is non-null at view creation, no request is made.
     */
    private List<OrderDetailResult.OrderList> goods;
    private String ordersId;
    private String shipsId;
    private boolean isUnion;
    private ListView goodsLV;

    /**
     * Sets no arguments, so ordersId and goods exist only in the fields.
     */
    public static MOrderOutGoodsFragment newInstance(String ordersId, List<OrderDetailResult.OrderList> goods) {
        MOrderOutGoodsFragment fragment = new MOrderOutGoodsFragment();
        fragment.ordersId = ordersId;
        fragment.goods = goods;
        return fragment;
    }

    /**
     * The ids also go into the arguments so a recreated fragment can still load.
     */
    public static MOrderOutGoodsFragment newInstance(String ordersId, String shipsId, boolean isUnion) {
        MOrderOutGoodsFragment fragment = new MOrderOutGoodsFragment();
        fragment.ordersId = ordersId;
        fragment.shipsId = shipsId;
        fragment.isUnion = isUnion;
        Bundle args = new Bundle();
        args.putString("orders_id", ordersId);
        args.putString("ships_id", shipsId);
        args.putBoolean("is_union", isUnion);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_order_goods, null);
        goodsLV = (ListView) view.findViewById(R.id.order_goods_lv);
        Bundle args = getArguments();
        // Arguments override the fields; the list factory sets none, so its fields stay as
        // assigned.
        if (args != null) {
            ordersId = args.getString("orders_id");
            shipsId = args.getString("ships_id");
            isUnion = args.getBoolean("is_union");
        }
        // The goods decide the path: given goods are shown directly, otherwise the ids drive a
        // fetch.
        if (goods != null) {
            goodsLV.setAdapter(new MOrderGoodsAdapter2(goods, this));
        } else {
            loadGoods();
        }
        return view;
    }

    private void loadGoods() {
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", ordersId);
        // The ships id is keyed by C.ShipsId, while orders_id uses a literal key.
        val.put(C.ShipsId, shipsId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        if (isUnion) {
            params.put("a", C.ActionUnionSCT);
            val.put("company_id", getActivity().getIntent().getStringExtra("company_id"));
        } else {
            params.put("a", C.ActionSCT);
        }
        params.put("val", JsonUtils.toJson(val));
        // Request code 405 is not checked in either callback.
        RequestSender.send(this, C.BaseUrl, 405, params);
    }

    @Override
    public void networkSuccess(int action, Object result) {
        LoadingDialog.dismiss();
        OrderDetailResult detail = (OrderDetailResult) JsonUtils.fromJson(result.toString(), OrderDetailResult.class);
        // A reply that fails to parse or lacks data keeps the previous list.
        if (detail != null && detail.getData() != null) {
            goods = detail.getData().getList();
            goodsLV.setAdapter(new MOrderGoodsAdapter2(goods, this));
        }
    }

    @Override
    public void networkFailure(int action, Object result) {
        // A failure only closes the dialog; nothing in the list changes.
        LoadingDialog.dismiss();
    }
}

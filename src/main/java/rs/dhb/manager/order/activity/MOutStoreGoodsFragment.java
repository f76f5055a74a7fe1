/*
 * Loads the goods still to be shipped for an order, lets the user enter quantities through
 * MOutStockCartAdapter, and submits the positive ones in one request. onCreateView reads the
 * arguments, wires the submit button and starts the load. networkSuccess tells the two requests
 * apart by request code: it stores shipGoods after a load and, after a submit, passes the returned
 * status to MOrderDetailActivity.refreshOutStore. submit reads quantities from the option beans in
 * shipGoods, the same objects handed to the adapter.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MOutStockCartAdapter;
import rs.dhb.manager.order.model.MOutStoreCartResult;

/**
 * 出库 / 发货清单：订单中还没出库的商品，填写本次数量后提交，生成一条出库记录。
 * 直接发货（deliveryType 为 0）时默认数量取订购数，否则不超过库存。
 */
public class MOutStoreGoodsFragment extends DHBFragment implements NetworkCallback {

    /**
     * The request codes for the two calls; networkSuccess branches on them.
     */
    private static final int LOAD_GOODS = 1035;
    private static final int SUBMIT = 1036;

    private String ordersId;
    private int deliveryType;
    private boolean isUnion;
    private RecyclerView goodsRV;
    /**
     * Null until the first successful load; submit does nothing while it is null.
     */
    private List<MOutStoreCartResult.DataBean.ShipGoodsBean> shipGoods;

    public static MOutStoreGoodsFragment newInstance(String ordersId, int deliveryType, boolean isUnion) {
        MOutStoreGoodsFragment fragment = new MOutStoreGoodsFragment();
        Bundle args = new Bundle();
        args.putString("orders_id", ordersId);
        args.putInt("delivery_type", deliveryType);
        args.putBoolean("isUnion", isUnion);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_out_store_goods, null);
        ordersId = getArguments().getString("orders_id");
        deliveryType = getArguments().getInt("delivery_type");
        isUnion = getArguments().getBoolean("isUnion");
        goodsRV = (RecyclerView) view.findViewById(R.id.out_store_goods_rv);
        goodsRV.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.out_store_goods_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        loadGoods();
        return view;
    }

    private void loadGoods() {
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", ordersId);
        // Union orders add company_id from the host intent, but the action is C.ActionOGL either
        // way.
        if (isUnion) {
            val.put("company_id", getActivity().getIntent().getStringExtra("company_id"));
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", C.ActionOGL);
        params.put("val", JsonUtils.toJson(val));
        RequestSender.send(this, C.BaseUrl, LOAD_GOODS, params);
    }

    private void submit() {
        if (shipGoods == null) {
            return;
        }
        // orders_list_id -> 本次数量
        Map<String, String> numbers = new HashMap<>();
        // Every option of every goods entry is checked, and only quantities that parse above zero
        // are kept; for example, "0" and "-1" drop out, while "2.5" stays as the original string.
        for (MOutStoreCartResult.DataBean.ShipGoodsBean bean : shipGoods) {
            for (MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean option : bean.getOptions_data()) {
                if (NumberParser.toDouble(option.getCart_number()) > 0) {
                    // Keyed by orders_list_id, so if two options shared an id, the later quantity
                    // would win.
                    numbers.put(option.getOrders_list_id(), option.getCart_number());
                }
            }
        }
        // When nothing positive was entered, only a toast is shown; no request is sent and no
        // dialog is opened.
        if (numbers.isEmpty()) {
            ToastUtil.showToast(getContext(), "请填写出库数量");
            return;
        }
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", ordersId);
        // goods is JSON nested as a string inside val, which is then converted to JSON itself.
        val.put("goods", JsonUtils.toJson(numbers));
        if (isUnion) {
            val.put("company_id", getActivity().getIntent().getStringExtra("company_id"));
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "orderOutStore");
        params.put("val", JsonUtils.toJson(val));
        RequestSender.send(this, C.BaseUrl, SUBMIT, params);
    }

    @Override
    public void networkSuccess(int action, Object result) {
        LoadingDialog.dismiss();
        // The request code picks the branch; any other code only closes the dialog.
        if (action == LOAD_GOODS) {
            MOutStoreCartResult cartResult = (MOutStoreCartResult) JsonUtils.fromJson(result.toString(), MOutStoreCartResult.class);
            if (cartResult != null && cartResult.getData() != null) {
                shipGoods = cartResult.getData().getShip_goods();
                // deliveryType 0 is passed to the adapter as a boolean flag.
                goodsRV.setAdapter(new MOutStockCartAdapter(shipGoods, deliveryType == 0));
            }
        } else if (action == SUBMIT) {
            // Reaching this callback counts as success; the status is read from data.status in the
            // reply and passed on as a string.
            ToastUtil.showToast(getContext(), "出库成功");
            ((MOrderDetailActivity) getActivity()).refreshOutStore(JsonUtils.getValue(result.toString(), "data", "status").toString());
        }
    }

    @Override
    public void networkFailure(int action, Object result) {
        LoadingDialog.dismiss();
        // For both the load and the submit, shows the server's message if there is one, otherwise
        // a generic submit failure text.
        Object message = JsonUtils.getValue(result.toString(), C.MESSAGE);
        ToastUtil.showToast(getContext(), message != null ? message.toString() : "提交失败");
    }
}

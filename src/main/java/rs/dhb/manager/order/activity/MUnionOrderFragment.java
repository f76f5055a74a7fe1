/*
 * Loads and lists orders with optional filters and opens an order's detail page on click. The host
 * activity sets the scope: inside MUnionActivity the request adds the union company id and the
 * title is updated, and elsewhere neither happens. onCreate reads the filters and return mode from
 * the arguments, and refresh replaces the filters and loads again. Every reply replaces the list
 * adapter.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.adapter.MOrderListAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.activity.MUnionActivity;
import rs.dhb.manager.order.model.OrderListModel;

/**
 * 商家端的订单列表，可带筛选条件；点订单看详情。放在联合开单（MUnionActivity）里时是当前联合商家
 * （MHomeActivity.systemInfo）的订单，放在别处（商家端首页）时是本公司的订单
 */
public class MUnionOrderFragment extends DHBFragment implements NetworkCallback {

    /**
     * Action code for the order-list request, checked in networkSuccess.
     */
    private static final int REQUEST_ORDERS = 100;

    private ListView listView;
    /**
     * Filter values merged into the request; null means no filter.
     */
    private Map<String, String> screenMap;
    /**
     * Passed on to MOrderListAdapter with each new adapter.
     */
    private boolean returnMode;

    public static MUnionOrderFragment newInstance(Map<String, String> screenMap, boolean returnMode) {
        MUnionOrderFragment fragment = new MUnionOrderFragment();
        Bundle args = new Bundle();
        // Cast to Serializable, so a non-null map must be serializable, as HashMap is; null is
        // allowed.
        args.putSerializable("screen_map", (Serializable) screenMap);
        args.putBoolean("returnMode", returnMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenMap = (Map<String, String>) getArguments().getSerializable("screen_map");
        returnMode = getArguments().getBoolean("returnMode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new ListView is made on every view creation, and every creation also starts a load.
        listView = new ListView(getContext());
        loadOrders();
        return listView;
    }

    /** 按新的筛选条件（null 为不筛选）重新加载 */
    public void refresh(Map<String, String> screenMap) {
        // The reply sets listView's adapter, so this relies on the view already having been
        // created.
        this.screenMap = screenMap;
        loadOrders();
    }

    private void loadOrders() {
        LoadingDialog.show(getContext(), "加载中...");
        Map<String, String> val = new HashMap<>();
        // Filters go in first, so skey and company_id written afterwards replace any filter entry
        // with the same key.
        if (screenMap != null) {
            val.putAll(screenMap);
        }
        val.put("skey", AppConfig.skey);
        if (isUnion()) {
            val.put("company_id", MHomeActivity.systemInfo.getCompany_union_id());
        }

        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerOM);
        params.put("a", C.ActionGetOrdersList);
        params.put("val", JsonUtils.toJson(val));
        RequestSender.send(this, C.BaseUrl, REQUEST_ORDERS, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        if (requestCode == REQUEST_ORDERS) {
            // Each reply builds a fresh adapter from the parsed data.
            OrderListModel model = JsonUtils.fromJson(result.toString(), OrderListModel.class);
            listView.setAdapter(new MOrderListAdapter(getContext(), model.getData(), orderClick, returnMode, false, null));
            if (isUnion()) {
                // 标题为当前联合商家；每家公司只有一家联合商家，所以只有一级（订单页不能换商家）
                ((MUnionActivity) getActivity()).updateTitle(MHomeActivity.systemInfo.getCompany_union_name(), 1);
            }
        }
    }

    /** 放在联合开单里时列的是联合商家的订单 */
    private boolean isUnion() {
        // The host activity's type alone decides union mode; no argument sets it.
        return getActivity() instanceof MUnionActivity;
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        LoadingDialog.dismiss();
    }

    /**
     * Only String payloads open the detail page; payloads of other types do nothing here.
     */
    private AdapterClickListener orderClick = new AdapterClickListener() {
        @Override
        public void adapterViewClicked(int position, View view, Object obj) {
            // 点订单带回订单 id（再次购买带回整单，联合商家的订单不能在这里复制）
            if (obj instanceof String) {
                Intent intent = new Intent(getContext(), MOrderDetailActivity.class);
                intent.putExtra("id", (String) obj);
                // isUnion and company_id tell the detail activity whose order it is showing.
                intent.putExtra("isUnion", isUnion());
                if (isUnion()) {
                    intent.putExtra("company_id", MHomeActivity.systemInfo.getCompany_union_id());
                }
                AppConfig.startActivity(intent, getActivity());
            }
        }

        // Value changes from the adapter are not used.
        @Override
        public void valueChange(int position, Object obj) {
        }
    };
}

/*
 * Shows order log rows in a plain ListView built in code. Rows come either from the list given to
 * the constructor, shown in onCreateView, or from load. load posts the controller and action to
 * RequestSender, and networkSuccess shows data.list from the reply. controller() is the hook a
 * subclass overrides to change the controller name.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作日志：交给它的日志，每条一行（动作 内容 / 时间）。订单状态、订单留言按同样的行显示它们为订单加载的内容。
 */
@SuppressLint("ValidFragment")
public class OperateLogFragment extends DHBFragment implements NetworkCallback {

    /**
     * Set only by the constructor and never saved in the arguments. A fragment recreated through
     * the no-arg constructor starts with null here and shows an empty list until load runs.
     */
    private List<OrderDetailResult.OrderLog> logs;
    protected ListView listView;

    public OperateLogFragment() {
    }

    /**
     * Raw List, so nothing checks the element type here; each element must be an OrderLog.
     */
    public OperateLogFragment(List logs) {
        this.logs = logs;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getContext());
        listView.setBackgroundResource(R.color.white);
        // With no logs given the list starts empty, and a subclass fills it through load.
        if (logs != null) {
            show(logs);
        }
        return listView;
    }

    /** 客户端的接口；管理端的页面用 OrderManager */
    protected String controller() {
        return "DingHuo";
    }

    /** 加载订单的行（ordersStatus、ordersMessage） */
    protected void load(String action, String ordersId) {
        // The dialog opened here is closed by RequestSender before either callback runs.
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", ordersId);
        Map<String, String> params = new HashMap<>();
        params.put("c", controller());
        params.put("a", action);
        params.put("val", JsonUtils.toJson(val));
        // Request id 0; neither callback looks at the id.
        RequestSender.send(this, C.BaseUrl, 0, params);
    }

    private void show(List<OrderDetailResult.OrderLog> logs) {
        listView.setAdapter(new ArrayAdapter<OrderDetailResult.OrderLog>(getContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1, logs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates simple_list_item_2 and puts the item's toString in text1;
                // both lines are then overwritten below.
                View view = super.getView(position, convertView, parent);
                OrderDetailResult.OrderLog log = getItem(position);
                // Null content becomes empty, and trim drops the two-space gap, so action "Paid"
                // with no content shows "Paid".
                String content = log.getContent() == null ? "" : log.getContent();
                ((TextView) view.findViewById(android.R.id.text1)).setText((log.getAction() + "  " + content).trim());
                ((TextView) view.findViewById(android.R.id.text2)).setText(log.getCreate_date());
                return view;
            }
        });
    }

    @Override
    public void networkSuccess(int requestId, Object result) {
        String json = result.toString().trim();
        // RequestSender hands back a bare "400" or "402" instead of the body for those codes, so
        // both go to the failure toast before any parsing.
        if ("400".equals(json) || "402".equals(json)) {
            networkFailure(requestId, result);
            return;
        }
        LogsResult loaded = JsonUtils.fromJson(json, LogsResult.class);
        // Each reply replaces the whole adapter with the new rows.
        show(loaded.data.list);
    }

    @Override
    public void networkFailure(int requestId, Object result) {
        ToastUtil.showToast(getContext(), "加载失败");
    }

    /** ordersStatus / ordersMessage 的返回：data.list 为行 */
    static class LogsResult {
        LogsData data;

        static class LogsData {
            List<OrderDetailResult.OrderLog> list;
        }
    }
}

/*
 * Sends the two combined-payment requests and routes their replies back to
 * OrderCombinePayActivity. Each request copies the order-list filter into its parameters and adds
 * the skey and search text. It then goes through send, which wraps the parameters as JSON in "val"
 * next to controller "DingHuo" and the action name. Replies reach networkSuccess by request code:
 * 428 for a page of unpaid orders, and 429 for the merged count, amount and order numbers.
 */
package com.rs.dhb.order.presenter;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.order.activity.OrderCombinePayActivity;
import com.rs.dhb.order.model.SimpleOrderItem;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 合并支付：按订单列表的筛选条件分页取待付款订单 (428)，再取选中订单合并后的数量、金额和单号 (429)
 */
public class CombinePayPresenter implements NetworkCallback {

    /**
     * Page size, sent as "step" with each list request.
     */
    private static final int STEP = 10;

    private OrderCombinePayActivity activity;

    public CombinePayPresenter(OrderCombinePayActivity activity) {
        this.activity = activity;
    }

    public void loadOrders(Map<String, String> filter, String scContent, int page) {
        Map<String, String> params = new HashMap<>();
        // A null filter is allowed. Keys put after this override any filter key of the same name,
        // such as page.
        if (filter != null) {
            params.putAll(filter);
        }
        params.put("skey", AppConfig.skey);
        params.put("sc_content", scContent);
        params.put("page", String.valueOf(page));
        params.put("step", String.valueOf(STEP));
        send("getUnpaidOrderLists", 428, params);
    }

    public void combinePay(String scContent, Map<String, String> filter, String payType, String orderNums) {
        Map<String, String> params = new HashMap<>();
        if (filter != null) {
            params.putAll(filter);
        }
        params.put("skey", AppConfig.skey);
        params.put("sc_content", scContent);
        params.put("pay_type", payType);
        params.put("orders_num", orderNums);
        send("getPayCombinedStatistics", 429, params);
    }

    private void send(String action, int requestCode, Map<String, String> params) {
        Map<String, String> m = new HashMap<>();
        m.put("c", "DingHuo");
        m.put("a", action);
        m.put("val", JsonUtils.toJson(params));
        RequestSender.send(this, C.BaseUrl, requestCode, m);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 428:
                // Parses the whole reply and passes on only its data part, which is null if the
                // reply has no data.
                SimpleOrderItem item = JsonUtils.fromJson(result.toString(), SimpleOrderItem.class);
                activity.showOrders(item.getData());
                break;
            case 429:
                // Takes the data value, turns it back into text and then into a string map, and
                // reads the three fields the activity needs.
                Map<String, String> data = JsonUtils.toMap(String.valueOf(JsonUtils.getValue(result.toString(), "data")));
                activity.goToPay(data.get("orders_count"), data.get("amount"), data.get("orders_num"));
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object error) {
        // Both request codes report failures through the same activity method, with the code, so
        // the activity can tell which step failed.
        activity.onNetworkFailed(requestCode, error);
    }
}

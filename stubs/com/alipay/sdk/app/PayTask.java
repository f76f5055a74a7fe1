// Stand-in for the Alipay SDK's PayTask (not served): no Alipay app or server can be reached, so each payment is
// answered as cancelled by the user (resultStatus 6001) and nothing is paid. Only a test's own call to
// setPaid(true) makes the following payments answer as paid (9000). The order strings handed over are kept in ORDERS.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {

    public static final List<String> ORDERS = Collections.synchronizedList(new ArrayList<String>());

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Pays the order string; the result map has resultStatus, result and memo, as Alipay's. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // showPayLoading is ignored; in Alipay's SDK it shows a loading view.
        ORDERS.add(orderInfo);
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }
}

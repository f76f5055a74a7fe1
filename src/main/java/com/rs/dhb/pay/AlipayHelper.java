/*
 * Runs an Alipay payment off the main thread and delivers the outcome to a PayResultCallback on
 * the main thread.
 */
package com.rs.dhb.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.rs.dhb.base.callback.PayResultCallback;

import java.util.Map;

/**
 * 支付宝支付：把服务器给的订单串交给支付宝，结果回到主线程 (9000 支付成功)
 */
public class AlipayHelper {

    private static final String SUCCESS = "9000";

    public static void pay(final Activity activity, final String orderInfo, final PayResultCallback callback) {
        // PayTask.payV2 blocks until the payment finishes, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Posting to the main looper lets the callback update views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        // Only the "9000" status counts as success; every other status goes to
                        // onFailure with the memo text.
                        if (SUCCESS.equals(status)) {
                            callback.onSuccess(Integer.parseInt(status), result.get("result"));
                        } else {
                            callback.onFailure(Integer.parseInt(status), result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}

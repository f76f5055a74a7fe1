/*
 * Receives a custom push payload as a JSON string and picks the screen a tap should open. It then
 * either shows a system notification or, when the matching feedback chat is already open, passes
 * the text straight to that screen. The target is chosen first by company and then by the "model"
 * field. showNotification builds the notification from the same JSON. A "com.home.msg.budget"
 * broadcast follows every handled message except finance ones.
 */
package com.rs.dhb.push.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.orhanobut.logger.d;
import com.rs.dhb.R;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.me.activity.FadebackDetailActivity;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.message.activity.DetailSingleMessageActivity;
import com.rs.dhb.order.activity.OrderDetailActivity;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rsung.dhbplugin.util.PageTracker;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DHBPushService extends BroadcastReceiver {
    private static final String TAG = DHBPushService.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("custom_message");
            d.a(TAG, "message=" + message);
            // All five fields must be present. getString throws on a missing key, and the catch at
            // the end then drops the message with no notification and no broadcast.
            JSONObject jsonObject = new JSONObject(message);
            // The local id holds the "model" field and selects the screen below. model_id holds
            // the "id" field and is passed on as the record to open.
            String id = jsonObject.getString("model");
            String model_id = jsonObject.getString("id");
            String content = jsonObject.getString("content");
            String title = jsonObject.getString("title");
            String targetCompanyId = jsonObject.getString("company_id");
            int nid;
            Intent intent1;
            String companyId = PageTracker.getString(context, "companyid");

            // If a company id is stored and differs from the message's, the provider chooser
            // always opens with the target company id, whatever the model; with no stored id the
            // check is skipped. Example: stored "12" and message company_id "15" lead to
            // ChoiseProviderActivity with company_id "15".
            if ((!StringUtils.isEmpty(companyId)) && (!companyId.equals(targetCompanyId))) {
                intent1 = new Intent(context, ChoiseProviderActivity.class);
                intent1.putExtra("isfirst", false);
                intent1.putExtra("from", "push");
                intent1.putExtra("company_id", targetCompanyId);
                // NEW_TASK is needed because the activity is started from a receiver's context.
                // CLEAR_TOP removes any activities above an existing instance of the target.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // The random id falls in the range 1 to 10000, and a repeated id replaces the
                // notification already shown under it.
                nid = new Random().nextInt(10000) + 1;
            } else if ("order".equals(id)) {//订单
                intent1 = new Intent(context, OrderDetailActivity.class);
                intent1.putExtra("orderid", model_id);
                intent1.putExtra("from", "push");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                nid = new Random().nextInt(10000) + 1;
            } else if ("returns".equals(id)) {
                intent1 = new Intent(context, ReturnGoodsActivity.class);
                intent1.putExtra("orderid", model_id);
                intent1.putExtra("from", "push");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                nid = new Random().nextInt(10000) + 1;
            } else if ("msg_post".equals(id)) {//留言
                intent1 = new Intent(context, FadebackDetailActivity.class);
                intent1.putExtra("from", "push");
                intent1.putExtra("title", "留言咨询");
                intent1.putExtra("post_title_id", model_id);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                nid = new Random().nextInt(10000) + 1;
            } else if ("finance".equals(id)) {//资金
                intent1 = new Intent(context, MoneyAccountActivity.class);
                intent1.putExtra("from", "push");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                nid = new Random().nextInt(10000) + 1;
            } else {
                intent1 = new Intent(context, DetailSingleMessageActivity.class);
                intent1.putExtra("from", "push");
                intent1.putExtra("type", "custom");
                intent1.putExtra("detailItem", model_id);
                intent1.putExtra("title", title);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                nid = new Random().nextInt(10000) + 1;
            }

            boolean chatNow = PageTracker.getBoolean(context, "isChatNow");
            // In the live chat case, a chat is open (isChatNow) and a msg_post message's id equals
            // the stored chatID. The notification is then skipped, and only the content goes out
            // on the "fadeback.detail.activity" broadcast. Example: with chatID "7", message id
            // "7" is delivered inline, while id "8" gets a notification.
            if (chatNow && "msg_post".equals(id) && (PageTracker.getString(context, "chatID") != null) && PageTracker.getString(context, "chatID").equals(model_id)) {
                Intent broadcast = new Intent("fadeback.detail.activity");
                broadcast.putExtra("content", content);
                context.sendBroadcast(broadcast);
            } else {
                showNotification(context, message, intent1, nid);
            }
            // This broadcast also goes out in the live chat case, since it sits outside the notify
            // branch.
            if (!"finance".equals(id)) {
                context.sendBroadcast(new Intent("com.home.msg.budget"));
            }
        } catch (Exception e) {
            d.b(TAG, e.getMessage());
        }
    }

    /**
     * Builds and posts the notification under the given id, parsing title and content again from
     * the raw message.
     */
    private void showNotification(Context context, String message, Intent intent, int id) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setAutoCancel(true);
        String title = "";
        String content = "";
        JSONObject jsonObject = null;
        // If the message cannot be parsed, jsonObject stays null and nothing is shown. If it
        // parses but a field is missing, the notification still appears with an empty string for
        // that field.
        try {
            jsonObject = new JSONObject(message);
            title = jsonObject.getString("title");
            content = jsonObject.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            mBuilder.setContentText(content);// 设置内容
            mBuilder.setContentTitle(title);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            // The notification id as request code gives each notification its own PendingIntent, so
            // FLAG_UPDATE_CURRENT does not overwrite another shown notification's extras.
            PendingIntent pIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //设置intent
            mBuilder.setContentIntent(pIntent);
            mNotification = mBuilder.build();
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(id, mNotification);
        }
    }

}

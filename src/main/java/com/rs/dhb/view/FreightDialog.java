/*
 * A bottom-sheet form for changing an order amount on the server. It shows the current value and
 * takes a decimal number. On 确定 it posts the number to the OrderManager endpoint with the order
 * id, and the sheet stays open until the reply arrives. The dialog is its own network callback:
 * success closes it and reports the entered value with the action code given at construction,
 * while failure leaves it open with a toast so the user can retry. The protected strings drive the
 * title, hint, toasts, posted field name and endpoint action, so a subclass can reuse the whole
 * flow for a different amount.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.order.model.MOrderDetailResult;

/**
 * 修改订单运费：提交 OrderManager / updateOrderFreight（skey, orders_id, freight），
 * 成功后回调 callBack(action, 新运费)。SpecialPriceDialog 用同一个表单提交特批价。
 */
public class FreightDialog extends Dialog implements NetworkCallback {

    /**
     * Request id handed to RequestSender; the network callbacks below do not branch on it.
     */
    private static final int REQUEST_FREIGHT = 1101;

    private MOrderDetailResult.MOrderDetailData orderDetail;
    private ActionCallback callback;
    /**
     * Returned unchanged as the first argument of callBack on success, so the caller can tell
     * which dialog reported.
     */
    private int action;
    private int animStyle;
    private EditText freightV;
    /** 所填金额的名称、操作（修改/申请）、表单上方的说明，以及提交的字段和接口 */
    protected String name = "运费", verb = "修改", info, key = C.Freight, actionName = C.ActionUpdateOrderFreight;

    public FreightDialog(Context context, int theme, MOrderDetailResult.MOrderDetailData orderDetail,
                         ActionCallback callback, int action) {
        super(context, theme);
        this.orderDetail = orderDetail;
        this.callback = callback;
        this.action = action;
        // orderDetail must be non-null here. An empty freight shows as 当前运费：¥0. A subclass that
        // assigns info in its own constructor replaces this text before onCreate reads it.
        this.info = "当前运费：¥" + (StringUtils.isEmpty(orderDetail.getFreight()) ? "0" : orderDetail.getFreight());
    }

    public void setAnimation(int animStyle) {
        // Read once in onCreate, so it must be set before the first show().
        this.animStyle = animStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView titleV = new TextView(context);
        // With the default strings the title reads 修改运费.
        titleV.setText(verb + name);
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        root.addView(titleV);

        TextView currentV = new TextView(context);
        currentV.setText(info);
        currentV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        currentV.setTextColor(Color.parseColor("#666666"));
        currentV.setPadding(0, pad, 0, pad / 2);
        root.addView(currentV);

        freightV = new EditText(context);
        freightV.setHint("请输入" + name);
        // Requests a decimal keypad; submit still checks the text with isNumber before anything is
        // sent.
        freightV.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        freightV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(freightV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        int btnHeight = (int) (44 * density);
        TextView cancelV = new TextView(context);
        cancelV.setText("取消");
        cancelV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancelV.setTextColor(Color.parseColor("#666666"));
        cancelV.setGravity(Gravity.CENTER);
        cancelV.setBackgroundColor(Color.parseColor("#f5f5f5"));
        cancelV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(cancelV, new LinearLayout.LayoutParams(0, btnHeight, 1));
        TextView okV = new TextView(context);
        okV.setText("确定");
        okV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        okV.setTextColor(Color.WHITE);
        okV.setGravity(Gravity.CENTER);
        okV.setBackgroundColor(Color.parseColor("#3a88fd"));
        okV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the sheet; only networkSuccess closes it.
                submit();
            }
        });
        buttons.addView(okV, new LinearLayout.LayoutParams(0, btnHeight, 1));
        root.addView(buttons);

        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full width and bottom gravity make the form a sheet at the screen's foot.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        if (animStyle != 0) {
            getWindow().setWindowAnimations(animStyle);
        }
    }

    private void submit() {
        // Trimmed so surrounding spaces neither fail the number check nor reach the server.
        String freight = freightV.getText().toString().trim();
        // Empty or non-numeric input stops here with a toast such as 请输入运费, and no request is
        // sent.
        if (!StringUtils.isNumber(freight)) {
            ToastUtil.show(getContext(), "请输入" + name);
            return;
        }
        // This loading overlay is closed in both networkSuccess and networkFailure.
        LoadingDialog.show(getContext(), "加载中...");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", orderDetail.getOrders_id());
        // The amount goes under the field named by key (C.Freight by default), exactly as typed,
        // without reformatting.
        val.put(key, freight);
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", actionName);
        // The server takes the parameters as one JSON string under val, alongside the controller
        // name c and the action a.
        params.put("val", JsonUtils.toJson(val));
        RequestSender.send(this, C.BaseUrl, REQUEST_FREIGHT, params);
    }

    @Override
    public void networkSuccess(int requestId, Object result) {
        LoadingDialog.dismiss();
        // With the defaults the toast reads 运费修改成功.
        ToastUtil.show(getContext(), name + verb + "成功");
        dismiss();
        if (callback != null) {
            // The reported value is read again from the field, trimmed, after the dialog has
            // closed.
            callback.callBack(action, freightV.getText().toString().trim());
        }
    }

    @Override
    public void networkFailure(int requestId, Object result) {
        LoadingDialog.dismiss();
        // Uses the message field of the response body when there is one, else the default text,
        // e.g. 运费修改失败. The form stays open for another try.
        Object message = result == null ? null : JsonUtils.getValue(result.toString(), C.MESSAGE);
        ToastUtil.show(getContext(), message != null ? message.toString() : name + verb + "失败");
    }
}

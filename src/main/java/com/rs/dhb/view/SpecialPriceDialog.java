/*
 * Only adds a constructor to FreightDialog. After super has run, it overwrites the inherited
 * label, verb, info text, request key and action name, so the parent's flow is reused for the
 * special-price request.
 */
package com.rs.dhb.view;

import android.content.Context;

import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.config.C;

import rs.dhb.manager.order.model.MOrderDetailResult;

/**
 * 订单特批价：mode 1 申请，mode 2 修改已有的特批价。提交 OrderManager / updateOrderApply
 * （skey, orders_id, apply_total），成功后回调 callBack(action, 特批价)。
 */
public class SpecialPriceDialog extends FreightDialog {

    public SpecialPriceDialog(Context context, int theme, MOrderDetailResult.MOrderDetailData orderDetail,
                              ActionCallback callback, int action, int mode) {
        super(context, theme, orderDetail, callback, action);
        name = "特批价";
        // Any mode other than 2 is treated as an application.
        verb = mode == 2 ? "修改" : "申请";
        // In mode 2, the current special price is added on a second line under the order amount.
        info = "订单金额：¥" + orderDetail.getDiscount_total()
                + (mode == 2 ? "\n当前特批价：¥" + orderDetail.getApply_total() : "");
        key = "apply_total";
        actionName = C.ActionUpdateOrderApply;
    }
}

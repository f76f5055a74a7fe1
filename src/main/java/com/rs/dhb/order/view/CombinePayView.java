/*
 * Callbacks a combined-payment screen receives: a page of orders, then the merged count, total and
 * order numbers for payment.
 */
package com.rs.dhb.order.view;

import com.rs.dhb.order.model.SimpleOrderItem;

/**
 * 合并支付页：presenter 把订单的一页和合并后的支付信息交回来
 */
public interface CombinePayView {

    void showOrders(SimpleOrderItem.OrderItem orderItem);

    void goToPay(String orderCount, String orderPrice, String orderNums);
}

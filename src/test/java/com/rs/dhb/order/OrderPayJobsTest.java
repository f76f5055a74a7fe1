/*
 * Drives the client's order, payment and return screens end to end under Robolectric, with each
 * network call answered by StubServer, whose store the tests read back to check what was saved.
 * Each test logs in as CLIENT, opens an activity from a built Intent, taps views, and uses
 * waitFor, shadowOf(getMainLooper()).idle() and waitForStart to let replies, fragment changes and
 * activity starts land before asserting. Screens are read through the helpers at the end: top
 * finds the newest fragment of a type, rowText renders an adapter row, and order, client and only
 * look up stored JSON. Two seeded orders, PENDING and SHIPPED, are used by most tests, and the
 * expected amounts follow from their lines.
 */
package com.rs.dhb.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.SystemConfig;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.me.activity.BudgetDetailFragment;
import com.rs.dhb.me.activity.BudgetListFragment;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.order.activity.OrderCombinePayActivity;
import com.rs.dhb.order.activity.OrderDetailActivity;
import com.rs.dhb.order.activity.OrderExtraFileFragment;
import com.rs.dhb.order.activity.OrderGoodsFragment;
import com.rs.dhb.order.activity.OrderStatusFragment;
import com.rs.dhb.order.activity.OrderUpdateFragment;
import com.rs.dhb.order.activity.OutStoreFragment;
import com.rs.dhb.order.activity.PayRecordFragment;
import com.rs.dhb.order.activity.ReOkReturnGoodsFragment;
import com.rs.dhb.order.activity.ReturnGoodsFragment;
import com.rs.dhb.order.activity.ShipsInfoFragment;
import com.rs.dhb.order.model.OrderFilterBean;
import com.rs.dhb.pay.activity.OfflinePayFragment;
import com.rs.dhb.pay.activity.PayFinishActivity;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rs.dhb.sale.activity.SaleListFragment;
import com.rs.dhb.shoppingcar.activity.CartActivity;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.util.PageTracker;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The client's order detail, returns and payment, against the stub server. */
public class OrderPayJobsTest extends AppTest {

    /** 待审核, 24 x 3.50 + 12 x 9.80 */
    private static final String PENDING = "7001";
    /**
     * Order number shown for PENDING; its total is 24 × 3.50 + 12 × 9.80 = 84.00 + 117.60 =
     * 201.60, the price the pay tests pass and the list row shows.
     */
    private static final String PENDING_NUM = "DH20190301001";
    /** 已发货 with one shipment, 10 x 3.50 + 20 x 5.60 */
    private static final String SHIPPED = "7003";
    /**
     * Order number shown for SHIPPED; its total is 10 × 3.50 + 20 × 5.60 = 35.00 + 112.00 =
     * 147.00, which the detail, the list and the deposit payment all expect.
     */
    private static final String SHIPPED_NUM = "DH20190310003";

    /**
     * Runs before every test, so each one starts logged in as CLIENT.
     */
    @Before
    public void login() {
        loginAs(CLIENT);
        // startReturn sets this static config; clearing it here keeps one test's value from
        // reaching the next.
        DhbApplication.config = null;
    }

    // ---- jobs ----

    @Test
    public void homeOpensOnItsFirstTabAndItsOrderTabListsOpensAndCombinesTheClientsOrders() throws Exception {
        // The full login screen is driven here, unlike the other tests, which open their activity
        // directly.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_envinorment).performClick();
        ListView envs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the entry at position 9 of the environment dialog's list, with a freshly built
        // row view, position 9 and id 9.
        envs.performItemClick(envs.getAdapter().getView(9, null, envs), 9, 9);
        ((TextView) login.findViewById(R.id.edt_username)).setText(CLIENT);
        ((TextView) login.findViewById(R.id.edt_password)).setText("client123");
        // The login click starts HomeActivity; waitForStart hands its Intent to buildActivity so
        // home gets the extras login set.
        login.findViewById(R.id.btn_login).performClick();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, waitForStart(login)).setup();
        HomeActivity home = controller.get();
        ViewGroup tabs = home.findViewById(R.id.home_tabs);
        // The home opens with SaleListFragment on top and the tab at index 1 selected.
        assertTrue(top(home, SaleListFragment.class) != null && tabs.getChildAt(1).isSelected());

        tabs.getChildAt(3).performClick(); // 订单
        // Running the main looper commits the tab's fragment change before order_lv is looked up.
        shadowOf(getMainLooper()).idle();
        final ListView orders = home.findViewById(R.id.order_lv);
        waitFor(() -> orders.getAdapter().getCount() == 2);
        assertTrue(tabs.getChildAt(3).isSelected() && !tabs.getChildAt(1).isSelected());
        // Orders are listed newest first: SHIPPED, dated 2019-03-10, comes before PENDING, dated
        // 2019-03-01.
        assertEquals(SHIPPED_NUM + "  147.00", rowText(orders, 0, android.R.id.text1));
        assertEquals("2019-03-10 09:15:00  已发货  未付款", rowText(orders, 0, android.R.id.text2));
        assertEquals(PENDING_NUM + "  201.60", rowText(orders, 1, android.R.id.text1));

        home.findViewById(R.id.order_combine_pay).performClick();
        // Both unpaid orders are listed in the combine-pay screen and both start selected, hence
        // "已选2个订单".
        OrderCombinePayActivity combine = Robolectric.buildActivity(OrderCombinePayActivity.class, waitForStart(home)).setup().get();
        final RecyclerView unpaid = combine.findViewById(R.id.order_combine_pay_recycler);
        waitFor(() -> unpaid.getAdapter() != null && unpaid.getAdapter().getItemCount() == 2);
        assertEquals("已选2个订单", text(combine, R.id.order_combine_pay_select_num));

        // A click with no view on row 0 opens the detail of SHIPPED, the first row.
        orders.performItemClick(null, 0, 0);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, waitForStart(home)).setup().get();
        waitFor(() -> SHIPPED_NUM.equals(text(detail, R.id.order_detail_od_number2)));

        JsonObject submitted = submitOrder("[{\"goods_id\":\"5001\",\"options_id\":\"0\",\"number\":\"24\",\"units\":\"base_units\"}]");
        // Pausing and resuming the home makes it load the list again, now with the order just
        // submitted in first place.
        controller.pause().resume(); // back on the home
        waitFor(() -> orders.getAdapter().getCount() == 3);
        // The new row shows the server's own order number and discount_total, so the test does not
        // need to know the promotion's price.
        assertEquals(str(submitted, "orders_num") + "  " + str(submitted, "discount_total"), rowText(orders, 0, android.R.id.text1));

        tabs.getChildAt(0).performClick(); // 商品
        // Tabs 0 and 2 start other activities instead of switching fragments;
        // getNextStartedActivity consumes each start, so the second check sees only the cart.
        assertEquals(GoodsListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tabs.getChildAt(2).performClick(); // 购物车
        assertEquals(CartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The order is created through the same request the cart's confirm screen sends, then opened
     * by its new orders_id.
     */
    @Test
    public void orderDetailShowsTheSubmittedOrdersGoodsAndTotals() throws Exception {
        JsonObject submitted = submitOrder("[{\"goods_id\":\"5001\",\"options_id\":\"0\",\"number\":\"24\",\"units\":\"base_units\"}]");
        OrderDetailActivity activity = openOrder(submitted.get("orders_id").getAsString());
        assertEquals(submitted.get("orders_num").getAsString(), text(activity, R.id.order_detail_od_number2));
        // Goods subtotal: 24 × 3.00 = 72.00, below the 24 × 3.50 = 84.00 the list price would
        // give.
        assertEquals("72.00", text(activity, R.id.order_detail_gd_price)); // 3.00 each (promotion 803)
        // With no other charges, both the order total and the amount still to pay equal the
        // server's discount_total.
        assertEquals(submitted.get("discount_total").getAsString(), text(activity, R.id.order_detail_od_price));
        assertEquals(submitted.get("discount_total").getAsString(), text(activity, R.id.order_detail_need_pay2));
        // One goods line was submitted, so the count is 1.
        assertEquals("1", text(activity, R.id.order_detail_od_g_count));

        activity.findViewById(R.id.order_detail_od_gds_l).performClick();
        shadowOf(getMainLooper()).idle();
        // The goods page is the fragment's root view, a ListView, once the click's fragment change
        // is committed.
        final ListView goods = (ListView) top(activity, OrderGoodsFragment.class).getView();
        waitFor(() -> goods.getAdapter() != null);
        assertEquals(1, goods.getAdapter().getCount());
        assertEquals("清泉绿茶 500ml", rowText(goods, 0, R.id.order_goods_name));
        assertEquals("24瓶", rowText(goods, 0, R.id.order_goods_number));
        assertEquals("3.00", rowText(goods, 0, R.id.order_goods_price));
    }

    /**
     * SHIPPED is the only seeded order with a shipment, so its logistics list has a row.
     */
    @Test
    public void orderDetailShowsTheShipmentsLogistics() throws Exception {
        OrderDetailActivity activity = openOrder(SHIPPED);
        assertEquals("147.00", text(activity, R.id.order_detail_od_price));
        activity.findViewById(R.id.order_detail_outstore_layout).performClick();
        shadowOf(getMainLooper()).idle();
        final ListView ships = (ListView) top(activity, OutStoreFragment.class).getView();
        waitFor(() -> ships.getAdapter() != null);
        assertEquals("顺丰速运 SF1234567890", rowText(ships, 0, android.R.id.text1));
        // Clicking the shipment row opens its trace, whose newest step is at row 0.
        ships.performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        ListView trace = top(activity, ShipsInfoFragment.class).getView().findViewById(R.id.ships_info_lv);
        assertEquals(3, trace.getAdapter().getCount());
        assertEquals("广州天河派送中，派件员：张师傅", rowText(trace, 0, R.id.ships_lv_info_tv));

        // A back key-up pops the trace fragment, so top no longer finds one.
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        shadowOf(getMainLooper()).idle();
        assertNull(top(activity, ShipsInfoFragment.class));
    }

    @Test
    public void orderStatusPageShowsTheOrdersStatusSteps() throws Exception {
        OrderDetailActivity activity = openOrder(SHIPPED);
        activity.findViewById(R.id.order_detail_od_status_layout).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("订单状态", text(activity, R.id.order_detail_sch));
        final ListView steps = (ListView) top(activity, OrderStatusFragment.class).getView();
        waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 5);
        // Row 0 is a header whose row view is itself the TextView, hence id -1; step rows follow
        // from position 1.
        assertEquals("订单号：" + SHIPPED_NUM + "\n下单时间：2019-03-10 09:15:00", rowText(steps, 0, -1));
        assertEquals("待审核  提交订单", rowText(steps, 1, android.R.id.text1));
        assertEquals("待出库  审核订单", rowText(steps, 2, android.R.id.text1));
        assertEquals("已发货  发货", rowText(steps, 4, android.R.id.text1));
        // text2 of a step row carries that step's time.
        assertEquals("2019-03-11 14:00:00", rowText(steps, 4, android.R.id.text2));
    }

    @Test
    public void attachmentAddedOnTheClientSideIsListed() throws Exception {
        // Attachments start empty on SHIPPED, so the tip text is the first thing to wait for.
        OrderDetailActivity activity = openOrder(SHIPPED);
        activity.findViewById(R.id.order_detail_extra_layout).performClick();
        shadowOf(getMainLooper()).idle();
        final View files = top(activity, OrderExtraFileFragment.class).getView();
        waitFor(() -> "暂无附件，您可以选择新增附件".equals(((TextView) files.findViewById(R.id.extra_file_tips)).getText().toString()));
        files.findViewById(R.id.extra_file_add).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("新增附件", text(activity, R.id.order_detail_sch));
        // A small file named like a PDF is written under the cache dir to act as the picked file.
        File file = new File(activity.getCacheDir(), "pick/送货单.pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "%PDF-1.4".getBytes("UTF-8"));
        OrderUpdateFragment update = top(activity, OrderUpdateFragment.class);
        // The pick result is handed straight to the fragment's onActivityResult with request code
        // 1 and the file's Uri, standing in for a file picker.
        update.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Submitting uploads the file and returns to the attachment list, whose heading changes
        // back.
        update.getView().findViewById(R.id.update_submit).performClick();

        final ListView list = files.findViewById(R.id.extra_file_item);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("送货单.pdf", rowText(list, 0, R.id.extra_file_name));
        assertEquals("附件", text(activity, R.id.order_detail_sch));
        // Exactly one attachment is stored, and it points at the business_orders row of SHIPPED.
        JsonObject stored = only("attachments");
        assertEquals("business_orders " + SHIPPED, str(stored, "content_table") + " " + str(stored, "content_id"));
    }

    /**
     * PENDING is used because cancelling needs an order that is still awaiting review.
     */
    @Test
    public void orderDetailFollowsLeavesMessagesAndCancels() throws Exception {
        OrderDetailActivity activity = openOrder(PENDING);
        // The top-right button turns on following; the stored order gets is_follow "T".
        activity.findViewById(R.id.order_detail_right).performClick();
        waitFor(() -> "T".equals(str(order(PENDING), "is_follow")));

        activity.findViewById(R.id.order_detail_let_msg).performClick();
        // Leaving a message and cancelling both open an input dialog; confirmInput fills its
        // EditText and taps its confirm button.
        confirmInput("请周五前送到");
        waitFor(() -> order(PENDING).has("log"));
        // The first log entry of the stored order holds the message text.
        assertEquals("请周五前送到", str(order(PENDING).getAsJsonArray("log").get(0).getAsJsonObject(), "content"));

        activity.findViewById(R.id.order_detail_cancle).performClick();
        confirmInput("不需要了");
        waitFor(() -> "已取消".equals(str(order(PENDING), "status")));
    }

    @Test
    public void depositPaymentLowersTheBalanceAndShowsInThePayRecord() throws Exception {
        OrderDetailActivity detail = openOrder(SHIPPED);
        detail.findViewById(R.id.order_detail_pay_btn).performClick();
        // The pay button starts PayMethodChoiceActivity; its Intent from the detail is used to
        // build the pay screen.
        PayMethodChoiceActivity pay = startPay(shadowOf(detail).getNextStartedActivity());
        pay.findViewById(R.id.iv_pay_balance).performClick();
        pay.findViewById(R.id.pay_confirm).performClick();
        Intent finish = waitForStart(pay);

        // The client's balance starts at 200.00, so paying 147.00 from it leaves 200.00 − 147.00 =
        // 53.00.
        assertEquals("53.00", str(client(), "balance"));
        assertEquals("已付款", str(order(SHIPPED), "pay_status"));
        assertEquals("147.00", str(order(SHIPPED), "account_paid"));
        PayFinishActivity result = Robolectric.buildActivity(PayFinishActivity.class, finish).setup().get();
        assertEquals("付款成功", text(result, R.id.pay_finish_tips));
        assertEquals("预存款支付", text(result, R.id.pay_finish_yck));

        // The detail is opened again so the pay record is read after the payment.
        detail = openOrder(SHIPPED);
        detail.findViewById(R.id.order_detail_pay_rcd_layout).performClick();
        shadowOf(getMainLooper()).idle();
        final ListView records = top(detail, PayRecordFragment.class).getView().findViewById(R.id.pay_record_lv);
        waitFor(() -> records.getAdapter() != null);
        assertEquals(1, records.getAdapter().getCount());
        // One record: the full 147.00 paid from the deposit.
        assertEquals("预存款支付  147.00", rowText(records, 0, android.R.id.text1));
    }

    @Test
    public void offlinePaymentIsStoredForConfirmation() throws Exception {
        PayMethodChoiceActivity pay = startPay(payIntent(PENDING_NUM, "201.60"));
        choose(pay, "Offline");
        pay.findViewById(R.id.pay_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        final OfflinePayFragment offline = top(pay, OfflinePayFragment.class);
        // The receiving-account list must load before submitting, as the receipt takes its bank_id
        // from it.
        waitFor(() -> ((ListView) offline.getView().findViewById(R.id.offline_pay_rec_account)).getAdapter() != null);
        offline.getView().findViewById(R.id.return_goods_bar).performClick();
        Intent finish = waitForStart(pay);

        JsonObject receipt = only("receipts");
        assertEquals("201.60", str(receipt, "amount"));
        assertEquals("转账支付", str(receipt, "type_id"));
        assertEquals("待确认", str(receipt, "status"));
        // The receipt records bank_id "1".
        assertEquals("1", str(receipt, "bank_id"));
        assertEquals("未付款", str(order(PENDING), "pay_status"));
        // The finish Intent carries method "offline".
        assertEquals("offline", finish.getStringExtra("method"));
    }

    @Test
    public void offlinePaymentWithoutAnAmountIsRefused() throws Exception {
        // An empty price with an empty shouldPay must not produce a receipt.
        PayMethodChoiceActivity pay = startPay(payIntent(PENDING_NUM, ""));
        // A pay method is built from JSON with an empty shouldPay and passed to onEvent with code
        // 600, the same way the screen receives a method.
        PayMethodsResult.PayMethods offline = JsonUtils.fromJson(
                "{\"paytype\":\"转账支付\",\"paytype_value\":\"Offline\",\"shouldPay\":\"\"}", PayMethodsResult.PayMethods.class);
        pay.onEvent(600, 0, offline);
        shadowOf(getMainLooper()).idle();
        // The offline page shows the toast "加载失败" when there is no amount, and its submit then
        // stores nothing: the receipts list stays empty.
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        top(pay, OfflinePayFragment.class).getView().findViewById(R.id.return_goods_bar).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, StubServer.store().list("receipts").size());
    }

    @Test
    public void alipayLeavesTheOrderUnpaid() throws Exception {
        // PayTask.ORDERS is cleared so that get(0) below is the order string from this test.
        PayTask.ORDERS.clear();
        PayMethodChoiceActivity pay = startPay(payIntent(PENDING_NUM, "201.60"));
        choose(pay, "Alipay");
        pay.findViewById(R.id.pay_confirm).performClick();
        Intent finish = waitForStart(pay);

        // Starting Alipay saves one online payment waiting for payment; nothing in the test
        // completes it.
        JsonObject payment = only("online_payments");
        assertEquals("alipay", str(payment, "method"));
        assertEquals("待支付", str(payment, "status"));
        // The order string given to PayTask begins with out_trade_no set to the stored pay_sn.
        assertTrue(PayTask.ORDERS.get(0).startsWith("out_trade_no=" + str(payment, "pay_sn")));
        assertEquals("未付款", str(order(PENDING), "pay_status"));
        PayFinishActivity result = Robolectric.buildActivity(PayFinishActivity.class, finish).setup().get();
        // With the payment still pending, the finish screen reports failure.
        assertEquals("付款失败", text(result, R.id.pay_finish_tips));
    }

    @Test
    public void weChatPayLeavesTheOrderUnpaid() throws Exception {
        // IWXAPI.SENT is cleared so that indexes 0 and 1 are this test's requests.
        IWXAPI.SENT.clear();
        Intent intent = payIntent(PENDING_NUM, "201.60");
        // Built by hand instead of through startPay because the controller is needed later.
        ActivityController<PayMethodChoiceActivity> controller = Robolectric.buildActivity(PayMethodChoiceActivity.class, intent).setup();
        PayMethodChoiceActivity pay = waitForMethods(controller.get());
        choose(pay, "Quick_Micro");
        pay.findViewById(R.id.pay_confirm).performClick();
        waitFor(() -> IWXAPI.SENT.size() == 1); // no open_id yet: WeChat's authorisation
        shadowOf(getMainLooper()).idle();
        // The first request sent is of type "auth".
        assertEquals("auth", IWXAPI.SENT.get(0).get("type"));

        controller.pause().resume(); // back from WeChat's authorisation: QuickApi/weChatPay with the open_id
        // The second request carries the stored payment's pay_sn as prepayId, and the open_id is
        // kept in PageTracker.
        waitFor(() -> IWXAPI.SENT.size() == 2);
        shadowOf(getMainLooper()).idle();
        assertEquals(str(only("online_payments"), "pay_sn"), IWXAPI.SENT.get(1).get("prepayId"));
        assertTrue(PageTracker.getString(getApplicationContext(), "open_id").length() > 0);

        controller.pause().resume(); // back from WeChat
        // The second resume starts the finish screen with pay_status false; the payment stays
        // pending and the order unpaid.
        Intent finish = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(false, finish.getBooleanExtra("pay_status", true));
        assertEquals("待支付", str(only("online_payments"), "status"));
        assertEquals("未付款", str(order(PENDING), "pay_status"));
    }

    @Test
    public void returnRequestIsStored() throws Exception {
        OrderDetailActivity activity = startReturn();
        ReturnGoodsFragment choose = top(activity, ReturnGoodsFragment.class);
        ((EditText) choose.getView().findViewById(R.id.return_choose_count)).setText("2");
        choose.getView().findViewById(R.id.return_goods_next).performClick();
        shadowOf(getMainLooper()).idle();
        View confirm = top(activity, ReOkReturnGoodsFragment.class).getView();
        assertEquals("7.00", ((TextView) confirm.findViewById(R.id.return_goods_price)).getText().toString());
        ((EditText) confirm.findViewById(R.id.add_extra_remak)).setText("包装破损，退回两瓶");
        confirm.findViewById(R.id.return_goods_ok).performClick();
        Intent list = waitForStart(activity);

        JsonObject ret = only("returns");
        assertEquals(ReturnGoodsActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(str(ret, "returns_num"), list.getStringExtra("submit"));
        assertEquals("包装破损，退回两瓶", str(ret, "returns_reason"));
        JsonObject line = ret.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("4", str(line, "orders_list_id"));
        assertEquals("2", str(line, "returns_number"));
        assertEquals("7.00", str(ret, "returns_total"));
    }

    @Test
    public void combinedPaymentPaysTheOrdersLeftChecked() throws Exception {
        Intent intent = new Intent(getApplicationContext(), OrderCombinePayActivity.class);
        intent.putExtra("orders_filter", new OrderFilterBean("2", "348.60", new HashMap<String, String>(), ""));
        OrderCombinePayActivity activity = Robolectric.buildActivity(OrderCombinePayActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.order_combine_pay_recycler);
        // Waiting for the view holder at position 1 makes sure both rows are laid out before
        // clicking.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("已选2个订单", text(activity, R.id.order_combine_pay_select_num));
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // uncheck DH20190301001
        assertEquals("已选1个订单", text(activity, R.id.order_combine_pay_select_num));
        // Paying with one order left checked hands only SHIPPED to the pay screen, with its 147.00
        // and a count of "1".
        activity.findViewById(R.id.order_combine_pay_ll2).performClick();
        Intent pay = waitForStart(activity);

        assertEquals(PayMethodChoiceActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(SHIPPED_NUM, pay.getStringExtra("orderNum"));
        assertEquals("1", pay.getStringExtra("unPayOrderCount"));
        assertEquals("147.00", pay.getStringExtra("price"));
    }

    @Test
    public void budgetListShowsBalanceChangesByType() throws Exception {
        // An Intent with no order extras opens the pay screen without an order.
        PayMethodChoiceActivity pay = startPay(new Intent(getApplicationContext(), PayMethodChoiceActivity.class));
        // onEvent with code 100 puts BudgetListFragment on top, as the next lines show.
        pay.onEvent(100, 0, null);
        shadowOf(getMainLooper()).idle();
        final ListView list = (ListView) top(pay, BudgetListFragment.class).getView();
        waitFor(() -> list.getAdapter() != null);
        // The seeded balance change at row 0 is a 200.00 top-up.
        assertEquals("充值  200.00", rowText(list, 0, android.R.id.text1));

        pay.findViewById(R.id.pay_choise_right).performClick();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing filter item 2 empties the list, since there are no order payments yet; item 1
        // brings back the one top-up.
        shadowOf(filter).clickOnItem(2); // 订单支付
        waitFor(() -> list.getAdapter().getCount() == 0);

        pay.findViewById(R.id.pay_choise_right).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 充值
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Clicking the top-up row opens its detail fragment.
        list.performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        assertTrue(top(pay, BudgetDetailFragment.class) != null);
    }

    @Test
    public void budgetListAndPayRecordLoadWhenTheServerOffersNoTypesToFilterBy() throws Exception {
        // Empty type_id arrays are put into both filter lists in the store before any screen asks
        // for them.
        StubServer.store().data.getAsJsonObject("finance_screening").add("type_id", new JsonArray());
        StubServer.store().data.getAsJsonObject("payinfo_screening").add("type_id", new JsonArray());
        PayMethodChoiceActivity pay = startPay(new Intent(getApplicationContext(), PayMethodChoiceActivity.class));
        pay.onEvent(100, 0, null);
        shadowOf(getMainLooper()).idle();
        final ListView budgets = (ListView) top(pay, BudgetListFragment.class).getView();
        waitFor(() -> budgets.getAdapter() != null);
        // The budget list still shows the one seeded balance change.
        assertEquals(1, budgets.getAdapter().getCount());

        OrderDetailActivity detail = openOrder(SHIPPED);
        detail.findViewById(R.id.order_detail_pay_rcd_layout).performClick();
        shadowOf(getMainLooper()).idle();
        final ListView records = top(detail, PayRecordFragment.class).getView().findViewById(R.id.pay_record_lv);
        waitFor(() -> records.getAdapter() != null);
        // SHIPPED has no payments, so its pay record is empty even though it loads.
        assertEquals(0, records.getAdapter().getCount());
    }

    @Test
    public void orderPaymentOffersNoDepositMethodEvenWhenTheServerListsIt() throws Exception {
        JsonObject deposit = new JsonObject();
        deposit.addProperty("paytype", "预存款支付");
        deposit.addProperty("paytype_value", "Deposit");
        StubServer.store().list("paytypes").add(deposit);
        PayMethodChoiceActivity pay = startPay(payIntent(PENDING_NUM, "201.60"));
        // The method list keeps 4 rows after the extra entry is added.
        assertEquals(4, ((ListView) pay.findViewById(R.id.addorder_pay_method)).getAdapter().getCount());
    }

    @Test
    public void clearedPayAmountReadsAsZero() throws Exception {
        PayMethodChoiceActivity pay = startPay(payIntent(PENDING_NUM, "201.60"));
        EditText amount = pay.findViewById(R.id.edt_client);
        amount.setText("");
        // An empty field and a lone "." both show "0.00" rather than failing to parse.
        assertEquals("0.00", text(pay, R.id.pay_confirm));
        amount.setText(".");
        assertEquals("0.00", text(pay, R.id.pay_confirm));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void balanceShortOfTheOrderIsUsedUpAndTheRestPaidAnotherWay() throws Exception {
        PayMethodChoiceActivity pay = startPay(payIntent(PENDING_NUM, "201.60"));
        // With the balance switch on, the 200.00 balance is taken first and 201.60 − 200.00 = 1.60
        // is left to pay.
        pay.findViewById(R.id.iv_pay_balance).performClick();
        assertEquals("1.60", ((EditText) pay.findViewById(R.id.edt_client)).getText().toString());
        pay.findViewById(R.id.pay_confirm).performClick();
        // The remaining 1.60 needs a second method; confirming without one toasts "请选择支付方式".
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        choose(pay, "Offline");
        pay.findViewById(R.id.pay_confirm).performClick();
        // The offline page is waited for as it appears only after the request that follows
        // confirm.
        waitFor(() -> top(pay, OfflinePayFragment.class) != null);
        final OfflinePayFragment offline = top(pay, OfflinePayFragment.class);
        waitFor(() -> ((ListView) offline.getView().findViewById(R.id.offline_pay_rec_account)).getAdapter() != null);
        offline.getView().findViewById(R.id.return_goods_bar).performClick();
        waitForStart(pay);

        // The balance is used up: 200.00 − 200.00 = 0.00.
        assertEquals("0.00", str(client(), "balance"));
        // account_paid counts only the 200.00 from the deposit; the 1.60 transfer is still
        // awaiting confirmation, so the order is partly paid.
        assertEquals("200.00", str(order(PENDING), "account_paid"));
        assertEquals("部分付款", str(order(PENDING), "pay_status"));
        List<JsonElement> receipts = StubServer.store().list("receipts").asList();
        // Two receipts in this order: the 200.00 deposit, then the 1.60 transfer.
        assertEquals("预存款支付 200.00", str(receipts.get(0).getAsJsonObject(), "type_id") + " " + str(receipts.get(0).getAsJsonObject(), "amount"));
        assertEquals("转账支付 1.60", str(receipts.get(1).getAsJsonObject(), "type_id") + " " + str(receipts.get(1).getAsJsonObject(), "amount"));
    }

    @Test
    public void returnBeyondWhatWasOrderedOrWithoutAReasonIsRefused() throws Exception {
        OrderDetailActivity activity = startReturn();
        ReturnGoodsFragment choose = top(activity, ReturnGoodsFragment.class);
        ((EditText) choose.getView().findViewById(R.id.return_choose_count)).setText("11");
        choose.getView().findViewById(R.id.return_goods_next).performClick();
        // 11 is refused because only 10 bottles were ordered; no confirm page opens.
        assertEquals("退货数量不能大于可退数量", ShadowToast.getTextOfLatestToast());
        assertNull(top(activity, ReOkReturnGoodsFragment.class));

        ((EditText) choose.getView().findViewById(R.id.return_choose_count)).setText("10");
        choose.getView().findViewById(R.id.return_goods_next).performClick();
        shadowOf(getMainLooper()).idle();
        View confirm = top(activity, ReOkReturnGoodsFragment.class).getView();
        ((EditText) confirm.findViewById(R.id.add_extra_remak)).setText("坏了");
        confirm.findViewById(R.id.return_goods_ok).performClick();
        // The reason "坏了" is 2 characters, below the 4–50 range in the toast; "整箱退回" is 4 and is
        // accepted.
        assertEquals("请输入4-50字符", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.add_extra_remak)).setText("整箱退回");
        confirm.findViewById(R.id.return_goods_ok).performClick();
        // All 10 bottles are returned, after which the return page lists only the other line.
        waitForStart(activity);

        // the ten bottles are back: only the crisps can still be returned
        activity = startReturn();
        ViewGroup rows = top(activity, ReturnGoodsFragment.class).getView().findViewById(R.id.return_goods_list);
        // One row is left, for "海苔脆片 50g".
        assertEquals(1, rows.getChildCount());
        assertEquals("海苔脆片 50g", ((TextView) rows.getChildAt(0).findViewById(R.id.return_choose_name)).getText().toString());
    }

    // ---- helpers ----

    /** Submits an order of the cart rows the way the cart job's confirm screen does (DingHuo/orderSubmit); its reply data. */
    private JsonObject submitOrder(String cart) throws Exception {
        Map<String, String> val = new HashMap<>();
        // The session key from AppConfig, set by the login, authorises the request.
        val.put("skey", AppConfig.skey);
        val.put("cart", cart);
        val.put("consignee", "刘强");
        val.put("consignee_phone", "13800000001");
        val.put("consignee_address", "广州市天河区天河路 1 号");
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "orderSubmit");
        // The order fields go as one JSON string under "val", with c and a naming the action.
        params.put("val", JsonUtils.toJson(val));
        // A one-element array holds the reply, because the anonymous callback can only reach final
        // locals.
        final String[] reply = new String[1];
        RequestSender.send(new NetworkCallback() {
            @Override
            public void networkSuccess(int requestId, Object result) {
                reply[0] = result.toString();
            }

            @Override
            public void networkFailure(int requestId, Object result) {
                // A failure reply throws AssertionError carrying the server's result.
                throw new AssertionError(result);
            }
        }, C.BaseUrl, 415, params);
        // Waits until the success callback has stored a reply.
        waitFor(() -> reply[0] != null);
        // The caller reads orders_id, orders_num and discount_total from this data object.
        return JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * Opens OrderDetailActivity for an orders_id and returns once its order number is shown.
     */
    private OrderDetailActivity openOrder(String ordersId) throws Exception {
        Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
        intent.putExtra("orderid", ordersId);
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // An empty order number means the detail reply has not arrived; a non-empty one means the
        // page is filled.
        waitFor(() -> text(activity, R.id.order_detail_od_number2).length() > 0);
        return activity;
    }

    /** The shipped order's return page, as the detail's 申请退货 button opens it, with its lines loaded. */
    private OrderDetailActivity startReturn() throws Exception {
        // The company's system_set is read from the store and set as the static config before the
        // detail is built.
        JsonObject company = StubServer.store().find("companies", "company_id", "166059");
        DhbApplication.config = JsonUtils.fromJson(company.get("system_set").toString(), SystemConfig.class);
        final OrderDetailActivity activity = openOrder(SHIPPED);
        // The return button lives in the detail's first fragment; clicking it puts
        // ReturnGoodsFragment on top.
        activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_detail_back).performClick();
        shadowOf(getMainLooper()).idle();
        final ReturnGoodsFragment choose = top(activity, ReturnGoodsFragment.class);
        // The return page is ready once its goods list has a row.
        waitFor(() -> ((ViewGroup) choose.getView().findViewById(R.id.return_goods_list)).getChildCount() > 0);
        return activity;
    }

    /**
     * Builds the Intent for paying one order, with from "OrderFragment", type "pay", the order
     * number and the price.
     */
    private Intent payIntent(String ordersNum, String price) {
        Intent intent = new Intent(getApplicationContext(), PayMethodChoiceActivity.class);
        intent.putExtra("from", "OrderFragment");
        intent.putExtra("type", "pay");
        intent.putExtra("orderNum", ordersNum);
        intent.putExtra("price", price);
        return intent;
    }

    /**
     * Builds the pay screen from the Intent and waits for its method list.
     */
    private PayMethodChoiceActivity startPay(Intent intent) throws Exception {
        return waitForMethods(Robolectric.buildActivity(PayMethodChoiceActivity.class, intent).setup().get());
    }

    /**
     * Waits until the pay method list has an adapter, i.e. the methods reply has been shown.
     */
    private PayMethodChoiceActivity waitForMethods(final PayMethodChoiceActivity activity) throws Exception {
        final ListView methods = activity.findViewById(R.id.addorder_pay_method);
        waitFor(() -> methods.getAdapter() != null);
        return activity;
    }

    /** Taps the pay method row of the given paytype_value. */
    private void choose(PayMethodChoiceActivity activity, String value) {
        // Goes through the rows in order and clicks the first whose paytype_value matches, with a
        // fresh row view.
        ListView methods = activity.findViewById(R.id.addorder_pay_method);
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if (value.equals(((PayMethodsResult.PayMethods) methods.getAdapter().getItem(i)).getPaytype_value())) {
                methods.performItemClick(methods.getAdapter().getView(i, null, methods), i, i);
                return;
            }
        }
        // A value no row carries fails the test instead of doing nothing.
        throw new AssertionError("no pay method " + value);
    }

    /** Types into the open input dialog (TipDialog) and presses 确定. */
    private void confirmInput(String input) {
        // Uses the newest dialog, so the input dialog has to be the last one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((EditText) find(root, EditText.class, null)).setText(input);
        // The button is found by its text, so any TextView labelled "确定" will do.
        find(root, TextView.class, "确定").performClick();
    }

    /**
     * Depth-first search from view, itself first and then children in order, for the first view of
     * type whose text equals text; a null text matches any text.
     */
    private static View find(View view, Class<?> type, String text) {
        // When text is not null the view is cast to TextView, so type must be TextView or a
        // subclass.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until activity has started another activity, then takes that Intent.
     */
    private static Intent waitForStart(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the Intent, so a later call waits for a new start instead
        // of seeing this one again.
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T top(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The list is scanned from the end, so the newest matching fragment wins.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) {
                return (T) fragments.get(i);
            }
        }
        return null;
    }

    /**
     * Text of a TextView in the activity; the id must be a TextView or this throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a row's view with the id (-1: the row itself is the text). */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        // -1 means the row view itself is the TextView.
        return ((TextView) (id == -1 ? row : row.findViewById(id))).getText().toString();
    }

    /**
     * The stored order with this orders_id, read again on each call so it shows the latest
     * changes.
     */
    private static JsonObject order(String id) {
        return StubServer.store().find("orders", "orders_id", id);
    }

    /**
     * The stored client row whose balance the payment tests check.
     */
    private static JsonObject client() {
        return StubServer.store().find("clients", "client_id", "3001");
    }

    /**
     * Asserts that the named stored list has exactly one entry and returns that entry.
     */
    private static JsonObject only(String list) {
        assertEquals(1, StubServer.store().list(list).size());
        return StubServer.store().list(list).get(0).getAsJsonObject();
    }

    /**
     * A missing key gives null instead of throwing, so waits on str(...) can start before the
     * server writes the field.
     */
    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    /**
     * Robolectric's application, used as the Context for the Intents built here.
     */
    private static android.content.Context getApplicationContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * The main Looper, whose shadow runs pending tasks when idle() is called.
     */
    private static android.os.Looper getMainLooper() {
        return android.os.Looper.getMainLooper();
    }
}

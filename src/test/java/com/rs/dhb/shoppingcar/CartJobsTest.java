/*
 * Drives the client's cart screens against the stub server and checks that what they show matches
 * the local cart database and the server's stored carts and orders. Each test logs in as the
 * client, seeds local cart rows with inCart, and opens CartActivity through openCart, which waits
 * for the asynchronous load to finish. Tests that tap rows first call laidOut so the list's rows
 * exist. checkout chains the cart into the confirm screen, and the tests read the resulting order
 * with lastOrder. Later tests cover invalid goods, empty selection, box units and coupons.
 */
package com.rs.dhb.shoppingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.shoppingcar.activity.CartActivity;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.shoppingcar.activity.InvoiceChoiceActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.view.InputView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import data.dhb.CartDatabase;
import data.dhb.db.SimpleCartItem;
import server.StubServer;

public class CartJobsTest extends AppTest {

    /**
     * Runs before every test so each one starts as the client, with AppConfig.accountId set to the
     * same "3001" that inCart writes and serverCart filters on.
     */
    @Before
    public void login() {
        loginAs(CLIENT);
        AppConfig.accountId = "3001";
    }

    /** A row of the client's local cart, as the goods screens save it. */
    private static void inCart(String goodsId, String optionsId, String priceId, String number, String units) {
        // Every row gets account "3001", so it matches the logged-in account set in login(); rows
        // under another id would fall outside the filters on "3001" that the tests use.
        SimpleCartItem item = new SimpleCartItem();
        item.setGoodsId(goodsId);
        item.setOptionsId(optionsId);
        item.setPriceId(priceId);
        item.setNumber(number);
        item.setUnits(units);
        item.setAccountId("3001");
        CartDatabase.saveItem(item, 2);
    }

    private static void greenTeaAndJuice() {
        // Seeds 24 units of price 6001 and 3 units of price 6002, so the summary reads 2 kinds and
        // 27 items (24 + 3).
        inCart("5001", "0", "6001", "24", "base_units");
        inCart("5002", "9001", "6002", "3", "base_units");
    }

    /**
     * The cart loads its data asynchronously, so this waits until either the list has an adapter
     * or the empty view is visible; returning earlier would make the assertions race the load.
     */
    private CartActivity openCart() throws Exception {
        final CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> ((ExpandableListView) cart.findViewById(R.id.listView)).getExpandableListAdapter() != null
                || cart.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        return cart;
    }

    /**
     * Measures and lays the list out at 1080 by 1920 because getChildAt only returns row views
     * after a layout pass; without it, tests that tap a row would find no children.
     */
    private static ExpandableListView laidOut(CartActivity cart) {
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.listView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The client's rows in the server's copy of the cart. */
    private static List<JsonObject> serverCart() {
        // Keeps only rows whose client_id is "3001", so other clients' rows in the shared store do
        // not affect the counts.
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : StubServer.store().list("carts")) {
            if ("3001".equals(e.getAsJsonObject().get("client_id").getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static JsonObject lastOrder() {
        // Takes the last element of the server's orders list, which is the most recently submitted
        // order; with no orders the index is -1 and the list lookup fails.
        return StubServer.store().list("orders").get(StubServer.store().list("orders").size() - 1).getAsJsonObject();
    }

    @Test
    public void cartShowsGoodsWithTotals() throws Exception {
        greenTeaAndJuice();
        CartActivity cart = openCart();
        ExpandableListView list = laidOut(cart);
        // Two groups for the two goods; group 1 has one child row.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("共2种27件", text(cart, R.id.totle_goods));
        // 24 x 3.00 = 72.00 plus 3 x 9.80 = 29.40 gives 101.4.
        assertEquals("101.4", text(cart, R.id.price)); // 24 x 3.00 (promotion 803) + 3 x 9.80
        // Opening the cart has already pushed both local rows to the server.
        assertEquals(2, serverCart().size());
    }

    @Test
    public void changingACountChangesTotalsAndTheServersCart() throws Exception {
        greenTeaAndJuice();
        final CartActivity cart = openCart();
        // Clicking the first row's input action raises its count from 24 to 25, so the total
        // becomes 25 x 3.00 + 29.40 = 104.4. The local database changes at once, while the server
        // gets the new count only after the screen closes through its back button.
        ExpandableListView list = laidOut(cart);
        ((InputView) list.getChildAt(0).findViewById(R.id.input)).actionView.performClick();
        assertEquals("104.4", text(cart, R.id.price));
        // replace(".0", "") accepts the count whether it is stored as "25" or "25.0".
        assertEquals("25", CartDatabase.getNumberByPrice("6001", "3001").replace(".0", ""));

        cart.findViewById(R.id.shoppingcar_back).performClick();
        waitFor(cart::isFinishing);
        assertEquals("25", serverCart().get(0).get("number").getAsString().replace(".0", ""));
    }

    @Test
    public void deletingARowChangesTotalsAndTheServersCart() throws Exception {
        greenTeaAndJuice();
        final CartActivity cart = openCart();
        laidOut(cart).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Deleting the first row leaves only 3 x 9.80 = 29.4. The wait is needed because the total
        // updates asynchronously.
        waitFor(() -> "29.4".equals(text(cart, R.id.price)));
        assertEquals(1, serverCart().size());
        assertEquals("6002", serverCart().get(0).get("price_id").getAsString());
        // The deleted price id is gone from the local database as well as from the server.
        assertNull(CartDatabase.findByPriceId("6001", "3001"));
    }

    @Test
    public void emptyCartShowsTheEmptyView() throws Exception {
        // With no rows seeded, openCart returns once the empty view is visible, and the bottom bar
        // is hidden.
        CartActivity cart = openCart();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.bottom_bar).getVisibility());
    }

    /** Checkout: the check opens the confirm screen, an invoice type is chosen, and the order reaches the server. */
    private ConfirmOrderActivity checkout(CartActivity cart) throws Exception {
        // The check behind the button is asynchronous, so this waits with peek, which leaves the
        // intent queued, then consumes it with getNextStartedActivity and builds the confirm
        // screen from that same intent.
        cart.findViewById(R.id.addBtn).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        return Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get();
    }

    @Test
    public void checkoutWithAnInvoiceSubmitsTheOrder() throws Exception {
        greenTeaAndJuice();
        final ConfirmOrderActivity confirm = checkout(openCart());
        assertEquals("刘强", text(confirm, R.id.addod_rcv_person_name));

        // The invoice row starts InvoiceChoiceActivity for a result; the test runs it by hand and
        // hands its result code 5 and intent back through receiveResult, as the framework would.
        confirm.findViewById(R.id.order_invoice).performClick();
        Intent choose = shadowOf(confirm).getNextStartedActivityForResult().intent;
        InvoiceChoiceActivity invoice = Robolectric.buildActivity(InvoiceChoiceActivity.class, choose).setup().get();
        invoice.findViewById(R.id.invoice_check_layout2).performClick();
        invoice.findViewById(R.id.tv_save).performClick();
        assertEquals(5, shadowOf(invoice).getResultCode());
        shadowOf(confirm).receiveResult(choose, 5, shadowOf(invoice).getResultIntent());
        assertTrue(text(confirm, R.id.addod_gds_tax).startsWith("普通发票"));
        // 101.40 goods - 2.94 (橙汁 9 折) + 2.95 tax (3%) + 10.00 freight
        assertEquals("111.41", text(confirm, R.id.addod_all_price_price));

        // Counting orders first lets the wait detect exactly one new order, whatever the store
        // already held.
        int orders = StubServer.store().list("orders").size();
        confirm.findViewById(R.id.addBtn).performClick();
        waitFor(() -> StubServer.store().list("orders").size() == orders + 1);
        JsonObject order = lastOrder();
        assertEquals("P", order.get("invoice_type").getAsString());
        assertEquals("天河便利店", order.get("invoice_title").getAsString());
        assertEquals("111.41", order.get("discount_total").getAsString());
        assertEquals(2, order.getAsJsonArray("list").size());
        // After submitting, the confirm screen moves on to payment method choice, and both the
        // server cart and the local cart are emptied.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(PayMethodChoiceActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(serverCart().isEmpty());
        assertTrue(CartDatabase.getCartItems("3001").isEmpty());
    }

    @Test
    public void comboIsAddedToTheCart() throws Exception {
        // The combo screen is opened for goods 5001; its goods list loads asynchronously, hence
        // the wait on the adapter.
        Intent intent = new Intent().putExtra("goods_id", "5001");
        ComboDetailActivity combo = Robolectric.buildActivity(ComboDetailActivity.class, intent).setup().get();
        final RecyclerView goods = (RecyclerView) combo.findViewById(R.id.rv_goods);
        waitFor(() -> goods.getAdapter() != null);
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals("套餐价￥37.20", text(combo, R.id.package_priceV));

        combo.findViewById(R.id.addBtn).performClick();
        // Adding the combo writes a server cart row tagged with package 601, and the cart then
        // shows it as a single group carrying the package name.
        waitFor(() -> !serverCart().isEmpty());
        assertEquals("601", serverCart().get(0).get("package_id").getAsString());

        CartActivity cart = openCart();
        assertEquals(1, laidOut(cart).getExpandableListAdapter().getGroupCount());
        assertEquals("清爽饮品套餐", ((TextView) laidOut(cart).getChildAt(0).findViewById(R.id.package_name)).getText().toString());
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void unfitGoodsBlockCheckoutAndClearingInvalidGoodsDropsThem() throws Exception {
        // The second row, price 6004, fails the order conditions, so the cart shows its hint bar.
        inCart("5001", "0", "6001", "24", "base_units");
        inCart("5003", "0", "6004", "1", "base_units"); // 海苔: sold out, under its minimum order
        final CartActivity cart = openCart();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.show_hint).getVisibility());

        // Checkout is refused with a toast counting one unfit item, and no screen is started.
        cart.findViewById(R.id.addBtn).performClick();
        waitFor(() -> "1个商品不符合下单条件，请去修改订购商品数量".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(cart).getNextStartedActivity());

        // Tapping the hint clears invalid goods. The server drops to one row, the local row for
        // 6004 is deleted, and the hint bar is hidden once the clearing completes.
        cart.findViewById(R.id.show_hint).performClick();
        waitFor(() -> serverCart().size() == 1);
        assertEquals("6001", serverCart().get(0).get("price_id").getAsString());
        assertNull(CartDatabase.findByPriceId("6004", "3001"));
        waitFor(() -> cart.findViewById(R.id.show_hint).getVisibility() == View.GONE);
    }

    @Test
    public void deselectingEverythingZeroesTotalsAndBlocksCheckout() throws Exception {
        greenTeaAndJuice();
        CartActivity cart = openCart();
        laidOut(cart);
        // Two clicks on the select-all control leave nothing selected, as the 0-kinds, 0-items
        // summary confirms.
        cart.findViewById(R.id.select).performClick();
        cart.findViewById(R.id.select).performClick();
        assertEquals("共0种0件", text(cart, R.id.totle_goods));

        // With nothing selected, the refusal toast appears synchronously, so no wait is needed,
        // and no activity is started.
        cart.findViewById(R.id.addBtn).performClick();
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void boxesCouponPromotionAndFreightGiveTheSameTotalOnScreenAndServer() throws Exception {
        // container_units counts boxes: 2 boxes of 24 are 48 units at 3.00 = 144.00, plus 29.40
        // gives 173.4.
        inCart("5001", "0", "6001", "2", "container_units"); // 2 boxes of 24 at 3.00 (promotion 803)
        inCart("5002", "9001", "6002", "3", "base_units");
        CartActivity cart = openCart();
        assertEquals("173.4", text(cart, R.id.price));
        final ConfirmOrderActivity confirm = checkout(cart);

        confirm.findViewById(R.id.rl_discounts).performClick();
        Intent choose = shadowOf(confirm).getNextStartedActivityForResult().intent;
        // The confirm screen passes its coupon list in the "discounts" extra. The test returns the
        // single coupon with result code 6, as the coupon picker would.
        List<CheckResult.CouponListBean> coupons = (List<CheckResult.CouponListBean>) choose.getSerializableExtra("discounts");
        assertEquals(1, coupons.size());
        shadowOf(confirm).receiveResult(choose, 6, new Intent().putExtra("discounts", coupons.get(0)));
        // 173.40 - 2.94 promotion - 10.00 coupon + 10.00 freight (under 200), no invoice
        assertEquals("170.46", text(confirm, R.id.addod_all_price_price));

        confirm.findViewById(R.id.addBtn).performClick();
        // The wait ends once the last order carries the on-screen total, so screen and server
        // agree. The order line then holds 48 base units rather than 2 boxes, and the coupon's
        // grant is marked used ("T").
        waitFor(() -> "170.46".equals(lastOrder().get("discount_total").getAsString()));
        assertEquals("48", lastOrder().getAsJsonArray("list").get(0).getAsJsonObject().get("number").getAsString());
        assertEquals("T", StubServer.store().find("client_coupons", "grant_coupon_id", "1").get("used").getAsString());
    }
}

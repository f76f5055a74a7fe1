/*
 * Drives the valet ordering flow under Robolectric: goods are picked for customer 3001 on
 * MNewPlaceODActivity, gathered in the static MHomeActivity.cartMap, reviewed and submitted on
 * MCartActivity, and the result is read back from the stub server's orders or returns list. Before
 * each test, prepare logs in, loads the company's system settings into MHomeActivity.systemInfo,
 * empties the cart, selects order mode and runs sync so local goods data matches the store. A test
 * that edits stored goods calls sync again before opening a list. Rows and dialog widgets are
 * located by walking view trees, by goods name or by type and position.
 */
package rs.dhb.manager.placeod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.view.InputView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.me.activity.MReceiveAddrListActivityNew;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.activity.MInvoiceChoiceActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.placeod.activity.MODGoodsDetailActivity;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.view.Add2SPCDialog;
import rs.dhb.manager.view.SingleOptionsDialog;
import rs.dhb.manager.view.SyncDialog;
import server.StubServer;

/** The manager's valet order: goods chosen for the seeded customer, the cart, and the order or return stored on the server. */
public class ValetOrderJobsTest extends AppTest {

    @Before
    public void prepare() throws Exception {
        loginAs(MANAGER);
        // The settings come from the seeded company record, so the pages find their order settings
        // without loading them.
        MHomeActivity.systemInfo = new Gson().fromJson(StubServer.store().find("companies", "company_id", "166059").get("system_set"),
                ManagerSystemInfoResult.ManagerSystemInfo.class);
        MHomeActivity.cartMap.clear();
        // isOrderMode is static; true makes a submit store an order, false a return.
        MOrderValetActivity.isOrderMode = true;
        sync();
    }

    /**
     * Shows the sync dialog on a bare activity and waits until it closes itself, which marks the
     * local data as synced.
     */
    private static void sync() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SyncDialog dialog = new SyncDialog(activity, R.style.Dialog_NoFullscreen, null, "同步数据", null);
        dialog.show();
        // its icon turns for as long as it shows, which Robolectric's frame clock would follow without end
        dialog.findViewById(R.id.img).clearAnimation();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void orderWithTwoGoodsIsStoredWithTheTotalTheAppComputed() throws Exception {
        MNewPlaceODActivity list = openGoods();
        // Two taps on the plus of 5001 put 2 in the cart.
        plus(list, "5001", 2);
        // 5002 has options: its detail screen's option dialog
        clickRow(list, "5002");
        // The row click only queues the detail screen's intent; the test builds that screen
        // itself.
        MODGoodsDetailActivity detail = Robolectric.buildActivity(MODGoodsDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.findViewById(R.id.goodsdetail_whole_view).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.goods_detail_buy).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Add2SPCDialog);
        Dialog options = ShadowDialog.getLatestDialog();
        ((EditText) find(options.getWindow().getDecorView(), EditText.class, 0)).setText("3");
        find(options.getWindow().getDecorView(), Button.class, 0).performClick();

        MCartActivity cart = submit();
        // The total the submit page shows is kept to compare with what the server stores.
        String appTotal = ((TextView) cart.findViewById(R.id.addod_all_price_price)).getText().toString();
        cart.findViewById(R.id.addBtn).performClick();
        // The order number view exists only once the success page shows.
        waitFor(() -> cart.findViewById(R.id.od_num_v) != null);

        JsonArray orders = StubServer.store().list("orders");
        // The newest order is the last in the stored list.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("3001", order.get("client_id").getAsString());
        JsonArray lines = order.getAsJsonArray("list");
        assertEquals(2, lines.size());
        assertLine(lines.get(0).getAsJsonObject(), "number", "price", "6001", "2", "3.50");
        assertLine(lines.get(1).getAsJsonObject(), "number", "price", "6002", "3", "9.80");
        // 2 x 3.50 + 3 x 9.80 = 7.00 + 29.40 = 36.40.
        assertEquals("36.40", order.get("discount_total").getAsString());
        // Non-digits such as a currency sign are stripped, and compareTo ignores scale, so 36.4
        // and 36.40 both match.
        assertEquals(0, new BigDecimal(appTotal.replaceAll("[^0-9.]", "")).compareTo(new BigDecimal("36.40")));
        assertEquals(order.get("orders_num").getAsString(), ((TextView) cart.findViewById(R.id.od_num_v)).getText().toString());
        assertEquals("36.40", ((TextView) cart.findViewById(R.id.od_money_v)).getText().toString());
    }

    @Test
    public void aPlainInvoicesTaxIsInTheStoredTotalWithItsTitle() throws Exception {
        plus(openGoods(), "5001", 3);
        MCartActivity cart = submit();
        cart.findViewById(R.id.order_invoice).performClick();
        Intent chooser = shadowOf(cart).getNextStartedActivity();
        MInvoiceChoiceActivity invoice = Robolectric.buildActivity(MInvoiceChoiceActivity.class, chooser).setup().get();
        invoice.findViewById(R.id.invoice_check_layout2).performClick();
        waitFor(() -> "天河便利店".equals(((TextView) invoice.findViewById(R.id.invoice_title_et1)).getText().toString()));
        invoice.findViewById(R.id.tv_save).performClick();
        // The chooser's result code and intent are handed back to the cart by hand.
        shadowOf(cart).receiveResult(chooser, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        // 3 x 3.50 and 3% of it
        String appTotal = ((TextView) cart.findViewById(R.id.addod_all_price_price)).getText().toString();
        // 10.50 + 0.315 = 10.815, which the app shows as 10.82.
        assertEquals(0, new BigDecimal(appTotal.replaceAll("[^0-9.]", "")).compareTo(new BigDecimal("10.82")));
        cart.findViewById(R.id.addBtn).performClick();
        waitFor(() -> cart.findViewById(R.id.od_num_v) != null);

        JsonArray orders = StubServer.store().list("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("10.82", order.get("discount_total").getAsString());
        assertEquals("P", order.get("invoice_type").getAsString());
        assertEquals("天河便利店", order.get("invoice_title").getAsString());
        assertEquals("10.82", ((TextView) cart.findViewById(R.id.od_money_v)).getText().toString());
    }

    @Test
    public void returnModeStoresAReturn() throws Exception {
        MOrderValetActivity.isOrderMode = false;
        // Counting first lets the new return be found at index before.
        int before = StubServer.store().list("returns").size();
        MNewPlaceODActivity list = openGoods();
        plus(list, "5001", 1);
        MCartActivity cart = submit();
        cart.findViewById(R.id.addBtn).performClick();
        waitFor(() -> cart.findViewById(R.id.od_num_v) != null);

        JsonArray returns = StubServer.store().list("returns");
        assertEquals(before + 1, returns.size());
        JsonObject ret = returns.get(before).getAsJsonObject();
        assertEquals("3001", ret.get("client_id").getAsString());
        // The return carries the customer's contact.
        assertEquals("陈经理", ret.get("returns_contact").getAsString());
        assertLine(ret.getAsJsonArray("list").get(0).getAsJsonObject(), "returns_number", "returns_price", "6001", "1", "3.50");
        assertEquals(ret.get("returns_num").getAsString(), ((TextView) cart.findViewById(R.id.od_num_v)).getText().toString());
    }

    @Test
    public void theAddressChosenOnTheSubmitPageIsTheOneStored() throws Exception {
        plus(openGoods(), "5001", 1);
        MCartActivity cart = submit();
        cart.findViewById(R.id.order_addr).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(cart).getNextStartedActivity();
        // The address list is built from the intent the cart queued.
        MReceiveAddrListActivityNew addresses = Robolectric.buildActivity(MReceiveAddrListActivityNew.class, chooser).setup().get();
        ListView lv = addresses.findViewById(R.id.lv);
        // Position 1 is the customer's second address.
        lv.performItemClick(null, 1, 1);
        shadowOf(cart).receiveResult(chooser, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("王磊", ((TextView) cart.findViewById(R.id.addod_rcv_person_name)).getText().toString());
        cart.findViewById(R.id.addBtn).performClick();
        waitFor(() -> cart.findViewById(R.id.od_num_v) != null);

        JsonArray orders = StubServer.store().list("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // The stored consignee and phone are those of the chosen address.
        assertEquals("天河便利店仓库", order.get("consignee").getAsString());
        assertEquals("13800000011", order.get("consignee_phone").getAsString());
    }

    @Test
    public void addingGoodsWithNoCustomerChosenIsRefused() throws Exception {
        // No client_id extra, so no customer is chosen.
        MOrderValetActivity valet = Robolectric.buildActivity(MOrderValetActivity.class, new Intent()).setup().get();
        valet.findViewById(R.id.iv_add).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请先选择客户", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(valet).getNextStartedActivity());
    }

    @Test
    public void withoutSystemSettingsTheValetPageLoadsThemAndThenSetsTheCustomer() throws Exception {
        MHomeActivity.systemInfo = null;
        // isOrderMode starts false here and must end true once the page has set the customer.
        MOrderValetActivity.isOrderMode = false;
        Intent intent = new Intent().putExtra("client_id", "3001").putExtra("client_name", "天河便利店");
        MOrderValetActivity valet = Robolectric.buildActivity(MOrderValetActivity.class, intent).setup().get();
        TextView client = valet.findViewById(R.id.tv_username);
        waitFor(() -> "天河便利店".equals(client.getText().toString()));
        // The settings the page loaded are the company's, with order_rights T.
        assertEquals("T", MHomeActivity.systemInfo.getOrder_set().getOrder_rights());
        assertTrue(MOrderValetActivity.isOrderMode);
        assertTrue(valet.findViewById(R.id.tv_order_chose).isSelected());
    }

    @Test
    public void optionsOpenFromTheListWithTheCustomersTypePrice() throws Exception {
        JsonArray typePrice = new JsonArray();
        // A type price of 9.50 for type 1 is added to 5002 and synced, so the customer's price
        // replaces the list price.
        typePrice.add(new Gson().fromJson("{\"type_id\": \"1\", \"price\": \"9.50\"}", JsonObject.class));
        StubServer.store().find("goods", "goods_id", "5002").add("type_price", typePrice);
        sync();
        MNewPlaceODActivity list = openGoods();
        // For goods with options, the row's add button opens the option dialog instead of adding
        // directly.
        row(list, "5002").findViewById(R.id.tv_add).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleOptionsDialog);
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(options, texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("原味", "加果粒")));
        ((EditText) find(options, EditText.class, 0)).setText("1");
        find(options, Button.class, 0).performClick();
        // The cart option's whole_price is the type price, 9.50.
        assertEquals("9.50", MHomeActivity.cartMap.get("5002").optionsList.get(0).whole_price);
    }

    @Test
    public void afterDeletingTheFirstOptionTheRowThatMovesUpCountsAtItsOwnPrice() throws Exception {
        MNewPlaceODActivity list = openGoods();
        row(list, "5002").findViewById(R.id.tv_add).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleOptionsDialog);
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(options, EditText.class, 0)).setText("1");
        ((EditText) find(options, EditText.class, 1)).setText("2");
        find(options, Button.class, 0).performClick();
        // the stocks a refused submission hands back
        MHomeActivity.cartMap.get("5002").optionsList.get(0).available_number = "2";
        MHomeActivity.cartMap.get("5002").optionsList.get(1).available_number = "60";

        Intent intent = new Intent().putExtra("client_id", "3001").putExtra("client_name", "天河便利店");
        MCartActivity cart = Robolectric.buildActivity(MCartActivity.class, intent).setup().get();
        // The cart's first goods row holds a nested list with one row per option.
        ListView rows = ((ListView) cart.findViewById(R.id.m_cart_lv)).getChildAt(0).findViewById(R.id.m_cart_options_lv);
        // delete 原味 (9.80, 2 in stock), then one more of 加果粒 (10.80, 60 in stock), now the first row
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // The third TextView in the confirm dialog is clicked to confirm the delete.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, 2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("加果粒", ((TextView) rows.getChildAt(0).findViewById(R.id.name_v)).getText().toString());
        ((InputView) rows.getChildAt(0).findViewById(R.id.n_goods_l_num_unit_l_et)).actionView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        List<MCartOfflineOptionsModel> left = MHomeActivity.cartMap.get("5002").optionsList;
        assertEquals(1, left.size());
        assertEquals("3", left.get(0).options_count);
        assertEquals(-1.0, left.get(0).specialPrice, 0);
        // 3 x 10.80 = 32.4; the deleted option's 9.80 no longer counts.
        assertEquals("合计：32.4", ((TextView) cart.findViewById(R.id.m_cart_total)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        JsonArray goods = StubServer.store().list("goods");
        // 35 copies of the first goods, each with new goods and price ids, on top of the 3 seeded:
        // 38 in all.
        for (int i = 0; i < 35; i++) {
            JsonObject copy = goods.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("goods_id", String.valueOf(9000 + i));
            copy.addProperty("price_id", String.valueOf(19000 + i));
            goods.add(copy);
        }
        sync();
        Intent intent = new Intent().putExtra("client_id", "3001").putExtra("client_name", "天河便利店");
        MNewPlaceODActivity list = Robolectric.buildActivity(MNewPlaceODActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.m_place_od_rv);
        // The first page holds 30 rows.
        waitFor(() -> rv.getAdapter().getItemCount() == 30);
        // Scrolling far past the end loads the next page, bringing the count to 38.
        rv.scrollBy(0, 1000000);
        waitFor(() -> rv.getAdapter().getItemCount() == 38);
    }

    /**
     * Opens the goods list for customer 3001 and waits for the three seeded goods.
     */
    private MNewPlaceODActivity openGoods() throws Exception {
        Intent intent = new Intent().putExtra("client_id", "3001").putExtra("client_name", "天河便利店");
        MNewPlaceODActivity list = Robolectric.buildActivity(MNewPlaceODActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.m_place_od_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        return list;
    }

    /**
     * Scrolls to each position so its holder is bound, then matches the shown name against the
     * store's goods name; fails the test when none matches.
     */
    private static View row(MNewPlaceODActivity list, String goodsId) throws Exception {
        RecyclerView rv = list.findViewById(R.id.m_place_od_rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
            if (name.equals(StubServer.store().find("goods", "goods_id", goodsId).get("goods_name").getAsString())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + goodsId);
    }

    private static void clickRow(MNewPlaceODActivity list, String goodsId) throws Exception {
        row(list, goodsId).performClick();
    }

    /**
     * The row is looked up again and the looper idled on each pass, so every tap acts on the row
     * view bound at that moment.
     */
    private static void plus(MNewPlaceODActivity list, String goodsId, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            ((InputView) row(list, goodsId).findViewById(R.id.input)).actionView.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** The cart for the customer, then its submit page with the client and the total loaded. */
    private MCartActivity submit() throws Exception {
        Intent intent = new Intent().putExtra("client_id", "3001").putExtra("client_name", "天河便利店");
        MCartActivity cart = Robolectric.buildActivity(MCartActivity.class, intent).setup().get();
        // The submit button shows the submit page; the wait holds until the client name and the
        // total are filled.
        cart.findViewById(R.id.m_cart_submit).performClick();
        waitFor(() -> cart.findViewById(R.id.tv_client_name) != null
                && "天河便利店".equals(((TextView) cart.findViewById(R.id.tv_client_name)).getText().toString())
                && ((TextView) cart.findViewById(R.id.addod_all_price_price)).getText().length() > 0);
        return cart;
    }

    private static void assertLine(JsonObject line, String numberKey, String priceKey, String priceId, String number, String price) {
        assertEquals(priceId, line.get("price_id").getAsString());
        assertEquals(number, line.get(numberKey).getAsString());
        assertEquals(price, line.get(priceKey).getAsString());
    }

    /**
     * Collects every TextView's text depth first, including buttons and edit texts since they
     * extend TextView.
     */
    private static void texts(View root, List<String> texts) {
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), texts);
            }
        }
    }

    /**
     * index counts matches of type from 0 in depth-first order; seen is a one-slot array so the
     * count carries across the recursion's branches.
     */
    private static View find(View root, Class<?> type, int index) {
        int[] seen = {0};
        View v = find(root, type, index, seen);
        assertTrue("no " + type.getSimpleName(), v != null);
        return v;
    }

    private static View find(View root, Class<?> type, int index, int[] seen) {
        // seen is bumped on each match, so the index-th match in traversal order is returned.
        if (type.isInstance(root) && seen[0]++ == index) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), type, index, seen);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}

/*
 * Robolectric tests for the manager home statistics and the union home, driven against the stub
 * server's in-memory store. Each test first edits JSON records in StubServer.store() (orders,
 * receipts, companies, goods), then launches MHomeActivity or MUnionActivity with a login key from
 * loginAs, blocks on waitFor conditions until the asynchronous loads have filled the views, and
 * then reads texts, list rows and started intents. Screens that a tap would open are built
 * separately from the captured intent, and their results are handed back with receiveResult. The
 * helpers find fragments by scanning the fragment manager, so a helper returns null until its view
 * is ready, which makes it usable as a waitFor condition.
 */
package rs.dhb.manager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.categry.model.CategoryResult;
import com.rsung.dhbplugin.json.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import rs.dhb.manager.goods.activity.MGoodsDetailActivity;
import rs.dhb.manager.goods.activity.MGoodsFragment;
import rs.dhb.manager.goods.activity.MUnionCategoryChooseActivity;
import rs.dhb.manager.home.activity.MChooseCompanyActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.activity.MHomeSubFragment;
import rs.dhb.manager.home.activity.MUnionActivity;
import rs.dhb.manager.order.activity.MOrderDetailActivity;
import rs.dhb.manager.order.activity.MOrderScreenningActivity;
import rs.dhb.manager.order.activity.MUnionOrderFragment;
import rs.dhb.manager.order.model.OrderListModel;
import rs.dhb.manager.view.DHBDialog;
import server.StubServer;

/** The manager's home statistics and the union home. */
public class ManagerHomeJobsTest extends AppTest {

    /**
     * Every create_date the tests write into the store, for orders and receipts alike, is
     * formatted with this pattern.
     */
    private static final DateTimeFormatter AT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Account name handed to loginAs for the affiliate login; union() pairs it with the
     * "affiliate" company variant.
     */
    private static final String UNION = "union";
    /**
     * The login screen is compared by class name, the same way as every other started intent's
     * component.
     */
    private static final String LOGIN = "com.rs.dhb.login.activity.LoginActivity";

    /**
     * These static fields outlive a single test. Clearing them stops a value left by an earlier
     * test from satisfying waitFor(systemInfo != null) before this test's own load has run.
     */
    @Before
    public void resetHome() {
        MHomeActivity.systemInfo = null;
        AppConfig.accountType = null;
    }

    // ---- jobs ----

    @Test
    public void managerHomeShowsDayWeekAndMonthFigures() throws Exception {
        // The trailing amounts are what the store holds for these orders; only the dates are
        // changed here.
        dated("7001", LocalDateTime.now());                 // 201.60 today
        dated("7002", LocalDateTime.now().minusMonths(1));  // 234.00 last month
        MHomeActivity home = home(MANAGER, "standard");
        // The month page is the one awaited; the day and week pages are then read at once.
        waitFor(() -> period(home, "本月业绩") != null);

        View day = period(home, "今日业绩").getView();
        assertEquals("¥201.60", text(day, R.id.yj_money_tv));
        assertEquals("¥0.00", text(day, R.id.zr_yj_money_tv));
        // Yesterday's figure is 0.00, and with a zero base the change is shown as up 100.00%.
        assertEquals("同比上升100.00%", text(day, R.id.tbss_tv));
        assertEquals("¥201.60", text(period(home, "本周业绩").getView(), R.id.yj_money_tv));
        View month = period(home, "本月业绩").getView();
        assertEquals("上月业绩", text(month, R.id.zr_yj_tv));
        assertEquals("¥234.00", text(month, R.id.zr_yj_money_tv));
        // Worked example: (201.60 − 234.00) / 234.00 = −0.13846, shown as down 13.85%.
        assertEquals("同比下降13.85%", text(month, R.id.tbss_tv));

        // the entries: goods in the home itself, the other screens opened
        entry(home, "商品").performClick();
        waitFor(() -> list(home, MGoodsFragment.class) != null);
        // The goods list opens inside the home itself, so it is found as a fragment of the home
        // instead of as a started intent.
        assertEquals(3, list(home, MGoodsFragment.class).getAdapter().getCount());   // its own goods, not the partner's
        String[][] screens = {{"代客下单", "rs.dhb.manager.order.activity.MOrderValetActivity"},
                {"客户", "rs.dhb.manager.order.activity.MCustomChooseActivity"}, {"我的", "rs.dhb.manager.me.activity.MMeActivity"},
                {"联合开单", MUnionActivity.class.getName()}};
        // Each tap queues one started intent, and getNextStartedActivity takes them in order, so
        // every screen is checked against its own tap.
        for (String[] screen : screens) {
            entry(home, screen[0]).performClick();
            assertEquals(screen[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void ordersEntryListsTheCompanysOrdersAndOpensOneForReview() throws Exception {
        MHomeActivity home = home(MANAGER, "standard");
        entry(home, "订单").performClick();
        waitFor(() -> list(home, MUnionOrderFragment.class) != null);
        ListView orders = list(home, MUnionOrderFragment.class);
        for (String id : new String[]{"7001", "7002", "7003"}) {
            assertNotNull(row(orders, id));
        }
        // row() builds this view through the adapter, so the click runs on that fresh view.
        row(orders, "7001").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The default is true, so the assertion passes only when the extra is present and set to
        // false.
        assertFalse(intent.getBooleanExtra("isUnion", true));

        // The detail is built on its own from the captured intent; it loads the order from the
        // store and is not attached to the home.
        MOrderDetailActivity detail = Robolectric.buildActivity(MOrderDetailActivity.class, intent).setup().get();
        waitFor(() -> "待审核".equals(text(detail.getWindow().getDecorView(), R.id.order_detail_od_status2)));
        detail.findViewById(R.id.order_detail_let_msg).performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        ((EditText) review.findViewById(R.id.input_content)).setText("请尽快发货");
        // Confirming the message dialog is expected to move the order from 待审核 to 待出库.
        review.findViewById(R.id.input_ok).performClick();
        waitFor(() -> "待出库".equals(text(detail.getWindow().getDecorView(), R.id.order_detail_od_status2)));
        // The stored record changed too, so the status change reached the stub server and not just
        // the screen.
        assertEquals("待出库", order("7001").get("status").getAsString());

        // tapped again, the list is read again: a new order shows
        JsonObject added = order("7002").deepCopy();
        added.addProperty("orders_id", "7100");
        StubServer.store().list("orders").add(added);
        entry(home, "订单").performClick();
        // The same ListView object is polled, so the reload refills the existing list instead of
        // replacing it.
        waitFor(() -> row(orders, "7100") != null);
        assertEquals("待出库", text(row(orders, "7001"), R.id.order_lv_status));
    }

    @Test
    public void goodsWithOptionsOpenWithTheirOptionGroupAndPrice() throws Exception {
        MHomeActivity home = home(MANAGER, "standard");
        // Waiting for the system info first makes the goods tap act on a fully loaded home.
        waitFor(() -> MHomeActivity.systemInfo != null);
        entry(home, "商品").performClick();
        waitFor(() -> list(home, MGoodsFragment.class) != null);
        // Position 1 is the second goods row, whose id is 5002.
        list(home, MGoodsFragment.class).performItemClick(null, 1, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("5002", intent.getStringExtra("goodsItemId"));

        MGoodsDetailActivity detail = Robolectric.buildActivity(MGoodsDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        // The price is the figure awaited as the sign that the detail has loaded.
        waitFor(() -> "9.80".equals(text(screen, R.id.gds_dtl_a_price)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gds_dtl_layout5).getVisibility());
        assertEquals("口味:", text(screen, R.id.gds_detail_a_sx1_tv));
        // Two child views under the first option group: one per option of that goods item.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.gds_detail_a_sx1_cv)).getChildCount());
        assertEquals(View.GONE, detail.findViewById(R.id.gds_dtl_layout6).getVisibility());
    }

    @Test
    public void newOrderChangesTheDayFiguresOnPull() throws Exception {
        MHomeActivity home = home(MANAGER, "standard");
        // No order is dated today here, so the day page starts at 0.00.
        waitFor(() -> period(home, "今日业绩") != null);
        View day = period(home, "今日业绩").getView();
        assertEquals("¥0.00", text(day, R.id.yj_money_tv));
        assertEquals("同比上升0.00%", text(day, R.id.tbss_tv));
        // Zero against zero gives 0.00%, and with no change the right-hand drawable of the sales
        // label is left empty.
        assertNull(arrow(day));                              // no change, no arrow

        JsonObject order = order("7002").deepCopy();
        order.addProperty("orders_id", "7100");
        // Dated now, so the copied order counts toward today's figures.
        order.addProperty("create_date", LocalDateTime.now().format(AT));
        StubServer.store().list("orders").add(order);
        View scroll = day.findViewById(R.id.scrollv);
        // A down at y 10 followed by an up at y 400 fifty milliseconds later is a downward pull on
        // the page's scroll view, which makes the figures reload.
        scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 400, 0));
        // 234.00 is the copied order's amount, now falling on today.
        waitFor(() -> "¥234.00".equals(text(day, R.id.yj_money_tv)));
        assertEquals("同比上升100.00%", text(day, R.id.tbss_tv));
        assertNotNull(arrow(day));
    }

    @Test
    public void unionAccountLandsOnUnionHomeAndSeesItsOrders() throws Exception {
        // union() logs in as the affiliate and follows the handover, so the union home is already
        // showing here.
        MUnionActivity union = union();
        ListView orders = orders(union);
        assertEquals("广东易购商贸有限公司", text(union.getWindow().getDecorView(), R.id.home_title));
        View row = row(orders, "7001");
        assertEquals("DH20190301001", text(row, R.id.order_lv_order));
        // The count line joins the number of goods kinds, the order amount and the payment state
        // of order 7001.
        assertEquals("共2种商品，订单金额¥ 201.60（未付款）", text(row, R.id.order_lv_count));

        row.performClick();
        Intent detail = shadowOf(union).getNextStartedActivity();
        assertEquals("rs.dhb.manager.order.activity.MOrderDetailActivity", detail.getComponent().getClassName());
        assertEquals("7001", detail.getStringExtra("id"));
        // Unlike the manager's own order list, a tap here marks the detail as a union order and
        // carries the order's company id.
        assertTrue(detail.getBooleanExtra("isUnion", false));
        assertEquals("166059", detail.getStringExtra("company_id"));
    }

    @Test
    public void bossUnionHomeListsThePartnersOrdersAndGoodsWithPrices() throws Exception {
        MHomeActivity home = home(MANAGER, "standard");
        waitFor(() -> MHomeActivity.systemInfo != null);
        // The manager's own order is opened and loaded before the union home, and the partner's
        // orders are then checked unchanged.
        entry(home, "订单").performClick();   // an own order opened first leaves the partner as it is
        waitFor(() -> list(home, MUnionOrderFragment.class) != null && row(list(home, MUnionOrderFragment.class), "7002") != null);
        row(list(home, MUnionOrderFragment.class), "7002").performClick();
        MOrderDetailActivity own = Robolectric.buildActivity(MOrderDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> "已付款".equals(text(own.getWindow().getDecorView(), R.id.order_detail_pay_status2)));
        entry(home, "联合开单").performClick();
        MUnionActivity union = Robolectric.buildActivity(MUnionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView orders = orders(union);
        // Only the partner's two orders, 7101 and 7102, are listed; none of the manager's own.
        assertEquals(2, orders.getAdapter().getCount());
        assertEquals("共2种商品，订单金额¥ 280.00（未付款）", text(row(orders, "7101"), R.id.order_lv_count));
        assertNotNull(row(orders, "7102"));
        row(orders, "7101").performClick();
        MOrderDetailActivity detail = Robolectric.buildActivity(MOrderDetailActivity.class, shadowOf(union).getNextStartedActivity()).setup().get();
        // The order number is awaited as the sign that the partner's order detail has loaded.
        waitFor(() -> "DH20190312101".equals(text(detail.getWindow().getDecorView(), R.id.order_detail_od_number2)));
        assertEquals("待审核", text(detail.getWindow().getDecorView(), R.id.order_detail_od_status2));
        assertEquals("2种", text(detail.getWindow().getDecorView(), R.id.order_detail_od_g_count));

        // goodsTab waits for the orders tab first, since that tab sets the title.
        ListView goods = goodsTab(union);
        assertEquals("全部商品", text(union.getWindow().getDecorView(), R.id.home_title));   // its own goods until one is chosen
        assertEquals(3, goods.getAdapter().getCount());
        // Choosing the partner swaps the goods list, from three own goods to the partner's two.
        choosePartner(union);
        waitFor(() -> goods.getAdapter().getCount() == 2);
        // Goods rows are maps whose "info" entry joins the code and price with two spaces.
        assertEquals("FS-MB-400  ¥8.00", ((Map<?, ?>) goods.getAdapter().getItem(0)).get("info"));
        assertEquals("FS-DJ-200  ¥12.00", ((Map<?, ?>) goods.getAdapter().getItem(1)).get("info"));   // its lowest option price
    }

    @Test
    public void companyChoiceReloadsTheGoodsTab() throws Exception {
        MUnionActivity union = union();
        ListView goods = goodsTab(union);
        ListView companies = choosePartner(union);
        // Position 0 is the "all goods" entry; choosePartner clicks position 1, the partner.
        assertEquals("全部商品", companies.getAdapter().getItem(0));
        assertEquals("广东易购商贸有限公司", companies.getAdapter().getItem(1));
        waitFor(() -> goods.getAdapter().getCount() == 3);                            // the partner's goods
        assertEquals("广东易购商贸有限公司", text(union.getWindow().getDecorView(), R.id.home_title));
        // Adding goods is hidden while a partner's goods are shown.
        assertEquals(View.GONE, union.findViewById(R.id.home_right).getVisibility());   // the partner's goods: no adding
    }

    @Test
    public void unionGoodsListOpensTheGoodsDetail() throws Exception {
        MUnionActivity union = union();
        ListView goods = goodsTab(union);
        // Position 0 of the affiliate's own goods is item 5101.
        goods.performItemClick(null, 0, 0);
        Intent detail = shadowOf(union).getNextStartedActivity();
        assertEquals("rs.dhb.manager.goods.activity.MGoodsDetailActivity", detail.getComponent().getClassName());
        assertEquals("5101", detail.getStringExtra("goodsItemId"));
        assertTrue(detail.getBooleanExtra("isUnion", false));
    }

    @Test
    public void addGoodsOpensTheAddScreenAndReloadsOnReturn() throws Exception {
        MUnionActivity union = union();
        ListView goods = goodsTab(union);
        union.findViewById(R.id.home_right).performClick();
        // The add button opens a popup menu, and its first child is the add-goods entry.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        Intent add = shadowOf(union).getNextStartedActivity();
        assertEquals("rs.dhb.manager.goods.activity.MAddGoodsActivity", add.getComponent().getClassName());

        // The count is taken before the store gains a row, so the reload can be measured as
        // exactly one more.
        int before = goods.getAdapter().getCount();
        addGoods();
        // The result is delivered by hand with refresh set; the goods list is expected to reload
        // only then.
        shadowOf(union).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("refresh", true));
        waitFor(() -> goods.getAdapter().getCount() == before + 1);
    }

    @Test
    public void screeningFiltersTheUnionOrders() throws Exception {
        MUnionActivity union = union();
        ListView orders = orders(union);
        // The filter button starts the screening screen marked as a union screening.
        union.findViewById(R.id.iv_filter).performClick();
        Intent started = shadowOf(union).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("isUnion", false));
        MOrderScreenningActivity screen = Robolectric.buildActivity(MOrderScreenningActivity.class, started).setup().get();
        waitFor(() -> withText(screen.getWindow().getDecorView(), "已发货") != null);
        withText(screen.getWindow().getDecorView(), "已发货").performClick();
        withText(screen.getWindow().getDecorView(), "确定").performClick();
        // The screening screen was built on its own, so its result code and intent are passed back
        // to the union home by hand.
        shadowOf(union).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Order 7001 vanishing is the sign that the filtered list has replaced the full one.
        waitFor(() -> orders.getAdapter() != null && row(orders, "7001") == null);
        assertNotNull(row(orders, "7002"));
        // Every remaining row is checked, not only 7002, so no other status slips through the
        // filter.
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            assertEquals("已发货", ((OrderListModel.OrderList) orders.getAdapter().getItem(i)).getStatus());
        }

        // opened again, the filter shows the choice made
        union.findViewById(R.id.iv_filter).performClick();
        MOrderScreenningActivity again = Robolectric.buildActivity(MOrderScreenningActivity.class,
                shadowOf(union).getNextStartedActivity()).setup().get();
        waitFor(() -> withText(again.getWindow().getDecorView(), "已发货") != null);
        // The second screening screen is built from the new intent; its radio button being checked
        // shows that the earlier choice was passed along.
        assertTrue(((RadioButton) withText(again.getWindow().getDecorView(), "已发货")).isChecked());
    }

    @Test
    public void expiredUnionSendsTheManagerBackToTheHome() throws Exception {
        // Setting an expiry on this company record is what makes the union home show its expiry
        // dialog in this test.
        company("166059").addProperty("union_expire_date", "2020-01-01");
        MHomeActivity home = home(MANAGER, "standard");
        waitFor(() -> MHomeActivity.systemInfo != null);
        entry(home, "联合开单").performClick();
        MUnionActivity union = Robolectric.buildActivity(MUnionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        Dialog dialog = systemDialog();
        // Shown to the manager: the union home has expired and the supplier should be asked to
        // renew it.
        assertEquals("联合开单已到期，请联系供货商续期", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // For the manager, confirming returns to the home and closes the union home.
        assertEquals(MHomeActivity.class.getName(), shadowOf(union).getNextStartedActivity().getComponent().getClassName());
        assertTrue(union.isFinishing());
    }

    @Test
    public void affiliateLogsOut() throws Exception {
        MUnionActivity union = union();
        // The key is kept before logging out, because logout clears AppConfig.skey and the session
        // check below needs the old value.
        String skey = AppConfig.skey;
        union.findViewById(R.id.iv_logout).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> union.isFinishing());
        assertEquals(LOGIN, shadowOf(union).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppConfig.skey);
        // The session is gone from the stub server as well, so logout reached the server and not
        // just local state.
        assertFalse(StubServer.store().sessions.containsKey(skey));
    }

    @Test
    public void categoryChooserReturnsTheChosenCategory() throws Exception {
        // The store's category list is wrapped as data.category so it parses as a CategoryResult,
        // the form the chooser takes as its extra.
        CategoryResult result = JsonUtils.fromJson("{\"data\":{\"category\":" + StubServer.store().list("categories") + "}}",
                CategoryResult.class);
        MUnionCategoryChooseActivity chooser = Robolectric.buildActivity(MUnionCategoryChooseActivity.class,
                new Intent().putExtra("category_list", result.data)).setup().get();
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.recycler_view);
        int top = list.getAdapter().getItemCount();
        // A parent category expands in place, so the item count grows rather than a new screen
        // opening.
        clickCategory(list, "饮料");                          // opens its children
        assertTrue(list.getAdapter().getItemCount() > top);
        clickCategory(list, "茶饮");
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chosen path joins parent and child with a slash, and the id is the child's.
        assertEquals("饮料/茶饮", shadowOf(chooser).getResultIntent().getStringExtra("category"));
        assertEquals("101", shadowOf(chooser).getResultIntent().getStringExtra("category_id"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void statisticsLeaveOutCancelledOrdersAndUnconfirmedReceipts() throws Exception {
        // Today's order is then cancelled, so it must drop out of today's sales.
        dated("7001", LocalDateTime.now());
        order("7001").addProperty("status", "已取消");
        dated("7002", LocalDateTime.now().minusDays(1));
        // Of the two receipts dated today only the confirmed 100.00 counts; the 50.00 one is still
        // waiting for confirmation.
        receipt("100.00", "已确认", LocalDateTime.now());
        receipt("50.00", "待确认", LocalDateTime.now());
        receipt("80.00", "已确认", LocalDateTime.now().minusDays(1));
        MHomeActivity home = home(MANAGER, "standard");
        waitFor(() -> period(home, "今日业绩") != null);

        View day = period(home, "今日业绩").getView();
        assertEquals("¥0.00", text(day, R.id.yj_money_tv));
        assertEquals("¥234.00", text(day, R.id.zr_yj_money_tv));
        // Worked example: today 0.00 against yesterday 234.00 gives (0 − 234) / 234 = −100%.
        assertEquals("同比下降100.00%", text(day, R.id.tbss_tv));
        assertNotNull(arrow(day));
        assertEquals("¥100.00", text(day, R.id.hk_money_tv));
        assertEquals("¥80.00", text(day, R.id.zr_hk_money_tv));
        // Worked example: receipts 100.00 against 80.00 give (100 − 80) / 80 = +25%.
        assertEquals("同比上升25.00%", text(day, R.id.tbjd_tv));
    }

    @Test
    public void expiredUnionDialogTellsTheAffiliateAndLogsOut() throws Exception {
        // The affiliate's own company is the one expired here, unlike the manager test above.
        company("166060").addProperty("union_expire_date", "2020-01-01");
        MUnionActivity union = union();
        Dialog dialog = systemDialog();
        // Cancel only shows a toast and leaves the dialog up, so confirm can still be tapped next.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertEquals("联合开单已到期", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        waitFor(() -> union.isFinishing());
        // For the affiliate, confirming logs out to the login screen instead of returning to a
        // home.
        assertEquals(LOGIN, shadowOf(union).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private MHomeActivity home(String account, String companyVar) {
        // The login key and the company variant ("standard" or "affiliate") go into the intent;
        // the variant decides which home the account ends on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MHomeActivity.class)
                .putExtra("p_mskey", loginAs(account)).putExtra("company_var", companyVar);
        return Robolectric.buildActivity(MHomeActivity.class, intent).setup().get();
    }

    /** The affiliate account logs in: the home hands over to the union home. */
    private MUnionActivity union() throws Exception {
        // Once the system info is in, the affiliate's home starts the union home and finishes
        // itself.
        MHomeActivity home = home(UNION, "affiliate");
        waitFor(() -> MHomeActivity.systemInfo != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MUnionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        return Robolectric.buildActivity(MUnionActivity.class, next).setup().get();
    }

    private ListView orders(MUnionActivity union) throws Exception {
        // Waits until the orders fragment's list has an adapter, so callers always get a loaded
        // list.
        waitFor(() -> list(union, MUnionOrderFragment.class) != null);
        return list(union, MUnionOrderFragment.class);
    }

    /** The goods tab, once the orders tab has loaded (and set the title). */
    private ListView goodsTab(MUnionActivity union) throws Exception {
        // The orders tab must finish loading first, since it sets the title that goods-tab tests
        // read.
        orders(union);
        ((TabLayout) union.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> list(union, MGoodsFragment.class) != null);
        return list(union, MGoodsFragment.class);
    }

    /** Opens the company choice from the goods tab's title and chooses the partner (after 全部商品). */
    private static ListView choosePartner(MUnionActivity union) throws Exception {
        // Tapping the title on the goods tab opens the company choice.
        union.findViewById(R.id.home_title).performClick();
        Intent choose = shadowOf(union).getNextStartedActivity();
        assertEquals("rs.dhb.manager.home.activity.MChooseCompanyActivity", choose.getComponent().getClassName());
        // The chooser is told it came from tab 1, the goods tab.
        assertEquals(1, choose.getIntExtra("fragmentPosition", -1));
        MChooseCompanyActivity chooser = Robolectric.buildActivity(MChooseCompanyActivity.class, choose).setup().get();
        // The chooser has no list id of its own to look up, so its list is taken as the first
        // child of the content view.
        ListView companies = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> companies.getAdapter() != null);
        // Position 1 skips the "all goods" entry at position 0.
        companies.performItemClick(null, 1, 1);
        // The chooser was built on its own, so its result goes to the union home by hand; the
        // goods tab reloads from this.
        shadowOf(union).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return companies;
    }

    /** The order list's row of the order, or null. */
    private static View row(ListView list, String ordersId) {
        // Assumes the adapter holds OrderList items; any other item type would fail the cast.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (ordersId.equals(((OrderListModel.OrderList) list.getAdapter().getItem(i)).getOrders_id())) {
                // Builds a fresh row view for that position through the adapter, not a view
                // already attached to the list; each call gives a new view.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /** The list of the activity's fragment of that type, once it has its rows; else null. */
    private static ListView list(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The fragment's root view is taken to be the ListView itself. A null view or adapter
            // means not ready yet, so null is returned and the helper can serve as a waitFor
            // condition.
            if (type.isInstance(f) && f.getView() != null && ((ListView) f.getView()).getAdapter() != null) {
                return (ListView) f.getView();
            }
        }
        return null;
    }

    /** The period page whose title reads title, once its figures are in. */
    private static MHomeSubFragment period(FragmentActivity a, String title) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Pages are told apart only by the text in yj_tv, so a page whose title has not been
            // set yet is not found.
            if (f instanceof MHomeSubFragment && f.getView() != null && title.equals(text(f.getView(), R.id.yj_tv))) {
                return (MHomeSubFragment) f;
            }
        }
        return null;
    }

    /** The dialog the union home shows from the system info. */
    private static Dialog systemDialog() {
        // The first shown DHBDialog is taken; other dialogs, such as the logout confirmation, are
        // passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DHBDialog) {
                return d;
            }
        }
        throw new AssertionError("no system dialog");
    }

    private static Object arrow(View period) {
        // Index 2 of getCompoundDrawables is the right-hand drawable; null means no arrow is
        // shown.
        return ((TextView) period.findViewById(R.id.xsyj_tv)).getCompoundDrawables()[2];
    }

    private static View entry(MHomeActivity home, String name) {
        // Each child of m_home_tabs must be a TextView, matched on its exact text; a missing name
        // fails the test instead of returning null.
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.m_home_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (name.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** The text view under root that reads text, or null. */
    private static View withText(View root, String text) {
        // Depth-first and pre-order: a node is checked before its children, and the first match in
        // child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Leaf views skip the loop because the instanceof test fails at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void clickCategory(RecyclerView list, String name) {
        // Without a measure and layout pass the RecyclerView creates no child rows, and
        // getChildCount would be 0. measure(0, 0) passes unspecified specs.
        list.measure(0, 0);
        // Only rows laid out inside this 480 by 2000 area exist as children, so a category placed
        // below that height would not be found.
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must hold a TextView with id text1 whose text is the category name.
            if (name.equals(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    private static String text(View root, int id) {
        // Throws if the view is missing or is not a TextView, so a wrong id fails loudly instead
        // of reading as an empty text.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JsonObject order(String id) {
        // Returns the stored record itself, so changes made through it reach the stub server's
        // data.
        return StubServer.store().find("orders", "orders_id", id);
    }

    private static JsonObject company(String id) {
        return StubServer.store().find("companies", "company_id", id);
    }

    private static void dated(String ordersId, LocalDateTime at) {
        // Changes only the date of an existing order, overwriting whatever create_date it had.
        order(ordersId).addProperty("create_date", at.format(AT));
    }

    private static void receipt(String amount, String status, LocalDateTime at) {
        // Carries only amount, status and date, the three fields the receipt statistics read.
        JsonObject r = new JsonObject();
        r.addProperty("amount", amount);
        r.addProperty("status", status);
        r.addProperty("create_date", at.format(AT));
        StubServer.store().list("receipts").add(r);
    }

    /** One more goods item of the affiliate's company, as the add screen stores it. */
    private static void addGoods() {
        // A copy of item 5101 with a new id, so the original row remains and the list grows by
        // exactly one.
        JsonObject goods = StubServer.store().find("goods", "goods_id", "5101").deepCopy();
        goods.addProperty("goods_id", "5999");
        StubServer.store().list("goods").add(goods);
    }
}

/*
 * Drives the goods screens of a logged-in client through Robolectric. It covers the goods list in
 * its three display modes, search and its history, quick buy with barcode search, the goods detail
 * with options, combos, minimum order and follows, and paging. Each case opens a screen and waits
 * for the StubServer replies. It lays lists out at a fixed size so their rows exist, then clicks
 * as a user would. It checks the rows on screen, the local CartDatabase for account 3001 and the
 * records that StubServer.store() holds. Some cases change the seeded goods first, through
 * copyGoods or by editing a goods record, before opening the screen that reads them.
 */
package com.rs.dhb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.ClientMultipleAdapter;
import com.rs.dhb.base.adapter.ClientSingleNoOptionsAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListNoImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.adapter.QuickBuyGoodsListAdapter;
import com.rs.dhb.base.adapter.SearchResultAdapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.view.ClientSingleOptionsDialog;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.NewMinusPlusEditView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data.dhb.CartDatabase;
import server.StubServer;

public class GoodsJobsTest extends AppTest {

    /**
     * Each case runs as the client with account id 3001, the id that every CartDatabase lookup
     * below passes.
     */
    @Before
    public void login() {
        loginAs(CLIENT);
        AppConfig.accountId = "3001";
    }

    /**
     * Measures and lays the view out at exactly 1080 by 1920. A RecyclerView or ListView creates
     * its row views only in layout, so without this step findViewHolderForAdapterPosition returns
     * null and getChildAt finds nothing.
     */
    private static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /**
     * Looks the list up again on each call, because switching mode or searching sets a new
     * adapter. It also lays the list out so that rows for the new data exist.
     */
    private static RecyclerView list(GoodsListActivity activity) {
        return laidOut((RecyclerView) activity.findViewById(R.id.goods_list));
    }

    /**
     * Expects the row at position to be laid out. A row off screen has no view holder, and the
     * chained call then throws a NullPointerException.
     */
    private static TextView rowText(RecyclerView rv, int position, int id) {
        return (TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * A null intent starts the plain goods list. The method returns only once the list has an
     * adapter, so callers never read a list without one.
     */
    private GoodsListActivity openList(Intent intent) throws Exception {
        final GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.goods_list)).getAdapter() != null);
        return activity;
    }

    private void search(final GoodsListActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.search_goods_sch)).setText(text);
        // The search button starts the query, and the wait ends when the progress dialog is no
        // longer showing.
        activity.findViewById(R.id.search_goods_right).performClick();
        waitFor(() -> !isLoading());
    }

    /**
     * True only while the latest dialog is a ProgressDialog that is showing. With no dialog at
     * all, or another kind on top, it gives false, so a wait on !isLoading ends at once in those
     * cases.
     */
    private static boolean isLoading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof android.app.ProgressDialog && dialog.isShowing();
    }

    /**
     * Waits until the goods number text is non-empty, which is the sign used here that the detail
     * has loaded.
     */
    private NewGoodsDetailActivity openDetail(String goodsId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGoodsDetailActivity.class).putExtra("goodsItemId", goodsId);
        final NewGoodsDetailActivity activity = Robolectric.buildActivity(NewGoodsDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.gds_detail_num)).getText().length() > 0);
        return activity;
    }

    /** Copies of a seeded goods under new ids, so that lists have more goods. */
    private static void copyGoods(String goodsId, int copies) {
        // Each copy is a deep copy, so changing it leaves the seeded record alone. For "5001" and
        // three copies, the new goods ids are 50011 to 50013 and the price ids are 950011 to
        // 950013, while every other field stays the same.
        JsonObject goods = StubServer.store().find("goods", "goods_id", goodsId);
        for (int i = 1; i <= copies; i++) {
            JsonObject copy = goods.deepCopy();
            copy.addProperty("goods_id", goodsId + i);
            copy.addProperty("price_id", "9" + goodsId + i);
            // Copies are appended to the store's goods list, so they come after the seeded goods.
            StubServer.store().list("goods").add(copy);
        }
    }

    @Test
    public void browseGoodsInEachListMode() throws Exception {
        GoodsListActivity activity = openList(null);
        RecyclerView rv = list(activity);
        // The list opens in big-image mode.
        assertTrue(rv.getAdapter() instanceof GoodsListBigImgAdapter);
        // three goods and the back-to-top row after the last page
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("清泉绿茶 500ml", rowText(rv, 0, R.id.name).getText().toString());
        assertEquals("海苔脆片 50g", rowText(rv, 2, R.id.name).getText().toString());

        // Each click on list_mode moves to the next mode and sets a new adapter: big image, then
        // small image, then no image.
        activity.findViewById(R.id.list_mode).performClick();
        rv = list(activity);
        assertTrue(rv.getAdapter() instanceof GoodsListSmImgAdapter);
        // Small and no-image rows are matched only by how the name text ends, so text placed
        // before the name does not fail the case.
        assertTrue(rowText(rv, 1, R.id.name).getText().toString().endsWith("果园橙汁 1L"));

        activity.findViewById(R.id.list_mode).performClick();
        rv = list(activity);
        assertTrue(rv.getAdapter() instanceof GoodsListNoImgAdapter);
        assertTrue(rowText(rv, 2, R.id.name).getText().toString().endsWith("海苔脆片 50g"));
    }

    @Test
    public void searchFindsGoodsByNameAndNothingForAnUnknownName() throws Exception {
        GoodsListActivity activity = openList(null);
        // A matching search swaps in a SearchResultAdapter and keeps the no-result text hidden.
        search(activity, "橙汁");
        RecyclerView rv = list(activity);
        assertTrue(rv.getAdapter() instanceof SearchResultAdapter);
        assertTrue(rowText(rv, 0, R.id.name).getText().toString().endsWith("果园橙汁 1L"));
        assertEquals(View.GONE, activity.findViewById(R.id.search_no_info).getVisibility());

        search(activity, "不存在的商品");
        // An unknown name leaves the list with no rows at all, not even the back-to-top row, and
        // shows the no-result text.
        assertEquals(0, list(activity).getAdapter().getItemCount());
        TextView noData = (TextView) activity.findViewById(R.id.search_no_info);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("无相关商品", noData.getText().toString());
        // both words are kept, the latest first
        ListView history = (ListView) activity.findViewById(R.id.search_lv);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("不存在的商品", history.getAdapter().getItem(0));
        // The history list is shown once the search box takes focus.
        activity.findViewById(R.id.search_goods_sch).requestFocus();
        assertEquals(View.VISIBLE, history.getVisibility());
        // Once laid out, the history's second row holds the older word, the first search.
        assertEquals("橙汁", ((TextView) laidOut(history).getChildAt(1).findViewById(R.id.search_his_lv_tv)).getText().toString());
    }

    @Test
    public void quickBuyListsOrderedGoodsAndBarcodeSearchAddsToCart() throws Exception {
        final GoodsListActivity activity = openList(null);
        // Quick buy sets its own adapter after its load, so the wait checks the adapter's type.
        activity.findViewById(R.id.quick_buy).performClick();
        waitFor(() -> list(activity).getAdapter() instanceof QuickBuyGoodsListAdapter);
        RecyclerView rv = list(activity);
        // the latest order (7003: green tea, seaweed) first, then the orange juice of 7001
        assertTrue(rowText(rv, 0, R.id.tv_name).getText().toString().endsWith("清泉绿茶 500ml"));
        assertTrue(rowText(rv, 1, R.id.tv_name).getText().toString().endsWith("海苔脆片 50g"));
        assertTrue(rowText(rv, 2, R.id.tv_name).getText().toString().endsWith("果园橙汁 1L"));

        // the green tea's barcode: one single-spec goods, its count goes to the cart
        search(activity, "6901234500011");
        waitFor(() -> list(activity).getAdapter() instanceof ClientSingleNoOptionsAdapter);
        // Typing a count into the row's edit box writes the cart at once, with no confirm step.
        // The count is kept as typed, "3", unlike the "1.0" that the list's add button stores.
        rv = list(activity);
        ((EditText) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mpet_e)).setText("3");
        assertEquals("3", CartDatabase.getNumberByPrice("6001", "3001"));
        assertEquals("base_units", CartDatabase.findByPriceId("6001", "3001").getUnits());

        // the barcode of one of the orange juice's options: its options to choose from
        search(activity, "6901234500035");
        // The barcode of a single option opens the options dialog of its goods rather than a list.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ClientSingleOptionsDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the first option's action view gives it a count of 1. The second option, price
        // id 6003, is left alone and stays out of the cart.
        ListView options = laidOut((ListView) dialog.findViewById(R.id.list_sub_v));
        ((InputView) options.getChildAt(0).findViewById(R.id.n_goods_l_num_unit_l_et)).actionView.performClick();
        dialog.findViewById(R.id.btn).performClick();
        assertEquals("1", CartDatabase.getNumberByPrice("6002", "3001"));
        assertNull(CartDatabase.findByPriceId("6003", "3001"));

        // two goods with the same barcode are listed to choose from
        copyGoods("5001", 1);
        search(activity, "6901234500011");
        waitFor(() -> list(activity).getAdapter() instanceof ClientMultipleAdapter);
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void detailShowsOptionsPricesAndFollows() throws Exception {
        // Goods 5002 has options, so the detail shows the options block and the number of options.
        NewGoodsDetailActivity activity = openDetail("5002");
        assertEquals("商品编号：GY-CZ-1L", ((TextView) activity.findViewById(R.id.gds_detail_num)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.multi_opts_layout).getVisibility());
        assertEquals("9.80 /瓶", ((TextView) activity.findViewById(R.id.gds_dtl_a_price2)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.opts_num)).getText().toString().contains("2"));

        activity.findViewById(R.id.addBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewAdd2SPCDialog2);
        // The add dialog lists one row per option, two for 5002, and the second option's price
        // text starts with 10.8.
        ListView options = laidOut((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_sub_v));
        assertEquals(2, options.getChildCount());
        assertEquals("原味", ((TextView) options.getChildAt(0).findViewById(R.id.name_v)).getText().toString());
        assertTrue(((TextView) options.getChildAt(1).findViewById(R.id.priceV)).getText().toString().startsWith("10.8"));

        // Following adds one record to the store's follows list, shows a success toast, and leaves
        // the love button selected.
        activity.findViewById(R.id.love).performClick();
        waitFor(() -> StubServer.store().list("follows").size() == 1);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.love).isSelected());
    }

    @Test
    public void detailShowsTheRetailPriceLabelAndTheCombosHoldingTheGoods() throws Exception {
        // The detail's retail price label reads the company settings, so the case waits until the
        // home has filled DhbApplication.config before opening any detail.
        Robolectric.buildActivity(HomeActivity.class).setup(); // the client home loads the settings
        waitFor(() -> DhbApplication.config != null);
        NewGoodsDetailActivity activity = openDetail("5001");
        assertEquals("零售价：5.00/瓶", ((TextView) activity.findViewById(R.id.gds_detail_price)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tc_promotion).getVisibility());
        assertEquals("共1个套餐", ((TextView) activity.findViewById(R.id.tc_count_tv)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.tc_sv)).getChildCount());
        // Goods 5003 is in no combo, so the combo block is hidden, while the detail of 5002 shows
        // its own retail price.
        assertEquals(View.GONE, openDetail("5003").findViewById(R.id.tc_promotion).getVisibility());
        assertEquals("零售价：13.00/瓶", ((TextView) openDetail("5002").findViewById(R.id.gds_detail_price)).getText().toString());
    }

    @Test
    public void addingTwoOptionRowsWithCountsPutsThemInTheCart() throws Exception {
        final NewGoodsDetailActivity activity = openDetail("5002");
        activity.findViewById(R.id.addBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewAdd2SPCDialog2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Counts are typed straight into each option row's edit box, and then the dialog's add
        // button sends both rows at once.
        ListView options = laidOut((ListView) dialog.findViewById(R.id.list_sub_v));
        ((NewMinusPlusEditView) options.getChildAt(0).findViewById(R.id.n_goods_l_num_unit_l_et)).getEditText().setText("2");
        ((NewMinusPlusEditView) options.getChildAt(1).findViewById(R.id.n_goods_l_num_unit_l_et)).getEditText().setText("3");
        dialog.findViewById(R.id.addBtn).performClick();

        assertEquals("2", CartDatabase.getNumberByPrice("6002", "3001"));
        assertEquals("3", CartDatabase.getNumberByPrice("6003", "3001"));
        // The cart of account 3001 now holds two option rows, one for each price id.
        assertEquals(2, CartDatabase.getOptionsCount("3001"));
        // The detail's chosen count shows the two rows afterwards.
        assertTrue(((TextView) activity.findViewById(R.id.choise_num)).getText().toString().contains("2"));
    }

    @Test
    public void singleSpecDetailStartsAtTheMinimumOrder() throws Exception {
        // The minimum order is written onto the stored goods before the detail opens, so the
        // detail reads 6 from its reply.
        StubServer.store().find("goods", "goods_id", "5001").addProperty("min_order", "6");
        NewGoodsDetailActivity activity = openDetail("5001");
        assertEquals("6瓶起订", ((TextView) activity.findViewById(R.id.min_num)).getText().toString());
        // A single-spec goods goes to the cart at its minimum order, 6 rather than 1, and in its
        // base units.
        activity.findViewById(R.id.selecte_btn).performClick();
        assertEquals("6", CartDatabase.getNumberByPrice("6001", "3001"));
        assertEquals("base_units", CartDatabase.findByPriceId("6001", "3001").getUnits());
    }

    @Test
    public void openingTheDetailWhenOrderPricesAreHiddenShowsNoRefusalToast() throws Exception {
        JsonObject openSet = new JsonObject();
        openSet.addProperty("client_view_goods_price", "F");   // the company hides order prices from clients
        // The company's open_set is replaced in the store and the config is cleared, so the home
        // reloads settings that carry the hidden prices.
        StubServer.store().find("companies", "company_id", "166059").getAsJsonObject("system_set").add("open_set", openSet);
        DhbApplication.config = null;
        Robolectric.buildActivity(HomeActivity.class).setup(); // the client home loads the settings
        waitFor(() -> DhbApplication.config != null);
        try {
            openDetail("5001");
            // Only the refusal toast is ruled out. With no toast at all, the latest text is null
            // and the check still passes.
            assertNotEquals("无法查看商品订货价，禁止加入购物车", ShadowToast.getTextOfLatestToast());
        } finally {
            DhbApplication.config = null;   // the other cases run with prices shown
        }
    }

    @Test
    public void bigImageListAddsOneRemovesAtZeroAndShowsOutOfStock() throws Exception {
        GoodsListActivity activity = openList(null);
        RecyclerView rv = list(activity);
        // Each add click adds one, and the count is stored as a decimal string: "1.0", then "2.0".
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add).performClick();
        assertEquals("1.0", CartDatabase.getNumberByPrice("6001", "3001"));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add).performClick();
        assertEquals("2.0", CartDatabase.getNumberByPrice("6001", "3001"));
        // The list is fetched again so that the row shows the refreshed in-cart count.
        rv = list(activity);
        assertEquals("2", rowText(rv, 0, R.id.in_cart).getText().toString());
        // Two minus clicks from 2 reach zero, and at zero the cart row is deleted rather than kept
        // with a count of 0.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.minus).performClick();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.minus).performClick();
        assertNull(CartDatabase.findByPriceId("6001", "3001"));

        // the seaweed has no stock and the company controls stock
        View seaweed = rv.findViewHolderForAdapterPosition(2).itemView;
        // Position 2 is the seaweed row, which shows the out-of-stock label and hides its
        // single_layout.
        assertEquals(View.VISIBLE, seaweed.findViewById(R.id.noseal).getVisibility());
        assertEquals("缺货", ((TextView) seaweed.findViewById(R.id.noseal)).getText().toString());
        assertEquals(View.GONE, seaweed.findViewById(R.id.single_layout).getVisibility());
    }

    @Test
    public void favouritesListOnlyFollowedGoodsAndFollowingAgainUnfollows() throws Exception {
        NewGoodsDetailActivity detail = openDetail("5003");
        detail.findViewById(R.id.love).performClick();
        waitFor(() -> StubServer.store().list("follows").size() == 1);

        // Tag id -2 together with a title opens the favourites list under that title.
        GoodsListActivity favourites = openList(new Intent().putExtra("tag_id", "-2").putExtra("title", "我的收藏"));
        assertEquals("我的收藏", ((TextView) favourites.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = list(favourites);
        assertEquals("海苔脆片 50g", rowText(rv, 0, R.id.name).getText().toString());
        // The one followed goods plus the back-to-top row make 2.
        assertEquals(2, rv.getAdapter().getItemCount());

        // When reopened, the detail shows the goods as followed, and a second click removes the
        // follow record.
        detail = openDetail("5003");
        assertTrue(detail.findViewById(R.id.love).isSelected());
        detail.findViewById(R.id.love).performClick();
        waitFor(() -> StubServer.store().list("follows").size() == 0);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLastOne() throws Exception {
        // Nine copies of 5001 make 12 goods. The first page shows 10 rows with no back-to-top row.
        // Scrolling to its last row loads the remaining 2 goods, after which the list has 12 goods
        // plus the back-to-top row, 13 in all.
        copyGoods("5001", 9);
        final GoodsListActivity activity = openList(null);
        assertEquals(10, list(activity).getAdapter().getItemCount());
        list(activity).scrollToPosition(9);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 13);
        // Scrolling to the back-to-top row must not start another load: after idling, no progress
        // dialog shows and the count stays at 13.
        list(activity).scrollToPosition(12);
        shadowIdle();
        assertFalse(isLoading());
        assertEquals(13, list(activity).getAdapter().getItemCount());
    }

    /**
     * Runs every task waiting on the main looper, so any load that the scroll posted has started
     * before isLoading is checked.
     */
    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

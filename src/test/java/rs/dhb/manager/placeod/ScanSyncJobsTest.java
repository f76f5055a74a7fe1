/*
 * Tests the manager's valet ordering screens under Robolectric against the data held by
 * StubServer. Most scan tests first run syncBaseData so the local Sugar database holds the
 * company's goods, prices and customers. They then feed a code by camera picture, typed text,
 * start intent or broadcast, and read the result from the static MHomeActivity.cartMap. The draft
 * tests instead save MOrderLocalBean rows directly with draft(), press upload on
 * MOrdersSyncActivity, and check what the stub server stored. State shared between tests: the
 * static cart and system info, the stub store, the local database, and the Build fields that the
 * last test changes and puts back.
 */
package rs.dhb.manager.placeod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orm.SugarRecord;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.sm.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.MOrderLocalBean;
import data.dhb.db.MReturnOrCopyGoods;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.order.activity.MOrdersSyncActivity;
import rs.dhb.manager.placeod.activity.MPDAScanActivity;
import rs.dhb.manager.placeod.activity.MScanActivity;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.view.SingleNoOptionsDialog;
import rs.dhb.manager.view.SingleOptionsDialog;
import rs.dhb.manager.view.SyncDialog;
import server.StubServer;

/** The manager's offline data, barcode and PDA scans into the valet cart, and the upload of drafts saved offline. */
public class ScanSyncJobsTest extends AppTest {

    /**
     * Runs before every test, so the static screen state below starts from the same values
     * whatever the previous test left.
     */
    @Before
    public void login() {
        loginAs(MANAGER);
        // deepCopy keeps the store's own record unchanged when accounts_id is added below; only
        // the copy is read into systemInfo.
        JsonObject set = StubServer.store().find("companies", "company_id", "166059").getAsJsonObject("system_set").deepCopy();
        // 2001 is also the account id that draft() gives each saved draft.
        set.addProperty("accounts_id", "2001");
        MHomeActivity.systemInfo = new Gson().fromJson(set, ManagerSystemInfoResult.ManagerSystemInfo.class);
        // cartMap is static and keyed by goods id; the scan tests read counts from it, so it
        // starts empty.
        MHomeActivity.cartMap.clear();
        MOrderValetActivity.isOrderMode = true;
    }

    /** The valet order screen's sync button: its dialog fills the local database. */
    private static void syncBaseData() throws Exception {
        // The extras from client() open the screen for client 3001 before the sync button is
        // clicked.
        MOrderValetActivity valet = Robolectric.buildActivity(MOrderValetActivity.class, client(MOrderValetActivity.class)).setup().get();
        valet.findViewById(R.id.ibtn_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SyncDialog);
        // its icon turns for as long as it shows, which Robolectric's frame clock would follow without end
        dialog.findViewById(R.id.img).clearAnimation();
        // Returns only once the dialog has closed, so the callers' database checks run after the
        // download.
        waitFor(() -> !dialog.isShowing());
    }

    private static Intent client(Class<?> screen) {
        // Every screen is opened for the same client, 3001, that draft() puts on its drafts.
        return new Intent().setClassName("com.rs.dhb", screen.getName()).putExtra("client_id", "3001").putExtra("client_name", "天河便利店");
    }

    /** Clicks the dialog's 确定 (its last button). */
    private static void confirm(Dialog dialog) {
        View button = null;
        // getTouchables walks the window's view tree in order and the loop overwrites button each
        // time, so the last Button found wins; with none, button stays null and the click throws.
        for (View v : ((ViewGroup) dialog.getWindow().getDecorView()).getTouchables()) {
            if (v instanceof Button) {
                button = v;
            }
        }
        button.performClick();
    }

    @Test
    public void syncFillsTheLocalDatabaseWithGoodsPricesAndCustomers() throws Exception {
        syncBaseData();

        // the company's three goods and four customers; its union partner's stay out
        assertEquals(3, SugarRecord.count(BaseGoods.class));
        assertEquals(4, SugarRecord.count(BaseClient.class));
        // 5001 and 5003 have one price each, 5002 one per option
        assertEquals(4, SugarRecord.count(BaseGoodsPrice.class));
        // The lookup goes through the option barcode column, so this shows option-level codes are
        // stored; the price is compared as the exact string 10.80.
        List<BaseGoodsPrice> prices = SugarRecord.find(BaseGoodsPrice.class, "OPTIONS_BARCODE = ?", "6901234500035");
        assertEquals("5002", prices.get(0).getGoods_id());
        assertEquals("10.80", prices.get(0).getWhole_price());
    }

    @Test
    public void scanningAPictureOfABarcodeAddsTheGoodsToTheCart() throws Exception {
        syncBaseData();
        // Encodes the code as an EAN-13 barcode asked at 400 by 160; the bitmap takes the matrix's
        // own size, which can be wider when the code needs more room.
        BitMatrix matrix = new MultiFormatWriter().encode("6901234500011", BarcodeFormat.EAN_13, 400, 160);
        Bitmap picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                // Set bits become opaque black and clear ones opaque white, so the picture is a
                // plain black-on-white code.
                picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // The picture is handed to CameraManager here and handed back as null at the end of the
        // test.
        CameraManager.setPicture(picture);
        // the phone is on silent: no beep to load
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);

        MScanActivity scan = Robolectric.buildActivity(MScanActivity.class, client(MScanActivity.class)).setup().get();
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        // Robolectric's fake surface holder only records callbacks, so calling surfaceCreated on
        // each makes the screen act as if its preview surface had appeared.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleNoOptionsDialog);
        // Confirming the dialog unchanged leaves a count of 1, as checked below.
        confirm(ShadowDialog.getLatestDialog());

        assertEquals("1", MHomeActivity.cartMap.get("5001").optionsList.get(0).options_count);
        assertEquals("6001", MHomeActivity.cartMap.get("5001").optionsList.get(0).price_id);
        // One row in the screen's list, matching the single goods scanned.
        assertEquals(1, ((ListView) scan.findViewById(R.id.list)).getAdapter().getCount());
        // Handing over null undoes the setPicture above for the tests that follow.
        CameraManager.setPicture(null);
    }

    @Test
    public void aTypedBarcodeOpensItsGoods() throws Exception {
        syncBaseData();
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MScanActivity scan = Robolectric.buildActivity(MScanActivity.class, client(MScanActivity.class)).setup().get();
        EditText code = scan.findViewById(R.id.barcode);
        code.setText("6901234500028");
        // Fires the field's editor-action listener as the keyboard's search key would, with no
        // camera involved.
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleOptionsDialog);
        ArrayList<View> found = new ArrayList<View>();
        // The dialog lists the goods' options; exactly one of its views carries the text 原味.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "原味", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void aPdaCodeAddsTheGoodsAndAnUnknownCodeIsToldOf() throws Exception {
        syncBaseData();
        // the option 加果粒 of 5002
        MPDAScanActivity pda = Robolectric.buildActivity(MPDAScanActivity.class,
                client(MPDAScanActivity.class).putExtra("barcode", "6901234500035")).setup().get();
        // The barcode extra makes the PDA screen handle the code as soon as it is set up, with no
        // broadcast needed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleOptionsDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "加果粒", View.FIND_VIEWS_WITH_TEXT);
        // The quantity field is taken as the sibling right after the option's name in the same
        // row, so this depends on the dialog's row layout keeping that order.
        ViewGroup rows = (ViewGroup) found.get(0).getParent();
        ((EditText) rows.getChildAt(rows.indexOfChild(found.get(0)) + 1)).setText("3");
        confirm(dialog);
        String count = null;
        for (MCartOfflineOptionsModel option : MHomeActivity.cartMap.get("5002").optionsList) {
            // Keeps the count of the 6003 line; any other option leaves count as it was, and 3 is
            // expected because the field was set to 3.
            count = "6003".equals(option.price_id) ? option.options_count : count;
        }
        assertEquals("3", count);

        // The screen also takes codes from this broadcast; this code matches none of the goods
        // synced above.
        Intent code = new Intent("com.android.receive_scan_action").putExtra("data", "6909999999999");
        pda.sendBroadcast(code);
        waitFor(() -> "没有该商品的记录".equals(ShadowToast.getTextOfLatestToast()));
        // Only 5002 is still in the cart, so the unknown code added nothing.
        assertEquals(1, MHomeActivity.cartMap.size());
    }

    /** A draft as MSubmitOrderFragment saves it offline: the whole request, status 待同步, the manager's account. */
    private static MOrderLocalBean draft(boolean isReturn, String number, String cart) {
        // val is the request body; it is turned into a JSON string and nested inside params under
        // val, so it is encoded twice.
        Map<String, String> val = new HashMap<String, String>();
        val.put("skey", AppConfig.skey);
        val.put("cart", cart);
        val.put("client_id", "3001");
        val.put("client_name", "天河便利店");
        val.put("remark", "离线");
        val.put("source_device", "android");
        val.put("local_orders_number", number);
        // A return carries a returns contact in place of an order's consignee, address and
        // freight.
        if (isReturn) {
            val.put("returns_contact", "陈经理");
        } else {
            val.put("consignee", "刘强");
            val.put("consignee_address", "广州市天河区天河路 1 号");
            val.put("freight", "5");
        }
        Map<String, String> params = new HashMap<String, String>();
        // c and a pick the server call: synOrders for an order, synReturns for a return.
        params.put("c", "SynManager");
        params.put("a", isReturn ? "synReturns" : "synOrders");
        params.put("val", JsonUtils.toJson(val));
        MOrderLocalBean bean = new MOrderLocalBean();
        bean.setLocal_orders_number(number);
        bean.setAccountId("2001");
        // The bean keeps the whole request as one JSON string.
        bean.setParams(JsonUtils.toJson(params));
        bean.setReturn(isReturn);
        // The local number doubles as the UUID; the stock test finds the kept goods by that UUID.
        bean.setUUID(number);
        bean.setClientName("天河便利店");
        bean.setClientId("3001");
        bean.setStatus("待同步");
        // Inserts a row into the local MOrderLocalBean table, which the valet screen counts and
        // the sync screen lists.
        bean.save();
        return bean;
    }

    /**
     * Two cart lines: 2 of goods 5001 at price 6001 in container units, and 3 of 5002 at price
     * 6003 in base units carrying update_price 10.
     */
    private static final String CART = "[{\"price_id\":\"6001\",\"goods_id\":\"5001\",\"number\":\"2\",\"units\":\"container_units\",\"gift_number\":\"0\"},"
            + "{\"price_id\":\"6003\",\"goods_id\":\"5002\",\"number\":\"3\",\"units\":\"base_units\",\"gift_number\":\"0\",\"update_price\":\"10\"}]";

    private static JsonObject stored(String list, String number) {
        // Finds what the stub server holds in the given list, orders or returns, under a draft's
        // local number.
        return StubServer.store().find(list, "local_orders_number", number);
    }

    @Test
    public void draftsSavedOfflineAreUploadedAndHeldByTheServer() throws Exception {
        draft(false, "dh20260101120000", CART);
        // The return is 5 base units of goods 5003 at price 6004.
        draft(true, "th20260101130000", "[{\"price_id\":\"6004\",\"goods_id\":\"5003\",\"number\":\"5\",\"units\":\"base_units\",\"gift_number\":\"0\"}]");
        // the valet order screen shows how many drafts wait and opens their list
        MOrderValetActivity valet = Robolectric.buildActivity(MOrderValetActivity.class, client(MOrderValetActivity.class)).setup().get();
        TextView waiting = valet.findViewById(R.id.tv_right);
        // The screen fills tv_right on its own time, so waitFor polls until its text reads 2, one
        // per saved draft.
        waitFor(() -> "2".equals(waiting.getText().toString()));
        waiting.performClick();
        // getNextStartedActivity hands back the intent the click started, so the sync screen is
        // built from the extras the valet screen gave it.
        MOrdersSyncActivity sync = Robolectric.buildActivity(MOrdersSyncActivity.class, shadowOf(valet).getNextStartedActivity()).setup().get();
        // Upload is pressed only once the list has its adapter, that is, once the drafts are
        // shown.
        waitFor(() -> ((PullToRefreshListView) sync.findViewById(R.id.order_list)).getRefreshableView().getAdapter() != null);

        sync.findViewById(R.id.tv_right).performClick();
        // Each uploaded draft is removed from the local table, so zero rows means both went
        // through.
        waitFor(() -> SugarRecord.count(MOrderLocalBean.class) == 0);

        JsonObject order = stored("orders", "dh20260101120000");
        assertEquals("3001", order.get("client_id").getAsString());
        assertEquals("待审核", order.get("status").getAsString());
        // 2 boxes of 24 at the client's type price 3.50, 3 at the manager's 10: 168 + 30, freight 5
        assertEquals("203.00", order.get("discount_total").getAsString());
        JsonArray lines = order.getAsJsonArray("list");
        // The box count in the cart becomes a count of units on the server line: 2 × 24 = 48.
        assertEquals("48", lines.get(0).getAsJsonObject().get("number").getAsString());
        // The second line is stored with options_id 9002 for price 6003, though the cart never
        // names an option.
        assertEquals("9002", lines.get(1).getAsJsonObject().get("options_id").getAsString());
        JsonObject ret = stored("returns", "th20260101130000");
        // The return's total is checked as the exact string 30.00.
        assertEquals("30.00", ret.get("returns_total").getAsString());
        // With both drafts gone the list shows its empty view, and the last toast is 同步完成.
        waitFor(() -> sync.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("同步完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDraftTheStockCannotCoverStaysWithTheServersMessageAndItsGoodsAreKept() throws Exception {
        // 海苔脆片 (5003) is sold out and the company controls its stock
        MOrderLocalBean draft = draft(false, "dh20260102120000",
                "[{\"price_id\":\"6004\",\"goods_id\":\"5003\",\"number\":\"5\",\"units\":\"base_units\",\"gift_number\":\"0\"}]");
        // The number of orders held before the upload, to show afterwards that none was added.
        int orders = StubServer.store().list("orders").size();
        // Built with no intent and no prior sync of goods; the saved draft alone is what gets
        // uploaded.
        MOrdersSyncActivity sync = Robolectric.buildActivity(MOrdersSyncActivity.class).setup().get();
        waitFor(() -> ((PullToRefreshListView) sync.findViewById(R.id.order_list)).getRefreshableView().getAdapter() != null);

        sync.findViewById(R.id.tv_right).performClick();
        // 同步完成 appears even though this draft is refused, so the draft's own status is checked
        // next.
        waitFor(() -> "同步完成".equals(ShadowToast.getTextOfLatestToast()));
        // findById reads the row again on each poll, so the new status shows as soon as it is
        // saved.
        waitFor(() -> "部分商品库存不足".equals(SugarRecord.findById(MOrderLocalBean.class, draft.getId()).getStatus()));

        assertEquals(orders, StubServer.store().list("orders").size());
        // The draft's goods stay in the local database as MReturnOrCopyGoods rows tagged with its
        // UUID, the local number.
        List<MReturnOrCopyGoods> kept = SugarRecord.listAll(MReturnOrCopyGoods.class);
        assertEquals("dh20260102120000", kept.get(0).getUuid());
    }

    @Test
    public void theSameCodeAgainWhileItsDialogShowsCountsOneMore() throws Exception {
        syncBaseData();
        MPDAScanActivity pda = Robolectric.buildActivity(MPDAScanActivity.class,
                client(MPDAScanActivity.class).putExtra("barcode", "6901234500011")).setup().get();
        // The first unit comes from the barcode extra; the dialog stays open while the same code
        // arrives again.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleNoOptionsDialog);
        // The code comes with a trailing carriage return and line feed and still counts as goods
        // 5001.
        pda.sendBroadcast(new Intent("com.android.receive_scan_action").putExtra("data", "6901234500011\r\n"));
        // Idling the main looper delivers the broadcast before the dialog is confirmed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm(ShadowDialog.getLatestDialog());

        // Two scans give the decimal string 2.0, unlike the 1 of a single picture scan, so the
        // count is compared in that form.
        assertEquals("2.0", MHomeActivity.cartMap.get("5001").optionsList.get(0).options_count);
    }

    @Test
    public void aPdaCodeIsTakenOnlyOnADeviceTheCompanyRegistered() throws Exception {
        MOrderValetActivity valet = Robolectric.buildActivity(MOrderValetActivity.class, client(MOrderValetActivity.class)).setup().get();
        Intent code = new Intent("com.android.receive_scan_action").putExtra("data", "6901234500011");
        valet.sendBroadcast(code);
        // String.valueOf turns a missing toast into the text null, so polling never throws while
        // no toast has shown yet.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("当前设备未认证"));

        // The manufacturer, model and serial set here are those of a device that the test's name
        // says the company registered.
        ShadowBuild.setManufacturer("kaicom");
        ShadowBuild.setModel("K7");
        // Build.SERIAL is a static final field, so ReflectionHelpers is needed to change it, and
        // the old value is kept to put back.
        String serial = Build.SERIAL;
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "K7A20190001");
        try {
            valet.sendBroadcast(code);
            // getNextStartedActivity removes each intent it returns, so each poll looks at the
            // next screen started.
            waitFor(() -> {
                Intent next = shadowOf(valet).getNextStartedActivity();
                return next != null && MPDAScanActivity.class.getName().equals(next.getComponent().getClassName())
                        && "6901234500011".equals(next.getStringExtra("barcode"));
            });
        } finally {
            // Put back in finally, so the changed serial does not reach later tests even when the
            // wait fails.
            ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
        }
    }
}

/*
 * Drives the manager's goods screens under Robolectric against the StubServer store, then reads
 * the store's goods records to check what each screen saved. Each test starts an activity from an
 * intent and clicks its views. When a screen is opened for a result, the test builds that child
 * screen from the captured intent and hands its result back with returnResult, as the system
 * would. The login step puts company 166059's system settings into the static
 * MHomeActivity.systemInfo before any screen starts. Several tests reopen a screen after saving,
 * so the value must come back from the store and not from leftover screen state.
 */
package rs.dhb.manager.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.network.NetworkCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MAddUnitActivity;
import rs.dhb.manager.goods.activity.MGoodsDetailActivity;
import rs.dhb.manager.goods.activity.MGoodsModifyActivity;
import rs.dhb.manager.goods.activity.MModifyPictureFragment;
import rs.dhb.manager.goods.activity.MOptionPriceSetActivity;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity;
import rs.dhb.manager.goods.activity.MOptionsSetActivity;
import rs.dhb.manager.goods.activity.MSinglePriceAddActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import server.StubServer;

public class GoodsManagerJobsTest extends AppTest {

    @Before
    public void login() {
        loginAs(MANAGER);
        // The company's system_set record is parsed with Gson into ManagerSystemInfo. The result
        // is put in a static field, so it must be set before the activities are built.
        JsonElement set = StubServer.store().find("companies", "company_id", "166059").get("system_set");
        MHomeActivity.systemInfo = new Gson().fromJson(set, ManagerSystemInfoResult.ManagerSystemInfo.class);
    }

    /**
     * The record is looked up anew on each call, so an assertion made after a save reads the store
     * as it is at that moment.
     */
    private static JsonObject goods(String id) {
        return StubServer.store().find("goods", "goods_id", id);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests have been sent when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(View v) {
        v.performClick();
        // performClick runs the listener at once, but work it posts to the main looper does not.
        // Examples are dialogs and handler callbacks. Idling runs that work so the next assertion
        // sees the settled state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View v) {
        // The size is fixed at exactly 1080x1920. A RecyclerView only creates its row views during
        // layout, so without this step getChildCount is 0 and findViewById on the list finds
        // nothing.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row of a laid-out list whose text view {@code textId} reads {@code text}. */
    private static View row(ViewGroup list, int textId, String text) {
        // Only rows that fit in the laid-out height are searched. A row without a textId view is
        // skipped through the null check, and no match fails the test with the missing text.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = (TextView) list.getChildAt(i).findViewById(textId);
            if (v != null && text.equals(v.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Hands the screen's result to the screen that started it, as the system does. */
    private static void returnResult(Activity from, Activity to, ShadowActivity.IntentForResult started) {
        ShadowActivity shadow = shadowOf(from);
        // The result code and intent are the ones the child passed to setResult. receiveResult
        // delivers them to the parent's onActivityResult for the request the captured intent was
        // started with.
        shadowOf(to).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MAddGoodsActivity editGoods(String goodsId) throws Exception {
        // The editor loads the goods after it starts. A non-empty name field is the sign that the
        // load has arrived, so fields read after this hold the stored values.
        final MAddGoodsActivity a = start(MAddGoodsActivity.class, new Intent().putExtra("goods_id", goodsId));
        waitFor(() -> text(a, R.id.goods_name_edt).length() > 0);
        return a;
    }

    private static void save(MAddGoodsActivity a) throws Exception {
        // The translation_all click comes before save_btn. newGoodsNeedsAnOrderPrice shows that
        // without it the save stops at limited_error and the editor never finishes.
        click(a.findViewById(R.id.translation_all));
        click(a.findViewById(R.id.save_btn));
        // The store is only checked after the editor finishes, so assertions placed after save see
        // the written record.
        waitFor(() -> a.isFinishing());
    }

    @Test
    public void goodsDetailShowsPricesAndUnits() throws Exception {
        // This screen takes the id under goodsItemId, unlike the goods_id extra the other screens
        // use. The price text appearing is the load signal for the rest of the checks.
        final MGoodsDetailActivity a = start(MGoodsDetailActivity.class, new Intent().putExtra("goodsItemId", "5001"));
        waitFor(() -> "3.50".equals(text(a, R.id.gds_dtl_a_price)));
        assertEquals("清泉绿茶 500ml（500ml）", text(a, R.id.gds_detail_name));
        assertEquals("/瓶", text(a, R.id.gds_dtl_a_unit));
        assertEquals("起订量：1瓶 (1箱=24瓶)", text(a, R.id.gds_dtl_a_nums_desc));
        ListView typePrices = (ListView) a.findViewById(R.id.gds_detail_cx_lv);
        assertEquals(2, typePrices.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.goods_detail_stage1_layout).getVisibility());
    }

    @Test
    public void addUnitSavesTheGoodsUnits() throws Exception {
        MAddGoodsActivity goodsScreen = editGoods("5001");
        click(goodsScreen.findViewById(R.id.add_unit_layout));
        // The unit screen is opened for a result by the editor. Its captured intent is reused both
        // to build the child and to route the result back.
        ShadowActivity.IntentForResult started = shadowOf(goodsScreen).getNextStartedActivityForResult();
        final MAddUnitActivity unitScreen = start(MAddUnitActivity.class, started.intent);
        waitFor(() -> "箱".equals(text(unitScreen, R.id.unit2)));

        click(unitScreen.findViewById(R.id.unit_layout3));
        // The dialog is built after the click. Waiting until the latest dialog holds sideslip_rv
        // keeps an earlier dialog from being picked up.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sideslip_rv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 盒 is chosen through the row's select view, and sideslip_ok confirms the choice. The unit
        // label then switches from the loaded 箱 to 盒.
        click(row((RecyclerView) dialog.findViewById(R.id.sideslip_rv), R.id.title, "盒").findViewById(R.id.select));
        click(dialog.findViewById(R.id.sideslip_ok));
        assertEquals("盒", text(unitScreen, R.id.unit2));
        ((EditText) unitScreen.findViewById(R.id.unit_p)).setText("6");
        click(unitScreen.findViewById(R.id.ok_btn));
        // The result must reach the editor before save. The editor only sends the container unit
        // and the conversion of 6 it received from the unit screen.
        returnResult(unitScreen, goodsScreen, started);
        save(goodsScreen);
        assertEquals("盒", goods("5001").get("container_units").getAsString());
        assertEquals("6", goods("5001").get("conversion_number").getAsString());

        // The screen is reopened with only goods_id, so 盒 and 6 can only come from the saved
        // record.
        final MAddUnitActivity reopened = start(MAddUnitActivity.class, new Intent().putExtra("goods_id", "5001"));
        waitFor(() -> "盒".equals(text(reopened, R.id.unit2)));
        assertEquals("6", text(reopened, R.id.unit_p));
    }

    @Test
    public void singlePriceChangeIsSavedWithTheGoods() throws Exception {
        MAddGoodsActivity goodsScreen = editGoods("5001");
        click(goodsScreen.findViewById(R.id.add_price_layout));
        ShadowActivity.IntentForResult started = shadowOf(goodsScreen).getNextStartedActivityForResult();
        final MSinglePriceAddActivity priceScreen = start(MSinglePriceAddActivity.class, started.intent);
        waitFor(() -> "3.50".equals(text(priceScreen, R.id.edt_order_price)));
        ((EditText) priceScreen.findViewById(R.id.edt_order_price)).setText("3.80");
        click(priceScreen.findViewById(R.id.btn_ok));
        returnResult(priceScreen, goodsScreen, started);
        // The editor shows the returned price before saving, while the store still holds 3.50
        // until save runs.
        assertEquals("3.80", text(goodsScreen, R.id.add_price_tv));
        save(goodsScreen);
        assertEquals("3.80", goods("5001").get("whole_price").getAsString());

        final MSinglePriceAddActivity reopened = start(MSinglePriceAddActivity.class, new Intent().putExtra("goods_id", "5001"));
        waitFor(() -> "3.80".equals(text(reopened, R.id.edt_order_price)));
    }

    @Test
    public void optionPriceChangeIsSavedForThatOption() throws Exception {
        final MOptionsPriceAddActivity optionsScreen = start(MOptionsPriceAddActivity.class,
                new Intent().putExtra("goods_id", "5002").putExtra("goods_name", "果园橙汁 1L"));
        // The count text is the load signal. The goods starts with two option rows under one
        // group, shown in options1.
        waitFor(() -> "共2种规格".equals(text(optionsScreen, R.id.options_count)));
        assertEquals("口味", text(optionsScreen, R.id.options1));
        RecyclerView rows = (RecyclerView) optionsScreen.findViewById(R.id.options_lv);
        click(row(rows, R.id.options_name_text, "原味").findViewById(R.id.set_btn));
        ShadowActivity.IntentForResult started = shadowOf(optionsScreen).getNextStartedActivityForResult();
        // The option price screen is started with request code 300. The screen passes that code
        // when it handles the returned result.
        assertEquals(300, started.requestCode);

        final MOptionPriceSetActivity priceScreen = start(MOptionPriceSetActivity.class, started.intent);
        waitFor(() -> "9.80".equals(text(priceScreen, R.id.edt_order_price)));
        ((EditText) priceScreen.findViewById(R.id.edt_order_price)).setText("10.50");
        click(priceScreen.findViewById(R.id.btn_ok));
        // Unlike the single price, the option price screen writes to the store itself. The option
        // is updated before any result goes back, and index 0 is the 原味 row that showed 9.80.
        waitFor(() -> priceScreen.isFinishing());
        JsonObject option = goods("5002").getAsJsonArray("options").get(0).getAsJsonObject();
        assertEquals("10.50", option.get("whole_price").getAsString());
        returnResult(priceScreen, optionsScreen, started);

        // The same captured intent reopens the screen, so the options_id it carries must now load
        // 10.50.
        final MOptionPriceSetActivity reopened = start(MOptionPriceSetActivity.class, started.intent);
        waitFor(() -> "10.50".equals(text(reopened, R.id.edt_order_price)));
    }

    @Test
    public void secondOptionGroupMakesOneRowPerCombination() throws Exception {
        final MOptionsPriceAddActivity optionsScreen = start(MOptionsPriceAddActivity.class, new Intent().putExtra("goods_id", "5002"));
        waitFor(() -> "共2种规格".equals(text(optionsScreen, R.id.options_count)));
        click(optionsScreen.findViewById(R.id.options_layout2));
        ShadowActivity.IntentForResult started = shadowOf(optionsScreen).getNextStartedActivityForResult();
        MOptionsSetActivity chooser = start(MOptionsSetActivity.class, started.intent);
        RecyclerView groups = (RecyclerView) chooser.findViewById(R.id.multi_rv);
        // The group row for 包装 is clicked to show its values as check boxes inside options_layout.
        click(row(groups, R.id.multi_name, "包装"));
        ViewGroup options = (ViewGroup) chooser.findViewById(R.id.options_layout);
        ((CheckBox) options.getChildAt(1)).setChecked(true);
        ((EditText) chooser.findViewById(R.id.new_option_edt)).setText("整箱");   // a value added later keeps the tick
        // add_btn sits inside a recycler row, so the list is laid out again before it is looked
        // up.
        layout(groups);
        click(groups.findViewById(R.id.add_btn));
        // The tick on the second value was set before a new value was added. It must survive the
        // value list being rebuilt.
        assertTrue(((CheckBox) options.getChildAt(1)).isChecked());
        ((CheckBox) options.getChildAt(0)).setChecked(true);
        click(chooser.findViewById(R.id.ok_btn));
        returnResult(chooser, optionsScreen, started);
        assertEquals("包装", text(optionsScreen, R.id.options2));
        // Two values are ticked in the second group and the first group has 2 rows, so 2 × 2 gives
        // 共4种规格.
        assertEquals("共4种规格", text(optionsScreen, R.id.options_count));

        click(optionsScreen.findViewById(R.id.ok_btn));
        waitFor(() -> optionsScreen.isFinishing());
        // multi_id joins the ids of both option groups with a comma.
        assertEquals("31,32", goods("5002").get("multi_id").getAsString());
        assertEquals(4, goods("5002").getAsJsonArray("options").size());
        // Each combination's name joins one value from each group with a comma, the first group's
        // value first.
        assertEquals("加果粒,礼盒", goods("5002").getAsJsonArray("options").get(3).getAsJsonObject().get("options_name").getAsString());
    }

    @Test
    public void addedPictureIsUploadedAndKept() throws Exception {
        MGoodsModifyActivity a = start(MGoodsModifyActivity.class, new Intent().putExtra("goods_id", "5001"));
        // The picture list lives in the fragment, so results are delivered straight to it and not
        // to the activity.
        MModifyPictureFragment fragment = (MModifyPictureFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        final RecyclerView pictures = (RecyclerView) a.findViewById(R.id.rv);
        waitFor(() -> pictures.getAdapter() != null);
        click(a.addBtn);
        // the album's picture, as the crop screen writes it
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), "DHBCutPicture/dhb_photo.jpg");
        // An 8x8 JPEG is written to the path the fragment reads after cropping. The file must
        // exist before the second result is delivered.
        FileOutputStream out = new FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // The two results arrive in the order the fragment needs them: first the picked image's
        // content URI, then the completion with no data. Only after both does the adapter hold the
        // picture.
        fragment.onActivityResult(9162, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        fragment.onActivityResult(6709, Activity.RESULT_OK, null);
        assertEquals(1, pictures.getAdapter().getItemCount());
        click(a.findViewById(R.id.btn_ok));
        waitFor(() -> a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // btn_ok uploads the picture and finishes with RESULT_OK. The record's picture array then
        // holds exactly one entry.
        assertEquals(1, goods("5001").getAsJsonArray("picture").size());

        MGoodsModifyActivity reopened = start(MGoodsModifyActivity.class, new Intent().putExtra("goods_id", "5001"));
        final RecyclerView shown = (RecyclerView) reopened.findViewById(R.id.rv);
        // The reopened screen loads its pictures later, so the wait covers both the adapter being
        // set and its count reaching 1.
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1);
    }

    @Test
    public void newGoodsAppearsInTheGoodsList() throws Exception {
        final MAddGoodsActivity a = start(MAddGoodsActivity.class, new Intent());
        // A listener on img_add is the sign that the new-goods editor has finished setting up.
        waitFor(() -> a.findViewById(R.id.img_add).hasOnClickListeners());
        ((EditText) a.findViewById(R.id.goods_name_edt)).setText("清泉乌龙茶 500ml");
        ((EditText) a.findViewById(R.id.goods_num_edt)).setText("QQ-WL-500");
        click(a.findViewById(R.id.category_layout));
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult category = shadowOf(a).getNextStartedActivityForResult();
        // No category screen is built. A made-up result with id 101 is delivered straight to the
        // editor as if one had been picked.
        shadowOf(a).receiveResult(category.intent, Activity.RESULT_OK,
                new Intent().putExtra("category_id", "101").putExtra("category", "饮料/茶饮"));
        click(a.findViewById(R.id.add_price_layout));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        final MSinglePriceAddActivity priceScreen = start(MSinglePriceAddActivity.class, started.intent);
        waitFor(() -> ((ListView) priceScreen.findViewById(R.id.price_lv)).getAdapter() != null);
        ((EditText) priceScreen.findViewById(R.id.edt_order_price)).setText("4.20");
        // The automatic calculation fills each customer type's price from the order price of 4.20.
        click(priceScreen.findViewById(R.id.price_cal_auto));   // 自动计算: each type's price from its percentage
        click(priceScreen.findViewById(R.id.btn_ok));
        returnResult(priceScreen, a, started);
        save(a);
        JsonObject added = StubServer.store().find("goods", "goods_name", "清泉乌龙茶 500ml");
        assertEquals("101", added.get("category_id").getAsString());
        assertEquals("4.20", added.get("whole_price").getAsString());
        // the type prices are written with the price accuracy (2 decimals)
        assertEquals("4.20", added.getAsJsonArray("type_price").get(0).getAsJsonObject().get("price").getAsString());
        // 3.78 is 4.20 × 0.9 written to two decimals, while the first type keeps the full 4.20.
        assertEquals("3.78", added.getAsJsonArray("type_price").get(1).getAsJsonObject().get("price").getAsString());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("refresh", false));   // the list that opened it reloads

        // the goods list asks the server for the company's goods
        final String[] list = new String[1];
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "GoodsManager");
        params.put("a", "goodsList");
        // The request goes through RequestSender directly, with c and a naming the call and val
        // carrying the session skey as JSON.
        params.put("val", "{\"skey\":\"" + AppConfig.skey + "\"}");
        RequestSender.send(new NetworkCallback() {
            @Override
            public void networkSuccess(int id, Object result) {
                list[0] = result.toString();
            }

            @Override
            public void networkFailure(int id, Object result) {
            }
        }, C.BaseUrl, 1, params);
        waitFor(() -> list[0] != null);
        assertTrue(list[0].contains("清泉乌龙茶 500ml"));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        MAddGoodsActivity a = editGoods("5001");
        ((EditText) a.findViewById(R.id.goods_name_edt)).setText("");
        click(a.findViewById(R.id.translation_all));
        // No wait follows the click. The name check runs before any request, so name_error is
        // shown at once and the store keeps the old name.
        click(a.findViewById(R.id.save_btn));
        assertEquals(View.VISIBLE, a.findViewById(R.id.name_error).getVisibility());
        assertFalse(a.isFinishing());
        assertEquals("清泉绿茶 500ml", goods("5001").get("goods_name").getAsString());
    }

    @Test
    public void newGoodsNeedsAnOrderPrice() throws Exception {
        final MAddGoodsActivity a = start(MAddGoodsActivity.class, new Intent());
        waitFor(() -> a.findViewById(R.id.img_add).hasOnClickListeners());
        ((EditText) a.findViewById(R.id.goods_name_edt)).setText("清泉乌龙茶 500ml");
        ((EditText) a.findViewById(R.id.goods_num_edt)).setText("QQ-WL-500");
        click(a.findViewById(R.id.category_layout));
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("category_id", "101").putExtra("category", "饮料/茶饮"));
        // The first save is made without translation_all and stops at limited_error.
        click(a.findViewById(R.id.save_btn));
        assertEquals(View.VISIBLE, a.findViewById(R.id.limited_error).getVisibility());
        click(a.findViewById(R.id.translation_all));
        click(a.findViewById(R.id.save_btn));
        // Once translation_all is clicked, limited_error is cleared and the next check fails on
        // the missing order price instead.
        assertEquals(View.GONE, a.findViewById(R.id.limited_error).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.price_error).getVisibility());
        assertFalse(a.isFinishing());
        assertEquals(5, StubServer.store().list("goods").size());   // the seed's, none added
    }

    @Test
    public void unknownGoodsClosesTheEditor() throws Exception {
        final MAddGoodsActivity a = start(MAddGoodsActivity.class, new Intent().putExtra("goods_id", "9999"));
        // When the goods is not in the store, the editor closes instead of showing empty fields.
        waitFor(() -> a.isFinishing());
    }

    @Test
    public void optionPriceIsRequired() throws Exception {
        final MOptionPriceSetActivity a = start(MOptionPriceSetActivity.class,
                new Intent().putExtra("goods_id", "5002").putExtra("options_id", "9002"));
        waitFor(() -> "10.80".equals(text(a, R.id.edt_order_price)));
        ((EditText) a.findViewById(R.id.edt_order_price)).setText("");
        click(a.findViewById(R.id.btn_ok));
        // The empty price is refused with a toast before anything is sent, so the stored price
        // stays 10.80.
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("10.80", goods("5002").getAsJsonArray("options").get(1).getAsJsonObject().get("whole_price").getAsString());
    }

    @Test
    public void deletedOptionRowIsDroppedOnSave() throws Exception {
        final MOptionsPriceAddActivity a = start(MOptionsPriceAddActivity.class, new Intent().putExtra("goods_id", "5002"));
        waitFor(() -> "共2种规格".equals(text(a, R.id.options_count)));
        click(row((RecyclerView) a.findViewById(R.id.options_lv), R.id.options_name_text, "加果粒").findViewById(R.id.delete));
        // Deleting a row updates the count at once, but the store still has both options until
        // ok_btn saves.
        assertEquals("共1种规格", text(a, R.id.options_count));
        click(a.findViewById(R.id.ok_btn));
        waitFor(() -> a.isFinishing());
        assertEquals(1, goods("5002").getAsJsonArray("options").size());
        // Only the row that was not deleted, 9001, is kept.
        assertEquals("9001", goods("5002").getAsJsonArray("options").get(0).getAsJsonObject().get("options_id").getAsString());
    }
}

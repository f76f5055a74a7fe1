/*
 * Drives the manager's order detail screen under Robolectric against the stub server, logging in
 * as a manager before each test and checking both the screen and the order record the store keeps.
 * Each test opens an order through open, which builds the detail activity and waits for the order
 * number, then acts through click, confirmInput and confirmAmount on the latest dialog. The find
 * and text helpers look in the front fragment first and fall back to the activity, so one id works
 * both before and after a page is pushed. Static state in MOrderDetailActivity and MHomeActivity
 * is reset around each test because it outlives any activity.
 */
package rs.dhb.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orm.SugarRecord;
import com.printer.bluetooth.service.BluetoothPrintService;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.view.CitySelectDialog;
import com.rs.dhb.view.ExpireDialog;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import data.dhb.db.MCartitem;

import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.me.activity.MPrintPreviewActivity;
import rs.dhb.manager.me.activity.PrintSettingActivity;
import rs.dhb.manager.order.activity.MInvoiceChoiceActivity;
import rs.dhb.manager.order.activity.MInvoiceEditActivity;
import rs.dhb.manager.order.activity.MOrderDetailActivity;
import rs.dhb.manager.order.activity.MOrderUpdateFragment;
import rs.dhb.manager.order.activity.MPayRecordFragment;
import rs.dhb.manager.pay.MPayMethodChoiseFragment;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import server.StubServer;

/** The manager's order detail, its pages, invoices, attachments and payments. */
public class OrderManagerJobsTest extends AppTest {

    /**
     * The detail screen under test, set by open or built directly; click, find, text and top all
     * read it, so it must be set before any of them run.
     */
    private MOrderDetailActivity activity;

    /**
     * Runs after every test: the loading dialog and the cached system settings are static, so
     * leaving either set would carry into the next test's screen.
     */
    @After
    public void closeLoading() {
        LoadingDialog.dismiss();
        MHomeActivity.systemInfo = null;
    }

    /**
     * sDirty and cartMap are static and survive between tests; clearing them makes the sDirty
     * check after a cancel and the cart counts after a copy depend on the current test alone.
     */
    @Before
    public void login() {
        loginAs(MANAGER);
        MOrderDetailActivity.sDirty = false;
        MHomeActivity.cartMap.clear();
    }

    // ---- jobs ----

    @Test
    public void seededOrderOpensWithItsGoodsAndTotals() throws Exception {
        // Order 7001 is seeded with two kinds of goods and a total of 201.60, unpaid and awaiting
        // review.
        open("7001");
        assertEquals("待审核", text(R.id.order_detail_od_status2));
        assertEquals("2种", text(R.id.order_detail_od_g_count));
        assertEquals("201.60", text(R.id.order_detail_od_price));
        assertEquals("天河便利店", text(R.id.kename_tv));
        assertEquals("待付款", text(R.id.order_detail_pay_status2));

        // Opening the goods list pushes a page, so find and text now look in that page first and
        // fall back to the activity for the header views.
        click(R.id.order_detail_od_gds_l);
        ListView goods = (ListView) activity.findViewById(R.id.order_goods_lv);
        assertEquals("商品清单", text(R.id.home_title));
        assertEquals("编辑", text(R.id.home_right2));
        assertEquals(2, goods.getAdapter().getCount());
        // getView with a null convertView builds row 1, the second of the two goods, without the
        // ListView having to lay it out.
        View row = goods.getAdapter().getView(1, null, goods);
        assertEquals("9.80", ((TextView) row.findViewById(R.id.od_gds_l_price)).getText().toString());
        assertEquals("原味 ", ((TextView) row.findViewById(R.id.od_gds_l_dgg)).getText().toString());
    }

    @Test
    public void reviewChangesTheStatusOnServerAndScreen() throws Exception {
        open("7001");
        // The review button opens an input dialog; the request it sends returns later, so the
        // status is polled with waitFor before the store is read.
        click(R.id.order_detail_let_msg);
        confirmInput("请尽快发货");
        waitFor(() -> "待出库".equals(text(R.id.order_detail_od_status2)));
        assertEquals("待出库", order("7001").get("status").getAsString());
        // Once reviewed, the out-of-store row is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_detail_out_store).getVisibility());
    }

    @Test
    public void cancelAsksForAReasonThenCancels() throws Exception {
        open("7001");
        click(R.id.order_detail_cancle);
        // Confirming with the input left empty is refused with a toast and the dialog stays open,
        // so confirmInput can fill that same dialog next.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.input_ok).performClick();
        assertEquals("若取消订单，请填写原因！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        confirmInput("客户不要了");
        waitFor(() -> "已取消".equals(text(R.id.order_detail_od_status2)));
        assertEquals("已取消", order("7001").get("status").getAsString());
        // A successful cancel sets the static dirty flag that login cleared.
        assertTrue(MOrderDetailActivity.sDirty);
    }

    @Test
    public void cancelAuditReturnsTheOrderToReview() throws Exception {
        // Editing the store before open makes the screen load the order as already reviewed, which
        // is what the back button acts on.
        order("7001").addProperty("status", "待出库");
        open("7001");
        click(R.id.order_detail_back);
        confirmInput("价格有误");
        waitFor(() -> "待审核".equals(text(R.id.order_detail_od_status2)));
        assertEquals("待审核", order("7001").get("status").getAsString());
    }

    @Test
    public void internalNoteIsStored() throws Exception {
        open("7001");
        click(R.id.inner_layout);
        confirmInput("月底前回款");
        waitFor(() -> "月底前回款".equals(text(R.id.nb_comunite_tv)));
        assertEquals("月底前回款", order("7001").get("internal_comtion").getAsString());
    }

    @Test
    public void remarkIsStored() throws Exception {
        open("7001");
        click(R.id.remark_layout);
        confirmInput("周末不收货");
        waitFor(() -> "周末不收货".equals(text(R.id.remark_content_tv)));
        assertEquals("周末不收货", order("7001").get("remark").getAsString());
        // The remark sub layout stays hidden while the remark is empty, as the empty remark test
        // shows, and appears once one is stored.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remark_sub_layout).getVisibility());
    }

    @Test
    public void freightAndSpecialPriceAreChangedOnTheServer() throws Exception {
        open("7001");
        click(R.id.xgyf_btn);
        // confirmAmount types into the amount dialog; the server keeps two decimals, so 12 is
        // stored and shown as 12.00.
        confirmAmount("12");
        waitFor(() -> "12.00".equals(text(R.id.order_detail_sd_price)));
        assertEquals("12.00", order("7001").get("freight").getAsString());

        click(R.id.sqtpj_btn);
        confirmAmount("300");
        // The button's label changes once a special price exists, which marks that the request has
        // come back.
        waitFor(() -> "修改特批价".equals(text(R.id.sqtpj_btn)));
        assertEquals("300.00", order("7001").get("apply_total").getAsString());
        assertEquals("300.00", text(R.id.order_detail_special_price));
    }

    @Test
    public void deliveryAddressIsChosenFromTheClientsAddresses() throws Exception {
        open("7001");
        click(R.id.lay_receive_addr);
        ListView addresses = (ListView) activity.findViewById(R.id.addr_list_lv);
        // The client's addresses load asynchronously; waiting for an adapter and two rows avoids
        // clicking before the data is in.
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
        // Position 1 picks the client's second address, whose address line and contact the server
        // copies onto the order.
        addresses.performItemClick(null, 1, 1);
        waitFor(() -> "广州市天河区黄埔大道 66 号".equals(order("7001").get("consignee_address").getAsString()));
        assertEquals("王磊", order("7001").get("consignee_contact").getAsString());
        assertEquals("广州市天河区黄埔大道 66 号", text(R.id.shr_area_tv));
        // Choosing an address pops the address page, leaving the order detail in front.
        assertEquals("订单详情", text(R.id.home_title));
    }

    @Test
    public void newDeliveryAddressIsCheckedThenStored() throws Exception {
        open("7001");
        click(R.id.lay_receive_addr);
        click(R.id.addr_list_add);
        assertEquals("新增收货地址", text(R.id.home_title));
        ((EditText) find(R.id.addr_add_client)).setText("天河便利店");
        // Saving with only the client filled is refused first for the missing receiver name.
        click(R.id.home_right2);
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());

        ((EditText) find(R.id.addr_add_contact)).setText("赵敏");
        ((EditText) find(R.id.addr_add_phone)).setText("13800000021");
        ((EditText) find(R.id.addr_add_detail)).setText("体育东路 9 号");
        click(R.id.addr_add_area);
        // The area field opens the city dialog on a posted step, so the test waits until it is the
        // latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CitySelectDialog);
        // The latest dialog is looked up again for each level, so each name is searched in
        // whatever the dialog shows at that moment.
        for (String city : new String[]{"广东省", "广州市", "天河区"}) {
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), city);
        }
        assertEquals("广东省广州市天河区", text(R.id.addr_add_area));
        click(R.id.home_right2);
        waitFor(() -> "广东省广州市天河区体育东路 9 号".equals(order("7001").get("consignee_address").getAsString()));
        // The order also gets the city id of the area chosen in the dialog.
        assertEquals("440106", order("7001").get("city_id").getAsString());
        waitFor(() -> "添加收货地址成功".equals(ShadowToast.getTextOfLatestToast()));
        // The page goes back to the detail screen on a delay after the success toast; idling the
        // looper 300 ms lets that delayed step run.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("订单详情", text(R.id.home_title));
        waitFor(() -> "赵敏".equals(text(R.id.c_name_tv)));
    }

    @Test
    public void copyOrderPutsItsGoodsIntoANewOrder() throws Exception {
        // A leftover local cart row; copying the order must clear the MCartitem table, as the
        // final count of zero shows.
        MCartitem left = new MCartitem();
        left.priceId = "5003_0";
        left.save();
        open("7001");
        click(R.id.order_detail_od_gds_l);
        // On the goods page the right header button starts the new-order screen in edit mode.
        click(R.id.home_right2);
        // The start follows a request, so the test waits until an activity is queued before taking
        // it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MNewPlaceODActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("IsEditOrder", false));
        assertEquals("3001", edit.getStringExtra("client_id"));
        // cartMap is filled per goods id with the order's quantities, 24 for 5001 and 12 for 5002.
        assertEquals("24", MHomeActivity.cartMap.get("5001").optionsList.get(0).options_count);
        assertEquals("12", MHomeActivity.cartMap.get("5002").optionsList.get(0).options_count);
        assertEquals(0, SugarRecord.count(MCartitem.class));
    }

    @Test
    public void customerRowOpensTheCustomer() throws Exception {
        open("7001");
        // The customer row passes the order's client id as the id extra.
        click(R.id.order_detail_neibu_layout);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MCustomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3001", started.getStringExtra("id"));
    }

    @Test
    public void shipmentShowsItsGoodsAndLogistics() throws Exception {
        JsonObject record = JsonUtils.fromJson("{\"ships_id\":\"7001-1\",\"ships_num\":\"CK1\",\"logistics_name\":\"中通快递\","
                + "\"ships_date\":\"2019-03-02 10:00:00\",\"trace\":[],\"goods\":[{\"orders_list_id\":\"2\",\"number\":\"5\"}]}", JsonObject.class);
        JsonArray ships = new JsonArray();
        ships.add(record);
        order("7001").add("ships", ships);
        order("7001").addProperty("status", "待出库(部分)");
        open("7001");
        click(R.id.order_detail_outstore_layout);
        ListView records = (ListView) activity.findViewById(R.id.out_store_lv);
        waitFor(() -> records.getAdapter().getCount() == 1);
        View row = records.getAdapter().getView(0, null, records);
        // The send button is hidden on this shipment's row.
        assertEquals(View.GONE, row.findViewById(R.id.out_store_send).getVisibility());

        row.findViewById(R.id.out_store_goods).performClick();
        waitFor(() -> find(R.id.order_goods_lv) != null && ((ListView) find(R.id.order_goods_lv)).getAdapter() != null);
        assertEquals(1, ((ListView) find(R.id.order_goods_lv)).getAdapter().getCount());
        // Back pops the goods page, leaving the out-of-store list in front for the row's logistics
        // button.
        activity.onBackPressed();
        row.findViewById(R.id.out_store_ships).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("物流信息", text(R.id.home_title));
        // The logistics page is a simple list whose item 1 is the company line.
        assertEquals("物流公司：中通快递", ((ListView) find(R.id.simple_list_lv)).getAdapter().getItem(1));
        activity.recreate();   // a rotation brings the pages back through their no-arg constructors
        // Idling lets the recreated pages finish; the test passes as long as recreating them does
        // not throw.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void paymentRecordsTakeAReceiptByTheChosenPayType() throws Exception {
        open("7001");
        // The payment record page is pushed over the detail screen.
        click(R.id.order_detail_pay_rcd_layout);
        assertEquals("付款记录", text(R.id.home_title));
        click(R.id.pay_record_pay);
        MPayMethodChoiseFragment payment = (MPayMethodChoiseFragment) top();
        // The pay method list loads from the server, so a pay type can only be chosen once its
        // adapter is set.
        ListView methods = (ListView) payment.getView().findViewById(R.id.addorder_pay_method);
        waitFor(() -> methods.getAdapter() != null);
        ((EditText) payment.getView().findViewById(R.id.edt_client)).setText("100");
        // With 100 in the amount field, choosing the first pay type sends the receipt at once.
        methods.performItemClick(null, 0, 0);
        // account_paid is absent until the receipt is stored, hence the has check before reading
        // it.
        waitFor(() -> order("7001").has("account_paid") && "100.00".equals(order("7001").get("account_paid").getAsString()));
        assertEquals("部分付款", order("7001").get("pay_status").getAsString());
        // After the receipt the payment page is popped and the record list is back in front.
        waitFor(() -> top() instanceof MPayRecordFragment);
        ListView records = (ListView) activity.findViewById(R.id.pay_record_lv);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        // 201.60 owed minus 100 paid leaves 101.60.
        assertTrue(text(R.id.pay_record_amounts).contains("待付款：101.60"));
    }

    @Test
    public void invoiceEditIsStored() throws Exception {
        // The invoice pages read MHomeActivity.systemInfo, so it is filled from the seeded order
        // settings first.
        systemInfo();
        open("7001");
        click(R.id.order_detail_invoice_layout);
        assertEquals("发票信息", text(R.id.home_title));
        click(R.id.home_right2);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // Robolectric does not launch the started activity, so the editor is built from the intent
        // the detail screen queued.
        MInvoiceEditActivity editor = Robolectric.buildActivity(MInvoiceEditActivity.class, edit).setup().get();
        // The second check layout picks the plain invoice type, stored as P.
        editor.findViewById(R.id.invoice_check_layout2).performClick();
        ((EditText) editor.findViewById(R.id.invoice_title_et)).setText("天河便利店");
        editor.findViewById(R.id.home_right2).performClick();
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Delivering the result by hand makes the detail screen react as after a real return and
        // show its success toast.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("P", order("7001").get("invoice_type").getAsString());
        assertEquals("天河便利店", order("7001").get("invoice_title").getAsString());
        assertEquals("商品明细", order("7001").get("invoice_content").getAsString());
    }

    @Test
    public void invoiceChoiceLoadsTheClientsInvoiceAndReturnsTheChoice() throws Exception {
        systemInfo();
        // The chooser reads the client id and the current invoice map from its intent; an empty
        // map means no invoice chosen yet.
        Intent intent = new Intent().putExtra("client_id", "3001").putExtra("invoiceParam", new HashMap<String, String>());
        MInvoiceChoiceActivity choice = Robolectric.buildActivity(MInvoiceChoiceActivity.class, intent).setup().get();
        EditText title = (EditText) choice.findViewById(R.id.invoice_title_et);
        // The client's invoice title arrives from the server after setup, so the test waits for
        // it.
        waitFor(() -> "天河便利店".equals(title.getText().toString()));
        choice.findViewById(R.id.invoice_check_layout3).performClick();
        choice.findViewById(R.id.tv_save).performClick();
        // The chooser reports its choice with result code 5, not RESULT_OK.
        assertEquals(5, shadowOf(choice).getResultCode());
        // The returned map holds type Z, the client's taxpayer number and tax point 6.
        HashMap<?, ?> result = (HashMap<?, ?>) shadowOf(choice).getResultIntent().getSerializableExtra("invoiceParam");
        assertEquals("Z", result.get("invoicetype"));
        assertEquals("91440106MA5C000001", result.get("taxpayer_number"));
        assertEquals("6", result.get("point"));
    }

    @Test
    public void invoiceChoiceWithoutTheOrderSettingsRefusesAPlainInvoice() throws Exception {
        MHomeActivity.systemInfo = null;   // no order settings, so no tax point to send
        Intent intent = new Intent().putExtra("client_id", "3001").putExtra("invoiceParam", new HashMap<String, String>());
        MInvoiceChoiceActivity choice = Robolectric.buildActivity(MInvoiceChoiceActivity.class, intent).setup().get();
        choice.findViewById(R.id.invoice_check_layout2).performClick();
        ((EditText) choice.findViewById(R.id.invoice_title_et1)).setText("天河便利店");
        ((EditText) choice.findViewById(R.id.invoice_content_et1)).setText("商品明细");
        choice.findViewById(R.id.tv_save).performClick();
        assertEquals("请完善发票信息", ShadowToast.getTextOfLatestToast());
        // The chooser stays open, so nothing is returned to the caller.
        assertFalse(choice.isFinishing());
    }

    @Test
    public void uploadedAttachmentIsListed() throws Exception {
        open("7001");
        click(R.id.order_detail_extra_layout);
        // The attachment list loads from the server and shows a hint while the order has none.
        waitFor(() -> "暂无附件，您可以选择新增附件".equals(text(R.id.extra_file_tips)));
        click(R.id.extra_file_add);
        // The add button pushes the update page, which becomes the front fragment.
        MOrderUpdateFragment update = (MOrderUpdateFragment) top();
        // A small file under the cache dir; its name is what the list must show.
        File file = new File(activity.getCacheDir(), "pick/合同.pdf");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write("%PDF-1.4".getBytes("UTF-8"));
        out.close();
        // The file is handed to the update page through onActivityResult with request code 1 and
        // the file's Uri.
        update.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        click(R.id.update_submit);
        ListView files = (ListView) activity.findViewById(R.id.extra_file_item);
        // After submit the attachment list is in front again and holds the one uploaded file.
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        View row = files.getAdapter().getView(0, null, files);
        assertEquals("合同.pdf", ((TextView) row.findViewById(R.id.extra_file_name)).getText().toString());
        assertEquals("订单附件", text(R.id.home_title));
    }

    @Test
    public void commentPageShowsTheOrdersMessages() throws Exception {
        // Order 7003 is seeded with one message.
        open("7003");
        click(R.id.message_layout);
        assertEquals("订单留言", text(R.id.home_title));
        // The message page's root view is the ListView itself.
        ListView messages = (ListView) top().getView();
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        View row = messages.getAdapter().getView(0, null, messages);
        // text1 joins a label and the message with two spaces; text2 holds the message time.
        assertEquals("留言  请周一前送到", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("2019-03-10 16:30:00", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void printingSendsTheOrderAsThePrintSettingsKeepIt() throws Exception {
        // Bluetooth must be on for the settings screen to list devices.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<PrintSettingActivity> screen = Robolectric.buildActivity(PrintSettingActivity.class).setup();
        PrintSettingActivity settings = screen.get();
        // reportPrinter makes one printer appear in the device list.
        BluetoothPrintService.reportPrinter(settings);
        RecyclerView devices = settings.findViewById(R.id.rv_print_devices);
        waitFor(() -> devices.getAdapter() != null && devices.getChildCount() == 1);
        devices.getChildAt(0).performClick();
        // isConnected is static, so it outlives the destroyed screen, and the reopened one shows
        // the connected suffix.
        waitFor(() -> PrintSettingActivity.isConnected);
        // leaving and reopening the settings screen keeps the printer connected
        screen.pause().stop().destroy();
        PrintSettingActivity reopened = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        assertTrue(((TextView) reopened.findViewById(R.id.tv_default_devices)).getText().toString().endsWith("（已连接）"));
        // the saved settings keep the customer and drop the order time
        JsonArray header = StubServer.store().find("companies", "company_id", "166059").getAsJsonArray("print")
                .get(0).getAsJsonObject().getAsJsonArray("setting_content");
        // Entry 1 of the stored print settings is switched off and entry 2 on before the preview
        // reads them.
        header.get(1).getAsJsonObject().addProperty("is_selected", "F");
        header.get(2).getAsJsonObject().addProperty("is_selected", "T");

        open("7001");
        // On the detail screen the right header button starts the print preview.
        click(R.id.home_right2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        MPrintPreviewActivity preview = Robolectric.buildActivity(MPrintPreviewActivity.class, started).setup().get();
        TextView content = preview.findViewById(R.id.print_preview_content);
        // The preview fills its content from a request, so printing waits until text is there.
        waitFor(() -> content.getText().length() > 0);
        // PRINTED collects what was sent to the printer; clearing it leaves only this print.
        BluetoothPrintService.PRINTED.clear();
        preview.findViewById(R.id.tv_right).performClick();
        assertEquals(1, BluetoothPrintService.PRINTED.size());
        String printed = BluetoothPrintService.PRINTED.get(0);
        assertTrue(printed, printed.startsWith("订单号：DH20190301001\n客户名称：天河便利店\n---"));
        // Each goods line gives the name, then quantity and unit price on an indented line.
        assertTrue(printed, printed.contains("\n清泉绿茶 500ml\n  24瓶 x 3.50\n"));
        assertTrue(printed, printed.contains("\n合计：201.60\n"));
        assertTrue(printed, printed.endsWith("---\n联系电话：020-38886666\n"));
        assertFalse(printed, printed.contains("下单时间") || printed.contains("备注"));
    }

    // ---- rules and error paths ----

    @Test
    public void emptyRemarkShowsNoneAndAnEmptyInputIsRefused() throws Exception {
        open("7001");
        // With an empty remark the arrow shows and the sub layout is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remark_aw).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.remark_sub_layout).getVisibility());
        click(R.id.remark_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_content)).setText("   ");
        dialog.findViewById(R.id.input_ok).performClick();
        assertEquals("请填写订单备注，不少于4个字！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("", order("7001").get("remark").getAsString());
    }

    @Test
    public void expiredCompanyGetsTheExpiryDialogInsteadOfTheOrder() throws Exception {
        // Setting the first company's expire date in the past makes the screen show the expiry
        // dialog.
        StubServer.store().list("companies").get(0).getAsJsonObject().addProperty("expire_date", "2019-01-01");
        // Built directly rather than through open, since open would wait for an order number that
        // never comes.
        activity = Robolectric.buildActivity(MOrderDetailActivity.class, new Intent().putExtra("id", "7001")).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExpireDialog);
        assertEquals("", text(R.id.order_detail_od_number2));
    }

    @Test
    public void paidOrderCannotBeCancelledAndReviewedOrderCannotBeReviewedAgain() throws Exception {
        // With part of the order paid, the cancel leaves the status unchanged.
        order("7001").addProperty("account_paid", "50.00");
        open("7001");
        click(R.id.order_detail_cancle);
        confirmInput("重复下单");
        // Nothing on screen changes when the request is turned down, so settle only lets it run
        // its course before the store is read.
        settle();
        assertEquals("待审核", order("7001").get("status").getAsString());

        // Only the store changes; the screen still offers review while the server holds the order
        // as already reviewed.
        order("7001").addProperty("status", "待出库");
        click(R.id.order_detail_let_msg);
        confirmInput("");
        settle();
        assertEquals("待出库", order("7001").get("status").getAsString());
        // logs counts log entries with the review action; zero means the second review was never
        // recorded.
        assertEquals(0, logs("7001", "审核订单"));
    }

    @Test
    public void receiptAboveWhatIsOwedIsRefusedBeforeSending() throws Exception {
        open("7001");
        click(R.id.order_detail_pay_rcd_layout);
        click(R.id.pay_record_pay);
        MPayMethodChoiseFragment payment = (MPayMethodChoiseFragment) top();
        ListView methods = (ListView) payment.getView().findViewById(R.id.addorder_pay_method);
        waitFor(() -> methods.getAdapter() != null);
        ((EditText) payment.getView().findViewById(R.id.edt_client)).setText("300");
        methods.performItemClick(null, 0, 0);
        assertEquals("大于订单金额，请修改", ShadowToast.getTextOfLatestToast());
        assertTrue(!order("7001").has("account_paid"));
    }

    // ---- helpers ----

    private void open(String ordersId) throws Exception {
        // setup runs create, start and resume; the order loads afterwards, so open waits until the
        // order number is no longer empty.
        activity = Robolectric.buildActivity(MOrderDetailActivity.class, new Intent().putExtra("id", ordersId)).setup().get();
        waitFor(() -> !"".equals(text(R.id.order_detail_od_number2)));
    }

    private void click(int id) throws Exception {
        // Idling before lets pending posts create the view; idling after runs what the click
        // posted.
        shadowOf(activity.getMainLooper()).idle();
        find(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Lets a request that changes nothing on screen reach the server and come back. */
    private static void settle() throws Exception {
        // Half a second of wall time, then waitFor's condition holds.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    private Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the page in front; with none, get
        // throws.
        return fragments.get(fragments.size() - 1);
    }

    /** The view in the page in front, or the activity's when that page has none with the id. */
    private View find(int id) {
        // If the front page has no view yet, or lacks the id, the activity's own view tree is
        // searched.
        View v = top().getView() == null ? null : top().getView().findViewById(id);
        return v != null ? v : activity.findViewById(id);
    }

    private String text(int id) {
        View v = find(id);
        // Returns null when the view is missing, so equals checks against a literal in waitFor
        // stay false rather than throwing.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /**
     * Depth first, clicks the first TextView whose text matches and returns what performClick
     * returns; a match whose click returns false lets the search go on, and no match returns
     * false.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void confirmInput(String content) {
        // Takes the most recent dialog, so it must run right after the action that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_content)).setText(content);
        dialog.findViewById(R.id.input_ok).performClick();
    }

    private void confirmAmount(String amount) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The amount dialog's form is the first child of the content view, with the EditText as
        // its third child; the layout must keep that order.
        ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup form = (ViewGroup) root.getChildAt(0);
        ((EditText) form.getChildAt(2)).setText(amount);
        clickText(form, "确定");
        // Idling runs what the confirm click posted.
        shadowOf(activity.getMainLooper()).idle();
    }

    private void systemInfo() {
        // Wraps the company's order_set as JSON text into an object whose only field is order_set,
        // leaving every other setting unset.
        MHomeActivity.systemInfo = JsonUtils.fromJson("{\"order_set\":" + StubServer.store().list("companies").get(0).getAsJsonObject()
                .getAsJsonObject("system_set").get("order_set") + "}", ManagerSystemInfoResult.ManagerSystemInfo.class);
    }

    private static JsonObject order(String ordersId) {
        return StubServer.store().find("orders", "orders_id", ordersId);
    }

    private static JsonObject goods(String goodsId) {
        return StubServer.store().find("goods", "goods_id", goodsId);
    }

    /**
     * Counts log entries whose action equals the given text; an order without a log gives 0.
     */
    private static int logs(String ordersId, String action) {
        int n = 0;
        JsonObject order = order(ordersId);
        if (order.has("log")) {
            for (int i = 0; i < order.getAsJsonArray("log").size(); i++) {
                n += action.equals(order.getAsJsonArray("log").get(i).getAsJsonObject().get("action").getAsString()) ? 1 : 0;
            }
        }
        return n;
    }
}

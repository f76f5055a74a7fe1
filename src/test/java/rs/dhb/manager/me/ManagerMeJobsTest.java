/*
 * Exercises the manager's Me screen and the print settings against the StubServer store.
 * MMeActivity shows its pages as fragments, and each row click adds a new page on top. top idles
 * the main looper and returns the view of the last fragment. open clicks a TextView found by exact
 * text in that page. find does the view search for both. Each test checks the page, then checks
 * the store's accounts, feedbacks, attachments or company print settings.
 */
package rs.dhb.manager.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.printer.bluetooth.service.BluetoothPrintService;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.view.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.me.activity.MChangeInfoFragment;
import rs.dhb.manager.me.activity.MMeActivity;
import rs.dhb.manager.me.activity.MPrintContentSettingActivity;
import rs.dhb.manager.me.activity.MShareActivity;
import rs.dhb.manager.me.activity.PrintSettingActivity;
import server.StubServer;

/** The manager's Me screens and print settings, against the stub server. */
public class ManagerMeJobsTest extends AppTest {

    @Before
    public void login() {
        loginAs(MANAGER);
    }

    private JsonObject manager() {
        // The logged-in manager's account record is looked up again on each call, so it reflects
        // the latest write.
        return StubServer.store().find("accounts", "accounts_name", MANAGER);
    }

    /** The view of the page on top of MMeActivity's stack. */
    private View top(MMeActivity me) throws Exception {
        // Fragment commits run on the main looper after the click. Idling first makes the newly
        // opened page the last entry in the list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Fragment> pages = me.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1).getView();
    }

    /** Opens a page from the Me screen's rows (or a row of the page on top). */
    private View open(MMeActivity me, String row) throws Exception {
        // find returns null when no TextView has that text, so a wrong row name fails here with a
        // NullPointerException.
        find(top(me), TextView.class, row).performClick();
        return top(me);
    }

    @Test
    public void accountPageShowsTheSeededManager() throws Exception {
        MMeActivity me = Robolectric.buildActivity(MMeActivity.class).setup().get();
        View page = open(me, "账号信息");
        TextView name = page.findViewById(R.id.tv_account_name);
        waitFor(() -> MANAGER.equals(name.getText().toString()));
        assertEquals("王建国", ((TextView) page.findViewById(R.id.edt_name)).getText().toString());
        assertEquals("总经理", ((TextView) page.findViewById(R.id.edt_job)).getText().toString());
        assertEquals("boss@orderhub-test.example", ((TextView) page.findViewById(R.id.edt_email)).getText().toString());
        assertEquals(View.VISIBLE, me.findViewById(R.id.ibtn_right).getVisibility());   // the edit button
    }

    @Test
    public void changeInfoSavesTheField() throws Exception {
        MMeActivity me = Robolectric.buildActivity(MMeActivity.class).setup().get();
        // The change page is added by hand with the current value and the field label.
        // addToBackStack makes it the page on top.
        me.getSupportFragmentManager().beginTransaction().add(R.id.me_layout, MChangeInfoFragment.newInstance("总经理", "职位"))
                .addToBackStack("back").commit();
        View page = top(me);
        ((EditText) page.findViewById(R.id.fd_msg_remak)).setText("副总经理");
        page.findViewById(R.id.fd_msg_ok).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("副总经理", manager().get("title").getAsString());
    }

    @Test
    public void changedPasswordIsUsedAtTheNextLoginAndAWrongOldOneShowsTheServersMessage() throws Exception {
        MMeActivity me = Robolectric.buildActivity(MMeActivity.class).setup().get();
        open(me, "修改密码");
        // The second call looks for the same text on the page the first call opened, and clicks it
        // there.
        View page = open(me, "修改密码");
        ((EditText) page.findViewById(R.id.edt_old_password)).setText("manager000");
        ((EditText) page.findViewById(R.id.edt_new_password)).setText("newpass_88");
        ((EditText) page.findViewById(R.id.edt_confirm_password)).setText("newpass_88");
        // logout_btn is the submit button on this form. With a wrong old password the server's
        // message is shown and the stored password stays unchanged.
        page.findViewById(R.id.logout_btn).performClick();
        waitFor(() -> "提交失败原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("manager123", manager().get("password").getAsString());

        ((EditText) page.findViewById(R.id.edt_old_password)).setText("manager123");
        page.findViewById(R.id.logout_btn).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_envinorment).performClick();
        ListView envs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The click picks the entry at position 9 of the environment list dialog before logging in
        // with the new password.
        envs.performItemClick(envs.getAdapter().getView(9, null, envs), 9, 9);
        ((TextView) login.findViewById(R.id.edt_username)).setText(MANAGER);
        ((TextView) login.findViewById(R.id.edt_password)).setText("newpass_88");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Login success is judged by the next started activity being the manager home screen.
        assertEquals(MHomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutPageShowsTheVersionInfoAndOpensTheShareScreen() throws Exception {
        MMeActivity me = Robolectric.buildActivity(MMeActivity.class).setup().get();
        View page = open(me, "关于");
        TextView copyright = page.findViewById(R.id.about_copy_right);
        waitFor(() -> "Copyright © 2019 OrderHub".equals(copyright.getText().toString()));
        page.findViewById(R.id.lay_share).performClick();
        Intent share = shadowOf(me).getNextStartedActivity();
        assertEquals(new ComponentName(me, MShareActivity.class), share.getComponent());
        // the extra is the page's share map, filled in when the company's share content arrives
        Map<?, ?> content = (Map<?, ?>) share.getSerializableExtra("share_map");
        waitFor(() -> "广东易购商贸邀您来订货".equals(content.get("share_title")));
    }

    /** Opens the feedback page, adds a picture from the album, and sends the text. */
    private void sendFeedbackWithAPicture(MMeActivity me, String text) throws Exception {
        View page = open(me, "意见反馈");
        // The feedback page is taken from position 1 of the fragment list, after the Me screen's
        // own fragment.
        Fragment feedback = me.getSupportFragmentManager().getFragments().get(1);
        // A null text matches the first Button in add_extra_remark_l, whatever it reads.
        find(page.findViewById(R.id.add_extra_remark_l), Button.class, null).performClick();
        feedback.onActivityResult(9162, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // The picked URI makes the fragment start a screen for a result, and that screen's
        // EXTRA_OUTPUT names the file the fragment reads next. The test writes a 40x40 JPEG there
        // itself before delivering the second result.
        Uri cropped = shadowOf(me).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(cropped.getPath());
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        feedback.onActivityResult(6709, Activity.RESULT_OK, new Intent());
        ((EditText) page.findViewById(R.id.edt_suggestion)).setText(text);
        page.findViewById(R.id.btn_add).performClick();
    }

    @Test
    public void feedbackWithAPictureIsStored() throws Exception {
        MMeActivity me = Robolectric.buildActivity(MMeActivity.class).setup().get();
        sendFeedbackWithAPicture(me, "打印设置找不到打印机");
        waitFor(() -> "留言成功,我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = StubServer.store().list("feedbacks").get(0).getAsJsonObject();
        assertEquals("打印设置找不到打印机", stored.get("feedback_value").getAsString());
        assertEquals(MANAGER, stored.get("accounts_name").getAsString());
        JsonObject attachment = StubServer.store().list("attachments").get(0).getAsJsonObject();
        // The attachment is tied to the feedback through a shared content_id.
        assertEquals(stored.get("content_id").getAsString(), attachment.get("content_id").getAsString());
    }

    @Test
    public void feedbackWhosePictureIsRefusedAsksToRetryWithTheLoadingDialogClosed() throws Exception {
        MMeActivity me = Robolectric.buildActivity(MMeActivity.class).setup().get();
        sendFeedbackWithAPicture(me, "打印设置找不到打印机");
        AppConfig.skey = "expired";   // the text went with a valid session; the server refuses the picture sent after it
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // Every dialog Robolectric recorded is checked, so a progress dialog from the send that
        // was left open fails with the message.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("the loading dialog is still shown", shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void invitePageShowsTheInviteCodeAndClientCount() throws Exception {
        MMeActivity me = Robolectric.buildActivity(MMeActivity.class).setup().get();
        View page = open(me, "邀请注册");
        TextView code = page.findViewById(R.id.code_d);
        // The invite code shown is the company id.
        waitFor(() -> "166059".equals(code.getText().toString()));
        assertEquals("通过该方式已有2人成为您的客户", ((TextView) page.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void printSettingsConnectThePrinterAndSavedPrintContentComesBack() throws Exception {
        // The shadow adapter is enabled before the activity is built, so the settings screen finds
        // Bluetooth on when it starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrintSettingActivity settings = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        BluetoothPrintService.reportPrinter(settings);
        RecyclerView devices = settings.findViewById(R.id.rv_print_devices);
        waitFor(() -> devices.getAdapter() != null && devices.getChildCount() == 1);
        devices.getChildAt(0).performClick();
        TextView status = settings.findViewById(R.id.tv_default_devices);
        waitFor(() -> status.getText().toString().endsWith("（已连接）"));
        // isConnected is a static flag on PrintSettingActivity, so its value is not tied to this
        // instance.
        assertTrue(PrintSettingActivity.isConnected);

        settings.findViewById(R.id.tv_right).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        MPrintContentSettingActivity content = Robolectric.buildActivity(MPrintContentSettingActivity.class, started).setup().get();
        RecyclerView rows = content.findViewById(R.id.rv_print_content);
        waitFor(() -> rows.getChildCount() == 7);
        // The checked screen row at position 3 is matched below to setting_content index 2 in the
        // company's stored print settings.
        rows.getChildAt(3).findViewById(R.id.check).performClick();       // 客户名称: selected
        ((EditText) rows.getChildAt(6).findViewById(R.id.content)).setText("货到请验收");
        content.findViewById(R.id.tv_right).performClick();
        waitFor(content::isFinishing);

        // The screen is reopened without an intent, so the note and the selection can only come
        // from the saved settings.
        MPrintContentSettingActivity reopened = Robolectric.buildActivity(MPrintContentSettingActivity.class).setup().get();
        RecyclerView again = reopened.findViewById(R.id.rv_print_content);
        waitFor(() -> again.getChildCount() == 7);
        assertEquals("货到请验收", ((EditText) again.getChildAt(6).findViewById(R.id.content)).getText().toString());
        JsonObject row = StubServer.store().find("companies", "company_id", "166059").getAsJsonArray("print")
                .get(0).getAsJsonObject().getAsJsonArray("setting_content").get(2).getAsJsonObject();
        assertEquals("T", row.get("is_selected").getAsString());
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Views are matched first, then their children, depth first. The first match is returned.
        // With text null any view of the type matches. With text given, the view is cast to
        // TextView, so callers pass TextView types.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

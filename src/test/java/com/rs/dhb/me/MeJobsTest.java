/*
 * Robolectric tests that drive the client's Me tab, and the screens it opens, against a stub
 * server. After each action the tests inspect the server's in-memory store. Every test first logs
 * in as the client. Each test waits with waitFor for the asynchronous answers, then asserts the
 * next started activity, the screen's text or toast, or the stored records. The first group covers
 * jobs that succeed, the second covers refusals and failures the screens must handle, and the
 * helpers at the end find views, read row text, start downloads and count coupon grants.
 */
package com.rs.dhb.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.LoginJobsTest;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.me.activity.CompanyInfoActivity;
import com.rs.dhb.me.activity.ContactProviderActivity;
import com.rs.dhb.me.activity.DiscountActivity;
import com.rs.dhb.me.activity.DownloadService;
import com.rs.dhb.me.activity.FeedbackAddActivity;
import com.rs.dhb.me.activity.InviteActivity;
import com.rs.dhb.push.PushHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;
import server.StubServer;

/** The client's Me tab and the screens it opens, against the stub server. A tall screen shows every coupon row. */
@Config(qualifiers = "h2000dp")
public class MeJobsTest extends AppTest {

    @Before
    public void login() {
        // Every test starts from a client session, which the logout test later reads back from
        // AppConfig.skey.
        loginAs(CLIENT);
    }

    // ---- jobs ----

    @Test
    public void meTabShowsTheAccountAndOpensItsScreens() throws Exception {
        HomeActivity home = openMeTab();
        // The seeded data gives the client exactly one unused coupon.
        assertEquals("1", text(home, R.id.tv_discounts_count));
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_switch).getVisibility());
        RecyclerView icons = home.findViewById(R.id.rv_icons);
        assertEquals(5, icons.getAdapter().getItemCount()); // 邀请有奖 + the four tiles
        int[] views = {R.id.ll_me_discounts, R.id.me_contact_provider, R.id.me_fadeback_layout};
        Class<?>[] screens = {DiscountActivity.class, ContactProviderActivity.class, FeedbackAddActivity.class};
        // The views and the screens are parallel arrays. getNextStartedActivity consumes the
        // intent it returns, so each check sees only the activity started by the click just made.
        for (int i = 0; i < views.length; i++) {
            home.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Icon positions follow the adapter's order: the invite tile first, then the four others.
        icons.getChildAt(3).performClick(); // 发票资质
        assertEquals(CompanyInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        icons.getChildAt(0).performClick(); // 邀请有奖
        assertEquals(InviteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabSwitchesToTheManagerHome() throws Exception {
        HomeActivity home = openMeTab();
        home.findViewById(R.id.me_switch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's first EditText takes the manager password, and the confirm button is found
        // by its text.
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("manager123");
        find(dialog.getWindow().getDecorView(), TextView.class, "确定").performClick();
        // The home finishes once the switch succeeds. The started intent's p_mskey must map, on
        // the stub server, to a session of the manager account.
        waitFor(home::isFinishing);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MANAGER, StubServer.store().sessions.get(next.getStringExtra("p_mskey")).get("accounts_name").getAsString());
    }

    @Test
    public void meTabLogsOut() throws Exception {
        // Tags are bound first so that the logout's unbinding can be seen as an empty tag list.
        PushHelper.bindTags(CLIENT); // as the login does
        HomeActivity home = openMeTab();
        // The key is read before the logout because the logout clears AppConfig.skey.
        String skey = AppConfig.skey;
        home.findViewById(R.id.check_account_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppConfig.skey);
        // The logout also ends the session on the server, not only on the device.
        assertFalse(StubServer.store().sessions.containsKey(skey));
        assertTrue(LoginJobsTest.pushTags().isEmpty());
    }

    @Test
    public void companyInfoIsSaved() throws Exception {
        CompanyInfoActivity screen = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
        EditText tax = screen.findViewById(R.id.com_tax_num);
        // The wait lasts until the stored taxpayer number has been loaded into the field.
        waitFor(() -> "91440106MA5C000001".equals(tax.getText().toString()));
        tax.setText("91440106MA5C999999");
        screen.findViewById(R.id.tv_confirm).performClick();
        waitFor(screen::isFinishing);
        // The edited field is saved, and the untouched invoice title keeps its stored value.
        assertEquals("91440106MA5C999999", client().get("taxpayer_number").getAsString());
        assertEquals("天河便利店", client().get("invoice_title").getAsString());
    }

    @Test
    public void discountListShowsTheSeededCoupons() throws Exception {
        DiscountActivity screen = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // Each tab title carries its coupon count, so the first title changing shows the list has
        // loaded.
        waitFor(() -> "未使用(1)".equals(String.valueOf(tabs.getTabAt(0).getText())));
        assertEquals("已过期(1)", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals("已使用(1)", String.valueOf(tabs.getTabAt(2).getText()));
        assertEquals("新客满减券", rowText(screen.findViewById(R.id.rv_discounts), 0, R.id.tv_name));
        // The expired tab has its own list, rv_discounts1.
        tabs.getTabAt(1).select();
        assertEquals("元旦券", rowText(screen.findViewById(R.id.rv_discounts1), 0, R.id.tv_name));
    }

    @Test
    public void couponCenterClaimsACoupon() throws Exception {
        DiscountActivity screen = openCouponCenter();
        RecyclerView list = screen.findViewById(R.id.rv_discounts);
        // Row 1 is the coupon that can still be claimed (see openCouponCenter).
        assertEquals("饮料专享券", rowText(list, 1, R.id.tv_name));
        list.getChildAt(1).findViewById(R.id.tv_get).performClick();
        // After a successful claim, the row's button text changes.
        waitFor(() -> "立即使用".equals(rowText(list, 1, R.id.tv_get)));
        assertEquals(1, unusedGrants("2"));
        // The coupon's received count reads 2 once this claim is stored.
        assertEquals(2, StubServer.store().find("coupons", "coupon_id", "2").get("received").getAsInt());
    }

    @Test
    public void feedbackWithAPictureIsStored() throws Exception {
        FeedbackAddActivity screen = Robolectric.buildActivity(FeedbackAddActivity.class).setup().get();
        // a picture from the album: the add button, the album's answer, then the crop screen writes its output
        find(screen.findViewById(R.id.add_extra_remark_l), Button.class, null).performClick();
        screen.onActivityResult(9162, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // The crop request names its output file in EXTRA_OUTPUT. The test writes a 40×40 JPEG
        // there before reporting the crop as done, so the screen finds a real image.
        Uri cropped = shadowOf(screen).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(cropped.getPath());
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        screen.onActivityResult(6709, Activity.RESULT_OK, new Intent());
        ((EditText) screen.findViewById(R.id.edt_suggestion)).setText("下单页面加载太慢了");
        screen.findViewById(R.id.btn_add).performClick();
        waitFor(screen::isFinishing);
        // The feedback and its picture are stored separately; they are linked by content_table and
        // a matching content_id.
        JsonObject feedback = StubServer.store().list("feedbacks").get(0).getAsJsonObject();
        assertEquals("下单页面加载太慢了", feedback.get("feedback_value").getAsString());
        assertEquals("other", feedback.get("feedback_type").getAsString());
        JsonObject attachment = StubServer.store().list("attachments").get(0).getAsJsonObject();
        assertEquals("common_feedback", attachment.get("content_table").getAsString());
        assertEquals(feedback.get("content_id").getAsString(), attachment.get("content_id").getAsString());
    }

    @Test
    public void contactProviderListsTheContactsAndDials() throws Exception {
        ContactProviderActivity screen = Robolectric.buildActivity(ContactProviderActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lv);
        // The adapter is set only once the contacts have arrived.
        waitFor(() -> list.getAdapter() != null);
        // 专属业务员, the staff member, 其他联系方式, the service's phone and QQ
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("李娜", rowText(list, 1, R.id.tv_name));
        // Tapping the contact on the staff row starts a dial intent with a tel: URI.
        list.getChildAt(1).findViewById(R.id.tv_contact).performClick();
        assertEquals("tel:13900000002", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadServiceFetchesThePackageTheServerNames() throws Exception {
        // The URL comes from the server's version record, so the service downloads the exact file
        // the stub serves.
        String url = StubServer.store().data.getAsJsonObject("version").get("package_url").getAsString();
        List<Integer> progress = download(url);
        File served = new File("stubs/server/files/app/orderhub.apk");
        // A progress value equal to the file's length marks the end of the download; the saved
        // file must then match the served file byte for byte.
        waitFor(() -> progress.contains((int) served.length()));
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(DownloadService.apkPath).toPath()));
    }

    @Test
    public void inviteShowsTheOfferAndSharesIt() throws Exception {
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class).setup().get();
        waitFor(() -> "邀请好友来订货".equals(text(screen, R.id.tv_title)) && text(screen, R.id.tv_reward).contains("邀请奖励券"));
        // The size is read first, so the share made by this click is the entry at that index.
        int before = UMSocialService.SHARED.size();
        screen.findViewById(R.id.btn_share_wx).performClick();
        SocializeEntity shared = UMSocialService.SHARED.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        // The shared link must end with the company and client ids.
        assertTrue(((BaseShareContent) shared.media).targetUrl.endsWith("company_id=166059&client_id=3001"));
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    public void inviteOpensWhenTheServerCannotBeReached() throws Exception {
        StubServer.stop();   // both requests fail with the connection error as their result
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // Nothing visible changes on failure, so the test waits a fixed second for the failure
        // callbacks to run.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);   // the failures reach the page on the main looper
        // The reward text stays empty, and the screen opens without crashing.
        assertEquals("", text(screen, R.id.tv_reward));
    }

    @Test
    public void meTabSwitchRefusesAWrongPassword() throws Exception {
        HomeActivity home = openMeTab();
        home.findViewById(R.id.me_switch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("wrong");
        find(dialog.getWindow().getDecorView(), TextView.class, "确定").performClick();
        TextView error = find(dialog.getWindow().getDecorView(), TextView.class, "密码输入错误，请重新输入");
        // The refusal keeps the dialog open and leaves the home running.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(home.isFinishing());
        // No new session was created; only the client's session remains.
        assertEquals(1, StubServer.store().sessions.size());
    }

    @Test
    public void companyInfoRefusesAnEmptyRequiredField() throws Exception {
        CompanyInfoActivity screen = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
        EditText bank = screen.findViewById(R.id.com_open_bank);
        waitFor(() -> bank.getText().length() > 0);
        bank.setText("");
        screen.findViewById(R.id.tv_confirm).performClick();
        // Idling the main looper delivers the toast the refusal posts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请完善发票信息", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The server's stored bank is unchanged.
        assertEquals("中国工商银行广州天河支行", client().get("bank").getAsString());
    }

    @Test
    public void couponCenterReportsACouponRunOutMeanwhile() throws Exception {
        DiscountActivity screen = openCouponCenter();
        JsonObject coupon = StubServer.store().find("coupons", "coupon_id", "2");
        // Setting received equal to total makes the coupon run out between the listing and the
        // claim.
        coupon.addProperty("received", coupon.get("total").getAsInt());
        ((RecyclerView) screen.findViewById(R.id.rv_discounts)).getChildAt(1).findViewById(R.id.tv_get).performClick();
        waitFor(() -> "优惠券已领完".equals(ShadowToast.getTextOfLatestToast()));
        // The refused claim adds no grant.
        assertEquals(0, unusedGrants("2"));
    }

    @Test
    public void feedbackRefusesTooShortAText() throws Exception {
        FeedbackAddActivity screen = Robolectric.buildActivity(FeedbackAddActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_suggestion)).setText("慢");
        screen.findViewById(R.id.btn_add).performClick();
        // The toast is checked without waiting, so the length check must run before any request is
        // sent.
        assertEquals("请输入4-200字符", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.store().list("feedbacks").size());
    }

    @Test
    public void downloadReportsAPackageTheServerDoesNotHave() throws Exception {
        // A URL the server does not serve must be reported as a failure, -1.
        List<Integer> progress = download("http://mobile.orderhub-test.example/app/missing.apk");
        waitFor(() -> progress.contains(-1));
    }

    // ---- helpers ----

    private HomeActivity openMeTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(4).performClick(); // 我的
        // The seeded balance 250.00 appearing shows the account data has loaded.
        waitFor(() -> home.findViewById(R.id.me_ready_money_tv) != null && "250.00".equals(text(home, R.id.me_ready_money_tv)));
        return home;
    }

    private DiscountActivity openCouponCenter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountActivity.class)
                .putExtra(DiscountActivity.ACTION_KEY, DiscountActivity.ACTION_DISCOUNT_CENTER);
        DiscountActivity screen = Robolectric.buildActivity(DiscountActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_discounts);
        // 新客满减券 (claimed), 饮料专享券, 春节限量券 (run out); the invite reward and the expired one are not offered
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return screen;
    }

    /** Starts DownloadService on the URL and collects the progress it broadcasts (-1 = failed). */
    private List<Integer> download(String url) {
        // The external storage state is set to mounted before the service starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final List<Integer> progress = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast whose type is -1, or has no type, is recorded as -1; any other is
                // recorded as its size extra, which defaults to 0.
                progress.add(intent.getIntExtra("type", -1) == -1 ? -1 : intent.getIntExtra("size", 0));
            }
        }, new IntentFilter(DownloadService.BROADCAST_ACTION));
        // The service is created and then given one start command carrying the URL, with flags 0
        // and start id 1.
        Robolectric.buildService(DownloadService.class, new Intent().putExtra("url", url)).create().startCommand(0, 1);
        return progress;
    }

    private static JsonObject client() {
        // Client 3001 is the logged-in client's record in the store.
        return StubServer.store().find("clients", "client_id", "3001");
    }

    private static int unusedGrants(String couponId) {
        int n = 0;
        for (JsonElement e : StubServer.store().list("client_coupons")) {
            JsonObject grant = e.getAsJsonObject();
            // A grant counts only when it belongs to client 3001, is for this coupon and has used
            // equal to "F".
            n += "3001".equals(grant.get("client_id").getAsString()) && couponId.equals(grant.get("coupon_id").getAsString())
                    && "F".equals(grant.get("used").getAsString()) ? 1 : 0;
        }
        return n;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView list, int row, int id) throws Exception {
        // This waits until the row has been laid out, then reads it.
        waitFor(() -> list.getChildCount() > row);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The first view of the type under root (with the text, when one is given). */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The search is depth-first, checking the root before its children, and returns the first
        // match. The text is compared only when given, and the cast then assumes the type is a
        // TextView.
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

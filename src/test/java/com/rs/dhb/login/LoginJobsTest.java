/*
 * Drives the login screen and checks where each kind of account lands. A client goes to
 * HomeActivity, a manager to MHomeActivity, a client of two companies to the company chooser, and
 * an affiliate on to the union home. Each case first picks the test environment in the login
 * screen's chooser, then fills in the account and password and clicks login. The started intent is
 * read from the activity's shadow, and the session that StubServer.store() keeps under
 * AppConfig.skey shows who logged in. The update case also runs the download service by hand and
 * compares the saved file with the served one, and two cases check the messages for wrong or empty
 * input.
 */
package com.rs.dhb.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.me.activity.DownloadService;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.UpdateDialog;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.activity.MUnionActivity;
import server.StubServer;

public class LoginJobsTest extends AppTest {

    /** Opens the login screen and picks the http test environment in its chooser (second click shows it). */
    private LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking the environment label opens an AlertDialog whose list holds the environments.
        // Entry 9 is chosen by passing performItemClick the view that the adapter makes for it.
        login.findViewById(R.id.tv_envinorment).performClick();
        ListView envs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        envs.performItemClick(envs.getAdapter().getView(9, null, envs), 9, 9);
        // The choice is checked before any login is sent, so a wrong pick fails here rather than
        // later.
        assertEquals(TEST_ENV, C.BaseUrl);
        return login;
    }

    private void submit(LoginActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.edt_username)).setText(account);
        ((TextView) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private Intent waitForStart(final Activity login) throws Exception {
        // The wait only peeks, so the intent stays on the queue. It is taken once it is there,
        // leaving the queue ready for the next start.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void clientLogsInToHome() throws Exception {
        LoginActivity login = openLogin();
        submit(login, CLIENT, "client123");
        Intent started = waitForStart(login);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // The session stored under the key the app now holds belongs to the client.
        assertEquals(CLIENT, StubServer.store().sessions.get(AppConfig.skey).get("accounts_name").getAsString());
        // Login also tags the device with the account and the company id, and pushTags is read
        // again on every poll.
        waitFor(() -> pushTags().contains(CLIENT) && pushTags().contains(C.getCurrentCompanyId()));
    }

    /** The tags the push service stand-in holds for this device. */
    public static List<String> pushTags() {
        // A new list on each call, filled by the tag manager's callback. It holds only what that
        // callback has added before the method returns.
        List<String> tags = new ArrayList<String>();
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager().getTags((ok, held) -> tags.addAll(held));
        return tags;
    }

    @Test
    public void managerLogsInToManagerHomeWhichLoadsItsSettings() throws Exception {
        // Cleared so that the wait below ends only on the settings loaded by this launch of
        // MHomeActivity.
        MHomeActivity.systemInfo = null;
        LoginActivity login = openLogin();
        submit(login, MANAGER, "manager123");
        Intent started = waitForStart(login);
        assertEquals(MHomeActivity.class.getName(), started.getComponent().getClassName());
        // The key is cleared before the manager home starts, so the session check after setup
        // proves that the home sets a key again itself.
        AppConfig.skey = null;

        Robolectric.buildActivity(MHomeActivity.class, started).setup();
        assertEquals(MANAGER, StubServer.store().sessions.get(AppConfig.skey).get("accounts_name").getAsString());
        assertEquals("standard", AppConfig.accountType);
        waitFor(() -> MHomeActivity.systemInfo != null);
        assertEquals("2001", MHomeActivity.systemInfo.getAccounts_id());
        assertEquals("type_price", MHomeActivity.systemInfo.getGoods_set().getGoods_price_type());
        assertEquals("陈经理", MHomeActivity.systemInfo.getOrder_set().getReturns_contact());
    }

    @Test
    public void clientOfTwoCompaniesChoosesOneAndLandsOnItsHome() throws Exception {
        LoginActivity login = openLogin();
        submit(login, "13800000002", "client456");
        Intent started = waitForStart(login);
        assertEquals(ChoiseProviderActivity.class.getName(), started.getComponent().getClassName());

        ChoiseProviderActivity choice = Robolectric.buildActivity(ChoiseProviderActivity.class, started).setup().get();
        // The chooser's list is the first child of the content view, and the wait covers the
        // companies reply.
        ListView companies = (ListView) ((ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> companies.getAdapter() != null);
        assertEquals(2, companies.getAdapter().getCount());
        assertEquals("佛山联营食品厂", companies.getAdapter().getItem(1));
        // Choosing the second company moves the session to company 166060.
        companies.performItemClick(companies.getAdapter().getView(1, null, companies), 1, 1);
        Intent home = waitForStart(choice);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("166060", StubServer.store().sessions.get(AppConfig.skey).get("company_id").getAsString());

        // The config is cleared so that the wait ends only on the chosen company's settings, after
        // which the account id is 3101.
        DhbApplication.config = null;
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        waitFor(() -> DhbApplication.config != null);
        assertEquals("3101", AppConfig.accountId);          // the chosen company's client
    }

    @Test
    public void affiliateLandsOnTheUnionHome() throws Exception {
        LoginActivity login = openLogin();
        submit(login, "union", "union123");
        Intent started = waitForStart(login);
        // An affiliate login starts MHomeActivity with company_var set to affiliate, and that home
        // in turn starts MUnionActivity.
        assertEquals("affiliate", started.getStringExtra("company_var"));
        MHomeActivity home = Robolectric.buildActivity(MHomeActivity.class, started).setup().get();
        assertEquals(MUnionActivity.class.getName(), waitForStart(home).getComponent().getClassName());
    }

    @Test
    public void testEnvironmentOffersTheUpdateAndDownloadsIt() throws Exception {
        // External storage is marked as mounted so the download has somewhere to save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openLogin();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(offer, "发现新版本 3.2.0"));
        // Accepting the update shows the download dialog and starts DownloadService. Robolectric
        // only records the start, so the service is built and started by hand from the recorded
        // intent.
        find(offer, "立即更新").performClick();

        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DHBDownloadDialog);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        // The download dialog closing marks the end of the download. The saved file must then
        // match the served APK byte for byte, and an install intent of the package-archive type
        // follows.
        waitFor(() -> !download.isShowing());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/app/orderhub.apk")),
                Files.readAllBytes(Paths.get(DownloadService.apkPath)));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity login = openLogin();
        submit(login, CLIENT, "client000");
        final TextView tips = login.findViewById(R.id.tips);
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("密码错误", tips.getText().toString());
        // A failed login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyAccountOrPasswordShowsItsToast() throws Exception {
        LoginActivity login = openLogin();
        // Each empty field gets its own toast: the account is checked alongside the valid
        // password, and the password alongside the valid account. Neither case starts a screen.
        submit(login, "", "client123");
        waitFor(() -> "请输入账号".equals(ShadowToast.getTextOfLatestToast()));
        submit(login, CLIENT, "");
        waitFor(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The text view under root that reads text, or null. */
    private static View find(View root, String text) {
        // Searches depth-first, visiting children in order, so the first match in that order wins.
        // A leaf that does not match, or a group with no matching descendant, gives null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

package com.rs.dhb.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;
import server.StubServer;

public class LoginJobsTest extends AppTest {

    /** Opens the login screen and picks the http test environment in its chooser (second click shows it). */
    private LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_envinorment).performClick();
        ListView envs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        envs.performItemClick(envs.getAdapter().getView(9, null, envs), 9, 9);
        assertEquals(TEST_ENV, C.BaseUrl);
        return login;
    }

    private void submit(LoginActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.edt_username)).setText(account);
        ((TextView) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private Intent waitForStart(final LoginActivity login) throws Exception {
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void clientLogsInToHome() throws Exception {
        LoginActivity login = openLogin();
        submit(login, CLIENT, "client123");
        Intent started = waitForStart(login);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CLIENT, StubServer.store().sessions.get(AppConfig.skey).get("accounts_name").getAsString());
        waitFor(() -> pushTags().contains(CLIENT) && pushTags().contains(C.getCurrentCompanyId()));
    }

    /** The tags the push service stand-in holds for this device. */
    public static List<String> pushTags() {
        List<String> tags = new ArrayList<String>();
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager().getTags((ok, held) -> tags.addAll(held));
        return tags;
    }

    @Test
    public void managerLogsInToManagerHomeWhichLoadsItsSettings() throws Exception {
        MHomeActivity.systemInfo = null;
        LoginActivity login = openLogin();
        submit(login, MANAGER, "manager123");
        Intent started = waitForStart(login);
        assertEquals(MHomeActivity.class.getName(), started.getComponent().getClassName());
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
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity login = openLogin();
        submit(login, CLIENT, "client000");
        final TextView tips = login.findViewById(R.id.tips);
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("密码错误", tips.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyAccountOrPasswordShowsItsToast() throws Exception {
        LoginActivity login = openLogin();
        submit(login, "", "client123");
        waitFor(() -> "请输入账号".equals(ShadowToast.getTextOfLatestToast()));
        submit(login, CLIENT, "");
        waitFor(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

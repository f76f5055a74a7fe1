/*
 * Runs the manager's customer screens against the stub server: the customer list, a customer's
 * detail and edit mode, the address picker, adding a new customer, and auditing or refusing a
 * pending one. Each test opens MCustomActivity with or without an "id" extra, waits for its
 * asynchronous load by watching a field's text, and taps through it. find walks view trees to
 * reach rows, dialogs and popups by their visible text. The server's "clients" and "accounts"
 * records are read back through client and StubServer.store() to confirm each save.
 */
package rs.dhb.manager.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.me.activity.ChooseAddrActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MCustomChooseActivity;
import server.StubServer;

/** The manager's customer list and detail: show, edit, choose a city, add and audit, against the stub server. */
public class CustomJobsTest extends AppTest {

    @Before
    public void login() {
        // Every test starts as the manager; the add test switches to another login afterwards.
        loginAs(MANAGER);
    }

    private MCustomActivity open(String id) {
        // Without an id the screen opens in add mode; with one it loads that customer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MCustomActivity.class);
        if (id != null) {
            intent.putExtra("id", id);
        }
        return Robolectric.buildActivity(MCustomActivity.class, intent).setup().get();
    }

    private static String text(MCustomActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject client(String field, String value) {
        // Returns the stored record matching field and value, or null, as the refusal test relies
        // on.
        return StubServer.store().find("clients", field, value);
    }

    /** The first TextView under the view that shows the text, or null. */
    private static TextView find(View view, String text) {
        // A depth-first, pre-order search, so among several views showing the same text, the first
        // one met in child order wins. Matching is exact on the whole text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a picker row and, when its choices arrive, picks one. */
    private static void pick(MCustomActivity a, int row, final String choice) throws Exception {
        // The choices reach the dialog asynchronously, so the wait requires both a showing dialog
        // and a view with the wanted text before clicking it.
        a.findViewById(row).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
    }

    @Test
    public void customerListFromTheHomeOpensACustomerWhoseNameIsEditedOnTheServer() throws Exception {
        // loginAs returns the session key that the home screen expects in the "p_mskey" extra.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MHomeActivity.class).putExtra("p_mskey", loginAs(MANAGER));
        MHomeActivity home = Robolectric.buildActivity(MHomeActivity.class, start).setup().get();
        find(home.getWindow().getDecorView(), "客户").performClick();
        // getNextStartedActivity consumes the intent, so each later call in this test sees the
        // intent from the most recent click only.
        MCustomChooseActivity list = Robolectric.buildActivity(MCustomChooseActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View listView = list.getWindow().getDecorView();
        waitFor(() -> find(listView, "福田新店") != null);
        // The named row's parent holds 4 children, the customers of the manager's own company.
        assertEquals(4, ((ViewGroup) find(listView, "福田新店").getParent()).getChildCount());   // the company's own customers
        find(listView, "福田新店").performClick();
        // A customer row starts the detail screen with that customer's id, while the add row
        // starts it with no id.
        assertEquals("3004", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
        find(listView, "新增客户").performClick();
        assertNull(shadowOf(list).getNextStartedActivity().getStringExtra("id"));

        find(listView, "天河便利店").performClick();
        MCustomActivity a = Robolectric.buildActivity(MCustomActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> "天河便利店".equals(text(a, R.id.account_name_e)));
        // home_right2 toggles the screen: in view mode it enables the fields and turns into the
        // save button; saving sends the change, shows a toast, disables the fields and restores
        // the edit label.
        a.findViewById(R.id.home_right2).performClick();
        assertTrue(a.findViewById(R.id.account_name_e).isEnabled());
        assertEquals("保存", text(a, R.id.home_right2));
        ((EditText) a.findViewById(R.id.account_name_e)).setText("天河便利店总店");
        a.findViewById(R.id.home_right2).performClick();
        waitFor(() -> "编辑".equals(text(a, R.id.home_right2)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("天河便利店总店", client("client_id", "3001").get("client_name").getAsString());
        assertTrue(!a.findViewById(R.id.account_name_e).isEnabled());
    }

    @Test
    public void aCityChosenOnTheFormIsShownAndSaved() throws Exception {
        MCustomActivity a = open("3001");
        waitFor(() -> "天河便利店".equals(text(a, R.id.account_name_e)));
        a.findViewById(R.id.home_right2).performClick();
        // In edit mode, the address row starts ChooseAddrActivity. Its form's first child opens a
        // chain of three dialogs (province, city, district), the second is the street field, and
        // the third saves.
        a.findViewById(R.id.account_addr_layout).performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        ChooseAddrActivity addr = Robolectric.buildActivity(ChooseAddrActivity.class, choose).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) addr.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(0).performClick();
        for (String city : new String[]{"广东省", "广州市", "越秀区"}) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), city) != null);
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), city).performClick();
        }
        ((EditText) form.getChildAt(1)).setText("北京路 8 号");
        form.getChildAt(2).performClick();
        // The picker's result is handed back by hand, then saving stores the chosen district's id
        // and the street on the server.
        shadowOf(a).receiveResult(choose, shadowOf(addr).getResultCode(), shadowOf(addr).getResultIntent());
        assertEquals("广东省广州市越秀区", text(a, R.id.account_addr_t));
        a.findViewById(R.id.home_right2).performClick();
        waitFor(() -> "编辑".equals(text(a, R.id.home_right2)));
        assertEquals("440104", client("client_id", "3001").get("city_id").getAsString());
        assertEquals("北京路 8 号", client("client_id", "3001").get("address").getAsString());
    }

    @Test
    public void seededCustomerOpensWithItsData() throws Exception {
        // Opening an existing customer fills every field from the server record and titles the
        // screen as a detail view.
        MCustomActivity a = open("3001");
        waitFor(() -> "天河便利店".equals(text(a, R.id.account_name_e)));
        assertEquals("13800000001", text(a, R.id.account_login_e));
        assertEquals("已启用", text(a, R.id.account_status_t));
        assertEquals("零售店", text(a, R.id.account_type_t));
        assertEquals("广州", text(a, R.id.account_area_t));
        assertEquals("李娜", text(a, R.id.account_ywy_t));
        assertEquals("现款现结", text(a, R.id.account_pay_m_t));
        assertEquals("广东省广州市天河区", text(a, R.id.account_addr_t));
        assertEquals("客户详情", text(a, R.id.home_title));
    }

    @Test
    public void addingACustomerStoresItAndAnEmptyNameIsRefused() throws Exception {
        // Switching to the other company's manager makes the new customer belong to that company.
        // The new-customer number KH0004 is filled in once the form loads.
        loginAs("union");                                     // the partner company's manager
        MCustomActivity a = open(null);
        waitFor(() -> "KH0004".equals(text(a, R.id.account_num_e)));
        ((EditText) a.findViewById(R.id.account_login_e)).setText("13800000009");
        // Saving with an empty name shows a refusal toast and sends nothing to the server.
        a.findViewById(R.id.save_btn).performClick();
        assertEquals("客户名称不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.account_name_e)).setText("番禺士多");
        // A valid save closes the screen. The stored client gets the form's number, its company,
        // and default area and clearing form, and a login account is created under its mobile
        // number.
        a.findViewById(R.id.save_btn).performClick();
        waitFor(a::isFinishing);
        JsonObject added = client("mobile", "13800000009");
        assertEquals("番禺士多", added.get("client_name").getAsString());
        assertEquals("KH0004", added.get("client_num").getAsString());
        assertEquals("166060", added.get("company_id").getAsString());   // in its company's list, not the other's
        assertEquals("10", added.get("area_id").getAsString());
        assertEquals("postpaid", added.get("clearing_form").getAsString());
        assertEquals("dhb168", StubServer.store().find("accounts", "accounts_name", "13800000009").get("password").getAsString());
    }

    @Test
    public void auditingAPendingCustomerEnablesIt() throws Exception {
        // An email is added to the pending client before it is opened, so the last assertion can
        // show that the audit keeps fields the form does not edit.
        client("client_id", "3004").addProperty("email", "chenchen@example.com");
        MCustomActivity a = open("3004");
        waitFor(() -> "待审核".equals(text(a, R.id.account_status_t)));
        // account_bj3 switches to the audit view, which retitles the screen and assigns the next
        // number, KH0005.
        a.findViewById(R.id.account_bj3).performClick();
        assertEquals("审核详情", text(a, R.id.home_title));
        waitFor(() -> "KH0005".equals(text(a, R.id.account_num_e)));
        pick(a, R.id.account_type_layout, "批发商");
        pick(a, R.id.account_pay_layout, "月结");
        // The area choices appear in a popup window rather than a dialog, so the search runs in
        // the popup's content view.
        a.findViewById(R.id.account_area_layout).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "深圳").performClick();
        // Approval needs the confirmation dialog, after which the client is enabled ("T") with the
        // chosen type, area and clearing form.
        a.findViewById(R.id.f_order_btn).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(a::isFinishing);
        JsonObject audited = client("client_id", "3004");
        assertEquals("T", audited.get("status").getAsString());
        assertEquals("2", audited.get("type_id").getAsString());
        assertEquals("12", audited.get("area_id").getAsString());
        assertEquals("2", audited.get("clearing_form").getAsString());
        assertEquals("KH0005", audited.get("client_num").getAsString());
        assertEquals("chenchen@example.com", audited.get("email").getAsString());   // the email is kept
    }

    @Test
    public void refusingAPendingCustomerDeletesIt() throws Exception {
        MCustomActivity a = open("3004");
        waitFor(() -> "待审核".equals(text(a, R.id.account_status_t)));
        a.findViewById(R.id.account_bj3).performClick();
        // Refusing also needs confirmation. It shows a toast, closes the screen and deletes the
        // client, so client() then returns null.
        a.findViewById(R.id.x_order_btn).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(a::isFinishing);
        assertEquals("审核不通过", ShadowToast.getTextOfLatestToast());
        assertNull(client("client_id", "3004"));
    }
}

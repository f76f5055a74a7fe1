/*
 * Drives promotions, the cart and order they lead to, push notifications and goods sharing for a
 * logged-in client, plus a manager's sharing at the end. Promotion cases open SaleDetailActivity
 * by id or from the home's promotions tab, then add and remove goods through its rows. They check
 * the local CartDatabase for account 3001, the cart and orders that StubServer.store() holds, and
 * the prices on the cart and confirm pages. Push cases hand a message to the push service and read
 * the posted notifications and the intents these open. Share cases go through the share settings
 * dialog, the screens it opens for a result and the share grid, then read what reached
 * UMSocialService.SHARED.
 */
package com.rs.dhb.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.goods.activity.GoodsShareActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.order.activity.OrderDetailActivity;
import com.rs.dhb.push.PushHelper;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.share.activity.QRCodeShareActivity;
import com.rs.dhb.share.activity.ShareTitleSetActivity;
import com.rs.dhb.share.view.ShareDialog;
import com.rs.dhb.shoppingcar.activity.CartActivity;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.util.PageTracker;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import data.dhb.CartDatabase;
import rs.dhb.manager.goods.activity.MGoodsDetailActivity;
import rs.dhb.manager.goods.activity.MShareTitleSetActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.me.activity.MShareActivity;
import rs.dhb.manager.view.ShareDialog2;
import server.StubServer;

public class SaleShareJobsTest extends AppTest {

    /**
     * Every case runs as the client with account id 3001, the account that each CartDatabase
     * lookup below names.
     */
    @Before
    public void login() {
        loginAs(CLIENT);
        AppConfig.accountId = "3001";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Lays the view out at 1080 by 1920 so that lists create their rows and the QR screen's views
     * have a size.
     */
    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /**
     * Waits until the goods list has an adapter, which is the sign used here that the promotion's
     * reply has been shown.
     */
    private SaleDetailActivity openPromotion(Intent intent) throws Exception {
        final SaleDetailActivity activity = Robolectric.buildActivity(SaleDetailActivity.class, intent).setup().get();
        waitFor(() -> ((ListView) activity.findViewById(R.id.buy_list)).getAdapter() != null);
        return activity;
    }

    /**
     * Builds the intent that names the promotion through its promotion_id extra.
     */
    private SaleDetailActivity openPromotion(String promotionId) throws Exception {
        return openPromotion(new Intent(RuntimeEnvironment.getApplication(), SaleDetailActivity.class).putExtra("promotion_id", promotionId));
    }

    /** A row of a list of the promotion screen, as its adapter draws it now. */
    private static View row(Activity activity, int listId, int position) {
        // Calling getView with no view to reuse makes a new row from the adapter's current data.
        // Counts therefore show without laying the list out, and each call returns a different
        // view.
        ListView list = (ListView) activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks a control of a goods row and lets the fly-to-cart animation end. */
    private static void clickInRow(Activity activity, int position, int id) {
        row(activity, R.id.buy_list, position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean inServerCart(String priceId) {
        // A linear scan of the server's cart records. It returns true on the first record whose
        // price_id matches, and false for an empty cart.
        for (JsonElement e : StubServer.store().list("carts")) {
            if (priceId.equals(e.getAsJsonObject().get("price_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The home's 促销 tab, its promotions loaded. */
    private RecyclerView homeSales(HomeActivity home) throws Exception {
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_tabs);
        // Every tab whose text is the promotions label gets clicked, because the loop does not
        // stop at the first match.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("促销".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // Idling runs the tab switch so the promotions view is in the content area before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The promotions list is taken to be the content area's first child.
        final RecyclerView sales = (RecyclerView) ((ViewGroup) home.findViewById(R.id.home_content)).getChildAt(0);
        waitFor(() -> sales.getAdapter() != null);
        // Laid out so that its view holders exist for findViewHolderForAdapterPosition.
        return (RecyclerView) laidOut(sales);
    }

    @Test
    public void promotionFromTheHomeListOpensWithItsGoodsAndOneGoesToTheCart() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView sales = homeSales(home);
        // The seeded company has five promotions, and position 2 is the running special on green
        // tea.
        assertEquals(5, sales.getAdapter().getItemCount());
        View special = sales.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("清泉绿茶限时特价", text(special, R.id.desc));
        assertEquals("进行中", text(special, R.id.icon));
        // The row's click starts SaleDetailActivity, whose intent is taken from the home's shadow
        // and opened below.
        special.performClick();

        final SaleDetailActivity activity = openPromotion(shadowOf(home).getNextStartedActivity());
        assertEquals("清泉绿茶限时特价", text(activity, R.id.name));
        assertEquals(1, ((ListView) activity.findViewById(R.id.buy_list)).getAdapter().getCount());
        View goods = row(activity, R.id.buy_list, 0);
        assertEquals("清泉绿茶 500ml", text(goods, R.id.goods_name));
        // The expected price also goes through PriceFormatter, so the check follows whatever
        // accuracy the settings give.
        assertEquals(PriceFormatter.formatPrice("3.00") + "/瓶", text(goods, R.id.goods_price));

        clickInRow(activity, 0, R.id.goods_add);
        // After an add, the bar's total and count update. One bottle at 3.00 makes a total of 3.0
        // as formatted.
        waitFor(() -> text(activity, R.id.price).equals(PriceFormatter.formatPrice(3.0)));
        assertEquals("1", text(activity, R.id.number));
        activity.findViewById(R.id.rl_cart).performClick();
        // The cart bar opens CartActivity, and by then the local cart already holds the bottle as
        // "1.0".
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("1.0", CartDatabase.getNumberByPrice("6001", "3001"));
        Robolectric.buildActivity(CartActivity.class, cart).setup();
        // Once the cart page is built, the server's cart holds price 6001.
        waitFor(() -> inServerCart("6001"));

        // the client of two companies, at 166060, sees none of 166059's promotions
        AppConfig.skey = StubServer.store().login(StubServer.store().list("accounts").get(4).getAsJsonObject());
        // The fifth seeded account is logged in directly through the store, with its key made the
        // app's session, before a fresh home is opened.
        assertEquals(0, homeSales(Robolectric.buildActivity(HomeActivity.class).setup().get()).getAdapter().getItemCount());
    }

    @Test
    public void countsChosenOnAPromotionStayInTheCartAndZeroLeavesIt() throws Exception {
        SaleDetailActivity activity = openPromotion("803");
        clickInRow(activity, 0, R.id.goods_add);
        clickInRow(activity, 0, R.id.goods_add);
        // Leaving the promotion keeps the count chosen there, so two adds give "2.0".
        activity.findViewById(R.id.ib_back).performClick();
        assertEquals("2.0", CartDatabase.getNumberByPrice("6001", "3001"));

        activity = openPromotion("803");
        // When reopened, the row shows the count taken from the cart.
        assertEquals("2", text(row(activity, R.id.buy_list, 0), R.id.goods_number));
        clickInRow(activity, 0, R.id.goods_reduce);
        clickInRow(activity, 0, R.id.goods_reduce);
        activity.findViewById(R.id.ib_back).performClick();
        // Two reductions from 2 reach zero, and the cart row is removed, so the lookup gives null.
        assertNull(CartDatabase.getNumberByPrice("6001", "3001"));
    }

    @Test
    public void giftsFollowTheCountBoughtEachTimeTheConditionIsMet() throws Exception {
        SaleDetailActivity activity = openPromotion("804");
        // Promotion 804 gives goods for every 2 bottles bought, so with nothing chosen the gift is
        // 0.
        assertEquals("2瓶赠送以下商品", text(activity, R.id.z_desc));
        assertEquals("清泉绿茶 500ml", text(row(activity, R.id.z_list, 0), R.id.goods_name));
        assertEquals("赠0瓶", text(row(activity, R.id.z_list, 0), R.id.goods_number));
        clickInRow(activity, 0, R.id.goods_add);
        // One bottle on each of two rows makes 2, which meets the condition once: 2 / 2 = 1 gift.
        clickInRow(activity, 1, R.id.goods_add);
        assertEquals("赠1瓶", text(row(activity, R.id.z_list, 0), R.id.goods_number));
    }

    @Test
    public void specialPriceGoodsAreChargedTheirPromotionPriceInTheCartTheConfirmPageAndTheOrder() throws Exception {
        SaleDetailActivity activity = openPromotion("803");
        clickInRow(activity, 0, R.id.goods_add);
        clickInRow(activity, 0, R.id.goods_add);
        activity.findViewById(R.id.rl_cart).performClick();
        final CartActivity cart = Robolectric.buildActivity(CartActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> inServerCart("6001"));
        // Two bottles at the special price of 3.00 make 6 in the cart.
        assertEquals("6", text(cart, R.id.price));

        // The case then waits until the cart has started the confirm page.
        cart.findViewById(R.id.addBtn).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        assertEquals(PriceFormatter.formatPrice(6.0), text(confirm, R.id.order_total_price));
        // The order sent to the server carries the special unit price.
        assertEquals("3.00", submittedPrice(confirm));
    }

    @Test
    public void groupBuyChecksOutItsOwnGoodsAndRefusesNone() throws Exception {
        SaleDetailActivity activity = openPromotion("805");
        activity.findViewById(R.id.rl_cart).performClick();
        // With nothing chosen, the cart bar only shows an empty-cart toast.
        assertEquals("购物车为空！", ShadowToast.getTextOfLatestToast());

        clickInRow(activity, 0, R.id.goods_add);
        // A group buy goes from the cart bar straight to ConfirmOrderActivity, with the promotion
        // id and isGroupBuy in the intent, and leaves the local cart untouched.
        activity.findViewById(R.id.rl_cart).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("805", confirm.getStringExtra("promotion_id"));
        assertTrue(confirm.getBooleanExtra("isGroupBuy", false));
        assertNull(CartDatabase.getNumberByPrice("6001", "3001"));

        // charged the group-buy price, not the running special 803 on the same goods
        ConfirmOrderActivity page = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get();
        assertEquals(PriceFormatter.formatPrice(3.1), text(page, R.id.order_total_price));
        assertEquals("3.10", submittedPrice(page));
    }

    /** Submits the confirm page and gives the unit price of the stored order's first line. */
    private static String submittedPrice(ConfirmOrderActivity page) throws Exception {
        // The order count before the click is the index of the new order: with 3 stored orders,
        // the new one is at index 3. The wait ends once one more order is stored.
        final int orders = StubServer.store().list("orders").size();
        page.findViewById(R.id.addBtn).performClick();
        waitFor(() -> StubServer.store().list("orders").size() == orders + 1);
        JsonObject order = StubServer.store().list("orders").get(orders).getAsJsonObject();
        return order.getAsJsonArray("list").get(0).getAsJsonObject().get("price").getAsString();
    }

    /** Delivers a custom push message through the push service stand-in, to the handler set at login. */
    private static NotificationManager push(String model, String id, String companyId) {
        // The JSON carries the model, the id and the company, while the title and content are the
        // same for every call.
        Context context = RuntimeEnvironment.getApplication();
        PushHelper.init();
        PushAgent.getInstance(context).deliverCustomMessage("{\"model\":\"" + model + "\",\"id\":\"" + id
                + "\",\"title\":\"订单已审核\",\"content\":\"订单 DH20190301001 已审核\",\"company_id\":\"" + companyId + "\"}");
        // Idling lets the handler post its notification or broadcast before the manager is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent opened(Notification notification) {
        // Returns the intent that the notification's PendingIntent would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushForAnOrderPostsANotificationThatOpensTheOrder() throws Exception {
        // The stored current company matches the message's company, so the notification opens the
        // order itself.
        PageTracker.putString(RuntimeEnvironment.getApplication(), "companyid", "166059");
        NotificationManager nm = push("order", "7001", "166059");
        assertEquals(1, shadowOf(nm).size());
        Intent intent = opened(shadowOf(nm).getAllNotifications().get(0));
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        final OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waits until the order number text is non-empty before reading it.
        waitFor(() -> text(order, R.id.order_detail_od_number2).length() > 0);
        assertEquals("DH20190301001", text(order, R.id.order_detail_od_number2));
    }

    @Test
    public void pushRoutingByCompanyAndOpenChat() throws Exception {
        android.app.Application context = RuntimeEnvironment.getApplication();
        PageTracker.putString(context, "companyid", "166059");
        // A message for company 166060 while 166059 is current opens the company chooser, passing
        // the message's company.
        Intent chooser = opened(shadowOf(push("order", "7001", "166060")).getAllNotifications().get(0));
        assertEquals(ChoiseProviderActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("166060", chooser.getStringExtra("company_id"));

        // With chat 12 open, a message for chat 12 is broadcast with action
        // fadeback.detail.activity carrying the content, and the notification count stays at one.
        PageTracker.putBoolean(context, "isChatNow", true);
        PageTracker.putString(context, "chatID", "12");
        NotificationManager nm = push("msg_post", "12", "166059");
        assertEquals(1, shadowOf(nm).size());
        assertEquals("订单 DH20190301001 已审核", shadowOf(context).getBroadcastIntents().stream()
                .filter(i -> "fadeback.detail.activity".equals(i.getAction())).findFirst().get().getStringExtra("content"));

        // A message for another chat, 13, adds a notification, bringing the count to two.
        push("msg_post", "13", "166059");
        assertEquals(2, shadowOf(nm).size());
    }

    @Test
    public void sharingAGoodsItemAsksTheServerAndHandsTheContentToTheShareService() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGoodsDetailActivity.class).putExtra("goodsItemId", "5001");
        final NewGoodsDetailActivity activity = Robolectric.buildActivity(NewGoodsDetailActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.gds_detail_num).length() > 0);
        activity.findViewById(R.id.share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog2);
        // The link row of the share settings dialog asks the server for a share, stored as the
        // first shares record, and then shows the share grid.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_set_link).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        JsonObject share = StubServer.store().list("shares").get(0).getAsJsonObject();
        assertEquals("清泉绿茶 500ml", share.get("title").getAsString());

        // SHARED grows by one per share, so the size before the click is the index of the new
        // entry.
        int before = UMSocialService.SHARED.size();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_g);
        // Grid item 0 shares a card to the WEIXIN platform, with the goods name as the title and
        // the server's share_link as the target.
        grid.performItemClick(null, 0, 0);
        SocializeEntity posted = UMSocialService.SHARED.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, posted.platform);
        BaseShareContent card = (BaseShareContent) posted.media;
        assertEquals("清泉绿茶 500ml", card.title);
        assertEquals(share.get("share_link").getAsString(), card.targetUrl);

        // Grid item 4 opens the QR share screen instead of sharing at once.
        grid.performItemClick(null, 4, 4);
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeShareActivity.class.getName(), qr.getComponent().getClassName());
        QRCodeShareActivity qrScreen = Robolectric.buildActivity(QRCodeShareActivity.class, qr).setup().get();
        assertEquals("广东易购商贸有限公司", text(qrScreen, R.id.qr_store));
        // Laid out so the QR card has a size; its image, shared to WEIXIN_CIRCLE, must then be
        // wider than zero.
        laidOut(qrScreen.getWindow().getDecorView());
        qrScreen.findViewById(R.id.qr_share_circle).performClick();
        posted = UMSocialService.SHARED.get(before + 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, posted.platform);
        assertTrue(((UMImage) posted.media).bitmap.getWidth() > 0);
    }

    /** Clicks a row of the share settings dialog, fills the screen it opens with the text, and hands its result back. */
    private static void setShare(NewGoodsDetailActivity detail, Dialog settings, int row, Class<? extends Activity> screen,
            final String expected, String text) throws Exception {
        // The same settings dialog stays open across calls, so the title and then the price are
        // set one after the other.
        settings.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity set = Robolectric.buildActivity(screen, started.intent).setup().get();
        final EditText input = (EditText) set.findViewById(R.id.fd_msg_remak);
        // Waits until the screen has filled the box with its current value, such as the goods name
        // for the title, before typing over it.
        waitFor(() -> expected.equals(input.getText().toString()));
        input.setText(text);
        set.findViewById(R.id.fd_msg_ok).performClick();
        // Robolectric does not hand the result back on its own, so it is passed to the detail
        // through receiveResult.
        shadowOf(detail).receiveResult(started.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
    }

    @Test
    public void clientSharesAGoodsItemUnderTheTitleAndPriceHeSets() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGoodsDetailActivity.class).putExtra("goodsItemId", "5001");
        final NewGoodsDetailActivity detail = Robolectric.buildActivity(NewGoodsDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.gds_detail_num).length() > 0);
        detail.findViewById(R.id.share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog2);
        Dialog settings = ShadowDialog.getLatestDialog();
        setShare(detail, settings, R.id.share_set_title, ShareTitleSetActivity.class, "清泉绿茶 500ml", "夏日绿茶");
        // The price screen opens showing 3.50 and is set to 3.20.
        setShare(detail, settings, R.id.share_set_price, GoodsShareActivity.class, "3.50", "3.20");
        settings.findViewById(R.id.share_set_link).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);

        int before = UMSocialService.SHARED.size();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_g)).performItemClick(null, 0, 0);
        BaseShareContent card = (BaseShareContent) UMSocialService.SHARED.get(before).media;
        assertEquals("夏日绿茶", card.title);
        // The card's title is the set title, while its text keeps the goods name alongside the set
        // price and unit.
        assertEquals("清泉绿茶 500ml ¥3.20/瓶", card.shareContent);
    }

    @Test
    public void managerSharesAGoodsItemUnderTheTitleHeSets() throws Exception {
        loginAs(MANAGER);
        // The manager settings come straight from the company record in the store, because no
        // manager home runs in this case.
        MHomeActivity.systemInfo = new Gson().fromJson(StubServer.store().find("companies", "company_id", "166059").get("system_set"),
                ManagerSystemInfoResult.ManagerSystemInfo.class);
        final MGoodsDetailActivity detail = Robolectric.buildActivity(MGoodsDetailActivity.class,
                new Intent().putExtra("goodsItemId", "5001")).setup().get();
        waitFor(() -> text(detail, R.id.gds_detail_name).length() > 0);
        detail.findViewById(R.id.share_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog2);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_set_title).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        MShareTitleSetActivity titleScreen = Robolectric.buildActivity(MShareTitleSetActivity.class, started.intent).setup().get();
        EditText titleInput = (EditText) titleScreen.findViewById(R.id.fd_msg_remak);
        assertEquals("清泉绿茶 500ml", titleInput.getText().toString());
        titleInput.setText("夏日绿茶");
        titleScreen.findViewById(R.id.fd_msg_ok).performClick();
        shadowOf(detail).receiveResult(started.intent, shadowOf(titleScreen).getResultCode(), shadowOf(titleScreen).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_set_link).performClick();
        // A one-slot array lets the lambda keep the intent it took.
        final Intent[] shareScreen = new Intent[1];
        // Each poll takes the next started activity off the queue, so any other started screen is
        // dropped until MShareActivity arrives.
        waitFor(() -> (shareScreen[0] = shadowOf(detail).getNextStartedActivity()) != null
                && MShareActivity.class.getName().equals(shareScreen[0].getComponent().getClassName()));

        // Starting MShareActivity shows its share grid, where item 1 shares to WEIXIN_CIRCLE.
        Robolectric.buildActivity(MShareActivity.class, shareScreen[0]).setup();
        int before = UMSocialService.SHARED.size();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_g)).performItemClick(null, 1, 1);
        SocializeEntity posted = UMSocialService.SHARED.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, posted.platform);
        assertEquals("夏日绿茶", ((BaseShareContent) posted.media).title);

        // Reopening the settings dialog shows the title set earlier, which the detail has kept.
        detail.findViewById(R.id.share_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog2 && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("夏日绿茶", ((ShareDialog2) ShadowDialog.getLatestDialog()).getShareTitle());
    }
}

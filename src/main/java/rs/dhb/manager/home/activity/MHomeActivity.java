/*
 * The merchant home screen. On creation it copies the session key and account type from the intent
 * into AppConfig, then requests the system settings and the home statistics. Both answers come
 * back through networkSuccess, told apart by request code. The screen stacks three period
 * statistics fragments, shown one at a time by tab, over a row of seven entry buttons. Each button
 * either starts another activity by class name or switches in-page content. The static systemInfo
 * and cartMap are shared with other screens. addGoods fills cartMap from a copied order, pricing
 * each option through calculatePrice's tier lookup.
 */
package rs.dhb.manager.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.activity.MGoodsFragment;
import rs.dhb.manager.home.model.HomeInfoResult;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.activity.MUnionOrderFragment;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 商家端首页：登录后打开（extra p_mskey 为会话 key，company_var 为商家类型），打开后向服务器读取系统设置。
 * 首页的统计等页面放在 m_home_content 里，入口按钮放在 m_home_tabs 里。
 * 系统设置（systemInfo）和代下单的购物车（cartMap，商品 id -> 购物车行）由商家端各页面共用。
 */
public class MHomeActivity extends DHBActivity implements NetworkCallback {

    /**
     * Request codes that route each response to its branch in networkSuccess.
     */
    private static final int REQUEST_SYSTEM_SET = 101;
    private static final int REQUEST_HOME_INFO = 102;
    /** 入口按钮，及其中打开的页面：按类名打开，登录页打开的本页不必等这些页面 */
    private static final String[] ENTRIES = {"首页", "商品", "代客下单", "客户", "我的", "联合开单", "订单"};
    /**
     * Parallel to ENTRIES by index. A null marks an entry handled inside this screen (indices 0, 1
     * and 6). Index 5 is also the screen that affiliate accounts are sent to.
     */
    private static final String[] ENTRY_SCREENS = {null, null, "rs.dhb.manager.order.activity.MOrderValetActivity",
            "rs.dhb.manager.order.activity.MCustomChooseActivity", "rs.dhb.manager.me.activity.MMeActivity",
            "rs.dhb.manager.home.activity.MUnionActivity", null};

    /** 今日 / 本周 / 本月的统计页，下标即 MHomeSubFragment.TYPE_DAY / TYPE_WEEK / TYPE_MONTH */
    private MHomeSubFragment[] periodFragments = new MHomeSubFragment[3];
    /**
     * The statistics layout for entry 0. It is toggled by visibility rather than by a fragment
     * transaction.
     */
    private View statsView;
    /** 在本页显示的页面：商品（下标 1）、本公司的订单（下标 6），点到时才建 */
    private Fragment[] pages = new Fragment[ENTRIES.length];

    /** 系统设置：商品、订单、库存设置，账号 id，联合开单的商家；读到之前为 null */
    public static ManagerSystemInfoResult.ManagerSystemInfo systemInfo;
    /** 代下单的购物车：商品 id -> 该商品及其规格行 */
    public static Map<String, MCartOfflineGoodsModel> cartMap = new LinkedHashMap<String, MCartOfflineGoodsModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_home);
        AppConfig.mainActivity = this;
        // Only a launch carrying p_mskey replaces the session; any other launch keeps the
        // AppConfig values already set.
        if (getIntent().hasExtra("p_mskey")) {
            AppConfig.skey = getIntent().getStringExtra("p_mskey");
            AppConfig.accountType = getIntent().getStringExtra("company_var");
        }
        loadSystemInfo(this, REQUEST_SYSTEM_SET);
        // initHome fills periodFragments synchronously before the statistics are requested, so the
        // REQUEST_HOME_INFO branch always finds all three fragments.
        initHome();
        loadHomeInfo();
    }

    private void initHome() {
        statsView = getLayoutInflater().inflate(R.layout.view_m_home_stats, null);
        ((FrameLayout) findViewById(R.id.m_home_content)).addView(statsView);
        // 三页一起加上（只显示选中的一页），统计回来时每页都已建好、都能填上
        TabLayout periodTabs = (TabLayout) findViewById(R.id.m_home_period_tabs);
        String[] titles = {"今日", "本周", "本月"};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 3; i++) {
            // Each fragment's loader re-requests the whole statistics set, so a reload from any
            // one period refreshes all three.
            periodFragments[i] = MHomeSubFragment.newInstance();
            periodFragments[i].setLoader(new EventListener() {
                @Override
                public void onEvent(int eventId, int result, Object obj) {
                    loadHomeInfo();
                }
            });
            // After the activity is recreated, the fragment manager still holds the old fragment
            // under this tag; removing it stops two copies from stacking in the container.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("period" + i);
            if (restored != null) {
                transaction.remove(restored);
            }
            transaction.add(R.id.m_home_period, periodFragments[i], "period" + i);
            // Only today's page stays visible, matching the first tab, which TabLayout selects by
            // default.
            if (i > 0) {
                transaction.hide(periodFragments[i]);
            }
            periodTabs.addTab(periodTabs.newTab().setText(titles[i]));
        }
        // The pages array starts empty after recreation, so restored pages are dropped here;
        // otherwise onEntryClick would add a second instance under the same tag.
        for (int i = 1; i < pages.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("page" + i);
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        transaction.commit();
        // A selection shows the fragment at the tab's position and hides the other two. Unselect
        // and reselect need no work because selection alone sets the full state.
        periodTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < 3; i++) {
                    if (i == tab.getPosition()) {
                        t.show(periodFragments[i]);
                    } else {
                        t.hide(periodFragments[i]);
                    }
                }
                t.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        LinearLayout tabs = (LinearLayout) findViewById(R.id.m_home_tabs);
        for (int i = 0; i < ENTRIES.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(ENTRIES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            // Zero width with weight 1 shares the row equally among the seven buttons.
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEntryClick(index);
                }
            });
            tabs.addView(tab);
        }
    }

    /** 首页、商品、订单在本页切换；其余入口按类名打开对应页面 */
    private void onEntryClick(int index) {
        // An entry with a class name only starts that screen and returns, leaving the visible
        // content unchanged.
        if (ENTRY_SCREENS[index] != null) {
            AppConfig.startActivity(new Intent().setClassName(this, ENTRY_SCREENS[index]), this);
            return;
        }
        // The statistics show only for index 0. The loop below starts at 1, so index 0 also hides
        // every page that has been created.
        statsView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first click on 1 creates the goods page, and the first click on 6 creates the order
        // page. The tag "page" + index is the one initHome clears on recreation.
        if (index > 0 && pages[index] == null) {
            pages[index] = index == 1 ? MGoodsFragment.newInstance(false) : MUnionOrderFragment.newInstance(null, false);
            transaction.add(R.id.m_home_content, pages[index], "page" + index);
        } else if (index == 6) {
            // 订单再点到时重新读取（其间可能代客下了单）
            ((MUnionOrderFragment) pages[index]).refresh(null);
        }
        for (int i = 1; i < pages.length; i++) {
            if (pages[i] != null && i == index) {
                transaction.show(pages[i]);
            } else if (pages[i] != null) {
                transaction.hide(pages[i]);
            }
        }
        transaction.commit();
    }

    /**
     * 读取首页统计（今日 / 本周 / 本月）
     */
    private void loadHomeInfo() {
        // The session key travels as JSON in "val", and the controller and action go in "c" and
        // "a". The answer arrives under REQUEST_HOME_INFO.
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppConfig.skey);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("c", C.ControllerHM);
        headMap.put("a", C.ActionHomeInfo);
        headMap.put("val", JsonUtils.toJson(params));
        RequestSender.sendRequest(this, C.BaseUrl, REQUEST_HOME_INFO, headMap);
    }

    /**
     * 读取系统设置（代客下单页在没有系统设置时也用它）
     */
    public static void loadSystemInfo(NetworkCallback callback, int requestCode) {
        // The callback and request code come from the caller, so a screen other than this one
        // receives the settings in its own networkSuccess.
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppConfig.skey);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("c", "Manager");
        headMap.put("a", "systemSet");
        headMap.put("val", JsonUtils.toJson(params));
        RequestSender.sendRequest(callback, C.BaseUrl, requestCode, headMap);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQUEST_SYSTEM_SET:
                // Each answer replaces the static settings that every manager screen reads.
                systemInfo = ((ManagerSystemInfoResult) JsonUtils.fromJson(result.toString(),
                        ManagerSystemInfoResult.class)).getData();
                // 联营商家（affiliate）只用联合开单首页
                if ("affiliate".equals(AppConfig.accountType)) {
                    // An affiliate account is moved to the union-order screen at ENTRY_SCREENS[5],
                    // and this home is finished.
                    AppConfig.startActivity(new Intent().setClassName(this, ENTRY_SCREENS[5]), this);
                    finish();
                }
                break;
            case REQUEST_HOME_INFO:
                // The data list must hold at least three entries, in the order day, week, month.
                // Entry i goes to fragment i; a shorter list makes get(i) throw.
                List<HomeInfoResult.HomeInfo> periods = ((HomeInfoResult) JsonUtils.fromJson(result.toString(),
                        HomeInfoResult.class)).getData();
                for (int i = 0; i < periodFragments.length; i++) {
                    periodFragments[i].bindInfo(periods.get(i), i);
                }
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
    }

    /**
     * 规格的成交单价（每个基本单位的价格）：按数量换算成基本单位后，落在哪一档阶梯价就取那一档的价格
     * （最后一档不设上限），没有阶梯价时为订货价 wholePrice
     */
    public static double calculatePrice(double wholePrice, double count, MCartOfflineOptionsModel option,
                                        String conversionNumber) {
        // The count is converted into base units. For example, units "container_units", count 2
        // and conversionNumber "12" give baseCount 24, while "base_units" keeps the count as it
        // is.
        double baseCount = "base_units".equals(option.units) ? count : count * Double.valueOf(conversionNumber);
        if (option.number_price != null) {
            for (MCartOfflineOptionsModel.NumberPrice price : option.number_price) {
                // Tiers are tried in list order, and the first one whose end is not a number or
                // exceeds baseCount wins; the end is exclusive. With tiers (end 10, price 5), (end
                // 50, price 4.5) and a final tier whose end is not a number at price 4: baseCount
                // 24 gives 4.5, baseCount 50 goes on to 4, and baseCount 0 gives 5.
                if (!StringUtils.isNumber(price.getEnd()) || baseCount < Double.valueOf(price.getEnd())) {
                    return Double.valueOf(price.getPrice());
                }
            }
        }
        // This is reached when number_price is null or no tier matched.
        return wholePrice;
    }

    /**
     * 把订单的商品（复制订单 SynManager/synorderCopy 的返回）加入代下单的购物车，每个商品一行，带上它的各个规格和数量。
     * isEditOrder：修改订单时为 true，再次购买时为 false，两者加入的方式相同
     */
    public static void addGoods(List<MSubmitReturnModel.DataBean.ListBean> list, boolean isEditOrder) {
        // Each goods is keyed by goods_id. A goods already in the cart is replaced whole, and the
        // LinkedHashMap keeps it in its first position.
        for (MSubmitReturnModel.DataBean.ListBean goods : list) {
            MCartOfflineGoodsModel goodsModel = new MCartOfflineGoodsModel();
            goodsModel.goods_id = goods.getGoods_id();
            goodsModel.goods_num = goods.getGoods_num();
            goodsModel.goods_name = goods.getGoods_name();
            goodsModel.goods_picture = goods.getGoods_picture();
            goodsModel.base_units = goods.getBase_units();
            goodsModel.container_units = goods.getContainer_units();
            goodsModel.conversion_number = goods.getConversion_number();
            goodsModel.order_units = goods.getOrder_units();
            goodsModel.min_order = goods.getMin_order();
            goodsModel.isShowOptions = true;
            // Only a goods with two or more options counts as multi-option.
            goodsModel.isMultiOptions = goods.getOption_data().size() > 1;
            goodsModel.optionsList = new ArrayList<MCartOfflineOptionsModel>();
            for (MSubmitReturnModel.DataBean.ListBean.OptionDataBean data : goods.getOption_data()) {
                MCartOfflineOptionsModel optionsModel = new MCartOfflineOptionsModel();
                optionsModel.goods_id = goods.getGoods_id();
                optionsModel.price_id = data.getPrice_id();
                optionsModel.options_id = data.getOptions_id();
                optionsModel.options_name = data.getOptions_name();
                optionsModel.options_count = data.getNumber();
                optionsModel.units = data.getUnits();
                // The unit label follows the option's units: base units, or otherwise the
                // container unit.
                optionsModel.unit_cn = "base_units".equals(data.getUnits()) ? goods.getBase_units()
                        : goods.getContainer_units();
                optionsModel.order_units = goods.getOrder_units();
                optionsModel.whole_price = data.getWhole_price();
                optionsModel.offer_price = data.getOffer_price();
                // whole_price × conversion_number − offer_price, with an empty offer price
                // counting as 0. For example, 3.5 × 12 − 2 gives "40.0".
                optionsModel.offer_whole_price = (Double.valueOf(data.getWhole_price())
                        * Double.valueOf(goods.getConversion_number())
                        - Double.valueOf(StringUtils.isNotEmpty(data.getOffer_price()) ? data.getOffer_price() : "0")) + "";
                optionsModel.number_price = data.getNumber_price();
                optionsModel.min_ok = data.getMin_ok();
                optionsModel.available_ok = data.getAvailable_ok();
                optionsModel.available_number = data.getAvailable_number();
                // This runs after units and number_price are set on optionsModel, because
                // calculatePrice reads them from it. An empty quantity counts as 0, which falls
                // into the first tier whose end is above 0.
                optionsModel.chosen_price = calculatePrice(Double.valueOf(data.getWhole_price()),
                        StringUtils.isEmpty(data.getNumber()) ? 0 : Double.valueOf(data.getNumber()), optionsModel,
                        goods.getConversion_number());
                goodsModel.optionsList.add(optionsModel);
            }
            // Every option built above belongs to this one cart line.
            cartMap.put(goods.getGoods_id(), goodsModel);
        }
    }
}

/*
 * Shows coupons in one of three modes chosen by the ACTION_KEY extra: the user's own coupons split
 * across three tabs, a list of coupons to claim, or a picker over coupons passed in the intent.
 * onCreate reads the mode, and setupByAction sets the title, tabs and right-hand link, then asks
 * DiscountPresenter to load. Results come back through loadDataSuccess, which fills RecyclerViews
 * using one of three inner BaseQuickAdapter subclasses. showDiscountList decides which list or the
 * empty placeholder is visible and binds adapters lazily from the shared discountsData. In picker
 * mode CouponAdapter stores the tapped coupon in selectedCoupon, and closePage hands it back to
 * the caller.
 */
package com.rs.dhb.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.bean.DiscountsAcceptBean;
import com.rs.dhb.me.bean.MeDiscountsBean;
import com.rs.dhb.me.bean.MeDiscountsCenterBean;
import com.rs.dhb.me.presenter.DiscountPresenter;
import com.rs.dhb.me.presenter.impl.DiscountPresenterImpl;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Implements BaseView so that DiscountPresenterImpl, which receives this activity in onCreate, has
 * a view to report to; replies are handled in loadDataSuccess by request code.
 */
public class DiscountActivity extends DHBActivity implements BaseView {

    /**
     * Intent extra keys read in onCreate and setupByAction; onViewClicked sets both of them when
     * it opens another instance of this activity.
     */
    public static final String ACTION_KEY = "DISCOUNT_ACTION";
    public static final String HIDE_RIGHT_KEY = "DISCOUNT_HIDE_RIGHT";

    /**
     * Values for ACTION_KEY. Any other value matches the empty default branch in setupByAction, so
     * the screen gets no title, no tabs and no load.
     */
    public static final int ACTION_MY_DISCOUNTS = 1;
    public static final int ACTION_DISCOUNT_CENTER = 2;
    public static final int ACTION_SELECT_DISCOUNT = 3;

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    /**
     * Underline indicators for the three tabs; each tab case in showDiscountList makes one visible
     * and the other two invisible.
     */
    @BindView(R.id.line1)
    ImageView mLine1;
    @BindView(R.id.line2)
    ImageView mLine2;
    @BindView(R.id.line3)
    ImageView mLine3;
    @BindView(R.id.ll_line)
    LinearLayout mLlLine;
    /**
     * mRvDiscounts serves tab 0, the claimable list and the picker list; mRvDiscounts1 and
     * mRvDiscounts2 serve only tabs 1 and 2.
     */
    @BindView(R.id.rv_discounts)
    RecyclerView mRvDiscounts;
    @BindView(R.id.tv_no_discounts)
    TextView mTvNoDiscounts;
    /**
     * Placeholder container shown by showDiscountList(-1); mTvNoDiscounts inside it gets its text
     * reset on each use.
     */
    @BindView(R.id.ll_no_discounts)
    LinearLayout mLlNoDiscounts;
    @BindView(R.id.rv_discounts1)
    RecyclerView mRvDiscounts1;
    @BindView(R.id.rv_discounts2)
    RecyclerView mRvDiscounts2;

    private DiscountPresenter presenter;
    /**
     * Most recent own-coupon payload. The tab listener and showDiscountList cases 0 to 2 read its
     * counts and lists, so it must be set before any of those tabs is shown.
     */
    private MeDiscountsBean.MyDiscountsData discountsData;
    /**
     * Coupon chosen in CouponAdapter. It is null until a usable row is tapped and goes back to
     * null when the same row is tapped again; closePage returns it either way.
     */
    private CheckResult.CouponListBean selectedCoupon;
    /**
     * Page name passed to MobclickAgent in the paired onResume and onPause calls.
     */
    private String pageName2 = "ConfirmOrderActivity";
    /**
     * Starts as the my-coupons mode and is overwritten in onCreate; when the intent has no
     * ACTION_KEY extra, that same mode is used.
     */
    private int action = ACTION_MY_DISCOUNTS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it.
        setContentView(R.layout.activity_my_discount);
        ButterKnife.bind(this);
        // The presenter has to exist before setupByAction runs, because setupByAction issues the
        // first load through it.
        presenter = new DiscountPresenterImpl(this);
        action = getIntent().getIntExtra(ACTION_KEY, ACTION_MY_DISCOUNTS);
        this.setupByAction();
    }

    /**
     * Sets up the views for the current action and starts that mode's load. The picker mode binds
     * its list straight from the intent and loads nothing.
     */
    private void setupByAction() {
        switch (action) {
            case ACTION_DISCOUNT_CENTER:
                mTvTitle.setText("领券中心");
                mTabLayout.setVisibility(View.GONE);
                // onViewClicked always sets this extra to true, so a screen opened from the
                // right-hand link shows no link back.
                if (getIntent().getBooleanExtra(HIDE_RIGHT_KEY, false)) {
                    mTvRight.setVisibility(View.INVISIBLE);
                } else {
                    // The link text also identifies the action: onViewClicked compares against
                    // this exact string to decide what to open.
                    mTvRight.setText("我的优惠券");
                }
                presenter.loadDiscountsCenter();
                break;
            case ACTION_SELECT_DISCOUNT:
                mTvTitle.setText("选择优惠券");
                mTabLayout.setVisibility(View.GONE);
                mTvRight.setVisibility(View.INVISIBLE);
                // Unchecked cast of the serializable "discounts" extra; null and empty lists both
                // lead to the placeholder.
                List<CheckResult.CouponListBean> couponListBeans = (List<CheckResult.CouponListBean>) getIntent().getSerializableExtra("discounts");
                if (couponListBeans == null || couponListBeans.isEmpty()) {
                    // Case -1 in showDiscountList reads nothing from discountsData, so it works
                    // here, where no payload is ever loaded.
                    showDiscountList(-1);
                } else {
                    // The layout manager is set here because this mode issues no load, and
                    // loadDataSuccess is where the other modes set theirs.
                    mRvDiscounts.setLayoutManager(new DHBLinearLayoutManager(this));
                    mRvDiscounts.setAdapter(new CouponAdapter(R.layout.item_discounts_center, couponListBeans));
                }
                break;
            case ACTION_MY_DISCOUNTS:
                mTvTitle.setText("我的优惠券");
                mTabLayout.setVisibility(View.VISIBLE);
                // The first tab is selected while no listener is attached yet; loadDataSuccess
                // later appends counts to these labels.
                mTabLayout.addTab(mTabLayout.newTab().setText("未使用"), true);
                mTabLayout.addTab(mTabLayout.newTab().setText("已过期"));
                mTabLayout.addTab(mTabLayout.newTab().setText("已使用"));
                if (getIntent().getBooleanExtra(HIDE_RIGHT_KEY, false)) {
                    mTvRight.setVisibility(View.INVISIBLE);
                } else {
                    mTvRight.setText("去领券中心");
                }
                presenter.loadMyDiscounts();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the back button and the right-hand link. For the link it branches on the current
     * text rather than on action, so a hidden or differently labelled link starts nothing.
     */
    @OnClick({R.id.ib_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                this.closePage();
                break;
            case R.id.tv_right:
                if ("去领券中心".equals(mTvRight.getText().toString())) {
                    // Starts a new instance of this same class instead of switching mode in place,
                    // which leaves the current screen on the back stack.
                    Intent intent = new Intent(this, this.getClass());
                    intent.putExtra(ACTION_KEY, ACTION_DISCOUNT_CENTER);
                    intent.putExtra(HIDE_RIGHT_KEY, true);
                    startActivity(intent);
                } else if ("我的优惠券".equals(mTvRight.getText().toString())) {
                    Intent intent = new Intent(this, this.getClass());
                    intent.putExtra(ACTION_KEY, ACTION_MY_DISCOUNTS);
                    intent.putExtra(HIDE_RIGHT_KEY, true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The back key goes through closePage so that picker mode also sets its result; returning true
     * consumes the event so the default finish does not run as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In picker mode it sets the result before finishing; every other mode just finishes.
     */
    private void closePage() {
        switch (action) {
            case ACTION_SELECT_DISCOUNT:
                // hand the chosen coupon (or null) back to the caller
                Intent intent = new Intent();
                intent.putExtra("discounts", selectedCoupon);
                // Result code 6 is sent whether or not a coupon was chosen; with no selection, the
                // extra is null.
                this.setResult(6, intent);
                this.finish();
                break;
            default:
                this.finish();
                break;
        }
    }

    /**
     * Dispatches on requestCode. All three lists get a fresh layout manager on every call,
     * whichever branch then runs.
     */
    @Override
    public void loadDataSuccess(int requestCode, Object object) {
        mRvDiscounts.setLayoutManager(new DHBLinearLayoutManager(this));
        mRvDiscounts1.setLayoutManager(new DHBLinearLayoutManager(this));
        mRvDiscounts2.setLayoutManager(new DHBLinearLayoutManager(this));
        // Branch that casts the reply to MeDiscountsBean and builds the tabbed own-coupon view.
        if (requestCode == 2011) {
            if (object == null) {
                this.showDiscountList(-1);
            } else {
                discountsData = ((MeDiscountsBean) object).getData();
                // The sum of the three counts decides the empty state. For example, counts 0, 0, 0
                // show the placeholder, while 2, 0, 0 builds the tabs and shows tab 0.
                if (discountsData == null || discountsData.getUse_count() + discountsData.getOverdue_count() + discountsData.getNouse_count() <= 0) {
                    this.showDiscountList(-1);
                } else {
                    // Tabs exist only if setupByAction took the my-coupons branch. Each label gets
                    // its count appended, for example the first tab's label followed by (2).
                    if (mTabLayout.getTabAt(0) != null && mTabLayout.getTabAt(1) != null && mTabLayout.getTabAt(2) != null) {
                        mTabLayout.getTabAt(0).setText("未使用(" + discountsData.getNouse_count() + ")");
                        mTabLayout.getTabAt(1).setText("已过期(" + discountsData.getOverdue_count() + ")");
                        mTabLayout.getTabAt(2).setText("已使用(" + discountsData.getUse_count() + ")");
                    }
                    // A tab shows its list only when its count is positive, otherwise the
                    // placeholder; a tab whose count is 0 never gets an adapter.
                    TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            switch (tab.getPosition()) {
                                case 0:
                                    if (discountsData.getNouse_count() > 0) {
                                        showDiscountList(0);
                                    } else {
                                        showDiscountList(-1);
                                    }
                                    break;
                                case 1:
                                    if (discountsData.getOverdue_count() > 0) {
                                        showDiscountList(1);
                                    } else {
                                        showDiscountList(-1);
                                    }
                                    break;
                                case 2:
                                    if (discountsData.getUse_count() > 0) {
                                        showDiscountList(2);
                                    } else {
                                        showDiscountList(-1);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    };
                    // setOnTabSelectedListener replaces any listener set by an earlier load, so
                    // reloads from onRestart do not stack listeners.
                    mTabLayout.setOnTabSelectedListener(tabListener);
                    // Tab 0 was selected before the listener was attached, so its list is shown
                    // here directly; a reload keeps another selected tab, whose list the listener shows.
                    int selectedPosition = mTabLayout.getSelectedTabPosition();
                    if (selectedPosition > 0) {
                        tabListener.onTabSelected(mTabLayout.getTabAt(selectedPosition));
                    } else {
                        showDiscountList(0);
                    }
                }
            }
        } else if (requestCode == 2012) {
            mLlLine.setVisibility(View.GONE);
            if (object == null || ((MeDiscountsCenterBean) object).getData() == null || ((MeDiscountsCenterBean) object).getData().getList().size() == 0) {
                this.showDiscountList(-1);
                // This has to come after showDiscountList(-1), because case -1 writes its own
                // placeholder text first.
                mTvNoDiscounts.setText("暂时没有优惠券可领");
            } else {
                // Visibility is set directly instead of through showDiscountList(0), because case
                // 0 reads discountsData, which this mode never loads.
                mRvDiscounts.setVisibility(View.VISIBLE);
                mRvDiscounts1.setVisibility(View.GONE);
                mRvDiscounts2.setVisibility(View.GONE);
                mLlNoDiscounts.setVisibility(View.GONE);
                mRvDiscounts.setAdapter(new CenterAdapter(R.layout.item_discounts_center, ((MeDiscountsCenterBean) object).getData().getList()));
            }
        } else if (requestCode == 2015) {
            // Claim reply cast to DiscountsAcceptBean. A result of "F" with a non-empty message
            // shows the message as a toast; any other reply, including "F" with an empty message,
            // sends the broadcast.
            if ("F".equals(((DiscountsAcceptBean) object).getData().getResult()) && !StringUtils.isEmpty(((DiscountsAcceptBean) object).getMessage())) {
                ToastUtil.show(this, ((DiscountsAcceptBean) object).getMessage());
            } else {
                // Broadcast action "com.me.change.discounts" with the boolean extra
                // discount_account set to true, sent to any registered receivers.
                Intent intent = new Intent("com.me.change.discounts");
                intent.putExtra("discount_account", true);
                sendBroadcast(intent);
            }
            // The claimable list is reloaded after every claim reply, so each row's status and
            // button text are rebuilt from fresh data.
            presenter.loadDiscountsCenter();
        }
    }

    /**
     * Accepts -1 for the placeholder or 0 to 2 for the tab lists; any other value changes nothing.
     * Adapters are created only when a list has none, so a list keeps its first adapter until
     * onRestart clears it.
     */
    private void showDiscountList(int which) {
        switch (which) {
            case -1:
                mTvNoDiscounts.setText("暂时没有优惠券");
                mRvDiscounts.setVisibility(View.GONE);
                mRvDiscounts1.setVisibility(View.GONE);
                mRvDiscounts2.setVisibility(View.GONE);
                mLlNoDiscounts.setVisibility(View.VISIBLE);
                break;
            case 0:
                mRvDiscounts.setVisibility(View.VISIBLE);
                mRvDiscounts1.setVisibility(View.GONE);
                mRvDiscounts2.setVisibility(View.GONE);
                mLlNoDiscounts.setVisibility(View.GONE);
                mLine1.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.INVISIBLE);
                mLine3.setVisibility(View.INVISIBLE);
                // Needs discountsData set and a positive unused count, so an empty tab 0 keeps no
                // adapter while its list is shown.
                if (mRvDiscounts.getAdapter() == null && discountsData.getNouse_count() > 0) {
                    mRvDiscounts.setAdapter(new MyDiscountsAdapter(R.layout.item_discounts_center, discountsData.getNouse_list()));
                }
                break;
            case 1:
                mLine1.setVisibility(View.INVISIBLE);
                mLine2.setVisibility(View.VISIBLE);
                mLine3.setVisibility(View.INVISIBLE);
                mRvDiscounts.setVisibility(View.GONE);
                mRvDiscounts1.setVisibility(View.VISIBLE);
                mRvDiscounts2.setVisibility(View.GONE);
                mLlNoDiscounts.setVisibility(View.GONE);
                // Same lazy binding as case 0, for the second tab's list and its count.
                if (mRvDiscounts1.getAdapter() == null && discountsData.getOverdue_count() > 0) {
                    mRvDiscounts1.setAdapter(new MyDiscountsAdapter(R.layout.item_discounts_center, discountsData.getOverdue_list()));
                }
                break;
            case 2:
                mLine2.setVisibility(View.INVISIBLE);
                mLine1.setVisibility(View.INVISIBLE);
                mLine3.setVisibility(View.VISIBLE);
                mRvDiscounts.setVisibility(View.GONE);
                mRvDiscounts1.setVisibility(View.GONE);
                mRvDiscounts2.setVisibility(View.VISIBLE);
                mLlNoDiscounts.setVisibility(View.GONE);
                // Same lazy binding, for the third tab's list and its count.
                if (mRvDiscounts2.getAdapter() == null && discountsData.getUse_count() > 0) {
                    mRvDiscounts2.setAdapter(new MyDiscountsAdapter(R.layout.item_discounts_center, discountsData.getUse_list()));
                }
                break;
        }
    }

    @Override
    public void loadDataFailure(int requestCode, Object object) {

    }

    /**
     * Only the my-coupons mode reloads on return to this screen, detected by its title text.
     * Adapters are cleared first because showDiscountList binds a list only when its adapter is
     * null.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if ("我的优惠券".equals(mTvTitle.getText().toString())) {
            mRvDiscounts.setAdapter(null);
            mRvDiscounts1.setAdapter(null);
            mRvDiscounts2.setAdapter(null);
            presenter.loadMyDiscounts();
        }
    }

    /**
     * Pairs with onPause so the analytics page time covers only while this screen is in the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName2);
    }

    /**
     * Binds one row of the user's own coupons into item_discounts_center, with a greyed style for
     * finished coupons.
     */
    private class MyDiscountsAdapter extends BaseQuickAdapter<MeDiscountsBean.MyDiscountsData.DiscountsListBean, BaseViewHolder> {

        private MyDiscountsAdapter(int layoutResId, List<MeDiscountsBean.MyDiscountsData.DiscountsListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MeDiscountsBean.MyDiscountsData.DiscountsListBean item) {
            // isGony is true when the status name is one of the two finished-status strings and
            // the button name is empty. For example, the used status with an empty button gives
            // the grey style plus the R.drawable.used stamp, while the expired status gives
            // R.drawable.out_time.
            boolean isGony = ("已过期".equals(item.getStatus_name()) || "已使用".equals(item.getStatus_name())) && StringUtils.isEmpty(item.getButton_name());
            // Entries 0 to 2 of site_name are read unconditionally, so the list must have at least
            // three entries; each non-empty one is shown as a category label.
            helper.setText(R.id.tv_name, item.getCoupon_name())
                    .setText(R.id.tv_time, item.getStart_date() + "-" + item.getEnd_date())
                    .setText(R.id.tv_tips, item.getLimit_value())
                    .setText(R.id.tv_money, "¥" + item.getValue())
                    .setTextColor(R.id.tv_money, isGony ? PriceFormatter.getColor(R.color.white) : Color.parseColor("#ffffbf"))
                    .setText(R.id.tv_explain, "使用说明\n" + item.getExplanation())
                    .setText(R.id.tv_get, item.getButton_name())
                    .setVisible(R.id.tv_get, !StringUtils.isEmpty(item.getButton_name()))
                    .setVisible(R.id.iv_no_more, isGony)
                    .setImageResource(R.id.iv_no_more, "已使用".equals(item.getStatus_name()) ? R.drawable.used : R.drawable.out_time)
                    .setBackgroundRes(R.id.ll_tips, isGony ? R.drawable.yhq_left1 : R.drawable.yhq_left)
                    .setVisible(R.id.tv_explain, item.isShowExplain())
                    .setVisible(R.id.tv_category1, !StringUtils.isEmpty(item.getSite_name().get(0)))
                    .setText(R.id.tv_category1, item.getSite_name().get(0))
                    .setVisible(R.id.tv_category2, !StringUtils.isEmpty(item.getSite_name().get(1)))
                    .setText(R.id.tv_category2, item.getSite_name().get(1))
                    .setVisible(R.id.tv_category3, !StringUtils.isEmpty(item.getSite_name().get(2)))
                    .setText(R.id.tv_category3, item.getSite_name().get(2))
                    .setTextColor(R.id.tv_category1, isGony ? PriceFormatter.getColor(R.color.text_gray) : PriceFormatter.getColor(R.color.text_logo))
                    .setTextColor(R.id.tv_category2, isGony ? PriceFormatter.getColor(R.color.text_gray) : PriceFormatter.getColor(R.color.text_logo))
                    .setTextColor(R.id.tv_category3, isGony ? PriceFormatter.getColor(R.color.text_gray) : PriceFormatter.getColor(R.color.text_logo))
                    .setBackgroundRes(R.id.tv_category1, isGony ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setBackgroundRes(R.id.tv_category2, isGony ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setBackgroundRes(R.id.tv_category3, isGony ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setOnClickListener(R.id.tv_use_tip, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The expand flag is stored on the item itself, so it survives row
                            // recycling; notifyDataSetChanged rebinds every row to apply it.
                            item.setShowExplain(!item.isShowExplain());
                            notifyDataSetChanged();
                        }
                    })
                    .setOnClickListener(R.id.tv_get, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets the shared AppConfig.switchToHome flag before launching
                            // HomeActivity.
                            AppConfig.switchToHome = true;
                            startActivity(new Intent(DiscountActivity.this, HomeActivity.class));
                        }
                    })
            ;
        }
    }

    /**
     * Binds one claimable coupon row, using the same layout as MyDiscountsAdapter, and adds
     * tv_percent showing the status name.
     */
    private class CenterAdapter extends BaseQuickAdapter<MeDiscountsCenterBean.DiscountsData.Discounts, BaseViewHolder> {

        private CenterAdapter(int layoutResId, List<MeDiscountsCenterBean.DiscountsData.Discounts> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MeDiscountsCenterBean.DiscountsData.Discounts item) {
            // Greyed only when the status name equals the one literal string compared here and the
            // button name is empty; only then is iv_no_more shown.
            boolean isGony = "已领光".equals(item.getStatus_name()) && StringUtils.isEmpty(item.getButton_name());
            helper.setText(R.id.tv_name, item.getCoupon_name())
                    .setText(R.id.tv_time, item.getStart_date() + "-" + item.getEnd_date())
                    .setText(R.id.tv_tips, item.getLimit_value())
                    .setText(R.id.tv_money, "¥" + item.getValue())
                    .setTextColor(R.id.tv_money, isGony ? PriceFormatter.getColor(R.color.white) : Color.parseColor("#ffffbf"))
                    .setText(R.id.tv_explain, "使用说明\n" + item.getExplanation())
                    .setText(R.id.tv_get, item.getButton_name())
                    .setText(R.id.tv_percent, item.getStatus_name())
                    .setBackgroundRes(R.id.ll_tips, isGony ? R.drawable.yhq_left1 : R.drawable.yhq_left)
                    .setVisible(R.id.tv_get, !StringUtils.isEmpty(item.getButton_name()))
                    .setVisible(R.id.iv_no_more, isGony)
                    .setVisible(R.id.tv_explain, item.isShowExplain())
                    .setVisible(R.id.tv_category1, !StringUtils.isEmpty(item.getSite_name().get(0)))
                    .setText(R.id.tv_category1, item.getSite_name().get(0))
                    .setVisible(R.id.tv_category2, !StringUtils.isEmpty(item.getSite_name().get(1)))
                    .setText(R.id.tv_category2, item.getSite_name().get(1))
                    .setVisible(R.id.tv_category3, !StringUtils.isEmpty(item.getSite_name().get(2)))
                    .setText(R.id.tv_category3, item.getSite_name().get(2))
                    .setTextColor(R.id.tv_category1, isGony ? PriceFormatter.getColor(R.color.text_gray) : PriceFormatter.getColor(R.color.text_logo))
                    .setTextColor(R.id.tv_category2, isGony ? PriceFormatter.getColor(R.color.text_gray) : PriceFormatter.getColor(R.color.text_logo))
                    .setTextColor(R.id.tv_category3, isGony ? PriceFormatter.getColor(R.color.text_gray) : PriceFormatter.getColor(R.color.text_logo))
                    .setBackgroundRes(R.id.tv_category1, isGony ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setBackgroundRes(R.id.tv_category2, isGony ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setBackgroundRes(R.id.tv_category3, isGony ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setOnClickListener(R.id.tv_use_tip, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setShowExplain(!item.isShowExplain());
                            notifyDataSetChanged();
                        }
                    })
                    .setOnClickListener(R.id.tv_get, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button's current text chooses the action: one literal opens
                            // HomeActivity, another asks the presenter to claim this coupon_id,
                            // and any other text does nothing. loadDataSuccess's
                            // DiscountsAcceptBean branch reloads this list.
                            if ("立即使用".equals(((TextView) v).getText())) {
                                AppConfig.switchToHome = true;
                                startActivity(new Intent(DiscountActivity.this, HomeActivity.class));
                            } else if ("立即领取".equals(((TextView) v).getText())) {
                                presenter.acceptDiscount(item.getCoupon_id());
                            }
                        }
                    });
        }
    }

    /**
     * Picker rows for coupons passed in the intent. Rows whose is_ok is "F" are greyed and ignore
     * taps; at most one row is selected at a time.
     */
    private class CouponAdapter extends BaseQuickAdapter<CheckResult.CouponListBean, BaseViewHolder> {

        /**
         * Preset from the "defaultDiscountsId" extra, with -1 meaning nothing selected. Only the
         * id is preset; selectedCoupon stays null until the user taps a row.
         */
        private int selectedCouponId = DiscountActivity.this.getIntent().getIntExtra("defaultDiscountsId", -1);

        private CouponAdapter(int layoutResId, List<CheckResult.CouponListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CheckResult.CouponListBean item) {
            boolean isGony = "F".equals(item.getIs_ok());
            // For example, a selectedCouponId of 12 marks only the row whose grant_coupon_id is 12
            // with iv_default; -1 marks no row.
            boolean isSelected = selectedCouponId != -1 && selectedCouponId == item.getGrant_coupon_id();
            // Unlike the other two adapters, this one always hides tv_get, tv_percent and
            // iv_no_more. tv_explain uses setGone, so a hidden explanation collapses instead of
            // keeping its space.
            helper.setText(R.id.tv_name, item.getCoupon_name())
                    .setText(R.id.tv_time, item.getStart_date() + "-" + item.getEnd_date())
                    .setText(R.id.tv_tips, item.getLimit_value())
                    .setText(R.id.tv_money, "¥" + item.getValue())
                    .setTextColor(R.id.tv_money, isGony ? PriceFormatter.getColor(R.color.white) : Color.parseColor("#ffffbf"))
                    .setText(R.id.tv_explain, "使用说明\n" + item.getExplanation())
                    .setVisible(R.id.tv_get, false)
                    .setVisible(R.id.tv_percent, false)
                    .setVisible(R.id.iv_no_more, false)
                    .setVisible(R.id.iv_default, isSelected)
                    .setBackgroundRes(R.id.ll_tips, isGony ? R.drawable.yhq_left1 : R.drawable.yhq_left)
                    .setGone(R.id.tv_explain, item.isShowExplain())
                    .setVisible(R.id.tv_category1, !StringUtils.isEmpty(item.getSite_name().get(0)))
                    .setText(R.id.tv_category1, item.getSite_name().get(0))
                    .setVisible(R.id.tv_category2, !StringUtils.isEmpty(item.getSite_name().get(1)))
                    .setText(R.id.tv_category2, item.getSite_name().get(1))
                    .setVisible(R.id.tv_category3, !StringUtils.isEmpty(item.getSite_name().get(2)))
                    .setText(R.id.tv_category3, item.getSite_name().get(2))
                    .setTextColor(R.id.tv_category1, isGony ? PriceFormatter.getColor(R.color.text_gray) : PriceFormatter.getColor(R.color.text_logo))
                    .setTextColor(R.id.tv_category2, isGony ? PriceFormatter.getColor(R.color.text_gray) : PriceFormatter.getColor(R.color.text_logo))
                    .setTextColor(R.id.tv_category3, isGony ? PriceFormatter.getColor(R.color.text_gray) : PriceFormatter.getColor(R.color.text_logo))
                    .setBackgroundRes(R.id.tv_category1, isGony ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setBackgroundRes(R.id.tv_category2, isGony ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setBackgroundRes(R.id.tv_category3, isGony ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setOnClickListener(R.id.tv_use_tip, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same per-item expand toggle as the other adapters; the whole list is
                            // rebound.
                            item.setShowExplain(!item.isShowExplain());
                            notifyDataSetChanged();
                        }
                    })
                    .setOnClickListener(R.id.root_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows that are not usable cannot be selected; this check mirrors the
                            // greyed styling set by isGony.
                            if ("F".equals(item.getIs_ok())) {
                                return;
                            }
                            // Tapping the selected row clears both the id and selectedCoupon; any
                            // other usable row replaces them. Since only one id is kept, the
                            // previous selection is dropped.
                            if (selectedCouponId == item.getGrant_coupon_id()) {
                                selectedCouponId = -1;
                                selectedCoupon = null;
                            } else {
                                selectedCouponId = item.getGrant_coupon_id();
                                selectedCoupon = item;
                            }
                            // Rebinds every row so that the check mark moves from the old row to
                            // the new one.
                            notifyDataSetChanged();
                        }
                    })
            ;
        }
    }
}

/*
 * Shows one period's sales and receipt figures in a pull-to-refresh scroll view. An owner calls
 * setLoader to receive reload requests and bindInfo to push a HomeInfo plus one of the TYPE_
 * constants. bindInfo turns the signed change strings into prefixed text and an up or down arrow,
 * and fills the amount fields. ButterKnife injects the views in onCreateView, so bindInfo can only
 * write to them once that has run. Page start and end are reported to Umeng analytics on resume
 * and pause.
 */
package rs.dhb.manager.home.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.EventListener;
import com.umeng.analytics.MobclickAgent;

import rs.dhb.manager.home.model.HomeInfoResult;

public class MHomeSubFragment extends com.rs.dhb.base.activity.DHBFragment {
    private static final String TAG = "MHomeSubFragment";

    /**
     * Values for the time argument of bindInfo. They choose which pair of period titles is shown,
     * and any other value leaves the titles as they were.
     */
    public static final int TYPE_DAY = 0;
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;

    @BindView(R.id.scrollv)
    PullToRefreshScrollView scrollView;

    @BindView(R.id.yj_tv)
    TextView yjTitleV;
    @BindView(R.id.xsyj_tv)
    TextView xsTitleV;
    @BindView(R.id.tbss_tv)
    TextView xsValueV;
    @BindView(R.id.yj_money_tv)
    TextView xsMoneyV;

    @BindView(R.id.hkyj_tv)
    TextView hkTitleV;
    @BindView(R.id.tbjd_tv)
    TextView hkValueV;
    @BindView(R.id.hk_money_tv)
    TextView hkMoneyV;

    @BindView(R.id.zr_yj_tv)
    TextView zr_yjTitleV;
    @BindView(R.id.zr_xsyj_tv)
    TextView zr_xsTitleV;
    @BindView(R.id.zr_yj_money_tv)
    TextView zr_xsMoneyV;

    @BindView(R.id.zr_hkyj_tv)
    TextView zr_hkTitleV;
    @BindView(R.id.zr_hk_money_tv)
    TextView zr_hkMoneyV;


    /**
     * Set through setLoader. It receives onEvent(0, 0, null) on every pull-to-refresh and may stay
     * null, in which case a pull only updates the label.
     */
    private EventListener loader;

    /**
     * Creates the fragment with no arguments bundle; all data arrives later through bindInfo.
     */
    public static MHomeSubFragment newInstance() {
        MHomeSubFragment fragment=new MHomeSubFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fgm_m_home_sub, null);
        ButterKnife.bind(this, root);
        // Must follow ButterKnife.bind, since initRefresh dereferences the injected scrollView.
        initRefresh();

        return root;
    }

    private void initRefresh() {
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Builds the last-updated label from the current moment, showing both date and
                // time in abbreviated form.
                String label = DateUtils.formatDateTime(
                        getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                if (loader != null) {
                    loader.onEvent(0, 0, null);
                }
                // The refresh indicator is closed on a fixed 500 ms timer, not when the loader
                // finishes, so new data may arrive after the spinner has gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                    }
                }, 500);
            }
        });
    }

    /**
     * Formats the change percentages and amounts of info into the bound views, and time picks the
     * titles. A change string containing a minus sign counts as a fall and anything else as a
     * rise. For example, "-12.5%" gives the fall prefix plus "12.5%" and a down arrow, while "8%"
     * gives the rise prefix plus "8%" and an up arrow.
     */
    public void bindInfo(HomeInfoResult.HomeInfo info, int time) {
        //处理本期订单比例和回款金额比例
        boolean isUpOrder = false;
        String orderPercent = "";
        if (info.getOrderC().contains("-")) {
            orderPercent = "同比下降" + info.getOrderC().replace("-", "");
        } else {
            orderPercent = "同比上升" + info.getOrderC();
            isUpOrder = true;
        }
        boolean isUpReceipt = false;
        String receiptPercent = "";
        if (info.getReceiptsC().contains("-")) {
            receiptPercent = "同比下降" + info.getReceiptsC().replace("-", "");
        } else {
            receiptPercent = "同比上升" + info.getReceiptsC();
            isUpReceipt = true;
        }

            // Views stay null until onCreateView has bound them, so a call that comes earlier
            // skips every view update. xsValueV is the only field checked; the rest are bound in
            // the same call.
            if (xsValueV != null) {
                xsValueV.setText(orderPercent);
                xsMoneyV.setText("¥" + info.getSumToday());
                hkValueV.setText(receiptPercent);
                hkMoneyV.setText("¥" + info.getSumReToday());

                zr_xsMoneyV.setText("¥" + info.getSumYesterday());
                zr_hkMoneyV.setText("¥" + info.getSumReYesterday());

                //处理箭头显示
                Drawable drawable = null;
                // A rise only earns an up arrow when its number without the percent sign is
                // non-zero. "0%" leaves drawable null, so no arrow is shown, and a remainder that
                // StringUtils.isEmpty reports as empty is read as 0 as well.
                if (isUpOrder) {
                    String scope = info.getOrderC().replace("%", "");
                    if (Float.valueOf(com.rsung.dhbplugin.text.StringUtils.isEmpty(scope) ? "0" : scope) != 0) {
                        drawable = getResources().getDrawable(R.drawable.up);
                    }
                } else {
                    drawable = getResources().getDrawable(R.drawable.down);
                }
                // setCompoundDrawables draws a drawable within its bounds, so the bounds are set
                // to its minimum size. Passing null removes any arrow left from an earlier call.
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                xsTitleV.setCompoundDrawables(null, null, drawable, null);

                // Reset so that a receipt figure with no change does not reuse the order arrow.
                drawable = null;
                if (isUpReceipt) {
                    String scope = info.getReceiptsC().replace("%", "");
                    if (Float.valueOf(com.rsung.dhbplugin.text.StringUtils.isEmpty(scope) ? "0" : scope) != 0) {
                        drawable = getResources().getDrawable(R.drawable.up);
                    }
                } else {
                    drawable = getResources().getDrawable(R.drawable.down);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                hkTitleV.setCompoundDrawables(null, null, drawable, null);

                // Each case sets the current-period title and its previous-period counterpart
                // together.
                switch (time) {
                    case TYPE_DAY:
                        yjTitleV.setText("\u4eca\u65e5\u4e1a\u7ee9");
                        zr_yjTitleV.setText("\u6628\u65e5\u4e1a\u7ee9");
                        break;
                    case TYPE_WEEK:
                        yjTitleV.setText("\u672c\u5468\u4e1a\u7ee9");
                        zr_yjTitleV.setText("\u4e0a\u5468\u4e1a\u7ee9");
                        break;
                    case TYPE_MONTH:
                        yjTitleV.setText("\u672c\u6708\u4e1a\u7ee9");
                        zr_yjTitleV.setText("\u4e0a\u6708\u4e1a\u7ee9");
                        break;
                }

            }
    }

    public void setLoader(EventListener loader) {
        this.loader = loader;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }
}

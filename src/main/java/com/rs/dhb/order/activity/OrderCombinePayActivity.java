/*
 * Lets the user pick unpaid orders from a filtered set and pay them together. The filter, with its
 * order count and total price, arrives in the intent, and the footer starts with all of them
 * selected. Pages of orders load from the presenter into a list and adapter, which are rebuilt on
 * page 1 and appended to on later pages. Row checks and the select-all button adjust running
 * totals by signed deltas. The pay click sends either the excluded or the included order numbers,
 * depending on the select-all mode, and the presenter's answer opens the payment-method screen.
 */
package com.rs.dhb.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.orhanobut.logger.d;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.daggerbase.ActivityInjector;
import com.rs.dhb.order.presenter.CombinePayPresenter;
import com.rs.dhb.order.adapter.CombinePayListAdapter;
import com.rs.dhb.order.view.CombinePayView;
import com.rs.dhb.order.model.OrderFilterBean;
import com.rs.dhb.order.model.SimpleOrderItem;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * @Description: 选中的订单合并支付
 */
public class OrderCombinePayActivity extends BasePresenterActivity implements View.OnClickListener, CombinePayView {

    public static final String TAG = "OrderCombinePayActivity";
    @BindView(R.id.header_back) ImageButton backBtn;
    @BindView(R.id.header_title) TextView titleTv;
    @BindView(R.id.order_combine_pay_select_all) ImageButton selectAll;
    @BindView(R.id.order_combine_pay_select_num) TextView selectNumTv;
    @BindView(R.id.order_combine_pay_select_price) TextView selectPriceTv;
    @BindView(R.id.order_combine_pay_ll1) LinearLayout selectAllLayout;
    @BindView(R.id.order_combine_pay_ll2) LinearLayout toPayLayout;
    @BindView(R.id.no_data_layout) LinearLayout nodata;
    @BindView(R.id.order_combine_pay_refreshLayout)TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.order_combine_pay_recycler)RecyclerView recyclerView;

    @Inject public CombinePayPresenter presenter;

    /**
     * Page index, starting at 1, that is sent to the presenter; loadNextPage increments it and
     * refreshList resets it.
     */
    private int page = 1;
    /**
     * Running footer totals. They start at the full filter totals and change only by deltas, so
     * orders not yet loaded still count as selected.
     */
    private int selectedCount = 0;
    private double selectedPrice = 0;
    private int totalOrderNum = 0;//筛选条件下的 可支付的订单数
    private double filterPrice = 0;//筛选条件下的 可支付的订单总价

    private CombinePayListAdapter adapter;
    /**
     * Also sets the mode that collectOrderNums uses: while true the unchecked rows are sent,
     * otherwise the checked ones. Unchecking a row clears only the button, not this field.
     */
    private boolean allSelected = true;//是否全选
    private boolean reachedEnd = false;//是否到列表最后一页

    /**
     * Shared with the adapter. onItemChecked indexes into it by row position, and later pages are
     * appended to it.
     */
    private List<SimpleOrderItem.OrderData> orderList;
    private OrderFilterBean filterBean;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_combine_pay);
        ButterKnife.bind(this);
        initViews();
        loadFromIntent();
    }

    /**
     * Without extras, nothing is requested and the totals stay at zero.
     */
    private void loadFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filterBean = bundle.getParcelable("orders_filter");
            // Both totals arrive as strings. Commas are stripped from the price, so "1,250.50"
            // parses as 1250.5. Non-numeric text throws NumberFormatException.
            totalOrderNum = Integer.parseInt(filterBean.getOrderNum());
            filterPrice = Double.parseDouble(filterBean.getOrderPrice().replace(",",""));
            //默认总数列表总数和总价选中
            updateSelection(totalOrderNum, filterPrice);
            //有参数过来 默认请求
            requestOrders();
        }
    }

    private void initViews() {
        backBtn.setOnClickListener(this);
        toPayLayout.setOnClickListener(this);
        selectAll.setSelected(allSelected);
        selectAll.setOnClickListener(this);
        titleTv.setText(getString(R.string.order_combine_pay_title));
        // The bottom view is the load-more footer.
        LoadingView bottomView = new LoadingView(this);
        refreshLayout.setBottomView(bottomView);
        // Pull-down refresh is disabled and only load-more is active. refreshList is reached only
        // through onRefresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshList();
            }

            @Override public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadNextPage();
            }
        });

        //移除默认的HeaderView
        refreshLayout.post(new Runnable() {
            @Override public void run() {
                // Posted, so it runs on a later turn of the main thread, after this setup has
                // finished.
                refreshLayout.setHeaderView(null);
            }
        });
        recyclerView.setLayoutManager(new DHBLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    //直接选中所有订单后，再去减掉未选中的订单
    public void updateSelection(int updateNum, double updatePrice) {
        // Both arguments are signed deltas. Example: with 3 orders totalling 1250.5 selected,
        // unchecking one with 250.5 unpaid passes (-1, -250.5) and leaves 2 and 1000.0.
        selectedCount += updateNum;
        selectedPrice = NumberParser.add(selectedPrice, updatePrice);
        selectNumTv.setText(String.format(getString(R.string.order_count), "" + selectedCount));
        selectPriceTv.setText(PriceFormatter.formatPriceText("\u00A5 " + selectedPrice, R.dimen.dimen_18_dip));
        // The pay button is greyed and disabled whenever the selected total is zero or less, for
        // example after deselecting all.
        if (selectedPrice <= 0) {
            //不可点击
            toPayLayout.setEnabled(false);
            toPayLayout.setBackgroundColor(getResources().getColor(R.color.gray1));
        } else {
            //可用
            toPayLayout.setEnabled(true);
            toPayLayout.setBackgroundResource(R.drawable.button_gradient_bg_orange);
        }
    }

    private void loadNextPage() {
        // Incremented before the request, so showOrders sees page > 1 and appends instead of
        // rebuilding.
        page++;
        requestOrders();
    }

    private void refreshList() {
        orderList.clear();
        orderList = null;
        adapter = null;
        // Page 1 makes showOrders build a new list and adapter.
        page = 1;
        requestOrders();
    }

    private void requestOrders() {
        // Every page uses the same filter map and search content from the intent; only the page
        // number changes.
        presenter.loadOrders(filterBean.getP_map(), filterBean.getScContent(), page);
    }

    @Override public void inject(ActivityInjector injector) {
        injector.inject(this);
    }

    @Override public void onNetworkSuccess(int requestCode, Object result) {

    }

    @Override public void onNetworkFailed(int requestCode, Object error) {
        // Only 429 also dismisses the loading dialog opened by the pay click. Codes other than 428
        // and 429 show no toast.
        switch (requestCode) {
            case 428:
                ToastUtil.show(this, getString(R.string.request_fail));
                break;
            case 429:
                LoadingDialog.dismiss();
                ToastUtil.show(this, getString(R.string.request_fail));
                break;
        }
        // The error is logged only when d.a is true.
        if (d.a) {
            Log.e(TAG, "netWorkRequestFailed: " + error.toString());
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.order_combine_pay_ll2: //去支付
                // "2" is sent while allSelected is true and "1" otherwise, and an empty order list
                // turns it into "". Example: in select-all mode with every loaded row still
                // checked, orderNums is "" and payType is "".
                String payType = allSelected ? "2" : "1";
                String orderNums = collectOrderNums();
                payType = "".equals(orderNums) ? "" : payType;
                // The dialog is closed in goToPay or on a 429 failure.
                LoadingDialog.show(this, "");
                presenter.combinePay(filterBean.getScContent(), filterBean.getP_map(), payType, orderNums);
                break;
            case R.id.order_combine_pay_select_all:
                // The new mode is read from the button rather than the field, because unchecking a
                // row clears only the button.
                allSelected = !selectAll.isSelected();
                setAllSelected(allSelected);
                // The adapter is null before page 1 arrives and when page 1 was empty.
                if (adapter != null) adapter.setAllChecked(allSelected);
                break;

        }
    }

    /***
     * 收集来自adapter的checked状态为 !allSelected的订单号
     */
    private String collectOrderNums() {
        // Example: with allSelected true, row A checked and rows B and C unchecked, the result is
        // "B,C". With allSelected false and only A checked, it is "A". Only the trailing comma is
        // removed.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; orderList != null && i < orderList.size(); i++) {
            if (orderList.get(i).is_Checked() != allSelected) {
                builder.append(orderList.get(i).getOrders_num()).append(",");
            }
        }
        if (builder.lastIndexOf(",") != -1) builder.deleteCharAt(builder.lastIndexOf(","));
        return builder.toString();
    }

    private void setAllSelected(boolean allSelected) {
        selectAll.setSelected(allSelected);
        if (allSelected) {
            // Zeroing first makes the totals equal the filter totals exactly, instead of adding to
            // the current ones.
            selectedCount = 0;
            selectedPrice = 0;
            updateSelection(totalOrderNum, filterPrice);
        } else {
            // Subtracting the current totals brings both to zero.
            updateSelection(-selectedCount, -selectedPrice);
        }
    }

    @Override public void showOrders(SimpleOrderItem.OrderItem orderItem) {
        List<SimpleOrderItem.OrderData> data = orderItem.getList();
        // Each new page takes the current mode, so later pages arrive checked while select-all is
        // on.
        applyCheckState(data);
        if (page == 1) {
            // An empty first page hides the footer and returns before finishLoadmore and the end
            // check.
            if (data.size() == 0) {
                showEmptyView();
                return;
            }
            orderList = orderItem.getList();
            adapter = new CombinePayListAdapter(orderList);
            adapter.setOnItemCheckListener(new CombinePayListAdapter.OnItemCheckListener() {
                // checkedNum is the row's position in orderList, and its unpaid amount is parsed
                // from a string.
                @Override public void onItemChecked(boolean isChecked, int checkedNum) {
                    double checkedOrderPrice = Double.parseDouble(orderList.get(checkedNum).getAccount_notpaid());
                    if (isChecked) updateSelection(1, checkedOrderPrice);
                    else {
                        updateSelection(-1, -checkedOrderPrice);
                        // Only the button is cleared; allSelected keeps its value.
                        selectAll.setSelected(isChecked);
                    }
                }

                @Override public void onAllChecked() {
                    // Resets to the filter totals only when the loaded rows stand for the whole
                    // filtered set. In select-all mode, unloaded rows already count as selected;
                    // once the end is reached, every row is loaded.
                    if (allSelected || reachedEnd) {
                        setAllSelected(true);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else if (data.size() != 0) {
            if (orderList == null) {
                orderList = new ArrayList<>();
                adapter = new CombinePayListAdapter(orderList);
            }
            // Example: with 20 rows loaded and 10 arriving, insertStart is 20 and rows 20 to 29
            // are signalled.
            int insertStart = orderList.size();
            orderList.addAll(orderItem.getList());
            // The whole range of rows added by this page is signalled.
            adapter.notifyItemRangeInserted(insertStart, data.size());
        }
        refreshLayout.finishLoadmore();
        // At the end, load-more is switched off and reachedEnd lets onAllChecked reset the totals.
        // The toast appears only for pages after the first.
        if (orderItem.getIs_end()) {
            reachedEnd = true;
            refreshLayout.setEnableLoadmore(false);
            if (page > 1) {
                ToastUtil.show(this, getString(R.string.no_more_data));
            }
        }
    }

    @Override public void goToPay(String orderCount, String orderPrice, String orderNums) {
        // Closes the dialog from the pay click and passes the presenter's count, price and order
        // numbers on as extras.
        LoadingDialog.dismiss();
        Intent intent2PayChoice = new Intent(this, PayMethodChoiceActivity.class);
        intent2PayChoice.putExtra("from", "OrderCombinePayActivity");
        intent2PayChoice.putExtra("type", "pay");
        intent2PayChoice.putExtra("unPayOrderCount", orderCount);
        intent2PayChoice.putExtra("orderNum", orderNums);
        intent2PayChoice.putExtra("price", orderPrice);
        AppConfig.startActivity(intent2PayChoice, this);
    }

    /***
     * 设置数据的选中状态
     ***/
    private void applyCheckState(List<SimpleOrderItem.OrderData> data) {
        // Null or empty pages are left as they are.
        if (data == null || data.size() == 0) return;
        for (SimpleOrderItem.OrderData orderData : data) {
            orderData.setChecked(allSelected);
        }
    }

    private void showEmptyView() {
        selectAllLayout.setVisibility(View.GONE);
        toPayLayout.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
    }
}

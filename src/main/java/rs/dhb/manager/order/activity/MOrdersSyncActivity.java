/*
 * Lists the current account's locally stored orders and uploads them to the server one at a time.
 * loadLocalOrders fills localOrders from the local database, and a tap on the right-hand text
 * starts syncNextOrder, which sends the order at syncIndex. networkSuccess judges the reply and
 * calls updateSyncStatus: a successful order is deleted from the database and the list, while a
 * failed one keeps its error as its status and is passed over. Each path calls syncNextOrder again
 * until syncIndex passes the end of the list. localOrders is shared by the adapter, the item
 * clicks and the sync run, and syncIndex is the run's only cursor.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.config.C;
import com.rs.dhb.utils.DbRxHelper;
import com.rs.dhb.utils.NoOpObserver;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import data.dhb.CartDatabase;
import data.dhb.db.MOrderLocalBean;
import data.dhb.db.MReturnOrCopyGoods;

import io.reactivex.annotations.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.adapter.MLocalOrderListAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.view.SyncOrderDialog;

/**
 * desc: 订单同步界面
 */
public class MOrdersSyncActivity extends DHBActivity implements NetworkCallback {
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.order_list)
    PullToRefreshListView mOrderList;
    @BindView(R.id.tv_no_data)
    TextView mTvNoData;
    /**
     * Backs both the adapter and the item click handler, so list positions index directly into it.
     * Removals during a sync are followed by notifyDataSetChanged to keep the list in step.
     */
    private List<MOrderLocalBean> localOrders = new ArrayList<>();
    private MLocalOrderListAdapter adapter;
    private SyncOrderDialog syncDialog;
    /**
     * Position in localOrders of the order currently being sent. networkSuccess and
     * updateSyncStatus read the order at this index, so it must not move while a request is
     * outstanding.
     */
    private int syncIndex = 0;
    /**
     * Order count from the last non-empty load, used as the base of the progress percentage. It
     * starts at 1, so the division always has a nonzero divisor.
     */
    private int syncTotal = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_orders);
        ButterKnife.bind(this);
        setupViews();
        loadLocalOrders();
        initData();
    }

    private void setupViews() {
        initData();
        mTvRight.setVisibility(View.VISIBLE);
        mOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cleared first because handleOrders appends to localOrders rather than replacing
                // it.
                localOrders.clear();
                loadLocalOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

    }

    @Override
    protected void initData() {
        mTvRight.setText("立即同步");
        mTvTitle.setText("订单同步");
    }

    private void loadLocalOrders() {
        // Queries the rows whose account_id matches the signed-in account from
        // MHomeActivity.systemInfo; the result arrives through onNext as an untyped list.
        DbRxHelper.queryList(MOrderLocalBean.class,new String[]{"account_id"},MHomeActivity.systemInfo.getAccounts_id()).subscribe(new NoOpObserver() {

            @Override
            public void onNext(@NonNull Object o) {
                handleOrders((List<MOrderLocalBean>) o);
            }

            public void handleOrders(@NonNull List<MOrderLocalBean> data){
                // Reverses the query's row order before display, so list positions and the sync
                // order both follow the reversed sequence.
                Collections.reverse(data);
                if (data.size() == 0) {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mOrderList.setVisibility(View.GONE);
                } else {
                    mTvNoData.setVisibility(View.GONE);
                    mOrderList.setVisibility(View.VISIBLE);
                    localOrders.addAll(data);
                    // syncTotal is updated only when rows exist, so an empty result keeps the
                    // previous value. A fresh adapter is built on each load around the same
                    // localOrders list.
                    syncTotal = localOrders.size();
                    adapter = new MLocalOrderListAdapter(MOrdersSyncActivity.this, localOrders, itemClickListener);
                    mOrderList.getRefreshableView().setAdapter(adapter);
                }
                // Runs in both branches and in onError, so the pull-to-refresh indicator stops
                // whatever the result.
                mOrderList.onRefreshComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtil.show(MOrdersSyncActivity.this,"加载失败");
               mOrderList.onRefreshComplete();
            }
        });
    }

    AdapterClickListener itemClickListener = new AdapterClickListener() {
        @Override
        public void adapterViewClicked(int position, View view, Object object) {
            // The local cart is reset before the order screen opens. That screen receives the
            // order's uuid, local number and client through extras, with goto_cart set.
            CartDatabase.reset();
            Intent intent = new Intent(MOrdersSyncActivity.this, MNewPlaceODActivity.class);
            intent.putExtra("uuid", localOrders.get(position).getUUID());
            intent.putExtra("goto_cart", true);
            intent.putExtra("local_orders_number", localOrders.get(position).getLocal_orders_number());
            intent.putExtra("client_id", localOrders.get(position).getClientId());
            intent.putExtra("client_name", localOrders.get(position).getClientName());

            // Sets a static flag on MOrderValetActivity before starting it: return orders open
            // with isOrderMode false, and all others with true.
            MOrderValetActivity.isOrderMode = !localOrders.get(position).isReturn();
            startActivity(intent);
        }


        @Override
        public void valueChange(int typePosition, Object object) {

        }
    };

    @OnClick({R.id.tv_right, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // An empty list has nothing to send, so no dialog is shown. Each tap creates a new
                // dialog and resumes from the current syncIndex, which is 0 after a completed run.
                if (localOrders == null || localOrders.size() == 0) return;
                syncDialog = new SyncOrderDialog(this);
                syncDialog.show();
                syncNextOrder();
                break;
            case R.id.btn_back:
                this.finish();
                break;

        }
    }

    private void syncNextOrder() {
        // Stops once syncIndex is at or past the end of the list, for example 3 orders with
        // syncIndex 3. Resetting syncIndex to 0 lets the next run start from the top.
        if (localOrders.size() < syncIndex + 1) {
            syncDialog.setProgressText("订单同步...100 %");
            syncDialog.dismiss();
            syncIndex = 0;
            ToastUtil.show(this,"同步完成");
            adapter.notifyDataSetChanged();
            return;
        }
        if (!syncDialog.isShowing()) {
            syncDialog.show();
        }
        // The percentage counts deleted orders against the load-time total. With syncTotal 4 and
        // one order already removed, (4 - 3) * 100 / 4 gives 25 %. Orders that failed stay in the
        // list and are not counted.
        syncDialog.setProgressText("订单同步..." + (syncTotal - localOrders.size()) * 100 / syncTotal + " %");
        MOrderLocalBean localBean = localOrders.get(syncIndex);
        String statusStr = localBean.getStatus();
        // An order already marked with the synced status is passed over without a request, by
        // advancing the index and recursing.
        if ("已同步".equals(statusStr)) {
            syncIndex++;
            syncNextOrder();
            return;
        }
        // The stored params are a JSON map whose val entry is itself a JSON string. It is decoded,
        // given the current AppConfig.skey, and re-encoded before sending.
        Map<String, String> maps = JsonUtils.toMap(localBean.getParams());
        Map<String, String> val = JsonUtils.toMap(maps.get("val"));
        val.put("skey", AppConfig.skey);
        maps.put("val", JsonUtils.toJson(val));
        // Request code 411 is not checked in the callbacks; the reply is matched to whatever order
        // is at syncIndex.
        RequestSender.sendRequest(this, C.BaseUrl, 411, maps);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        // Ordinary orders and return orders reply in different shapes, so the branch follows the
        // return flag of the order being sent.
        if (!localOrders.get(syncIndex).isReturn()) {
            MSubmitReturnModel submitReturnModel = (MSubmitReturnModel) JsonUtils.fromJson(result.toString(), MSubmitReturnModel.class);
            // When the reply does not parse into MSubmitReturnModel, a message field marks the
            // order failed and the run continues. Without that field, the dialog closes and the
            // run stops at the current syncIndex.
            if (submitReturnModel == null) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String error = jsonObject.getString("message");
                    if (error != null) {
                        updateSyncStatus(false, error);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                syncDialog.dismiss();
                ToastUtil.show(this,"请检查网络");
                return;
            }
            MSubmitReturnModel.DataBean dataBean = submitReturnModel.getData();

            if (dataBean == null) {
                updateSyncStatus(false, submitReturnModel.getMessage());
                return;
            }
            if (dataBean.is_success()) {
                updateSyncStatus(true,null);
            } else {
                // For a rejected order, the goods list from the reply is saved under the order's
                // uuid before the order is marked failed. If saving throws, the status is not
                // updated and no next order is started.
                try {
                    saveReturnGoods(dataBean.getList(), localOrders.get(syncIndex).getUUID());
                    updateSyncStatus(false,submitReturnModel.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                JSONObject mJsonObject = jsonObject.getJSONObject("data");
                String returnNum = mJsonObject.getString("returns_num");
                String discountTotal = mJsonObject.getString("discount_total");
                // Success needs both returns_num and discount_total in data. A missing key throws
                // JSONException, and the order is marked failed.
                if (returnNum != null && discountTotal != null) {
                    updateSyncStatus(true,null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                updateSyncStatus(false, null);
            }
        }
    }

    private void updateSyncStatus(boolean isSuccess,String errMsg){
        final MOrderLocalBean localBean = localOrders.get(syncIndex);
        // On success, advancing is left to deleteSyncedOrder, which continues only after the
        // delete completes. On failure, the status is saved and the run moves on at once.
        if (isSuccess) {
            localBean.setStatus("已同步");
            deleteSyncedOrder(localBean);
        }else {
            // A null or empty message falls back to the default failure text.
            localBean.setStatus(StringUtils.isEmpty(errMsg) ? "同步失败" : errMsg);
            updateLocalOrder(localBean);
            syncIndex++;
            syncNextOrder();
        }
    }

    private void updateLocalOrder(final MOrderLocalBean order) {
        // Writes the changed status to the database. A false result retries the same save, and an
        // error is ignored.
        DbRxHelper.saveRecord(order).subscribe(new NoOpObserver() {

            @Override
            public void onNext(@NonNull Object o) {
                handleSaveResult((Boolean) o);
            }

            public void handleSaveResult(@NonNull Boolean aBoolean){
                if (aBoolean) {
                    Logger.d("更新本地状态成功");
                } else {
                    updateLocalOrder(order);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    private void deleteSyncedOrder(final MOrderLocalBean localBean) {
        DbRxHelper.deleteRecord(localBean).subscribe(new NoOpObserver() {

            @Override
            public void onNext(@NonNull Object o) {
                handleDeleteResult((Boolean) o);
            }

            public void handleDeleteResult(@NonNull Boolean aBoolean){
                LoadingDialog.dismissDialog();
                // When the delete reports false, neither branch below runs and no further order is
                // started.
                if (aBoolean) {
                    Logger.d("删除已同步订单成功");
                    // Removing the order shifts every later order down one place, so syncIndex--
                    // followed by syncIndex++ leaves the cursor where it was, now on the next
                    // order. For example, deleting at index 2 of 4 moves the old index 3 to 2.
                    localOrders.remove(localBean);
                    syncIndex--;
                    adapter.notifyDataSetChanged();
                    if (localOrders.size() == 0) {
                        mTvNoData.setVisibility(View.VISIBLE);
                        mOrderList.setVisibility(View.GONE);
                        syncDialog.dismiss();
                        ToastUtil.show( MOrdersSyncActivity.this,"同步完成");
                    } else {
                        syncIndex++;
                        syncNextOrder();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    @Override
    public void networkFailure(int what, Object exception) {
        // syncDialog is null if no sync was ever started. syncIndex is left unchanged, so the next
        // tap on the sync button resends the same order.
        if (syncDialog != null) {
            syncDialog.dismiss();
        }
    }


    /**
     * 保存同步失败购物车数据的方法
     *
     * @param list 购物车数据
     * @param uuid 数据uuid
     */
    private void saveReturnGoods(List<MSubmitReturnModel.DataBean.ListBean> list, String uuid) {
        final MReturnOrCopyGoods mReturnOrCopyGoods = new MReturnOrCopyGoods();
        try {
            // If serialization throws, the record is still saved, carrying only the uuid.
            mReturnOrCopyGoods.setGoodsList(StringUtils.serialize(list));
        } catch (IOException e) {
            e.printStackTrace();
        }
        mReturnOrCopyGoods.setUuid(uuid);
        // The save result is only logged and errors are ignored, so the sync carries on regardless
        // of this write.
        DbRxHelper.saveRecord(mReturnOrCopyGoods).subscribe(new NoOpObserver() {

            @Override
            public void onNext(@NonNull Object o){
               handleSaveResult((Boolean)o);
            }

            public void handleSaveResult(@NonNull Boolean aBoolean){
                if (aBoolean) {
                    Logger.d("保存同步失败购物车数据成功");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

}

/*
 * Shows a non-cancellable progress dialog that pulls five kinds of base data from the server
 * (goods, prices, categories, clients and addresses) and stores them through DbRxHelper. onCreate
 * adds a 0% row for each kind and sends its first request. Goods, prices, clients and addresses
 * are fetched in pages of 100 using a last-id cursor, and each stored page updates its row and
 * asks for the next page while the server reports more. Categories come in a single request. All
 * responses reach one NetworkCallback that branches on the request's type code, and each finished
 * kind counts down pendingTasks through finishTask.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.utils.DbRxHelper;
import com.rsung.dhbplugin.util.PageTracker;
import com.rsung.dhbplugin.anim.AnimationUtils;
import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.home.model.SynDataResult;
import rs.dhb.manager.placeod.model.BaseAddressResult;
import rs.dhb.manager.placeod.model.BaseClientResult;
import rs.dhb.manager.placeod.model.BasePriceResult;
import rs.dhb.manager.placeod.model.MBaseCategoryResult;

public class SyncDialog extends Dialog {

    /**
     * Keys for the five progress rows. addStatus maps each key to its display label, and
     * upsertItem matches rows by these exact string instances.
     */
    private final String goodsType = "base_goods";
    private final String priceType = "base_goods_price";
    private final String addressType = "common_addr";
    private final String clientType = "base_client";
    private final String categoryType = "category";

    /**
     * Views bound in onCreate from the dialog_synchronized layout.
     */
    TextView titleView;
    ListView listView;
    ImageView imageView;
    TextView timeView;
    private ActionCallback callback;

    private SyncAdapter adapter;
    /**
     * Rows shown by SyncAdapter, in the order their kinds were first added. upsertItem changes
     * progress in place rather than adding a second row for the same kind.
     */
    private List<SyncItem> items = new ArrayList<>();
    private String title;
    private Drawable icon;

    /**
     * Paging state for each paged kind. The last id of the previous page is sent as last_id, the
     * page number starts at 1 and advances after each stored page, and the page count stays 0
     * until a response fills it in.
     */
    String lastGoodsId = "";
    int goodsPage = 1;
    /**
     * Page size sent as step in every paged request. The page-count arithmetic in networkSuccess
     * also divides by 100.
     */
    int pageStep = 100;
    int goodsPageCount;
    String lastPriceId ="";
    int pricePage=1;
    int pricePageCount;
    String lastClientId ="";
    int clientPage = 1;
    int clientPageCount;
    String lastAddressId = "";
    int addressPage=1;
    int addressPageCount;
    // the dialog closes once all five sync tasks have finished
    int pendingTasks = 5;
    /**
     * Leaves title and icon null, and onCreate passes them to the views as they are.
     */
    public SyncDialog(Context context, int themeResId, ActionCallback callback) {
        super(context, themeResId);
        this.callback = callback;
    }

    public SyncDialog(Context context, int themeResId, ActionCallback callback, String title, Drawable icon) {
        super(context, themeResId);
        this.callback = callback;
        this.title = title;
        this.icon = icon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so it closes through dismiss,
        // either in finishTask or from a caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_synchronized);
		titleView = (TextView) findViewById(R.id.alert_title);
		listView = (ListView) findViewById(R.id.lv);
		imageView = (ImageView) findViewById(R.id.img);
		timeView = (TextView) findViewById(R.id.tv_time);

        titleView.setText(title);
        imageView.setImageDrawable(icon);
        // Spins the icon a full turn every 700 ms and repeats up to Integer.MAX_VALUE times, so it
        // keeps turning while the dialog is open.
        Animation animation = AnimationUtils.createRotateAnimation(0F, 360F, 700L,
                Integer.MAX_VALUE);
        imageView.setAnimation(animation);
        adapter = new SyncAdapter();
        listView.setAdapter(adapter);

        // The key is the login name plus a fixed suffix, so each account keeps its own last-sync
        // time. show writes to the same key.
        String lastTimekey = PageTracker.getString(getContext(),"login_name")
                + "lastest_synchronized_time";
		String lastSyncTime = PageTracker.getString(getContext(), lastTimekey);
        // With no saved time for this login, the time line is hidden.
        if (StringUtils.isEmpty(lastSyncTime)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText("上次同步时间："+ lastSyncTime);
        }
        // Each kind gets its 0% row before its request goes out, so all five rows appear in this
        // order. The five requests then run side by side, and each one ends in finishTask.
        addStatus(goodsType,"0%");
        requestGoods(lastGoodsId,String.valueOf(goodsPage),String.valueOf(pageStep));

        addStatus(priceType,"0%");
        requestPrices(lastPriceId,String.valueOf(pricePage),String.valueOf(pageStep));

        addStatus(categoryType,"0%");
        requestCategories();

        addStatus(clientType,"0%");
        requestClients(lastClientId,String.valueOf(clientPage),String.valueOf(pageStep));

        addStatus(addressType,"0%");
        requestAddresses(lastAddressId,String.valueOf(addressPage),String.valueOf(pageStep));
	}



	/**
	 * One list row. key is one of the type constants, label is the shown text, and progress is a
	 * percentage string such as 33.33%.
	 */
	private static class SyncItem {
        public String key;
		public String label;
        public String progress;
	}

    /**
     * Adapter over the outer items list. The notifyDataSetChanged call in upsertItem redraws it.
     */
    private class SyncAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row view when one is given and inflates a new one only when it
            // is not.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(R.layout.item_synchronazied_conmtent_layout, null, false);
            }
            TextView keyView = (TextView) view.findViewById(R.id.key);
			TextView valueView = (TextView) view.findViewById(R.id.value);
            SyncItem item = items.get(i);
			// Labels get a trailing ellipsis, and progress is shown exactly as stored.
			keyView.setText(item.label+"...");
			valueView.setText(item.progress);
            return view;
        }
    }

	/**
	 * Centers the dialog window and applies the given window animation. The attributes are read
	 * and then set back so the window picks up the changes.
	 */
	public void setCenterAnimation(int animRes) {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(animRes);
		dialogWindow.setAttributes(lp);
	}
    
    /**
     * Updates the progress of the row with the same key, or appends the item if there is none.
     * Keys are compared by reference. This matches because every caller passes one of the constant
     * type fields, so each kind keeps a single row.
     */
    private void upsertItem(SyncItem item) {
        boolean hasItem = false;
        for (SyncItem syncItem : items) {
            if (syncItem.key == item.key) {
                syncItem.progress = item.progress;
                hasItem = true;
                break;
            }
        }
        if (!hasItem) {
            items.add(item);
        }
        // Redraws the list whether a row was updated or added.
        adapter.notifyDataSetChanged();
    }

    /**
     * 请求数据
     */
    final void requestGoods(String last_id,String page,String step) {
        // The inner map goes to the server as JSON in val, and c and a choose the action.
        // last_time is read again for every page but is rewritten only after the final page, so
        // all pages of one goods run send the same value.
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        map.put("page", page);
        map.put("step", step);
        map.put("last_id", last_id);
        String last_time = PageTracker.getString(getContext(),"synBaseGoods");
        map.put("last_time", last_time);
        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synBaseGoods");
        params.put("val", JsonUtils.toJson(map));

        // Type 2002 routes the response to the goods branch of networkCallback and tells a failure
        // which request to resend.
        RequestSender.send(getContext(), networkCallback, url, 2002, params);
    }

    final void requestCategories() {
        // Categories are fetched whole, with no page, cursor or last_time. Type 2003 selects their
        // branch.
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synBaseCategory");
        params.put("val", JsonUtils.toJson(map));

        RequestSender.send(getContext(), networkCallback, url, 2003, params);
    }

    /**
     * 请求数据
     */
    final void requestPrices(String last_id,String page,String step) {
        // Same request shape as goods, with its own last_time key and type 2004.
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        map.put("page", page);
        map.put("step", step);
        map.put("last_id", last_id);
        String last_time = PageTracker.getString(getContext(),"synBaseGoodsPrice");
        map.put("last_time", last_time);
        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synBaseGoodsPrice");
        params.put("val", JsonUtils.toJson(map));

        RequestSender.send(getContext(), networkCallback, url, 2004, params);
    }
    /**
     * 请求数据
     */
    final void requestClients(String last_id,String page,String step) {
        // Same request shape as goods, with its own last_time key and type 2005.
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        map.put("page", page);
        map.put("step", step);
        map.put("last_id", last_id);
        String last_time = PageTracker.getString(getContext(),"synBaseClient");
        map.put("last_time", last_time);
        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synBaseClient");
        params.put("val", JsonUtils.toJson(map));

        RequestSender.send(getContext(), networkCallback, url, 2005, params);
    }
    /**
     * 请求数据
     */
    final void requestAddresses(String last_id,String page,String step) {
        // Same request shape as goods, with its own last_time key and type 2006.
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        map.put("page", page);
        map.put("step", step);
        map.put("last_id", last_id);
        String last_time = PageTracker.getString(getContext(),"synCommonAddress");
        map.put("last_time", last_time);
        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synCommonAddress");
        params.put("val", JsonUtils.toJson(map));

        RequestSender.send(getContext(), networkCallback, url, 2006, params);
    }
    /**
     * One handler for all five requests, chosen by the type code passed to RequestSender. Saves
     * run through DbRxHelper, and progress updates and follow-up requests happen in observers
     * switched to the main thread.
     */
    private NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void networkSuccess(int type, Object o) {
            if (type == 2002) {
                final SynDataResult dataResult = JsonUtils.fromJson(o.toString(),SynDataResult.class);
                // If the response does not parse or has no data, no further request is sent and
                // finishTask is called for this type without saving anything.
                if(dataResult != null && dataResult.getData() != null) {
                    // The page count is set from the first response whose count gives a nonzero
                    // result. For example, a count of 250 gives ceil(250/100.0) = 3 pages. A count
                    // of 0 leaves the page count at 0, so onComplete shows 100%.
                    if(goodsPageCount == 0){
                        double size = Integer.valueOf(dataResult.getData().getCount()).intValue();
                        goodsPageCount = (int) Math.ceil(size/100);
                    }
                    // Ids the server lists for removal are deleted before this page's rows are
                    // saved.
                    String deleteStr = dataResult.getData().getDelete_str();
                    if(!StringUtils.isEmpty(deleteStr)){
                        DbRxHelper.deleteGoodsById(deleteStr);
                    }
                    // Saves the page rows. The progress update and any next request wait for
                    // onComplete.
                    DbRxHelper.saveGoods(dataResult.getData().getList())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    handleResult((Boolean) o);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Only logs the error. Under RxJava rules, onComplete does not
                                    // follow an error, so this goods chain ends here.
                                    e.printStackTrace();
                                }

                                @Override
                                public void onComplete() {
                                    if(goodsPageCount == 0){
                                        addStatus(goodsType, "100%");
                                    }else {
                                        // Progress is pages stored divided by page count. For
                                        // example, page 2 of 3 gives 0.6667, which times 100 and
                                        // rounded to two places is about 66.67%.
                                        double progress = (double)goodsPage/goodsPageCount;
                                        addStatus(goodsType, NumberParser.round(progress*100,2)+"%");
                                    }
                                    String lastTimeGoodsKey = "syn_base_goods";
                                    // Records the page just stored under its own key. This class
                                    // never reads it back.
                                    PageTracker.putInt(getContext(), lastTimeGoodsKey,goodsPage);
                                    goodsPage++;
                                    // F means more pages remain, so the last goods id on this page
                                    // becomes the cursor and the next page number is requested.
                                    // Any other is_end value ends goods and stores the current
                                    // time as the next run's last_time.
                                    if("F".equals(dataResult.getData().getIs_end())){
                                        lastGoodsId = dataResult.getData().getList().get(dataResult.getData().getList().size()-1).getGoods_id();
                                        requestGoods(lastGoodsId,String.valueOf(goodsPage),String.valueOf(pageStep));
                                    } else {
                                        finishTask();
                                        String lastTimekey = "synBaseGoods";
                                        String lastTime = DateUtils.currentTime("yyyy-MM-dd HH:mm:ss");
                                        PageTracker.putString(getContext(),lastTimekey,lastTime);
                                    }
                                }

                                // onNext results are passed here and ignored.
                                private void handleResult(Boolean aBoolean) {

                                }
                            });
                } else {
                    finishTask();
                }

            } else if (type == 2003) {
                // Categories finish after one save. No status update is made in this branch, so
                // their row stays at 0%.
                MBaseCategoryResult data = JsonUtils.fromJson(o.toString(),MBaseCategoryResult.class);
                if(data != null && data.getData() != null) {
                    DbRxHelper.saveCategories(data.getData().getList())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object aBoolean) {
                                    handleResult((Boolean) aBoolean);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onComplete() {
                                    finishTask();
                                }

                                private void handleResult(Boolean aBoolean) {
                                }
                            });
                } else {
                    finishTask();
                }

            } else if (type == 2004) {
                final BasePriceResult dataResult = JsonUtils.fromJson(o.toString(),BasePriceResult.class);
                if (dataResult != null && dataResult.getData() != null) {
                    // Same page-count rule as goods: the count is split into pages of 100.
                    if(pricePageCount == 0){
                        double size = Integer.valueOf(dataResult.getData().getCount()).intValue();
                        pricePageCount = (int) Math.ceil(size/100);
                    }
                    String deleteStr = dataResult.getData().getDelete_str();
                    if(!StringUtils.isEmpty(deleteStr)){
                        // Price ids listed for removal are deleted before the page is saved.
                        DbRxHelper.deletePricesById(deleteStr);
                    }
                    DbRxHelper.saveGoodsPrices(dataResult.getData().getList())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object aBoolean) {
                                    handleResult((Boolean) aBoolean);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onComplete() {
                                    // Same progress and paging steps as goods, using the price
                                    // counters and the keys syn_base_goods_price and
                                    // synBaseGoodsPrice.
                                    if(pricePageCount == 0){
                                        addStatus(priceType, "100%");
                                    }else {
                                        double progress = (double)pricePage/pricePageCount;
                                        addStatus(priceType, NumberParser.round(progress*100,2)+"%");
                                    }
                                    String lastTimePriceKey = "syn_base_goods_price";
                                    PageTracker.putInt(getContext(), lastTimePriceKey,pricePage);
                                    pricePage++;
                                    if("F".equals(dataResult.getData().getIs_end())){
                                        // The price cursor is the price_id of the page's last row.
                                        lastPriceId = dataResult.getData().getList().get(dataResult.getData().getList().size()-1).getPrice_id();
                                        requestPrices(lastPriceId,String.valueOf(pricePage),String.valueOf(pageStep));
                                    } else {
                                        finishTask();
                                        String lastTimekey = "synBaseGoodsPrice";
                                        String lastTime = DateUtils.currentTime("yyyy-MM-dd HH:mm:ss");
                                        PageTracker.putString(getContext(),lastTimekey,lastTime);
                                    }
                                }

                                private void handleResult(Boolean aBoolean) {

                                }
                            });

                } else {
                    finishTask();
                }
            } else if (type == 2005) {
                final BaseClientResult dataResult = JsonUtils.fromJson(o.toString(),BaseClientResult.class);
                if (dataResult != null && dataResult.getData() != null) {
                    // Same page-count rule as goods, using the client counters.
                    if(clientPageCount == 0){
                        double size = Integer.valueOf(dataResult.getData().getCount()).intValue();
                        clientPageCount = (int)Math.ceil(size/100);
                    }
                    String deleteStr = dataResult.getData().getDelete_str();
                    if(!StringUtils.isEmpty(deleteStr)){
                        DbRxHelper.deleteClientsById(deleteStr);
                    }
                    // Client rows are passed to DbRxHelper.removeClients. The steps after that
                    // follow the goods pattern, with the keys syn_base_client and synBaseClient.
                    DbRxHelper.removeClients(dataResult.getData().getList())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    handleResult((Boolean) o);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onComplete() {
                                    if(clientPageCount == 0){
                                        addStatus(clientType, "100%");
                                    }else {
                                        double progress = (double)clientPage/clientPageCount;
                                        addStatus(clientType, NumberParser.round(progress*100,2)+"%");
                                    }
                                    String lastTimeGoodsKey = "syn_base_client";
                                    PageTracker.putInt(getContext(), lastTimeGoodsKey,clientPage);
                                    clientPage++;
                                    if("F".equals(dataResult.getData().getIs_end())){
                                        // The client cursor is the base_client_id of the page's
                                        // last row.
                                        lastClientId = dataResult.getData().getList().get(dataResult.getData().getList().size()-1).getBase_client_id();
                                        requestClients(lastClientId,String.valueOf(clientPage),String.valueOf(pageStep));
                                    } else {
                                        finishTask();
                                        String lastTimekey = "synBaseClient";
                                        String lastTime = DateUtils.currentTime("yyyy-MM-dd HH:mm:ss");
                                        PageTracker.putString(getContext(),lastTimekey,lastTime);

                                    }
                                }

                                private void handleResult(Boolean o) {
                                }
                            });

                } else {
                    finishTask();
                }
            } else if (type == 2006) {
                final BaseAddressResult dataResult = JsonUtils.fromJson(o.toString(),BaseAddressResult.class);
                if (dataResult != null && dataResult.getData() != null) {
                    // Same page-count rule as goods, using the address counters.
                    if(addressPageCount == 0){
                        double size = Integer.valueOf(dataResult.getData().getCount()).intValue();
                        addressPageCount = (int)Math.ceil(size/100);
                    }
                    // No delete step happens for addresses, so the rows go straight to
                    // saveAddresses.
                    DbRxHelper.saveAddresses(dataResult.getData().getList())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    handleResult((Boolean) o);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onComplete() {
                                    if(addressPageCount == 0){
                                        addStatus(addressType, "100%");
                                    }else {
                                        double progress = (double)addressPage/addressPageCount;
                                        addStatus(addressType, NumberParser.round(progress*100,2)+"%");
                                    }
                                    String lastTimeGoodsKey = "syn_common_address";
                                    PageTracker.putInt(getContext(), lastTimeGoodsKey,addressPage);
                                    addressPage++;
                                    if("F".equals(dataResult.getData().getIs_end())){
                                        // The address cursor is the address_id of the page's last
                                        // row, and the paging steps otherwise match goods.
                                        lastAddressId = dataResult.getData().getList().get(dataResult.getData().getList().size()-1).getAddress_id();
                                        requestAddresses(lastAddressId,String.valueOf(addressPage),String.valueOf(pageStep));
                                    } else {
                                        finishTask();
                                        String lastTimekey = "synCommonAddress";
                                        String lastTime = DateUtils.currentTime("yyyy-MM-dd HH:mm:ss");
                                        PageTracker.putString(getContext(),lastTimekey,lastTime);
                                    }
                                }

                                private void handleResult(Boolean o) {
                                }
                            });

                } else {
                    finishTask();
                }
            }
        }

        // Called once per sync type, when its final page is stored or its response carries no
        // data. The fifth call takes
        // pendingTasks to zero and closes the dialog.
        void finishTask() {
            pendingTasks--;
            if (pendingTasks == 0) {
                dismiss();
            }
        }
        @Override
        public void networkFailure(int type, Object o) {
            // Resends the failed request with the current cursor and page number. These advance
            // only after a stored page, so the same page is requested again. No retry limit is
            // applied here.
            if (type == 2002) {
                requestGoods(lastGoodsId,String.valueOf(goodsPage),String.valueOf(pageStep));
            } else if (type == 2003) {
                requestCategories();

            } else if (type == 2004) {
                requestPrices(lastPriceId,String.valueOf(pricePage),String.valueOf(pageStep));

            } else if (type == 2005) {
                requestClients(lastClientId,String.valueOf(clientPage),String.valueOf(pageStep));

            } else if (type == 2006) {
                requestAddresses(lastAddressId,String.valueOf(addressPage),String.valueOf(pageStep));

            }
        }
    };

    final void addStatus(String key, String value) {

        // Builds a row for upsertItem. Only progress is copied into an existing row, so the label
        // set here takes effect on the first call for each key.
        SyncItem item = new SyncItem();
        item.key = key;
        item.progress = value;
        String label = null;
        // The type fields are final and set from string literals, which makes them constants that
        // can be used as case labels. An unmatched key leaves the label null.
        switch (key) {
            case goodsType:
                label = "商品同步";
                break;
            case priceType:
                label = "价格同步";
                break;
            case categoryType:
                label = "分类同步";
                break;
            case clientType:
                label = "客户同步";
                break;
            case addressType:
                label = "地址同步";
                break;
        }
        item.label = label;
        upsertItem(item);
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, which reads this key before it is
        // overwritten below, so the dialog displays the previous sync time. The new time is stored
        // when syncing starts, not when it finishes.
        super.show();
        String lastTimekey = PageTracker.getString(getContext(),"login_name")
                + "lastest_synchronized_time";
        String lastTime = DateUtils.currentTime("yyyy-MM-dd HH:mm:ss");
        PageTracker.putString(getContext(),lastTimekey,lastTime);
    }
}

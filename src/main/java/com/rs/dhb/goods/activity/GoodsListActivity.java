/*
 * Pages goods in ten-item steps from one of two list actions. It shows them through whichever
 * adapter matches the current mode, and builds a new adapter only when the mode changes or page 1
 * arrives. Every request goes through send, which shows a loading dialog and sets loading; the
 * network callbacks clear it, and networkSuccess stores the page and merges the results. A scroll
 * listener asks for the next page once the last item is visible. Cart quantities are written to
 * CartDatabase and read back into goodsItems by attachCartNumbers.
 */
package com.rs.dhb.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.ClientMultipleAdapter;
import com.rs.dhb.base.adapter.ClientSingleNoOptionsAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListNoImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.adapter.HistoryAdapter;
import com.rs.dhb.base.adapter.QuickBuyGoodsListAdapter;
import com.rs.dhb.base.adapter.SearchResultAdapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsListResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.view.ClientSingleOptionsDialog;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.util.PageTracker;
import com.rsung.dhbplugin.view.ClearEditText;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.CartDatabase;
import data.dhb.db.SimpleCartItem;
import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 商品列表：按标签（"-2" 收藏）、满赠活动或合伙人分页列出商品，可切换大图、小图、无图三种显示；
 * 可按名称搜索（记住搜索历史），输入条码时按条码查找；“订过”列出订过的商品（快捷购买）。
 * 单规格商品在列表里直接改数量，多规格商品弹出规格对话框，数量都存进本地购物车。
 */
public class GoodsListActivity extends DHBActivity implements NetworkCallback,
        GoodsListBigImgAdapter.OnGoodsClickListener, SearchResultAdapter.OnItemActionListener,
        GoodsListSmImgAdapter.OnBackTopListener, SearchResultAdapter.OnBackTopListener,
        QuickBuyGoodsListAdapter.OnBackTopListener {
    /**
     * Page size sent with every list request.
     */
    private static final int STEP = 10;
    /**
     * listMode cycles through these three values in order.
     */
    private static final int MODE_BIG = 0;
    private static final int MODE_SMALL = 1;
    private static final int MODE_NO_IMG = 2;
    /**
     * Request codes that networkSuccess switches on; REQUEST_DETAIL is the code used when opening
     * the detail page for a result.
     */
    private static final int REQUEST_LIST = 401;
    private static final int REQUEST_QUICK_BUY = 402;
    private static final int REQUEST_BARCODE = 403;
    private static final int REQUEST_OPTIONS = 404;
    private static final int REQUEST_DETAIL = 300;

    private TextView titleV;
    private ClearEditText searchEt;
    private ListView historyLV;
    private TextView noDataV;
    private RecyclerView goodsRV;

    /**
     * Filters taken from the intent; each one is sent only when it is non-null.
     */
    private String tagId;
    private String fullGiftId;
    private String collaboratorId;
    /**
     * Null when no search is active; a non-null value selects the search-result adapter over the
     * three display modes.
     */
    private String searchContent;
    /**
     * Takes precedence over both search and display mode, and its request sends only page and
     * step.
     */
    private boolean quickBuy;
    private int listMode = MODE_BIG;
    /**
     * page is the last page loaded successfully. requestedPage is the page in flight, and it is
     * copied to page only on success. So a failed request for page 3 leaves page at 2, and the
     * next scroll asks for page 3 again.
     */
    private int page = 1;
    private int requestedPage;
    private boolean lastPage;
    /**
     * While true, the scroll listener sends no further page request.
     */
    private boolean loading;
    /**
     * Records whether the pending options request came from a barcode result; showOptions uses it
     * to pick the dialog.
     */
    private boolean barcodeOptions;

    /**
     * Passed by reference to every goods adapter, so changing this list and then notifying updates
     * what is shown.
     */
    private List<GoodsItem> goodsItems = new ArrayList<>();
    private List<String> histories = new ArrayList<>();
    private HistoryAdapter historyAdapter;
    /**
     * Null until the first list arrives, and reset to null on page 1 so that showGoods builds a
     * fresh adapter.
     */
    private RecyclerView.Adapter adapter;

    // 规格对话框确定后：刷新该商品在列表中的购物车数量
    private ActionCallback optionsCallback = new ActionCallback() {
        @Override
        public void callBack(int actionId, Object obj) {
            // Reacts only to action id 9999; any other id is ignored.
            if (actionId == 9999) {
                attachCartNumbers();
                adapter.notifyDataSetChanged();
            }
        }
    };

    // 条码查到的多规格商品：规格对话框确定后把选的规格存进购物车
    private ActionCallback barcodeCartCallback = new ActionCallback() {
        @Override
        public void callBack(int actionId, Object obj) {
            // Unchecked cast: the payload must be a list of maps with keys such as goods_id and
            // price_id, and each row is saved with mode 2.
            for (Map<String, String> row : (List<Map<String, String>>) obj) {
                saveCartRow(row.get("goods_id"), row.get("price_id"), row.get("options_id"), row.get("number"),
                        row.get("units"), row.get("price"), row.get("cvsNumber"), row.get("hasStgPrice"), row.get("stgPrice"), 2);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        titleV = (TextView) findViewById(R.id.tv_title);
        searchEt = (ClearEditText) findViewById(R.id.search_goods_sch);
        historyLV = (ListView) findViewById(R.id.search_lv);
        noDataV = (TextView) findViewById(R.id.search_no_info);
        goodsRV = (RecyclerView) findViewById(R.id.goods_list);

        tagId = getIntent().getStringExtra(C.TAG_ID);
        fullGiftId = getIntent().getStringExtra(C.FullGiftId);
        collaboratorId = getIntent().getStringExtra("collaborator_id");
        String title = getIntent().getStringExtra("title");
        titleV.setText(StringUtils.isEmpty(title) ? "商品列表" : title);

        // 搜索历史按行存
        String saved = PageTracker.getString(this, C.SEARCH);
        if (!StringUtils.isEmpty(saved)) {
            // Saved histories were joined with newlines, so splitting rebuilds them in their saved
            // order, newest first.
            histories.addAll(Arrays.asList(saved.split("\n")));
        }
        historyAdapter = new HistoryAdapter(histories);
        historyLV.setAdapter(historyAdapter);
        historyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the box and runs the same search as the search button.
                searchEt.setText(histories.get(position));
                search();
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ibtn_back:
                        finish();
                        break;
                    case R.id.list_mode:
                        // Goes 0 to 1 to 2 and back to 0. showGoods then swaps the adapter, unless
                        // quick buy or an active search decides the adapter instead.
                        listMode = (listMode + 1) % 3;
                        showGoods();
                        break;
                    case R.id.quick_buy:
                        quickBuy = !quickBuy;
                        v.setSelected(quickBuy);
                        // Toggling reloads from page 1, so the list switches between the normal
                        // request and the quick-buy request.
                        loadGoods(1);
                        break;
                    case R.id.search_goods_right:
                        search();
                        break;
                    default:
                        break;
                }
            }
        };
        findViewById(R.id.ibtn_back).setOnClickListener(clickListener);
        findViewById(R.id.list_mode).setOnClickListener(clickListener);
        findViewById(R.id.quick_buy).setOnClickListener(clickListener);
        findViewById(R.id.search_goods_right).setOnClickListener(clickListener);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // History shows only while the box has focus and there is at least one entry.
                historyLV.setVisibility(hasFocus && !histories.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        // 滑到最后一个商品时加载下一页
        goodsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast also holds for the two-column grid, because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // An empty goodsItems also stops paging, which is the state after a barcode
                // lookup.
                if (!loading && !lastPage && adapter != null && !goodsItems.isEmpty()
                        && manager.findLastVisibleItemPosition() >= goodsItems.size() - 1) {
                    loadGoods(page + 1);
                }
            }
        });

        // The first load uses whichever filters the intent supplied.
        loadGoods(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从详情页、购物车回来时数量可能变了
        if (adapter != null && !goodsItems.isEmpty()) {
            attachCartNumbers();
            adapter.notifyDataSetChanged();
        }
    }

    private void search() {
        String text = searchEt.getText().toString().trim();
        historyLV.setVisibility(View.GONE);
        searchEt.clearFocus();
        if (!StringUtils.isEmpty(text)) {
            // Removing first and then inserting at 0 keeps each term once, newest first; for
            // example, [b, a] searched for a becomes [a, b].
            histories.remove(text);
            histories.add(0, text);
            PageTracker.putString(this, C.SEARCH, StringUtils.join("\n", histories));
            historyAdapter.notifyDataSetChanged();
        }
        // 全是数字的 8 位以上是条码
        if (text.matches("\\d{8,}")) {
            Map<String, String> values = new HashMap<>();
            values.put(C.Barcode, text);
            send(C.ActionBCSC, REQUEST_BARCODE, values);
            return;
        }
        // Empty text clears the search, so the plain list comes back.
        searchContent = StringUtils.isEmpty(text) ? null : text;
        // Any name search leaves quick-buy mode and unselects its button.
        quickBuy = false;
        findViewById(R.id.quick_buy).setSelected(false);
        loadGoods(1);
    }

    private void send(String action, int requestCode, Map<String, String> values) {
        // Every request passes through here, so loading is set for each one and cleared in either
        // network callback.
        LoadingDialog.show(this, C.LOADING);
        loading = true;
        // The session key goes inside the JSON payload, which is sent as val alongside the c and a
        // parameters.
        values.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerDH);
        params.put("a", action);
        params.put("val", JsonUtils.toJson(values));
        RequestSender.send(this, this, C.BaseUrl, requestCode, params);
    }

    private void loadGoods(int page) {
        // Recorded so that networkSuccess knows which page the reply belongs to.
        requestedPage = page;
        Map<String, String> values = new HashMap<>();
        values.put(C.Page, String.valueOf(page));
        values.put(C.Step, String.valueOf(STEP));
        // Quick buy ignores the tag, gift, collaborator and search filters.
        if (quickBuy) {
            send(C.ActionQuickBuy, REQUEST_QUICK_BUY, values);
            return;
        }
        if (tagId != null) {
            values.put(C.TAG_ID, tagId);
        }
        if (fullGiftId != null) {
            values.put(C.FullGiftId, fullGiftId);
        }
        if (collaboratorId != null) {
            values.put("collaborator_id", collaboratorId);
        }
        if (searchContent != null) {
            values.put(C.SearchContent, searchContent);
        }
        send(C.ActionGL, REQUEST_LIST, values);
    }

    private void loadOptions(String goodsId, boolean fromBarcode) {
        // Set before sending; a second options request made before the first reply overwrites it.
        barcodeOptions = fromBarcode;
        Map<String, String> values = new HashMap<>();
        values.put(C.GoodsId, goodsId);
        send(C.ActionGMO, REQUEST_OPTIONS, values);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        // Cleared for every request code, so the scroll listener may page again.
        loading = false;
        switch (requestCode) {
            case REQUEST_LIST:
            case REQUEST_QUICK_BUY:
                GoodsListResult.GoodsListData data = JsonUtils.fromJson(result.toString(), GoodsListResult.class).getData();
                page = requestedPage;
                // Only the exact string T marks the last page; any other value allows another
                // request.
                lastPage = "T".equals(data.getIs_last_page());
                // Page 1 replaces the list and drops the adapter, so showGoods builds and attaches
                // a new one; later pages append to the list.
                if (page == 1) {
                    goodsItems.clear();
                    adapter = null;
                }
                goodsItems.addAll(data.getList());
                // Runs after the merge, so the newly added items also get their cart numbers.
                attachCartNumbers();
                showGoods();
                break;
            case REQUEST_BARCODE:
                showBarcodeGoods(JsonUtils.fromJson(result.toString(), MPLGoodsListResult.class).getData().getList());
                break;
            case REQUEST_OPTIONS:
                showOptions(JsonUtils.fromJson(result.toString(), NOptionsResult.class).getData());
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        LoadingDialog.dismiss();
        loading = false;
        // Uses the message field from the error JSON when there is one, and otherwise the
        // no-network text; a null result also gets that text.
        Object message = result == null ? null : JsonUtils.getValue(result.toString(), C.MESSAGE);
        ToastUtil.show(this, message == null ? C.NONETWORK : message.toString());
    }

    // 按当前的方式（快捷购买、搜索结果或三种显示模式）显示商品
    private void showGoods() {
        noDataV.setText(C.NOSUCHGOODS);
        // The empty state follows goodsItems and is set before the adapter check, so it holds on
        // both paths.
        noDataV.setVisibility(goodsItems.isEmpty() ? View.VISIBLE : View.GONE);
        // When the adapter type already matches the mode, only the footer and data are refreshed,
        // and the RecyclerView keeps its adapter and layout manager.
        if (adapter != null && adapterMatchesMode()) {
            updateFooter();
            adapter.notifyDataSetChanged();
            return;
        }
        if (quickBuy) {
            // The footer state is passed in at construction and then set again by updateFooter
            // below.
            QuickBuyGoodsListAdapter quickAdapter = new QuickBuyGoodsListAdapter(goodsItems, lastPage ? "T" : "F");
            quickAdapter.setShowFooter(true);
            quickAdapter.setItemClickListener(this);
            quickAdapter.setBackTopListener(this);
            adapter = quickAdapter;
        } else if (searchContent != null) {
            SearchResultAdapter searchAdapter = new SearchResultAdapter(goodsItems, false);
            searchAdapter.setFooterEnabled(true);
            searchAdapter.setItemListener(this);
            searchAdapter.setBackTopListener(this);
            adapter = searchAdapter;
        } else if (listMode == MODE_BIG) {
            GoodsListBigImgAdapter bigAdapter = new GoodsListBigImgAdapter(goodsItems);
            bigAdapter.setFooterEnabled(true);
            bigAdapter.setOnGoodsClickListener(this);
            bigAdapter.setBackTopListener(this);
            adapter = bigAdapter;
        } else if (listMode == MODE_SMALL) {
            GoodsListSmImgAdapter smAdapter = new GoodsListSmImgAdapter(goodsItems);
            smAdapter.setFooterEnabled(true);
            smAdapter.setItemClickListener(this);
            smAdapter.setBackTopListener(this);
            adapter = smAdapter;
        } else {
            GoodsListNoImgAdapter noImgAdapter = new GoodsListNoImgAdapter(goodsItems);
            noImgAdapter.setFooterEnabled(true);
            noImgAdapter.setGoodsClickListener(this);
            noImgAdapter.setBackTopListener(this);
            adapter = noImgAdapter;
        }
        updateFooter();
        // Only the big-image adapter is shown in a two-column grid; every other adapter uses a
        // single column.
        goodsRV.setLayoutManager(adapter instanceof GoodsListBigImgAdapter ? new GridLayoutManager(this, 2) : new LinearLayoutManager(this));
        goodsRV.setAdapter(adapter);
    }

    private boolean adapterMatchesMode() {
        // Same precedence as showGoods: quick buy first, then search, then display mode.
        if (quickBuy) {
            return adapter instanceof QuickBuyGoodsListAdapter;
        }
        if (searchContent != null) {
            return adapter instanceof SearchResultAdapter;
        }
        return listMode == MODE_BIG ? adapter instanceof GoodsListBigImgAdapter
                : listMode == MODE_SMALL ? adapter instanceof GoodsListSmImgAdapter : adapter instanceof GoodsListNoImgAdapter;
    }

    // 最后一页之后显示“返回顶部”
    private void updateFooter() {
        // This local shadows the field and is false for an empty list, so no end footer shows when
        // there is nothing above it.
        boolean lastPage = this.lastPage && !goodsItems.isEmpty();
        if (adapter instanceof QuickBuyGoodsListAdapter) {
            ((QuickBuyGoodsListAdapter) adapter).setLastPage(lastPage ? "T" : "F");
        } else if (adapter instanceof SearchResultAdapter) {
            ((SearchResultAdapter) adapter).setHasMore(lastPage);
        } else if (adapter instanceof GoodsListBigImgAdapter) {
            ((GoodsListBigImgAdapter) adapter).setFooterVisible(lastPage);
        } else if (adapter instanceof GoodsListSmImgAdapter) {
            ((GoodsListSmImgAdapter) adapter).setHasMore(lastPage);
        } else if (adapter instanceof GoodsListNoImgAdapter) {
            ((GoodsListNoImgAdapter) adapter).setFooterVisible(lastPage);
        }
    }

    // 条码查到的商品：一个多规格商品弹出规格选择，一个单规格商品或多个商品列在列表里
    private void showBarcodeGoods(List<MPLGoodsListResult.MPLGoodsList> list) {
        // The normal list is discarded; the barcode adapters are built on their own result list.
        goodsItems.clear();
        noDataV.setText(C.NOSUCHGOODS);
        noDataV.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        goodsRV.setLayoutManager(new LinearLayoutManager(this));
        // A single goods whose multi_id is not "0" has options. The list is emptied, and its
        // options load with the barcode flag set, so showOptions opens the single-options dialog.
        if (list.size() == 1 && !"0".equals(list.get(0).getMulti_id())) {
            adapter = null;
            goodsRV.setAdapter(null);
            loadOptions(list.get(0).getGoods_id(), true);
        } else if (list.size() == 1) {
            ClientSingleNoOptionsAdapter singleAdapter = new ClientSingleNoOptionsAdapter(R.layout.item_client_single_layout, list);
            singleAdapter.setListener(new MPlaceODAdapter.OnActionListener() {
                @Override
                public void onAction(int action, int position, Object data, View contextView) {
                    // Only action 2 saves to the cart; other actions are ignored.
                    if (action == 2) {
                        MPLGoodsListResult.MPLGoodsList goods = (MPLGoodsListResult.MPLGoodsList) data;
                        saveBarcodeGoods(goods);
                    }
                }
            });
            adapter = singleAdapter;
            goodsRV.setAdapter(adapter);
        } else {
            ClientMultipleAdapter multipleAdapter = new ClientMultipleAdapter(R.layout.item_client_multiple_layout, list);
            multipleAdapter.setListener(new AdapterClickListener() {
                @Override
                public void adapterViewClicked(int position, View view, Object obj) {
                    MPLGoodsListResult.MPLGoodsList goods = (MPLGoodsListResult.MPLGoodsList) obj;
                    // Tapping a goods whose multi_id is "0" opens its detail page; any other goods
                    // loads its options.
                    if ("0".equals(goods.getMulti_id())) {
                        openDetail(goods.getGoods_id());
                    } else {
                        loadOptions(goods.getGoods_id(), true);
                    }
                }

                @Override
                public void valueChange(int position, Object obj) {
                    saveBarcodeGoods((MPLGoodsListResult.MPLGoodsList) obj);
                }
            });
            adapter = multipleAdapter;
            goodsRV.setAdapter(adapter);
        }
    }

    private void saveBarcodeGoods(MPLGoodsListResult.MPLGoodsList goods) {
        // 没切换过单位时是基本单位
        String units = goods.getCart_units() == null ? "base_units" : goods.getCart_units();
        // The price falls back to whole_price when cart_price is not numeric; no stage price is
        // sent, and mode is 2.
        saveCartRow(goods.getGoods_id(), goods.getPrice_id(), goods.getOptions_id(), goods.getCart_num(), units,
                StringUtils.isNumeric(goods.getCart_price()) ? goods.getCart_price() : goods.getWhole_price(),
                goods.getConversion_number(), "F", null, 2);
    }

    // 规格对话框，带上各规格在购物车中的数量和单位
    private void showOptions(NOptionsResult.NOptionsData data) {
        // Each option gets its cart number and units from the current account, looked up by price
        // id; options not in the cart keep the values they already had.
        for (String key : data.getSecond_option().keySet()) {
            for (NOptionsResult.NOptions item : data.getSecond_option().get(key)) {
                SimpleCartItem cartItem = CartDatabase.findByPriceId(item.getPrice_id(), AppConfig.accountId);
                if (cartItem != null) {
                    item.setCar_num(cartItem.getNumber());
                    item.setUnits(cartItem.getUnits());
                }
            }
        }
        // Barcode options use the dialog whose cart callback saves rows here; the other dialog
        // gets optionsCallback, which refreshes the list.
        if (barcodeOptions) {
            ClientSingleOptionsDialog dialog = new ClientSingleOptionsDialog(data, this, R.style.Dialog_NoFullscreen);
            dialog.setCartCallback(barcodeCartCallback);
            dialog.show();
        } else {
            NewAdd2SPCDialog2 dialog = new NewAdd2SPCDialog2(data, optionsCallback, this, R.style.Dialog_Fullscreen);
            dialog.show();
        }
    }

    private void saveCartRow(String goodsId, String priceId, String optionsId, String number, String units, String price,
                             String cvsNumber, String hasStgPrice, String stgPrice, int mode) {
        // Each row is marked not submitted and tied to the current account; mode is passed to
        // saveItem unchanged.
        SimpleCartItem item = new SimpleCartItem();
        item.setGoodsId(goodsId);
        item.setPriceId(priceId);
        item.setOptionsId(optionsId);
        item.setNumber(number);
        item.setUnits(units);
        item.setWholePrice(price);
        item.setIsSubmit("F");
        item.setConversionNumber(cvsNumber);
        item.setHasStagePrice(hasStgPrice);
        item.setStgPrice(stgPrice);
        item.setAccountId(AppConfig.accountId);
        CartDatabase.saveItem(item, mode);
    }

    // 每个商品在购物车中的数量（各规格之和）和单位
    private void attachCartNumbers() {
        for (GoodsItem gi : goodsItems) {
            // Example: rows of 2 and 1.5 give 3.5, stored as the string 3.5. A non-numeric row
            // counts as 0, and with no rows the number is 0.0 and the goods keeps its own units.
            double number = 0;
            String units = gi.getUnits();
            for (SimpleCartItem item : CartDatabase.getItemsByGoods(gi.getGoods_id(), AppConfig.accountId)) {
                number += StringUtils.isNumeric(item.getNumber()) ? Double.valueOf(item.getNumber()) : 0;
                // Units come from the last row read, so when rows have mixed units only one of
                // them is kept.
                units = item.getUnits();
            }
            gi.setNumber(String.valueOf(number));
            gi.setUnits(units);
        }
    }

    private void openDetail(String goodsId) {
        Intent intent = new Intent(this, NewGoodsDetailActivity.class);
        intent.putExtra(C.GOODSITEMID, goodsId);
        AppConfig.startActivityForResult(intent, this, REQUEST_DETAIL);
    }

    /**
     * 列表项的动作：100 多规格加入购物车，200 单规格加一（大图）或改数量，400 单规格减一（大图），300 打开详情
     */
    @Override
    public void onGoodsAction(int type, int position, Object value, View view) {
        // position indexes goodsItems, so it must come from an adapter built on that list.
        GoodsItem goodsItem = goodsItems.get(position);
        if (type == 100) {
            loadOptions(goodsItem.getGoods_id(), false);
        } else if (type == 200 || type == 400) {
            Map<String, String> map = (Map<String, String>) value;
            // With the big-image adapter, 200 gives mode 1 and 400 gives mode 3; every other
            // adapter uses mode 2.
            int mode = adapter instanceof GoodsListBigImgAdapter ? (type == 200 ? 1 : 3) : 2;
            saveCartRow(map.get("goodsId"), map.get("priceId"), map.get("optionsId"), map.get("number"), map.get("units"),
                    map.get("price"), map.get("cvsNumber"), map.get("hasStgPrice"), map.get("stgPrice"), mode);
            // Only with the big-image adapter are cart numbers reread here and that single row
            // redrawn.
            if (adapter instanceof GoodsListBigImgAdapter) {
                attachCartNumbers();
                adapter.notifyItemChanged(position);
            }
        } else if (type == 300) {
            openDetail(goodsItem.getGoods_id());
        }
    }

    @Override
    public void onItemAction(int actionType, int position, Object value, View view) {
        // Search results use the same action codes, so they go through the same handler.
        onGoodsAction(actionType, position, value, view);
    }

    @Override
    public void onBackTop() {
        // Jumps to the first row with no smooth scroll.
        goodsRV.scrollToPosition(0);
    }
}

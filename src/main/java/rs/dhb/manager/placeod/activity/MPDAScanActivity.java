/*
 * Turns scanned or typed barcodes into order lines for the client passed in the intent. A scan
 * arrives from a scanner broadcast or from the search field, and onBarcodeScanned decides whether
 * to reopen, increment or reload. loadGoodsByBarcode queries the local goods database, and
 * convertGoods prices each match. The result opens one of three dialogs: a single goods without
 * options, a single goods with options, or a list of several matches. Every dialog reports back
 * through the one ActionCallback, which writes into the static MHomeActivity.cartMap, mirrors it
 * in cartGoods for the ListView, persists an MCartitem and refreshes the cart. onResume registers
 * the scan receiver and rebuilds cartGoods from cartMap; onPause unregisters it and drops the
 * dialog references.
 */
package rs.dhb.manager.placeod.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.NOptionsResult.NOptions;
import com.rs.dhb.goods.model.NOptionsResult.NOptionsData;
import com.rs.dhb.goods.model.NOptionsResult.NumberPrice;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.utils.DbRxHelper;
import com.rs.dhb.utils.NoOpObserver;
import com.rs.dhb.utils.ObjectCopier;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rs.dhb.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartDatabase;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.MCartitem;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.cart.CartRefresher;
import rs.dhb.manager.adapter.MScanAddAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.placeod.model.MPLGoodsListResult.MPLGoodsList;
import rs.dhb.manager.view.MutipleGoodsDialog;
import rs.dhb.manager.view.SingleNoOptionsDialog;
import rs.dhb.manager.view.SingleOptionsDialog;

public class MPDAScanActivity extends DHBActivity {
    private static final String TAG = "MPDAScanActivity";
    /**
     * Backing list of the adapter, so it is mutated in place and never reassigned. Each entry
     * holds one option in its optionsList and is matched by that option's price id, with the
     * newest entry at index 0.
     */
    private List<MCartOfflineGoodsModel> cartGoods = new ArrayList<>();
    @BindView(R.id.list)
    ListView mLvGoods;
    @BindView(R.id.btn)
    TextView mTvBtn;
    @BindView(R.id.sc_back)
    ImageView mIvBack;
    @BindView(R.id.home_right)
    ImageButton mIbCheckBtn;
    @BindView(R.id.barcode)
    EditText mEtbarcode;
    @BindView(R.id.ib_search)
    ImageButton mIbSearchBtn;

    /**
     * Created on the first refreshList call; after that only notified, because it keeps a
     * reference to cartGoods.
     */
    private MScanAddAdapter scanAdapter;
    /**
     * The dialog currently in use, of any of the three dialog types. When a single-goods dialog is
     * opened from the multiple-goods dialog it replaces this field, while mutipleDialog keeps the
     * list dialog reachable.
     */
    private Dialog dialog;
    /**
     * Stock strings from the network. Goods without options are keyed by price id and hold a plain
     * stock value; goods with options are keyed by goods id and hold the JSON map of options id to
     * stock.
     */
    private Map<String, String> stockCache = new HashMap<>();
    private String clientId;
    private String clientName;
    /**
     * Set to true only after a goods is picked in the multiple-goods dialog (callback action 3)
     * and reset on every new barcode. A repeat scan of the same code then reloads the list instead
     * of adding one.
     */
    private boolean loaded;
    /**
     * Last barcode looked up. It is cleared when the database finds no record, so scanning that
     * code again triggers a fresh lookup.
     */
    private String barcode;
    /**
     * Price rows grouped by goods id. convertGoods accumulates them across lookups, and
     * buildOptionsData reads them later for the chosen goods.
     */
    private Map<String, List<BaseGoodsPrice>> goodsPriceMap;
    private MutipleGoodsDialog mutipleDialog;
    /**
     * Client record loaded once by getBaseClient and reused for every type-price lookup.
     */
    private BaseClient baseClient;


    /**
     * The first call binds a new adapter over cartGoods; later calls only notify, since the
     * adapter already reads the same list.
     */
    private void refreshList() {
        if (scanAdapter == null) {
            scanAdapter = new MScanAddAdapter(cartGoods);
            mLvGoods.setAdapter(scanAdapter);
        } else {
            scanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Overlays the cart state from cartMap onto freshly converted list items, so a dialog opens
     * with what is already in the cart. Unit, price, gift number and special price come from the
     * first cart option, while the quantity is summed over all options. Goods not in the cart are
     * left unchanged.
     */
    private void applyCartInfo(List<MPLGoodsListResult.MPLGoodsList> goods) {
        for (MPLGoodsListResult.MPLGoodsList g : goods) {
            MCartOfflineGoodsModel model = MHomeActivity.cartMap.get(g.getGoods_id());
            if (model != null) {
                String units = model.optionsList.get(0).units;
                g.setCart_units(units);
                // For container units the shown price is offer_whole_price when present, otherwise
                // conversion_number times the whole price. For example, a conversion of 12 and a
                // whole price of 2.5 gives "30.0". For base units show_price stays null and the
                // item's own show price is kept.
                double whole_price = Double.valueOf(model.optionsList.get(0).whole_price);

                String show_price = null;
                if (units.equals("container_units")) {
                    if (StringUtils.isNotEmpty(model.optionsList.get(0).offer_whole_price)) {
                        show_price = model.optionsList.get(0).offer_whole_price;
                    } else {
                        double p = Double.valueOf(g.getConversion_number()) * whole_price;
                        show_price = String.valueOf(p);
                    }
                }
                if (show_price != null) {
                    g.setShow_price(show_price);
                }
                g.setWhole_price(String.valueOf(whole_price));

                // Sums the counts of every option of the goods; counts "2" and "3" give "5.0".
                // Each count must parse as a double, or Double.valueOf throws.
                double cart_num = 0;
                for (MCartOfflineOptionsModel m : model.optionsList) {
                    cart_num += Double.valueOf(m.options_count);
                }
                g.setCart_num(String.valueOf(cart_num));

                g.setZs_num(model.optionsList.get(0).zsNum);

                // -1.0 means no special price; showDialog applies the same rule by turning -1.0
                // into null.
                if (model.optionsList.get(0).specialPrice != -1.0) {
                    g.setCart_price(String.valueOf(model.optionsList.get(0).specialPrice));
                }
            }
        }
    }

    /**
     * Matches each option to a cart option by price id and copies the unit, whole price, offer
     * price, count, gift number and special price onto it. Options with no cart entry keep the
     * values built by buildOptionsData. Nothing happens when the goods is not in cartMap.
     */
    private void applyCartOptions(List<NOptions> options, String goodsId) {
        MCartOfflineGoodsModel model = MHomeActivity.cartMap.get(goodsId);
        if (model != null) {
            Map<String, MCartOfflineOptionsModel> cartOptionsMap = new HashMap<>();
            for (MCartOfflineOptionsModel mco : model.optionsList) {
                cartOptionsMap.put(mco.price_id, mco);
            }
            for (NOptions o : options) {
                MCartOfflineOptionsModel mco = cartOptionsMap.get(o.getPrice_id());
                if (mco != null) {
                    String units = mco.units;
                    o.setUnits(units);
                    double whole_price = Double.valueOf(mco.whole_price);
                    if (units.equals("container_units")) {
                        if (StringUtils.isNotEmpty(mco.offer_whole_price)) {
                            String offerWholePrice = mco.offer_whole_price;
                        } else {
                            String.valueOf(Double.valueOf(model.conversion_number) * whole_price);
                        }
                    }
                    o.setWhole_price(String.valueOf(whole_price));
                    o.setOffer_whole_price(mco.offer_whole_price);
                    // The count goes through Double, so "2" is stored as "2.0", the same form
                    // applyCartInfo produces.
                    o.setCar_num(String.valueOf(Double.valueOf(mco.options_count)));
                    o.setZsNum(mco.zsNum);
                    if (mco.specialPrice != -1.0) {
                        o.setCart_price(String.valueOf(mco.specialPrice));
                    }
                }
            }
        }
    }

    /**
     * Options data holds one goods, so every second-option group is matched against the same
     * cartMap entry.
     */
    private void applyOptionsCart(NOptionsData data) {
        for (String key : data.getSecond_option().keySet()) {
            List<NOptions> options = data.getSecond_option().get(key);
            String goodsId = data.getGoods_order().getGoods_id();
            applyCartOptions(options, goodsId);
        }
    }

    /**
     * Builds an MCartitem from one cart option and inserts it through DbRxHelper. The Boolean
     * emitted by the insert goes to an empty handler, and errors go to an empty onError, so the
     * screen does not change either way.
     */
    private void saveCartItem(String price_id, String wholePrice, double
            specialPrice, String options_count, String units) {
        MCartitem item = new MCartitem();
        item.priceId = price_id;
        item.wholePrice = wholePrice;
        item.modifyPrice = specialPrice;
        item.number = options_count;
        item.unit = units;

        DbRxHelper.insertCartItem(item).subscribe(new NoOpObserver() {
            @Override
            public void onNext(@NonNull Object o) {
                onSaveResult((Boolean) o);
            }

            public void onSaveResult(@NonNull Boolean result) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });

    }

    /**
     * Handles a goods without options (callback actions 1 and 5). It builds a one-option cart
     * model from the list item, puts it in cartMap under the goods id, replacing any earlier
     * entry, and syncs cartGoods through addToCart. It then refreshes the cart and persists the
     * item.
     */
    private void addGoodsToCart(MPLGoodsListResult.MPLGoodsList goods) {
        MCartOfflineOptionsModel mco = new MCartOfflineOptionsModel();
        mco.order_units = goods.getOrder_units();
        mco.options_count = goods.getCart_num();
        mco.price_id = goods.getPrice_id();
        mco.whole_price = goods.getWhole_price();
        // unit_cn holds the display unit name: the base unit name when the cart unit is
        // "base_units", the container unit name otherwise.
        mco.unit_cn = "base_units".equals(goods.getCart_units()) ? goods.getBase_units() : goods.getContainer_units();
        mco.units = goods.getCart_units();
        mco.number_price = goods.getNumber_price();
        mco.goods_id = goods.getGoods_id();
        mco.zsNum = goods.getZs_num();
        // A cart special price takes precedence over the whole price for the container calculation
        // below.
        String price = goods.getWhole_price();
        if (StringUtils.isNotEmpty(goods.getCart_price())) {
            price = goods.getCart_price();
            mco.specialPrice = Double.valueOf(goods.getCart_price());
        }
        double p = Double.valueOf(price);
        // The offer is taken off the container price. With price 2.5, conversion 12 and offer 5,
        // offer_whole_price becomes 30 - 5 = "25.0"; an empty offer subtracts 0.
        double containerPrice = p * Double.valueOf(goods.getConversion_number());
        String offerWholePrice = goods.getOffer_price();
        p = containerPrice - Double.valueOf(StringUtils.isNotEmpty(offerWholePrice) ? offerWholePrice : "0");
        mco.offer_whole_price = String.valueOf(p);
        mco.offer_price = goods.getOffer_price();
        double whole_price;
        // An empty count is priced as quantity 0, so calculatePrice still gets a number.
        if (StringUtils.isEmpty(mco.options_count)) {
            whole_price = MHomeActivity.calculatePrice(Double.valueOf(mco.whole_price), 0, mco, goods.getConversion_number());
        } else {
            double o_count = Double.valueOf(mco.options_count);
            whole_price = MHomeActivity.calculatePrice(Double.valueOf(mco.whole_price), o_count, mco, goods.getConversion_number());
        }

        mco.chosen_price = Double.valueOf(whole_price + "");
        MCartOfflineGoodsModel model = new MCartOfflineGoodsModel();
        model.goods_id = goods.getGoods_id();
        model.goods_picture = goods.getGoods_picture();
        // Goods added from this path are single-option; loadCartOptions marks new goods it creates
        // as multi-option.
        model.isMultiOptions = false;
        model.goods_name = goods.getGoods_name();
        model.isShowOptions = true;
        model.min_order = goods.getMin_order();
        model.conversion_number = goods.getConversion_number();
        model.order_units = goods.getOrder_units();
        model.base_units = goods.getBase_units();
        model.container_units = goods.getContainer_units();
        model.optionsList = new ArrayList<>();
        model.optionsList.add(mco);
        MHomeActivity.cartMap.put(goods.getGoods_id(), model);
        addToCart(model, mco);

        CartRefresher.refresh(this);

        //保存 MCartitem
        saveCartItem(mco.price_id, mco.whole_price, mco.specialPrice, mco.options_count, mco.units);

    }

    private void addToCart(MCartOfflineGoodsModel model, MCartOfflineOptionsModel mco) {
        // The image flag follows the global isValet setting, which the check button toggles.
        model.isShowImg = MOrderValetActivity.isValet;
        //replace or remove an entry with the same price id, otherwise add it
        boolean exists = false;
        List<MCartOfflineGoodsModel> needRemoved = new ArrayList<>();
        // cartGoods is matched on the first option's price id. The loop only runs when the list is
        // non-empty, so on an empty list the null checks are never reached and the model is simply
        // added.
        for (int i = 0; i < cartGoods.size(); i++) {
            if (cartGoods.get(i).optionsList == null
                    || cartGoods.get(i).optionsList.get(0) == null
                    || cartGoods.get(i).optionsList.get(0).price_id == null
                    || mco.price_id == null) {
                //null test
                ToastUtil.showToast(this, "商品数据有误，无法加入购物车");
                // Returning here leaves cartGoods unchanged and skips both the dialog refresh and
                // the save below.
                return;
            }

            if (cartGoods.get(i).optionsList.get(0).price_id.equals(mco.price_id)) {
                exists = true;

                //if units count are both 0, remove it ,if not just set the element
                if (NumberParser.toDouble(mco.options_count) != 0 || NumberParser.toDouble(mco.zsNum) != 0) {
                    //可能赠送数量
                    cartGoods.set(i, model);
                } else {
                    needRemoved.add(cartGoods.get(i));
                }
                // Only the first entry with a matching price id is considered.
                break;
            }
        }
        // Removal is collected in needRemoved and applied after the loop, so the list is not
        // shrunk while it is indexed.
        cartGoods.removeAll(needRemoved);
        //add if not exists
        if (!exists) {
            // New entries go to the top, the same order reloadCart produces.
            cartGoods.add(0, model);
        }

        //refresh dialog if possible
        if (dialog != null && !(dialog instanceof MutipleGoodsDialog)) {
            refreshDialog(model);
        }

        //持久化 MCartitem
        saveCartItem(mco.price_id, mco.whole_price, mco.specialPrice, mco.options_count, mco.units);

    }

    /**
     * Pushes the goods' first-option unit, special price and count into the matching row of the
     * multiple-goods dialog; it does nothing when no such dialog is held.
     */
    private void refreshDialog(MCartOfflineGoodsModel model) {

        if (mutipleDialog != null) {
            mutipleDialog.refreshGoods(
                    model.goods_id,
                    model.optionsList.get(0).units,
                    model.optionsList.get(0).specialPrice,
                    model.optionsList.get(0).options_count
            );
        }
    }

    /**
     * Handles option rows returned by the options dialog (callback action 2). Each map becomes one
     * cart option, keyed by strings such as "number", "price", "units" and "cvsNumber". A goods
     * not yet in cartMap gets a new multi-option model; otherwise the option with the same price
     * id is replaced or a new one appended. Each row also goes through addToCart, and the cart is
     * refreshed once at the end.
     */
    private void loadCartOptions(List<Map<String, String>> optionsList) {
        for (Map<String, String> map : optionsList) {
            MCartOfflineOptionsModel mco = new MCartOfflineOptionsModel();
            mco.order_units = map.get("units");
            mco.options_count = map.get("number");
            mco.price_id = map.get("price_id");
            mco.whole_price = map.get("price");
            mco.unit_cn = "base_units".equals(map.get("units")) ? map.get("base_units") : map.get("container_units");
            mco.units = map.get("units");
            mco.has_stg_price = map.get("hasStgPrice");
            mco.options_name = map.get("options_name");
            mco.options_id = map.get("options_id");
            mco.barcode = map.get("barcode");
            mco.offer_whole_price = map.get("offer_whole_price");
            mco.goods_id = map.get("goods_id");
            mco.offer_price = map.get("offer_price");
            // The chosen price comes from calculatePrice with the row's price, its count (0 when
            // empty) and the conversion number in "cvsNumber".
            mco.chosen_price = Double.valueOf(MHomeActivity.calculatePrice(Double.valueOf(mco.whole_price),
                    StringUtils.isEmpty(mco.options_count) ? 0.0 : Double.valueOf(mco.options_count), mco,
                    map.get("cvsNumber")) + "");
            mco.zsNum = map.get("zs_num");
            if (StringUtils.isNotEmpty(map.get("cart_price"))) {
                mco.specialPrice = Double.valueOf(map.get("cart_price"));
            }
            //阶梯价格
            try {
                // "stgPrice" holds the tier list as JSON. If it is missing or does not parse, the
                // exception is only printed and number_price stays unset for this option.
                List<NumberPrice> stgPrices = (List<NumberPrice>) StringUtils.parseJson(map.get("stgPrice"));
                List<MCartOfflineOptionsModel.NumberPrice> numberPrices = new ArrayList<>();
                for (NumberPrice p : stgPrices) {
                    MCartOfflineOptionsModel.NumberPrice np = new MCartOfflineOptionsModel.NumberPrice();
                    np.setStart(p.getStart());
                    np.setEnd(p.getEnd());
                    np.setPrice(p.getPrice());
                    numberPrices.add(np);
                }
                mco.number_price = numberPrices;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!MHomeActivity.cartMap.containsKey(map.get("goods_id"))) {
                MCartOfflineGoodsModel model = new MCartOfflineGoodsModel();
                model.goods_id = map.get("goods_id");
                model.conversion_number = map.get("cvsNumber");
                model.goods_picture = map.get("goods_picture");
                model.goods_name = map.get("goods_name");
                model.isShowOptions = true;
                model.min_order = map.get("min_order");
                model.order_units = map.get("order_units");
                model.base_units = map.get("base_units");
                model.container_units = map.get("container_units");
                model.optionsList = new ArrayList<>();
                model.isMultiOptions = true;
                model.optionsList.add(mco);
                MHomeActivity.cartMap.put(map.get("goods_id"), model);
                addToCart(model, mco);
                // A new goods is complete after addToCart, so the replace-or-append step below is
                // skipped.
                continue;
            }
            //已在购物车中，替换或追加该规格
            MCartOfflineGoodsModel model = MHomeActivity.cartMap.get(map.get("goods_id"));
            int size = model.optionsList.size();
            boolean exists = false;
            for (int i = 0; i < size; i++) {
                // Options are compared by price id, so the same option scanned again overwrites
                // its earlier entry instead of duplicating it.
                if (model.optionsList.get(i).price_id.equals(mco.price_id)) {
                    model.optionsList.set(i, mco);
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                model.optionsList.add(mco);
            }
            MCartOfflineGoodsModel.ContainModel containModel = new MCartOfflineGoodsModel.ContainModel();
            containModel.setModel(MHomeActivity.cartMap.get(map.get("goods_id")), mco);
            addToCart(containModel.getModel(), mco);
        }
        // Refreshes once after all rows, not once per row.
        CartRefresher.refresh(this);
    }

    /**
     * Single entry point for all dialogs. Action 1 adds a goods without options, 2 adds option
     * rows, 3 opens the right single dialog for a goods picked in the list, 4 toggles the soft
     * keyboard, and 5 adds a goods and opens the order page with it.
     */
    private ActionCallback callback = new ActionCallback() {
        @Override
        public void callBack(int action, Object obj) {
            switch (action) {
                case 1:
                    MPLGoodsList g = (MPLGoodsList) obj;
                    addGoodsToCart(g);
                    refreshList();
                    break;
                case 2:

                    List<Map<String, String>> optionsList = (List<Map<String, String>>) obj;
                    loadCartOptions(optionsList);
                    refreshList();
                    break;
                case 3:
                    MPLGoodsList g1 = (MPLGoodsList) obj;
                    // A multi_id of "0" marks goods without options, the same rule
                    // loadGoodsByBarcode uses for a single match.
                    if ("0".equals(g1.getMulti_id())) {
                        checkStock(g1);
                    } else {
                        NOptionsData d = buildOptionsData(g1);
                        // Cart values are applied before the stock step, so the options dialog
                        // shows both the cart quantities and the stock.
                        applyOptionsCart(d);
                        checkOptionsStock(d);
                    }
                    // Marks that the current barcode's list was used, so the next scan of the same
                    // code reloads it (see onBarcodeScanned).
                    loaded = true;
                    break;
                case 4:
                    // The keyboard toggle is delayed by 300 ms, giving the calling dialog time to
                    // change before the input method is toggled.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            InputMethodManager inputMethodManager =
                                    (InputMethodManager) mEtbarcode.getContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }, 300);
                    break;
                case 5:
                    MPLGoodsList goods = (MPLGoodsList) obj;
                    addGoodsToCart(goods);
                    refreshList();
                    if (goods != null) {
                        // The order extras are forwarded from this screen's own intent, together
                        // with the goods just added.
                        Intent i = new Intent(MPDAScanActivity.this, MNewPlaceODActivity.class);
                        i.putExtra("client_id", clientId);
                        i.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                        i.putExtra("uuid", getIntent().getStringExtra("uuid"));
                        i.putExtra("IsEditOrder", getIntent().getStringExtra("IsEditOrder"));
                        i.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
                        i.putExtra("goods", goods);
                        AppConfig.startActivity(i, MPDAScanActivity.this);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpda_scan_layout);
        // Views must be bound before setupViews, which uses every bound field.
        ButterKnife.bind(this);
        setupViews();
    }


    /**
     * Wires the buttons and the search field, then reads the client and any initial barcode from
     * the intent. The check button's tag ("img" or "list") mirrors the global isValet flag and
     * decides which way the next click toggles it.
     */
    private void setupViews() {
        if (MOrderValetActivity.isValet) {
            mIbCheckBtn.setBackgroundResource(R.drawable.topbar_list);
            mIbCheckBtn.setTag("img");
        } else {
            mIbCheckBtn.setBackgroundResource(R.drawable.topbar_img_list);
            mIbCheckBtn.setTag("list");
        }
        mIbSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MPDAScanActivity.this, MNewPlaceODActivity.class);
                i.putExtra("client_id", clientId);

                i.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                i.putExtra("uuid", getIntent().getStringExtra("uuid"));
                i.putExtra("IsEditOrder", getIntent().getStringExtra("IsEditOrder"));
                i.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
                AppConfig.startActivity(i, MPDAScanActivity.this);

            }
        });

        mIbCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tag other than "list" switches to list mode, turning images off for every
                // cart row and clearing the global flag; otherwise images are turned on.
                if (mIbCheckBtn.getTag() != null && !"list".equals(mIbCheckBtn.getTag().toString())) {
                    mIbCheckBtn.setBackgroundResource(R.drawable.topbar_img_list);
                    mIbCheckBtn.setTag("list");
                    for (MCartOfflineGoodsModel m : cartGoods) {
                        m.isShowImg = false;
                    }
                    MOrderValetActivity.isValet = false;
                } else {
                    mIbCheckBtn.setBackgroundResource(R.drawable.topbar_list);
                    mIbCheckBtn.setTag("img");
                    for (MCartOfflineGoodsModel m : cartGoods) {
                        m.isShowImg = true;
                    }
                    MOrderValetActivity.isValet = true;
                }
                if (scanAdapter != null) {
                    scanAdapter.notifyDataSetChanged();
                }
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart screen opens only when at least one line has been scanned; otherwise a
                // toast asks the user to choose goods.
                if (cartGoods.isEmpty()) {
                    ToastUtil.showToast(MPDAScanActivity.this, "请选择商品");
                } else {
                    Intent i = new Intent(MPDAScanActivity.this, MCartActivity.class);
                    i.putExtra("client_id", clientId);
                    i.putExtra("client_name", clientName);
                    i.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                    i.putExtra("uuid", getIntent().getStringExtra("uuid"));
                    i.putExtra("IsEditOrder", getIntent().getStringExtra("IsEditOrder"));
                    i.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
                    AppConfig.startActivity(i, MPDAScanActivity.this);
                }
            }
        });
        mEtbarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Empty input and codes shorter than 6
                // characters are rejected with a toast, and true is returned in every handled case
                // so the event is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isEmpty(v.getText().toString())) {
                        ToastUtil.showToast(MPDAScanActivity.this, "请输入条码");
                        return true;
                    } else if (v.getText().toString().length() < 6) {
                        ToastUtil.showToast(MPDAScanActivity.this, "条码至少6位");
                        return true;
                    }
                    // Typed input is looked up with bySearch true, which makes loadGoodsByBarcode
                    // query by model rather than by barcode.
                    onBarcodeScanned(v.getText().toString(), true);
                    return true;
                }
                return false;
            }
        });

        clientId = getIntent().getStringExtra("client_id");
        clientName = getIntent().getStringExtra("client_name");
        barcode = getIntent().getStringExtra("barcode");
        // An initial barcode is looked up as a scan only when a client id is also present.
        if (barcode != null && clientId != null) {
            onBarcodeScanned(barcode, false);
        }

    }


    /**
     * Decides what a scan does. A new code dismisses any open dialog and looks the code up. A
     * repeat code reloads when the list was already used, adds one to an open no-options dialog,
     * re-shows a hidden dialog, or reloads when no dialog is held. For example, scanning one
     * no-options code three times opens its dialog once and then calls addOne twice.
     */
    private void onBarcodeScanned(String barcode, boolean bySearch) {
        Logger.d(barcode);
        boolean shouldLoad;
        if (!StringUtils.isEmpty(this.barcode) && this.barcode.equals(barcode)) {
            //same barcode scanned

            if (loaded && dialog != null && !(dialog instanceof MutipleGoodsDialog)) {

                // Both dialogs are dismissed only when the list dialog is still showing; the
                // reload then builds a fresh list.
                if (mutipleDialog != null && mutipleDialog.isShowing()) {
                    mutipleDialog.dismiss();
                    dialog.dismiss();
                }
                loadGoodsByBarcode(this.barcode, bySearch);
                return;
            } else {
                shouldLoad = false;
                if (dialog != null && dialog instanceof SingleNoOptionsDialog) {
                    if (dialog.isShowing()) {
                        ((SingleNoOptionsDialog) dialog).addOne();
                    }
                } else if (dialog == null) {
                    shouldLoad = true;
                }

                // A dialog that was closed but not released is shown again with its current state
                // instead of being rebuilt.
                if (dialog != null && !dialog.isShowing()) {
                    showDialog();
                }
            }

        } else {
            //a new barcode scanned
            loaded = false;
            this.barcode = barcode;
            //dismiss old dialog
            if (dialog != null && dialog.isShowing()) {
                // beforeDismiss is called on single dialogs before they are closed for a different
                // barcode.
                if (dialog instanceof SingleNoOptionsDialog) {
                    ((SingleNoOptionsDialog) dialog).beforeDismiss();
                } else if (dialog instanceof SingleOptionsDialog) {
                    ((SingleOptionsDialog) dialog).beforeDismiss();
                }
                dialog.dismiss();
                dialog = null;
            }

            if (mutipleDialog != null) {
                mutipleDialog.dismiss();
                // The list dialog is released too, so showDialog and refreshDialog do not update a
                // list from the previous barcode.
                mutipleDialog = null;
            }
            shouldLoad = true;
        }

        if (shouldLoad) {
            loadGoodsByBarcode(this.barcode, bySearch);
        }
    }


    private void loadGoodsByBarcode(String barcode, boolean bySearch) {
        // Scanner input is queried as UPC and typed input as model; exactly one of the two is
        // non-null.
        String upc = bySearch ? null : barcode;
        String sModel = bySearch ? barcode : null;
        LoadingDialog.show(this, "加载中...");
        // Handler codes: 2 dismisses the loading dialog, 1 delivers an MBaseCache of goods and
        // price rows, and 0 means no record.
        DbRxHelper.queryGoods(null, null, upc, sModel, "0,30", new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        LoadingDialog.dismiss();
                        break;
                    case 1:
                        List<BaseGoods> goodses = ((MBaseCache) msg.obj).mGoodses;
                        List<BaseGoodsPrice> mGoodsPrices = ((MBaseCache) msg.obj).mGoodsPrices;
                        List<MPLGoodsListResult.MPLGoodsList> convert = convertGoods(goodses, mGoodsPrices);
                        // Cart state is applied before the empty check; on an empty result it
                        // loops over nothing.
                        applyCartInfo(convert);//应用购物车中商品信息
                        if (CollectionUtils.isEmpty(goodses)) {
                            ToastUtil.showToast(MPDAScanActivity.this, "没有该商品的记录");
                            break;
                        }

                        // Exactly one matching goods with a converted item opens a single dialog.
                        // Every other non-empty result, including several matches, opens the
                        // multiple-goods list.
                        if (goodses.size() == 1
                                && !CollectionUtils.isEmpty(convert)) {
                            if ("0".equals(goodses.get(0).getMulti_id())) {
                                //single non options goods
                                checkStock(convert.get(0));
                            } else {//single option goods
                                NOptionsData data = buildOptionsData(convert.get(0));
                                applyOptionsCart(data);
                                checkOptionsStock(data);
                            }
                        } else {
                            //show multiple goods dialog
                            showMutipleDialog(convert);
                        }
                        break;
                    case 0:
                        LoadingDialog.dismiss();
                        ToastUtil.showToast(MPDAScanActivity.this, "没有该商品的记录");
                        // Clearing the stored barcode lets the same code trigger a new lookup.
                        MPDAScanActivity.this.barcode = null;
                        break;
                }

            }
        }, false);
    }

    /**
     * Posts SynManager.getGoodsStock for one goods option, with skey, client id, goods id and
     * options id packed as JSON under "val", using request code 2007. A loading dialog is shown
     * first.
     */
    private void requestGoodsStock(String clientId, String goodsId, String
            options_id, NetworkCallback callback) {
        String url = C.BaseUrl;
        LoadingDialog.show(MPDAScanActivity.this, "加载中...");

        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        params.put("client_id", clientId);
        params.put("goods_id", goodsId);
        params.put("options_id", options_id);

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("c", "SynManager");
        requestParams.put("a", "getGoodsStock");
        requestParams.put("val", JsonUtils.toJson(params));
        RequestSender.sendRequest((Context) this, callback, url, 2007, requestParams);
    }

    /**
     * 请求商品的库存
     */
    private void requestGoodsStockWithMore(String clientId, String goodsId, NetworkCallback
            callback) {
        String url = C.BaseUrl;
        LoadingDialog.show(MPDAScanActivity.this, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        params.put("client_id", clientId);
        params.put("goods_id", goodsId);
        params.put("more", "T");
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("c", "SynManager");
        requestParams.put("a", "getGoodsStock");
        requestParams.put("val", JsonUtils.toJson(params));
        RequestSender.sendRequest((Context) this, callback, url, 2007, requestParams);
    }

    /**
     * Hides the keyboard and shows the current dialog, so dialog must already be set. When a
     * no-options dialog opens over a showing list dialog, it first reloads that goods' unit, count
     * and special price from cartMap, with -1.0 passed as null.
     */
    private void showDialog() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtbarcode.getWindowToken(), 0);

        if (dialog instanceof SingleNoOptionsDialog
                && mutipleDialog != null
                && mutipleDialog.isShowing()) {
            MCartOfflineGoodsModel model = MHomeActivity.cartMap.get(((SingleNoOptionsDialog)
                    dialog).getGoodsId());
            if (model != null) {
                ((SingleNoOptionsDialog) dialog).updateCartInfo(
                        model.optionsList.get(0).units, model.optionsList.get(0).options_count,
                        model.optionsList.get(0).specialPrice == -1.0 ? null :
                                String.valueOf(model.optionsList.get(0).specialPrice));
            }
        }
        dialog.show();
    }


    /**
     * With live stock checking on, the stock comes from the cache keyed by price id or from the
     * network; without it, the dialog opens with no stock set.
     */
    private void checkStock(MPLGoodsListResult.MPLGoodsList goods) {
        if (MOrderValetActivity.isStockCheckActive(this)) {
            if (stockCache.get(goods.getPrice_id()) != null) {
                goods.setStock(stockCache.get(goods.getPrice_id()));
                showSingleNoOptionsDialog(goods);
            } else {
                requestGoodsStock(clientId, goods.getGoods_id(),
                        goods.getOptions_id(), new NetworkCallback() {
                            @Override
                            public void networkSuccess(int requestCode, Object data) {
                                // Reads data.stock from the response and caches it by price id, so
                                // a later scan of the same goods skips the request.
                                String stock = JsonUtils.getNestedValue
                                        (data.toString(), "data", "stock").toString();

                                stockCache.put(goods.getPrice_id(), stock);
                                goods.setStock(stock);
                                showSingleNoOptionsDialog(goods);
                            }

                            @Override
                            public void networkFailure(int requestCode, Object data) {
                                // Nothing is shown if the screen is closing. On failure nothing is
                                // cached, so the next scan of this goods requests the stock again.
                                if (isFinishing()) {
                                    return;
                                }
                                ConfirmDialog oDialog = new ConfirmDialog(MPDAScanActivity.this, R
                                        .style.Translucent_NoTitle, "网络连接异常\n网络超时提示\n建议返回代客下单页面，关闭“实时库存检查”，继续下单！", "确定", true);
                                oDialog.show();
                            }
                        }
                );
            }
        } else {
            showSingleNoOptionsDialog(goods);
        }
    }

    /**
     * 单商品无规格弹窗
     */
    private void showSingleNoOptionsDialog(MPLGoodsListResult.MPLGoodsList goods) {
        // dialog is set before showDialog because showDialog reads and shows this field.
        dialog = new SingleNoOptionsDialog(MPDAScanActivity.this, R.style.Dialog_NoFullscreen, goods);
        ((SingleNoOptionsDialog) dialog).setCallback(callback);
        showDialog();
    }

    /**
     * Same flow as checkStock for goods with options. The cached value is the raw JSON of the
     * response's "data", keyed by goods id. If that JSON does not parse, the dialog still opens,
     * but without stock applied.
     */
    private void checkOptionsStock(NOptionsResult.NOptionsData data) {
        final String goodsId = data.getGoods_order().getGoods_id();
        String cache = stockCache.get(goodsId);
        if (MOrderValetActivity.isStockCheckActive(this)) {
            if (!StringUtils.isEmpty(cache)) {
                try {
                    Map<String, String> stockMap = JsonUtils.toMap(cache);
                    applyStockToOptions(stockMap, data);
                    showSingleOptionsDialog(data);
                } catch (Exception e) {
                    showSingleOptionsDialog(data);
                }
            } else {
                requestGoodsStockWithMore(clientId, goodsId, new NetworkCallback() {
                    @Override
                    public void networkSuccess(int requestCode, Object result) {
                        // The whole "data" object is cached as a string, and it is parsed again on
                        // every use.
                        String stockStr = JsonUtils.getValue(result.toString(), "data").toString();
                        stockCache.put(goodsId, stockStr);
                        try {
                            Map<String, String> stockMap = JsonUtils.toMap(stockStr);
                            applyStockToOptions(stockMap, data);
                            showSingleOptionsDialog(data);
                        } catch (Exception e) {
                            showSingleOptionsDialog(data);
                        }
                    }

                    @Override
                    public void networkFailure(int requestCode, Object result) {
                        if (isFinishing()) {
                            return;
                        }

                        ConfirmDialog oDialog = new ConfirmDialog(MPDAScanActivity.this, R.style.Translucent_NoTitle, "网络连接异常\n网络超时提示\n建议返回代客下单页面，关闭“实时库存检查”，继续下单！", "确定", true);
                        oDialog.show();
                    }
                });
            }
        } else {
            showSingleOptionsDialog(data);
        }
    }

    private void showSingleOptionsDialog(NOptionsResult.NOptionsData data) {
        dialog = new SingleOptionsDialog(data, MPDAScanActivity.this, R.style.Dialog_NoFullscreen);
        ((SingleOptionsDialog) dialog).setCallback(callback);
        showDialog();
    }

    /**
     * apply stock to all second options
     */
    private void applyStockToOptions(Map<String, String> stockMap, NOptionsData data) {
        // With no options or no stock, the method returns before the goods-level flags below are
        // set, so they keep their copied values.
        if (data == null
                || data.getSecond_option() == null
                || data.getSecond_option().isEmpty()
                || stockMap == null
                || stockMap.isEmpty()) {
            return;
        }
        for (String key : data.getSecond_option().keySet()) {
            List<NOptions> options = data.getSecond_option().get(key);
            for (NOptions o : options) {
                // Stock is looked up by options id; an option missing from the map gets null for
                // both its available and shown number.
                String val = stockMap.get(o.getOptions_id());
                o.setAvailable_number(val);
                if (StringUtils.isNotEmpty(val) && Double.valueOf(val) <= 0) {
                    //if out of stock
                    if (NumberParser.toDouble(data.getGoods_order().getTranslation()).doubleValue() != 2.0) {
                        o.setIs_out_of_stock("T");
                    }
                }
                o.setShow_number(val);
            }
        }
        // ignore_available is cleared whenever stock was applied, and inventory_control is "Y"
        // only for translation 2.
        data.getGoods_order().setIgnore_available(false);
        if (NumberParser.toDouble(data.getGoods_order().getTranslation()).doubleValue() == 2.0) {
            data.getGoods_order().setInventory_control("Y");
        } else {
            data.getGoods_order().setInventory_control("N");
        }
    }

    /**
     * Both fields point at the same dialog. The list dialog gets the client id, and its choices
     * come back through the shared callback as actions 1, 3, 4 or 5.
     */
    private void showMutipleDialog(List<MPLGoodsListResult.MPLGoodsList> convert) {
        dialog = new MutipleGoodsDialog(this, R.style.Dialog_NoFullscreen, convert);
        mutipleDialog = (MutipleGoodsDialog) dialog;
        mutipleDialog.setClientId(clientId);
        ((MutipleGoodsDialog) dialog).setCallback(callback);
        showDialog();
    }

    /**
     * Builds the data for the options dialog from a list item and its price rows in goodsPriceMap.
     * If the first row's options id contains a comma, each row is two-level: the part before the
     * comma is a first option, added once, and the part after names the second option grouped
     * under the first id. Otherwise every row is placed under the key "-1". Any exception stops
     * the loop, and the data built so far is still returned.
     */
    private NOptionsData buildOptionsData(MPLGoodsListResult.MPLGoodsList g) {
        NOptionsData data = new NOptionsData();
        NOptionsResult.GoodsOrder goodsOrder = new NOptionsResult.GoodsOrder();
        List<NOptionsResult.FirstOption> firstOptions = new ArrayList<>();
        Map<String, List<NOptions>> secondOptions = new HashMap<>();

        try {
            ObjectCopier.copy(g, goodsOrder);
            goodsOrder.setIs_out_of_stock("false");
            List<BaseGoodsPrice> goodsPrices = goodsPriceMap.get(goodsOrder.getGoods_id());
            Map<String, List<NumberPrice>> numberPriceMap =
                    buildNumberPriceMap(goodsPrices);
            //遍历goodsPrice列表 如果options_id中包含","说明有两个规格，
            // 否则有一个规格
            for (BaseGoodsPrice bgp : goodsPrices) {
                String key = "-1";
                String options_name = bgp.getOptions_name();
                // The first row alone decides the shape for all rows. For ids "11,21", "11,22" and
                // "12,21" the first options are 11 and 12, and key "11" holds the two second
                // options with names taken after the comma.
                if (goodsPrices.get(0).getOptions_id().contains(",")) {
                    //双规格
                    String[] optionsNames = bgp.getOptions_name().split(",");
                    String[] optionsIds = bgp.getOptions_id().split(",");
                    NOptionsResult.FirstOption firstOption = new NOptionsResult.FirstOption();
                    firstOption.setOptions_id(optionsIds[0]);
                    firstOption.setOptions_name(optionsNames[0]);

                    int optionsCount = 0;
                    if (!CollectionUtils.isEmpty(firstOptions)) {
                        for (NOptionsResult.FirstOption fo : firstOptions) {
                            // Counts first options already holding this id; only a count of 0 adds
                            // it, so each first option appears once.
                            optionsCount = fo.getOptions_id().equals(optionsIds[0]) ? optionsCount + 1
                                    : optionsCount;
                        }
                    }
                    //避免重复被添加
                    if (optionsCount == 0) {
                        firstOptions.add(firstOption);
                    }
                    options_name = optionsNames[1];
                    key = optionsIds[0];
                }
                List<NOptions> options = secondOptions.get(key);
                if (options == null) {
                    options = new ArrayList<>();
                }
                NOptions second = new NOptions();
                ObjectCopier.copy(bgp, second);
                second.setOptions_id(bgp.getOptions_id());
                second.setOptions_name(options_name);
                second.setIs_out_of_stock("false");
                //客户特价
                String price = clientPriceOf(bgp.getClient_price());
                if (price != null) {
                    second.setWhole_price(price);
                } else {

                    if ("type_price".equals(MHomeActivity.systemInfo.getGoods_set().getGoods_price_type())) {
                        price = typePriceOf(bgp.getType_price());
                    } else if ("number_price".equals(MHomeActivity.systemInfo.getGoods_set().getGoods_price_type())) {
                        List<NumberPrice> numberPriceList =
                                numberPriceMap.get(bgp.getPrice_id());
                        if (!CollectionUtils.isEmpty(numberPriceList)) {
                            second.setNumber_price(numberPriceList);
                            price = numberPriceList.get(0).getPrice();
                        }
                    }
                    if (StringUtils.isEmpty(price)) {
                        if (StringUtils.isNotEmpty(g.getOffer_price())) {
                            // The offer is computed only on the whole-price fallback: whole price
                            // times conversion, minus the offer. For example, 2.5 × 12 - 5 gives
                            // "25.0".
                            double offerPrice = Double.valueOf(bgp.getWhole_price())
                                    * Double.valueOf(g.getConversion_number())
                                    - Double.valueOf(g.getOffer_price());
                            second.setOffer_whole_price(String.valueOf(offerPrice));
                        }
                        price = bgp.getWhole_price();
                    }
                    second.setWhole_price(price);
                }
                options.add(second);
                secondOptions.put(key, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.setGoods_order(goodsOrder);
        data.setFirst_option(firstOptions);
        data.setSecond_option(secondOptions);
        return data;
    }


    /**
     * Merges the new price rows into goodsPriceMap, replacing the list of any goods id seen
     * before. Each goods is then copied into a list item. hasOptions is true when the goods has
     * more than one price row, and the first row supplies price_id. The price is the lowest client
     * price, then the type or number price chosen by the system setting, then the lowest whole
     * price. A goods without price rows is added with only its copied fields, and a goods whose
     * conversion throws is left out.
     */
    public List<MPLGoodsListResult.MPLGoodsList> convertGoods(List<BaseGoods> goodses, List<BaseGoodsPrice> goodsPrices) {
        //对扫码新增的代客下单商品进行数据适配
        List<MPLGoodsListResult.MPLGoodsList> convert = new ArrayList<>();
        if (goodsPriceMap == null) {
            goodsPriceMap = groupPricesByGoods(goodsPrices);
        } else {
            goodsPriceMap.putAll(groupPricesByGoods(goodsPrices));
        }

        for (BaseGoods bg : goodses) {
            MPLGoodsListResult.MPLGoodsList goods = new MPLGoodsListResult.MPLGoodsList();
            try {
                ObjectCopier.copy(bg, goods);
                if (!CollectionUtils.isEmpty(goodsPriceMap.get(bg.getGoods_id()))) {
                    goods.setHasOptions(goodsPriceMap.get(bg.getGoods_id()).size() == 1 ? false : true);
                    goods.setPrice_id(goodsPriceMap.get(bg.getGoods_id()).get(0).getPrice_id());

                    String price = null;
                    String wave = null;
                    //客户特价
                    Map<String, String> price_wave = minClientPrice(goodsPriceMap.get(bg.getGoods_id()));
                    if (price_wave != null) {
                        price = price_wave.get("price");
                        wave = price_wave.get("wave");
                        // For goods without options, any client, type or number price clears
                        // offer_price, so the offer applies only to whole-price goods.
                        if ("0".equals(bg.getMulti_id())) {
                            goods.setOffer_price(null);
                        }
                    }

                    if (StringUtils.isEmpty(price)) {
                        if ("type_price".equals(MHomeActivity.systemInfo.getGoods_set().getGoods_price_type())) {
                            //处理类型价格
                            price_wave = minTypePrice(goodsPriceMap.get(bg.getGoods_id()));

                            if (price_wave != null) {
                                price = price_wave.get("price");
                                wave = price_wave.get("wave");
                                if ("0".equals(bg.getMulti_id())) {
                                    goods.setOffer_price(null);
                                }
                            }
                        } else if ("number_price".equals(MHomeActivity.systemInfo.getGoods_set().getGoods_price_type())) {
                            //处理按量价格
                            List<List<NumberPrice>> lists = buildNumberPriceLists(
                                    goodsPriceMap.get(bg.getGoods_id())
                            );
                            // Only the first price row's tiers are copied onto the item. The
                            // displayed minimum below looks at the first tier of every row.
                            List<MCartOfflineOptionsModel.NumberPrice> numberPrices =
                                    new ArrayList<>();
                            if (!CollectionUtils.isEmpty(lists)
                                    && !CollectionUtils.isEmpty(lists.get(0))) {
                                if ("0".equals(bg.getMulti_id())) {
                                    goods.setOffer_price(null);
                                }
                                for (int i = 0; i < lists.get(0).size(); i++) {
                                    NumberPrice p = lists.get(0).get(i);
                                    MCartOfflineOptionsModel.NumberPrice np = new MCartOfflineOptionsModel.NumberPrice();
                                    np.setStart(p.getStart());
                                    np.setPrice(p.getPrice());
                                    np.setEnd(p.getEnd());
                                    numberPrices.add(np);
                                }
                            }

                            goods.setNumber_price(numberPrices);
                            price_wave = minNumberPrice(lists);
                            if (price_wave != null) {
                                price = price_wave.get("price");
                                wave = price_wave.get("wave");
                                // For goods without options the price is the first tier of the
                                // first row, not the minimum across rows.
                                if ("0".equals(bg.getMulti_id())
                                        && !CollectionUtils.isEmpty(numberPrices)) {
                                    price = numberPrices.get(0).getPrice();
                                }
                            }
                        }
                    }
                    if (StringUtils.isEmpty(price)) {
                        // When no row has a whole price this returns null; the next line then
                        // throws, and the catch below leaves this goods out of the result.
                        price_wave = minWholePrice(goodsPriceMap.get(bg.getGoods_id()));
                        price = price_wave.get("price");
                        wave = price_wave.get("wave");
                    }
                    goods.setWhole_price(price);
                    // wave is set only when several distinct prices exist; otherwise it stays
                    // null.
                    goods.setWave_Price(wave);
                    goods.setHasPicture(false);
                }
                convert.add(goods);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convert;

    }


    /**
     * Collects distinct non-empty whole prices, compared as strings, so "2.5" and "2.50" count as
     * two. One distinct value returns just "price". Several return the numerically smallest as
     * "price" and the same value with the suffix "起" as "wave". For example, "3.0", "2.5" and
     * "3.0" give price "2.5" and wave "2.5起". No values returns null.
     */
    private Map<String, String> minWholePrice(List<BaseGoodsPrice> prices) {
        List<String> p = new ArrayList<>();
        for (BaseGoodsPrice g : prices) {
            if (!p.contains(g.getWhole_price())
                    && !StringUtils.isEmpty(g.getWhole_price())) {
                p.add(g.getWhole_price());
            }
        }
        Map<String, String> result = null;
        if (CollectionUtils.isEmpty(p)) {
            return null;
        }
        if (p.size() == 1) {
            result = new HashMap<>();
            result.put("price", p.get(0));
        } else {
            String min = Collections.min(p, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    // Prices are compared as doubles, so "10" ranks above "9" even though it sorts
                    // before it as text.
                    return (Double.valueOf(s1) > Double.valueOf(s2) ? 1 : (Double.valueOf(s1) < Double.valueOf(s2) ? -1 : 0));
                }
            });
            result = new HashMap<>();
            result.put("price", min);
            result.put("wave", min + "起");
        }
        return result;
    }

    /**
     * Same rule as minWholePrice, applied to each row's price for this client; rows with no entry
     * for the client are ignored.
     */
    private Map<String, String> minClientPrice(List<BaseGoodsPrice> prices) {
        List<String> p = new ArrayList<>();
        for (BaseGoodsPrice g : prices) {
            String price = clientPriceOf(g.getClient_price());
            if (!p.contains(price) &&
                    !StringUtils.isEmpty(price)) {
                p.add(price);
            }
        }
        if (CollectionUtils.isEmpty(p)) {
            return null;
        }
        Map<String, String> result = null;

        if (p.size() == 1) {
            result = new HashMap<>();
            result.put("price", p.get(0));
        } else {
            String min = Collections.min(p, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return (Double.valueOf(s1) > Double.valueOf(s2) ? 1 : (Double.valueOf(s1) < Double.valueOf(s2) ? -1 : 0));
                }
            });
            result = new HashMap<>();
            result.put("price", min);
            result.put("wave", min + "起");
        }
        return result;
    }

    /**
     * Same rule as minWholePrice, applied to each row's price for the client's type.
     */
    private Map<String, String> minTypePrice(List<BaseGoodsPrice> prices) {
        List<String> p = new ArrayList<>();
        for (BaseGoodsPrice g : prices) {
            String price = typePriceOf(g.getType_price());
            if (!p.contains(price) &&
                    !StringUtils.isEmpty(price)) {
                p.add(price);
            }
        }

        if (CollectionUtils.isEmpty(p)) {
            return null;
        }
        Map<String, String> result = null;
        if (p.size() == 1) {
            result = new HashMap<>();
            result.put("price", p.get(0));
        } else {
            String min = Collections.min(p, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return (Double.valueOf(s1) > Double.valueOf(s2) ? 1 : (Double.valueOf(s1) < Double.valueOf(s2) ? -1 : 0));
                }
            });
            result = new HashMap<>();
            result.put("price", min);
            result.put("wave", min + "起");
        }
        return result;
    }

    /**
     * Parses each row's number_price JSON, a map of tier start to price, into a list sorted by
     * numeric start and stored under the row's price id. Only the first two tiers get an end, one
     * below the next start; later tiers have none. For example, {"1":"3","10":"2.8","50":"2.5"}
     * gives ends "9.0" and "49.0", and the tier from 50 is open. An empty input returns null.
     */
    private Map<String, List<NumberPrice>> buildNumberPriceMap(List<BaseGoodsPrice> bgps) {
        Map<String, List<NumberPrice>> result = new HashMap<>();
        for (BaseGoodsPrice bgp : bgps) {
            String json = bgp.getNumber_price();
            Map<String, String> numberPrice = JsonUtils.toMap(json);
            List<NumberPrice> numlist = new ArrayList<>();
            for (String start : numberPrice.keySet()) {
                NumberPrice np = new NumberPrice();
                np.setStart(start);
                np.setPrice(numberPrice.get(start));
                numlist.add(np);
            }
            Collections.sort(numlist, new Comparator<NumberPrice>() {
                @Override
                public int compare(NumberPrice o1, NumberPrice o2) {
                    return (Double.valueOf(o1.getStart()) > Double.valueOf(o2.getStart()) ? 1 : (Double.valueOf(o1.getStart()) < Double.valueOf(o2.getStart()) ? -1 : 0));
                }
            });
            if (!CollectionUtils.isEmpty(numlist)) {
                if (numlist.size() > 1 && numlist.get(1) != null) {
                    double end = Double.valueOf(numlist.get(1).getStart()) - 1;
                    numlist.get(0).setEnd(String.valueOf(end));
                }
                if (numlist.size() > 2 && numlist.get(2) != null) {
                    double end = Double.valueOf(numlist.get(2).getStart()) - 1;
                    numlist.get(1).setEnd(String.valueOf(end));
                }
            }
            result.put(bgp.getPrice_id(), numlist);
        }
        if (result.isEmpty()) {
            return null;
        }
        return result;
    }

    /**
     * Same parsing as buildNumberPriceMap, but the lists are returned in row order, without price
     * ids. It returns null when there are no rows.
     */
    private List<List<NumberPrice>> buildNumberPriceLists(List<BaseGoodsPrice> bgps) {
        List<List<NumberPrice>> result = new ArrayList<>();
        for (BaseGoodsPrice bgp : bgps) {
            String json = bgp.getNumber_price();
            Map<String, String> numberPrice = JsonUtils.toMap(json);
            List<NumberPrice> numlist = new ArrayList<>();
            for (String start : numberPrice.keySet()) {
                NumberPrice np = new NumberPrice();
                np.setStart(start);
                np.setPrice(numberPrice.get(start));
                numlist.add(np);
            }
            Collections.sort(numlist, new Comparator<NumberPrice>() {
                @Override
                public int compare(NumberPrice o1, NumberPrice o2) {
                    return (Double.valueOf(o1.getStart()) > Double.valueOf(o2.getStart()) ? 1 : (Double.valueOf(o1.getStart()) < Double.valueOf(o2.getStart()) ? -1 : 0));
                }
            });
            if (!CollectionUtils.isEmpty(numlist)) {
                if (numlist.size() > 1 && numlist.get(1) != null) {
                    double end = Double.valueOf(numlist.get(1).getStart()) - 1;
                    numlist.get(0).setEnd(String.valueOf(end));
                }
                if (numlist.size() > 2 && numlist.get(2) != null) {
                    double end = Double.valueOf(numlist.get(2).getStart()) - 1;
                    numlist.get(1).setEnd(String.valueOf(end));
                }
            }
            result.add(numlist);
        }
        return CollectionUtils.isEmpty(result) ? null : result;
    }

    /**
     * Takes the first tier price of each row, which is the lowest start after sorting, and applies
     * the same distinct-then-minimum rule as minWholePrice.
     */
    private Map<String, String> minNumberPrice(List<List<NumberPrice>> numberPriceLists) {
        List<String> p = new ArrayList<>();
        for (List<NumberPrice> nps : numberPriceLists) {
            if (!CollectionUtils.isEmpty(nps)
                    && !p.contains(nps.get(0).getPrice())
                    && !StringUtils.isEmpty(nps.get(0).getPrice())) {
                p.add(nps.get(0).getPrice());
            }
        }

        if (CollectionUtils.isEmpty(p)) {
            return null;
        }

        Map<String, String> result = null;
        if (p.size() == 1) {
            result = new HashMap<>();
            result.put("price", p.get(0));
        } else {
            String min = Collections.min(p, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return (Double.valueOf(s1) > Double.valueOf(s2) ? 1 : (Double.valueOf(s1) < Double.valueOf(s2) ? -1 : 0));
                }
            });
            result = new HashMap<>();
            result.put("price", min);
            result.put("wave", min + "起");
        }
        return result;
    }


    /**
     * type_price is JSON keyed by client type id. It returns null when the map is missing or has
     * no non-empty entry for this client's type.
     */
    private String typePriceOf(String typeJson) {
        String type_id = getBaseClient().getType_id();
        Map<String, String> types = JsonUtils.toMap(typeJson);
        String price = null;
        if (types != null && !StringUtils.isEmpty(types.get(type_id))) {
            price = types.get(type_id);
        }
        return price;
    }

    /**
     * Loads the client once per screen from CartDatabase by clientId and reuses it afterwards.
     */
    private BaseClient getBaseClient() {
        if (baseClient == null){
            baseClient = CartDatabase.getClient(clientId);
        }

        return baseClient;
    }

    /**
     * client_price is JSON keyed by client id. It returns null for empty input or when this client
     * has no non-empty entry.
     */
    private String clientPriceOf(String ClientPrice) {
        if (!StringUtils.isEmpty(ClientPrice)) {
            Map<String, String> priceMap = JsonUtils.toMap(ClientPrice);
            if (!StringUtils.isEmpty(priceMap.get(clientId))) {
                String s = priceMap.get(clientId);
                return s;
            }
        }
        return null;
    }

    /**
     * Groups price rows by goods id, keeping their input order within each goods; buildOptionsData
     * relies on the first row of each group.
     */
    private Map<String, List<BaseGoodsPrice>> groupPricesByGoods(List<BaseGoodsPrice> goodsPriceList) {
        Map<String, List<BaseGoodsPrice>> map = new HashMap<>();
        for (BaseGoodsPrice g : goodsPriceList) {
            List<BaseGoodsPrice> goodsPrices;
            String key = g.getGoods_id();
            goodsPrices = map.get(key);
            if (CollectionUtils.isEmpty(goodsPrices)) {
                goodsPrices = new ArrayList<>();
                goodsPrices.add(g);
            } else {
                goodsPrices.add(g);
            }
            map.put(key, goodsPrices);
        }
        return map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MPDAScanActivity");
        MobclickAgent.onResume(this);
        // The receiver is registered here and unregistered in onPause, so scans are handled only
        // while this screen is resumed.
        registerScanReceiver();
        // Rebuilding from cartMap picks up changes made on the cart or order screens.
        reloadCart();
    }

    /**
     * Flattens cartMap into one row per option. Each goods model is copied but shares the option
     * object. Every option's goods_id must be a key of cartMap, because its goods is looked up by
     * that id. Rows are inserted at index 0, so they end up in reverse of the iteration order.
     */
    private void reloadCart() {
        cartGoods.clear();
        List<MCartOfflineOptionsModel> allOptionsList = new ArrayList<>();
        for (String key : MHomeActivity.cartMap.keySet()) {
            allOptionsList.addAll(MHomeActivity.cartMap.get(key).optionsList);
        }
        for (MCartOfflineOptionsModel m : allOptionsList) {
            MCartOfflineGoodsModel model = new MCartOfflineGoodsModel();
            MCartOfflineGoodsModel model1 = MHomeActivity.cartMap.get(m.goods_id);
            model.goods_id = model1.goods_id;
            model.goods_picture = model1.goods_picture;
            model.isMultiOptions = model1.isMultiOptions;
            model.goods_name = model1.goods_name;
            model.isShowOptions = model1.isShowOptions;
            model.min_order = model1.min_order;
            model.conversion_number = model1.conversion_number;
            model.order_units = model1.order_units;
            model.base_units = model1.base_units;
            model.container_units = model1.container_units;
            model.optionsList = new ArrayList<>();
            model.optionsList.add(m);
            cartGoods.add(0, model);
        }
        if (scanAdapter != null) {
            scanAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MPDAScanActivity");
        MobclickAgent.onPause(this);
        // Dropping the dialog references makes the first scan after returning start a fresh lookup
        // rather than reuse a dialog.
        dialog = null;
        mutipleDialog = null;
        unregisterReceiver(scanReceiver);
    }

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Accepts the two scanner actions registered in registerScanReceiver and reads the
            // code from the "data" extra.
            if (intent.getAction().equals("com.android.receive_scan_action")
                    || intent.getAction().equals("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED")) {
                //回传接收到的内容
                String barcode = intent.getStringExtra("data");

                // Every CR LF pair is removed from the code before lookup.
                if (barcode.contains("\r\n")) {
                    barcode = barcode.replace("\r\n", "");
                }
                onBarcodeScanned(barcode, false);
                Logger.d(barcode);
                // The search field is cleared so a scanned code does not mix with partly typed
                // input.
                if (!StringUtils.isEmpty(mEtbarcode.getText().toString())) {
                    mEtbarcode.setText("");
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        finish();
    }

    /**
     * 注册扫描广播
     */
    private void registerScanReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.receive_scan_action");
        filter.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        registerReceiver(scanReceiver, filter);

        // Also sends a "com.android.service_settings" broadcast, with a "pda_sn" extra, each time
        // the receiver is registered.
        Intent intent = new Intent("com.android.service_settings");
        intent.putExtra("pda_sn", "string");
        sendBroadcast(intent);
    }
}

/*
 * Shows the cart as an expandable list of GoodsOrder groups and leaves all data work to
 * CartPresenter, which answers through the CartView callbacks below. showOptionDialog loads rows
 * that arrive in onCartDataChanged as cartDatas. showCartData parses the server cart and hands
 * groups on, and showGoodsOrders builds a fresh adapter and redraws totals. Adapter actions come
 * back through goodsListener. editMode turns the bottom button into delete; otherwise checkout
 * runs confirmOrderWithFlag and, on onCheckCartSuccess, opens ConfirmOrderActivity with the
 * selected rows.
 */
package com.rs.dhb.shoppingcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.CartNewAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.OOptionsResult;
import com.rs.dhb.shoppingcar.presenter.CartPresenter;
import com.rs.dhb.shoppingcar.view.CartView;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购物车：按采购商分组显示商品、规格和套餐，改数量、选择、删除、关注、清除失效商品，结算
 */
public class CartActivity extends DHBActivity implements CartView, View.OnClickListener {

    private static final String PAGE_NAME = "CartActivity";

    @BindView(R.id.shoppingcar_back)
    ImageButton backBtn;
    @BindView(R.id.shoppingcar_title)
    TextView titleV;
    @BindView(R.id.show_hint)
    TextView shBtn;
    @BindView(R.id.edit)
    TextView editBtn;
    @BindView(R.id.listView)
    ExpandableListView listView;
    @BindView(R.id.select)
    ImageButton selectBtn;
    @BindView(R.id.totle_goods)
    TextView selectInfoV;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.addBtn)
    Button submitBtn;
    @BindView(R.id.cart_submit_ll)
    LinearLayout submitLL;
    @BindView(R.id.bottom_bar)
    LinearLayout submitLayout;
    @BindView(R.id.sc_layout)
    LinearLayout collectBtn;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.nodata)
    LinearLayout noDataLayout;
    @BindView(R.id.btn_choise)
    TextView choiseBtn;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.crt_title_layout)
    LinearLayout crtTitleLayout;
    @BindView(R.id.btn_layout)
    RelativeLayout crtTitleSelectLayout;
    @BindView(R.id.g_select)
    ImageButton titleSelectBtn;
    @BindView(R.id.group_title)
    TextView titleNameV;
    @BindView(R.id.price_layout)
    RelativeLayout priceInfoLayout;
    @BindView(R.id.price_info)
    TextView titlePriceInfoV;
    @BindView(R.id.list_button)
    TextView toListBtn;

    private CartPresenter presenter;
    private CartNewAdapter adapter;
    /**
     * Groups last shown; setEditMode and the select-all button act on this list, and onClearCart
     * empties it.
     */
    private List<OOptionsResult.GoodsOrder> goodsOrders = new ArrayList<>();
    /** 商品行 */
    private List<Map<String, String>> cartDatas = new ArrayList<>();
    /** 套餐行 */
    private List<Map<String, String>> cartPackages = new ArrayList<>();
    /**
     * Changed only in setEditMode; the edit button asks the presenter to flip it rather than
     * setting it here.
     */
    private boolean editMode;
    /**
     * Set when a checked load returns no data; the next successful showCartData passes its data to
     * presenter.addToCart once and then clears the flag.
     */
    private boolean checkFailed;

    private GoodsListBigImgAdapter.OnGoodsClickListener goodsListener = new GoodsListBigImgAdapter.OnGoodsClickListener() {
        @Override
        public void onGoodsAction(int type, int position, Object value, View view) {
            switch (type) {
                case CartNewAdapter.TYPE_GOODS_CHANGE:
                case CartNewAdapter.TYPE_OPTION_CHANGE:
                    // The value is either one row map or a list of rows; each row is routed
                    // through changeItem.
                    if (value instanceof Map) {
                        changeItem((Map<String, String>) value);
                    } else {
                        for (Map<String, String> item : (List<Map<String, String>>) value) {
                            changeItem(item);
                        }
                    }
                    // Rows were just changed, so the payment state and the bottom totals are
                    // recomputed from the updated cartDatas.
                    presenter.showPaymentDialog(CartActivity.this, cartDatas);
                    refreshTotals();
                    break;
                case CartNewAdapter.TYPE_DELETE:
                    // A String array of which only index 1 is used: it goes to applyOptions, and
                    // confirmOrder then runs on the changed rows.
                    String[] ids = (String[]) value;
                    presenter.applyOptions(cartDatas, ids[1]);
                    presenter.confirmOrder(cartDatas, cartPackages, CartActivity.this);
                    break;
                case CartNewAdapter.TYPE_GROUP_CLICK:
                    String[] group = (String[]) value;
                    Intent intent = new Intent(CartActivity.this, GoodsListActivity.class);
                    // The group array holds the collaborator id at index 0 and the title at index
                    // 1.
                    intent.putExtra("collaborator_id", group[0]);
                    intent.putExtra("title", group[1]);
                    AppConfig.startActivity(intent, CartActivity.this);
                    break;
                case CartNewAdapter.TYPE_TOTAL_INIT:
                case CartNewAdapter.TYPE_TOTAL_UPDATE:
                    // A null value shows empty text in the header's price info.
                    titlePriceInfoV.setText(value == null ? "" : value.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);
        presenter = new CartPresenter(this);

        backBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        shBtn.setOnClickListener(this);
        choiseBtn.setOnClickListener(this);
        // Only pull-to-refresh is enabled; it reloads through presenter.refreshCart, which comes
        // back in onRefreshCart.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                presenter.refreshCart();
            }
        });

        presenter.showOptionDialog(this, cartDatas);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 下单后回到购物车时重新载入
        presenter.showOptionDialog(this, cartDatas);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onBackPressed() {
        // 离开前把购物车交给服务器保存
        presenter.confirmOrderWithFlag(cartDatas, cartPackages, this, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shoppingcar_back:
                // The toolbar back button takes the same save path as the system back key.
                onBackPressed();
                break;
            case R.id.edit:
                presenter.setEditMode(!editMode);
                break;
            case R.id.addBtn:
                if (editMode) {
                    // In edit mode the button deletes: validateForEdit answers in onEditValidated,
                    // which submits and reloads.
                    presenter.validateForEdit(cartDatas, cartPackages);
                } else {
                    presenter.confirmOrderWithFlag(cartDatas, cartPackages, this, true);
                }
                break;
            case R.id.select:
                // The button's selected state is the select-all flag; "T" is passed when it
                // becomes selected and an empty string otherwise, then the list and totals are
                // redrawn.
                selectBtn.setSelected(!selectBtn.isSelected());
                presenter.saveOrder(goodsOrders, cartDatas, cartPackages, selectBtn.isSelected() ? "T" : "");
                adapter.refresh();
                refreshTotals();
                break;
            case R.id.sc_layout:
                presenter.validateOrder(cartDatas, cartPackages, this);
                break;
            case R.id.show_hint:
                // This button is visible only when onCartDataChanged found rows with an empty
                // available_ok.
                presenter.applyOptions(cartDatas);
                presenter.showMessage(this, JsonUtils.toJson(cartDatas));
                break;
            case R.id.btn_choise:
                // Leaves directly, without the save that onBackPressed performs.
                finish();
                break;
            default:
                break;
        }
    }

    private void changeItem(Map<String, String> item) {
        // Rows carrying package_key belong to cartPackages; all other rows are goods rows in
        // cartDatas.
        if (item.containsKey("package_key")) {
            presenter.removeOption(cartPackages, item);
        } else {
            presenter.updateOption(cartDatas, item);
        }
    }

    /**
     * 选中的种类、数量和金额
     */
    private void refreshTotals() {
        Map<String, String> totals = presenter.mergeOptionMaps(cartDatas, cartPackages);
        // A null result shows "共0种0件" and a formatted 0; otherwise, for example, kind 2 and count
        // 5 read "共2种5件".
        if (totals == null) {
            selectInfoV.setText("共0种0件");
            priceV.setText(PriceFormatter.formatPrice(0));
        } else {
            selectInfoV.setText("共" + totals.get("kind") + "种" + totals.get("count") + "件");
            priceV.setText(totals.get("price"));
        }
    }

    @Override
    public void prepareCartData() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showCartData(Object result, boolean isChecked) {
        OOptionsResult cart = JsonUtils.fromJson(result.toString(), OOptionsResult.class);
        // No parsable data means the check did not pass; the cart is reloaded to show the goods
        // that do not qualify, and isChecked is remembered for the next result.
        if (cart == null || cart.getData() == null) {
            // 下单检查没有通过：重新载入购物车，显示不符合下单条件的商品
            checkFailed = isChecked;
            presenter.showOptionDialog(this, cartDatas);
            return;
        }
        if (checkFailed) {
            checkFailed = false;
            presenter.addToCart(this, cart.getData());
        }
        // Groups are filtered first, then package-related goods are removed against cartPackages,
        // and only then are totals calculated, so totals see the final groups.
        goodsOrders = presenter.filterGoodsOrders(cart.getData());
        presenter.removeGoods(goodsOrders, cartPackages);
        presenter.calculateTotal(goodsOrders);
    }

    @Override
    public void showGoodsOrders(List<OOptionsResult.GoodsOrder> list) {
        // An empty list clears the cart instead of building an adapter.
        if (list.isEmpty()) {
            presenter.clearCart();
            return;
        }
        noDataLayout.setVisibility(View.GONE);
        submitLayout.setVisibility(View.VISIBLE);
        editBtn.setVisibility(View.VISIBLE);
        // The edit flag is copied onto each group before the adapter is built, so rows draw in the
        // current mode.
        for (OOptionsResult.GoodsOrder order : list) {
            order.setEidt(editMode);
        }
        // A new adapter on every call, so the listener must be set again each time.
        adapter = new CartNewAdapter(list, this);
        adapter.setListener(goodsListener);
        listView.setAdapter(adapter);
        for (int i = 0; i < list.size(); i++) {
            listView.expandGroup(i);
        }
        // The fixed header shows the first group; its price info is hidden when collaborator_money
        // parses to 0.
        OOptionsResult.GoodsOrder first = list.get(0);
        crtTitleLayout.setVisibility(View.VISIBLE);
        titleNameV.setText(first.getCollaborator_name());
        priceInfoLayout.setVisibility(StringUtils.toDouble(first.getCollaborator_money()) == 0 ? View.GONE : View.VISIBLE);
        refreshTotals();
    }

    @Override
    public void onCartDataChanged(List<Map<String, String>> datas) {
        cartDatas = datas;
        presenter.showPaymentDialog(this, cartDatas);
        boolean hasInvalid = false;
        for (Map<String, String> row : cartDatas) {
            // Any row with an empty available_ok counts as invalid; one such row is enough to show
            // the button.
            if (StringUtils.isEmpty(row.get("available_ok"))) {
                hasInvalid = true;
            }
        }
        shBtn.setVisibility(hasInvalid ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onInvalidGoodsCleared() {
        ToastUtil.show(this, "已清除失效商品");
    }

    @Override
    public void onCheckCartSuccess(Object result) {
        LoadingDialog.dismiss();
        CheckResult check = JsonUtils.fromJson(result.toString(), CheckResult.class);
        // Only rows and packages with a non-empty is_selected are sent on, as JSON strings. No
        // promotion_id extra is set, so ConfirmOrderActivity gets null for it on this path.
        List<Map<String, String>> selected = new ArrayList<>();
        for (Map<String, String> row : cartDatas) {
            if (!StringUtils.isEmpty(row.get("is_selected"))) {
                selected.add(row);
            }
        }
        List<Map<String, String>> packages = new ArrayList<>();
        for (Map<String, String> pk : cartPackages) {
            if (!StringUtils.isEmpty(pk.get("is_selected"))) {
                packages.add(pk);
            }
        }
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("checkItem", check.getData());
        intent.putExtra("cart", JsonUtils.toJson(selected));
        intent.putExtra("cart_package", JsonUtils.toJson(packages));
        AppConfig.startActivity(intent, this);
    }

    @Override
    public void onCheckCartFinished() {
        LoadingDialog.dismiss();
        finish();
    }

    @Override
    public void onDeleteFinished() {
        presenter.showOptionDialog(this, cartDatas);
    }

    @Override
    public void onFollowFinished() {
        LoadingDialog.dismiss();
        ToastUtil.show(this, "关注成功");
        presenter.setEditMode(false);
    }

    @Override
    public void onEditValidated() {
        presenter.submitOrder(this, goodsOrders, cartDatas, cartPackages);
        // Submits the edit-mode action first and then confirms the order with the same lists.
        presenter.confirmOrder(cartDatas, cartPackages, this);
    }

    @Override
    public void onClearCart() {
        goodsOrders.clear();
        noDataLayout.setVisibility(View.VISIBLE);
        submitLayout.setVisibility(View.GONE);
        editBtn.setVisibility(View.GONE);
        crtTitleLayout.setVisibility(View.GONE);
        // Also clears stored packages, so a later load does not bring back bundles from the
        // emptied cart.
        presenter.clearPackagesFromDisk();
    }

    @Override
    public void onRefreshCart() {
        presenter.showOptionDialog(this, cartDatas);
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        editBtn.setText(editMode ? "完成" : "编辑");
        submitBtn.setText(editMode ? "删除" : "结算");
        collectBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the price area's space in the bottom bar, so the buttons do not shift
        // position.
        submitLL.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        for (OOptionsResult.GoodsOrder order : goodsOrders) {
            order.setEidt(editMode);
        }
        // The adapter is null until the first non-empty showGoodsOrders.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }
}

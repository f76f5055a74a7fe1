/*
 * Lists goods for one client in a RecyclerView and hands loading, paging, option choice, stock
 * display and totals to PlaceOrderPresenter through the PlaceOrderView callbacks it implements.
 * The presenter is driven by onSubmitResult: STATE_NORMAL at creation for the first load, then
 * STATE_LOADING from the scroll listener for later pages, and each showGoods call appends the
 * built rows to goods. The loading flag is set when a page is requested and cleared in
 * finishLoading, so the scroll listener requests no further page until finishLoading runs. Cart
 * changes reach the rows through notifyCartChanged, which has the presenter check the goods list
 * and then redraws the adapter.
 */
package rs.dhb.manager.placeod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.placeod.ui.PlaceOrderView;
import rs.dhb.manager.placeod.view.PlaceOrderPresenter;
import rs.dhb.manager.view.SingleOptionsDialog;

/**
 * 代客下单选商品：本地同步的商品（PlaceOrderPresenter 读取）逐行输入数量，多规格商品在规格框里选；
 * 点商品进入 MODGoodsDetailActivity，“选好了”进入购物车 MCartActivity。
 * extra：client_id、client_name，及修改订单 / 本地草稿的 orders_id、uuid、local_orders_number；goto_cart 时直接进购物车
 */
public class MNewPlaceODActivity extends DHBActivity implements PlaceOrderView {

    /** 已选商品；PlaceOrderPresenter.refreshList 重新加载列表时清空 */
    public static List<MPLGoodsListResult.MPLGoodsList> selectedGoods = new ArrayList<>();

    private PlaceOrderPresenter presenter;
    private MPlaceODAdapter adapter;
    /**
     * The adapter wraps this same list object, so appending here and notifying updates the screen;
     * the positions given to showStock and showStockWarning index into it.
     */
    private List<MPLGoodsListResult.MPLGoodsList> goods = new ArrayList<>();
    private TextView totalV;
    private View emptyV;
    private String clientId;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_new_place_od);
        clientId = getIntent().getStringExtra("client_id");
        ((TextView) findViewById(R.id.home_title)).setText(getIntent().getStringExtra("client_name"));
        totalV = (TextView) findViewById(R.id.m_place_od_total);
        emptyV = findViewById(R.id.m_place_od_empty);
        presenter = new PlaceOrderPresenter(this, clientId, this);
        adapter = new MPlaceODAdapter(R.layout.item_m_place_od_layout, goods, false);
        // Row callbacks go to the listener that the presenter supplies, not to this activity.
        adapter.setListener(presenter.getAdapter());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MNewPlaceODActivity.this, MODGoodsDetailActivity.class);
                // position is used directly as an index into goods, the list the adapter was built
                // on.
                intent.putExtra("goodsItemId", goods.get(position).getGoods_id());
                intent.putExtra("client_id", clientId);
                intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                intent.putExtra("client_name", getIntent().getStringExtra("client_name"));
                startActivity(intent);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.m_place_od_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // 滑到底时加载下一页（全部加载后 presenter 不再查询）
                if (dy > 0 && !loading && !view.canScrollVertically(1)) {
                    // Set before the request, so repeated scroll events at the bottom do not ask
                    // for more pages; finishLoading resets it.
                    loading = true;
                    presenter.onSubmitResult(PlaceOrderPresenter.STATE_LOADING, null, null);
                }
            }
        });
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.m_place_od_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart();
            }
        });
        // The first load comes after the adapter and views are set up, because the presenter's
        // callbacks such as showGoods write into them.
        presenter.onSubmitResult(PlaceOrderPresenter.STATE_NORMAL, null, null);
        // The cart opens on top of this screen right after the first load is requested, so Back
        // from the cart returns here.
        if (getIntent().getBooleanExtra("goto_cart", false)) {
            openCart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从详情页、购物车回来时按购物车刷新已选数量
        notifyCartChanged();
        // Runs after the rows are rechecked, so the total reflects the same cart state as the
        // rows.
        presenter.refreshTotal();
    }

    private void openCart() {
        Intent intent = new Intent(this, MCartActivity.class);
        intent.putExtra("client_id", clientId);
        intent.putExtra("client_name", getIntent().getStringExtra("client_name"));
        intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
        intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
        intent.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this, "");
    }

    @Override
    public void finishLoading(int state) {
        LoadingDialog.dismiss();
        loading = false;
    }

    @Override
    public void showEmptyView(boolean show) {
        emptyV.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadAll(boolean show) {
    }

    @Override
    public void showGoods(List<BaseGoods> goodsList, List<BaseGoodsPrice> priceList) {
        // Appends the built rows and never clears goods itself, so each page adds to what is
        // already shown.
        goods.addAll(presenter.buildGoodsList(goodsList, priceList));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showOptions(NOptionsResult.NOptionsData optionsData, ActionCallback callback) {
        SingleOptionsDialog dialog = new SingleOptionsDialog(optionsData, this, R.style.Translucent_NoTitle);
        dialog.setCallback(callback);
        dialog.show();
    }

    @Override
    public void showSelectedCount(String goodsId, String count) {
        notifyCartChanged();
    }

    @Override
    public void showTotal(String count, String number) {
        // For example, count "3" and number "12" display as 共3种商品 12个.
        totalV.setText("共" + count + "种商品 " + number + "个");
    }

    @Override
    public void notifyCartChanged() {
        presenter.checkGoodsList(goods);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isStockVisible() {
        return MOrderValetActivity.isStockCheckActive(this);
    }

    @Override
    public void showStock(int position, String stock) {
        goods.get(position).setStock(stock);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showStockWarning(int visibility, int position, String stock) {
        goods.get(position).setStock(stock);
        // VISIBLE marks the row out of stock with "T"; any other visibility, GONE or INVISIBLE,
        // stores "F".
        goods.get(position).setIs_out_of_stock(visibility == View.VISIBLE ? "T" : "F");
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showStockDetail(Map<String, String> stockList) {
        // A null map shows nothing; otherwise the map's toString form, such as {red=5}, is
        // appended to the toast text.
        if (stockList != null) {
            ToastUtil.show(this, "库存：" + stockList);
        }
    }
}

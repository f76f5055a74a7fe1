/*
 * Shows the shared cart in MHomeActivity.cartMap as a list with a running total, and swaps that
 * list for fragments inside the same screen. showFragment hides the list and replaces the fragment
 * container; the submit fragment goes on the back stack, so onBackPressed can pop it, show the
 * list again and reload it from cartMap, while the success fragment does not. goodsList is rebuilt
 * from cartMap on every refresh, so cartMap stays the single source the list mirrors. Totals come
 * from subscribing to DbRxHelper.computeCartTotal over cartMap.
 */
package rs.dhb.manager.placeod.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.utils.DbRxHelper;
import com.rs.dhb.utils.NoOpObserver;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.adapter.MCartGroupAdapter;
import rs.dhb.manager.cart.CartHelper;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;

/**
 * 代客下单购物车：列出 MHomeActivity.cartMap 的商品和规格，“去结算”进入提交页 MSubmitOrderFragment，
 * 提交成功后（事件 8：单号或数量、金额、客户名）换成 MAddOrderSuccessFragment；成功页的按钮（事件 9）关闭本页。
 * extra：client_id、client_name、orders_id（修改订单）、uuid 与 local_orders_number（本地草稿）
 */
public class MCartActivity extends DHBActivity {

    private ListView listView;
    private TextView totalV;
    private View content;
    private List<MCartOfflineGoodsModel> goodsList = new ArrayList<>();
    private MCartGroupAdapter adapter;

    public EventListener fragmentListener = new EventListener() {
        @Override
        public void onEvent(int eventId, int result, Object obj) {
            switch (eventId) {
                case 8:
                    // The cast fails if obj is not a String array, and indexing fails with fewer
                    // than three entries; note that info[2] is passed second and info[1] third.
                    String[] info = (String[]) obj;
                    // The cart is emptied both in memory and in its cached copy, so neither still
                    // holds the submitted goods.
                    MHomeActivity.cartMap.clear();
                    CartHelper.clearCartCache(MCartActivity.this);
                    // The submit fragment is popped synchronously first, so it does not stay on
                    // the back stack; the success page is then shown with back false, so Back from
                    // it finds an empty stack and leaves the activity.
                    getSupportFragmentManager().popBackStackImmediate();
                    showFragment(MAddOrderSuccessFragment.newInstance(info[0], info[2], info[1]), false);
                    break;
                case 9:
                    finish();
                    break;
            }
        }
    };

    private AdapterClickListener cartListener = new AdapterClickListener() {
        @Override
        public void adapterViewClicked(int position, View view, Object obj) {
            refreshTotal();
        }

        @Override
        public void valueChange(int position, Object obj) {
            // obj is a String array whose first entry is the goods id; if a change leaves that
            // good with no options, the whole good is dropped from cartMap and the list is
            // rebuilt, otherwise only the total is recomputed.
            String goodsId = ((String[]) obj)[0];
            MCartOfflineGoodsModel goods = MHomeActivity.cartMap.get(goodsId);
            if (goods != null && goods.optionsList.isEmpty()) {
                MHomeActivity.cartMap.remove(goodsId);
                refreshList();
            }
            refreshTotal();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_cart);
        content = findViewById(R.id.m_cart_content);
        listView = (ListView) findViewById(R.id.m_cart_lv);
        totalV = (TextView) findViewById(R.id.m_cart_total);
        ((TextView) findViewById(R.id.home_title)).setText(MOrderValetActivity.isOrderMode ? "购物车" : "退货单");
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.m_cart_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks cartMap directly, because goodsList only mirrors it as of the last
                // refresh.
                if (MHomeActivity.cartMap.isEmpty()) {
                    ToastUtil.show(MCartActivity.this, "购物车为空");
                    return;
                }
                // The five intent extras are forwarded unchanged, so any that the launching screen
                // did not set arrive as null.
                showFragment(MSubmitOrderFragment.newInstance(getIntent().getStringExtra("client_id"),
                        getIntent().getStringExtra("client_name"), getIntent().getStringExtra("orders_id"),
                        getIntent().getStringExtra("uuid"), getIntent().getStringExtra("local_orders_number")), true);
            }
        });
        adapter = new MCartGroupAdapter(goodsList, this, cartListener);
        listView.setAdapter(adapter);
        refreshList();
    }

    private void showFragment(android.support.v4.app.Fragment fragment, boolean back) {
        content.setVisibility(View.GONE);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.m_cart_fragment, fragment);
        if (back) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // Shows again the list that showFragment hid and reloads it, since the cart may have
            // changed while a fragment was on top.
            content.setVisibility(View.VISIBLE);
            refreshList();
        } else {
            super.onBackPressed();
        }
    }

    private void refreshList() {
        goodsList.clear();
        goodsList.addAll(MHomeActivity.cartMap.values());
        adapter.notifyDataSetChanged();
        refreshTotal();
    }

    private void refreshTotal() {
        // Each call subscribes anew; a value writes the formatted total into totalV, and an error
        // only prints its stack trace, so the previous total stays on screen.
        DbRxHelper.computeCartTotal(MHomeActivity.cartMap).subscribe(new NoOpObserver<Double>() {
            @Override
            public void onNext(Double value) {
                totalV.setText("合计：" + PriceFormatter.formatPrice(value));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }
}

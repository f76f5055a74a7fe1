/*
 * Loads one combo package through the model and shows its name, package price, saving and goods
 * list. The add button sends that combo to the cart through the same model. Both replies come back
 * to networkSuccess: code 3001 carries the detail and 424 confirms the cart add. The chosen combo
 * stays in a field, so the add button works only after a detail reply with a non-empty list.
 */
package com.rs.dhb.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.ComboDetailAdapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.promotion.contract.ComboDetailContract;
import com.rs.dhb.promotion.model.ComboDetailModel;
import com.rs.dhb.promotion.model.ComboDetailResult;
import com.rs.dhb.promotion.model.ComboSubmitItem;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.Collections;
import java.util.List;

/**
 * 套餐详情：套餐里的商品、套餐价和省下的钱，加入购物车。
 * 从购物车打开时带 package_id，从商品详情打开时带 goods_id 和所点套餐的 index
 */
public class ComboDetailActivity extends DHBActivity implements NetworkCallback {

    private ComboDetailContract.Model model;
    /**
     * Null until a 3001 reply with at least one combo arrives; the add button checks it before
     * submitting.
     */
    private ComboDetailResult.DataBean.ListBean combo;
    private TextView nameV;
    private TextView priceV;
    private TextView saveV;
    private RecyclerView goodsRV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_detail);
        nameV = (TextView) findViewById(R.id.package_name);
        priceV = (TextView) findViewById(R.id.package_priceV);
        saveV = (TextView) findViewById(R.id.package_sale);
        goodsRV = (RecyclerView) findViewById(R.id.rv_goods);
        goodsRV.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.addBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (combo != null) {
                    // Always submits exactly one item, the shown combo, with quantity "1".
                    model.submitPackage(Collections.singletonList(new ComboSubmitItem(combo.getPackage_id(), "1")));
                }
            }
        });

        // The model must exist before loadDetailData below, and before any tap on addBtn can reach
        // it.
        model = new ComboDetailModel(this, this);
        // Either extra may be null, depending on which screen opened this page; both are passed
        // through as they are.
        model.loadDetailData(getIntent().getStringExtra("package_id"), getIntent().getStringExtra("goods_id"));
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        switch (requestCode) {
            case 3001:
                ComboDetailResult detail = JsonUtils.fromJson(result.toString(), ComboDetailResult.class);
                List<ComboDetailResult.DataBean.ListBean> list = detail.getData().getList();
                // An empty list leaves combo null and the views blank, so the add button does
                // nothing.
                if (list.isEmpty()) {
                    break;
                }
                // An index that is out of range falls back to the first combo. For example, index
                // 2 with a 2-item list selects item 0, while index 1 selects item 1.
                int index = getIntent().getIntExtra("index", 0);
                combo = list.get(index < list.size() ? index : 0);
                nameV.setText(combo.getPackage_name());
                priceV.setText("套餐价￥" + combo.getPackage_price());
                saveV.setText("省￥" + combo.getSave_money());
                ComboDetailAdapter adapter = new ComboDetailAdapter(R.layout.item_combo_goods_layout, combo.getGoods_list());
                adapter.setListener(new AdapterClickListener() {
                    @Override
                    public void adapterViewClicked(int position, View view, Object obj) {
                        Intent intent = new Intent(ComboDetailActivity.this, NewGoodsDetailActivity.class);
                        // The adapter's click object is turned into the goods id that the detail
                        // page reads under goodsItemId.
                        intent.putExtra("goodsItemId", obj.toString());
                        AppConfig.startActivity(intent, ComboDetailActivity.this);
                    }

                    @Override
                    public void valueChange(int position, Object obj) {
                    }
                });
                goodsRV.setAdapter(adapter);
                break;
            case 424:
                // 424 is the cart-add reply; only a toast follows and the page stays open.
                ToastUtil.show(this, "已加入购物车");
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        LoadingDialog.dismiss();
        // Uses the reply's message when present; otherwise shows a generic load-failure text for
        // any request code.
        Object message = JsonUtils.getValue(result.toString(), "message");
        ToastUtil.show(this, message == null ? "加载失败" : message.toString());
    }
}

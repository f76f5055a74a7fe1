/*
 * Lets the user set the price used when sharing a goods item and hands that price back to the
 * caller. onCreate wires the back and confirm buttons, then asks the server for the goods detail
 * of the goodsId extra. networkSuccess fills the price field from the reply's whole_price. Confirm
 * returns the typed text as the price extra with RESULT_OK, while back finishes without setting a
 * result. The reply and the user both write the same field, so a reply that arrives after the user
 * has typed replaces the typed text.
 */
package com.rs.dhb.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品分享的价格设置页（由商品详情的分享设置打开）：传入 goodsId，显示服务器上该商品的价格供修改，返回 price
 */
public class GoodsShareActivity extends DHBActivity implements NetworkCallback {

    private EditText priceV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_share_title);
        priceV = (EditText) findViewById(R.id.fd_msg_remak);
        // Allows digits and a decimal point only, with no signed flag, so a minus sign cannot be
        // typed.
        priceV.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.fd_msg_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = priceV.getText().toString();
                if (StringUtils.isEmpty(price)) {
                    ToastUtil.show(GoodsShareActivity.this, "请输入价格");
                    return;
                }
                // The text goes back unparsed, so the caller receives exactly what is in the
                // field.
                setResult(RESULT_OK, new Intent().putExtra("price", price));
                finish();
            }
        });

        // 商品价格与商品详情一样从商品详情接口读取
        Map<String, String> values = new HashMap<String, String>();
        values.put("skey", AppConfig.skey);
        values.put("goods_id", getIntent().getStringExtra("goodsId"));
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", C.ControllerDH);
        params.put("a", C.ActionGDM);
        params.put("val", JsonUtils.toJson(values));
        // Neither callback checks the request code, so every reply on this callback is handled the
        // same way.
        RequestSender.sendRequest(this, C.BaseUrl, 405, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // The lookup reads whole_price under the data key. When it is absent the field keeps
        // whatever is already in it.
        Object price = JsonUtils.getValue(result.toString(), C.DATA, "whole_price");
        if (price != null) {
            priceV.setText(price.toString());
            // Moves the cursor to the end so further typing appends to the loaded price.
            priceV.setSelection(priceV.length());
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // Only a toast is shown, and the field stays usable, so a price can still be entered by
        // hand.
        ToastUtil.show(this, C.NONETWORK);
    }
}

/*
 * Builds the server requests for one combo package's detail and for submitting chosen combo items
 * to the cart. Both methods show a loading dialog before sending. Each wraps its fields in a JSON
 * "val" string, sent next to "c" and "a" values that name the server handler. Both post through
 * RequestSender to the callback given at construction, and each call tags its request with its own
 * integer code.
 */
package com.rs.dhb.promotion.model;

import android.app.Activity;

import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.promotion.contract.ComboDetailContract;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComboDetailModel implements ComboDetailContract.Model {
    private Activity mActivity;
    private NetworkCallback mCallBack;

    public ComboDetailModel(Activity activity, NetworkCallback callBack) {
        mActivity = activity;
        mCallBack = callBack;
    }

    @Override
    public void loadDetailData(String id, String goodsId) {
        LoadingDialog.show(mActivity,"加载中...");
        String url = C.BaseUrl;
        Map<String, String> par = new HashMap<>();
        par.put("skey",AppConfig.skey);
        // Package id and goods id are each optional. An empty or null value is left out of the
        // JSON rather than sent blank, so the server may receive either one, both or neither.
        if (!StringUtils.isEmpty(id)){
            par.put("package_id",id);
        }
        if (!StringUtils.isEmpty(goodsId)){
            par.put("goods_id",goodsId);
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "PackageGroup");
        params.put("a", "getPackageGroupContent");
        params.put("val", JsonUtils.toJson(par));
        RequestSender.send(mActivity,mCallBack,url,3001,params);
    }

    @Override
    public void submitPackage(List<ComboSubmitItem> items) {
        LoadingDialog.show(mActivity,"加载中...");
        String url = C.BaseUrl;
        Map<String, String> par = new HashMap<>();
        par.put("skey",AppConfig.skey);
        // The whole item list becomes one JSON string, which is then nested as a string value
        // inside the outer "val" JSON.
        par.put("cart_package",JsonUtils.toJson(items));
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "cartSubmit");
        params.put("val", JsonUtils.toJson(par));
        RequestSender.send(mActivity,mCallBack,url,424,params);
    }
}

/*
 * Requests one page of the combo package list. It shows a loading dialog and packs the session key
 * and paging values into a JSON "val" string next to the handler names "c" and "a". It then sends
 * the request with code 3000 to the callback given at construction.
 */
package com.rs.dhb.promotion.model;

import android.app.Activity;

import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.promotion.contract.ComboListContract;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class ComboListModel implements ComboListContract.Model {
    private Activity mActivity;
    private NetworkCallback mCallBack;

    public ComboListModel(Activity activity, NetworkCallback callBack) {
        mActivity = activity;
        mCallBack = callBack;
    }

    @Override
    public void loadList(int page, int step) {
        LoadingDialog.show(mActivity,"加载中...");
        String url = C.BaseUrl;
        Map<String, String> par = new HashMap<>();
        par.put("skey",AppConfig.skey);
        // Page and step are sent as strings exactly as given; no range check is made here.
        par.put("page",String.valueOf(page));
        par.put("step",String.valueOf(step));
        Map<String, String> params = new HashMap<>();
        params.put("c", "PackageGroup");
        params.put("a", "getPackageGroupList");
        params.put("val", JsonUtils.toJson(par));
        RequestSender.send(mActivity,mCallBack,url,3000,params);
    }
}

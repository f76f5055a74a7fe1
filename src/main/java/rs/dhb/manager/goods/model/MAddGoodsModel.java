/*
 * Sends the add-goods network calls. Each method opens a loading dialog, wraps its parameters as
 * JSON under "val" in a form whose "c" is "GoodsManager" and whose "a" is the action name, and
 * posts it to C.BaseUrl through RequestSender with a fixed request number. Results reach only the
 * passed NetworkCallback, and no method here closes the dialog.
 */
package rs.dhb.manager.goods.model;

import android.content.Context;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class MAddGoodsModel {
    public void getDefaultData(Context context, String id, final NetworkCallback callback) {
        LoadingDialog.show(context, "加载中...");
        String url = C.BaseUrl;

        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        // When StringUtils.isEmpty reports no id, the key is left out and val carries only skey;
        // with id "12" it also carries "goods_id":"12".
        if (!StringUtils.isEmpty(id)) {
            map.put("goods_id", id);
        }

        Map<String, String> postMap = new HashMap<>();
        postMap.put("c", "GoodsManager");
        postMap.put("a", "getGoodsDefault");
        postMap.put("val", JsonUtils.toJson(map));

        // Request number 1026 is shared with MModifyModel.loadData.
        RequestSender.send(context, callback, url, 1026, postMap);

    }

    public void getCategoryData(Context context, final NetworkCallback callback) {
        LoadingDialog.show(context, "加载中...");
        String url = C.BaseUrl;

        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);

        Map<String, String> postMap = new HashMap<>();
        postMap.put("c", "GoodsManager");
        postMap.put("a", "getGoodsCategory");
        postMap.put("val", JsonUtils.toJson(map));

        RequestSender.send(context, callback, url, 303, postMap);

    }

    public void getBrandData(Context context, final NetworkCallback callback) {
        LoadingDialog.show(context, "加载中...");
        String url = C.BaseUrl;

        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);

        Map<String, String> postMap = new HashMap<>();
        postMap.put("c", "GoodsManager");
        postMap.put("a", "getGoodsBrand");
        postMap.put("val", JsonUtils.toJson(map));

        RequestSender.send(context, callback, url, 2030, postMap);

    }

    /**
     * Unlike the three fetch methods, no skey is added here: the caller's map is serialized
     * exactly as given, so any skey must already be in it.
     */
    public void submit(Context context, final NetworkCallback callback, Map<String, String> map) {
        LoadingDialog.show(context, "加载中...");
        String url = C.BaseUrl;

        Map<String, String> postMap = new HashMap<>();
        postMap.put("c", "GoodsManager");
        postMap.put("a", "saveGoods");
        postMap.put("val", JsonUtils.toJson(map));

        RequestSender.send(context, callback, url, 1031, postMap);

    }
}

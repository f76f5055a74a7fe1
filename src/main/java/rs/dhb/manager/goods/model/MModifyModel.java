/*
 * Loads and saves the basic detail of one goods item for a Fragment, posting a "GoodsManager" form
 * to C.BaseUrl with the goodsDetail or updateGoodsDetail action; unlike MAddGoodsModel it opens no
 * loading dialog.
 */
package rs.dhb.manager.goods.model;

import android.support.v4.app.Fragment;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class MModifyModel {
    public void loadData(Fragment fragment, String id, final NetworkCallback callback) {
        String url = C.BaseUrl;

        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        // The id goes in unconditionally, even when it is null or empty.
        map.put("goods_id", id);
        Map<String, String> postMap = new HashMap<>();
        postMap.put("c", "GoodsManager");
        postMap.put("a", "goodsDetail");
        postMap.put("val", JsonUtils.toJson(map));

        RequestSender.send(fragment, callback, url, 1026, postMap);
    }

    public void modifyData(Fragment fragment, MModifyGoodsDetail model,  final NetworkCallback callback) {
        String url = C.BaseUrl;

        // Writes skey into the caller's object before serializing it, so the passed model is
        // changed as a side effect; 1028 is also the request number of
        // MModifyOptionsModel.modifyData.
        model.setSkey(AppConfig.skey);
        Map<String, String> postMap = new HashMap<>();
        postMap.put("c", "GoodsManager");
        postMap.put("a", "updateGoodsDetail");
        postMap.put("val", JsonUtils.toJson(model));

        RequestSender.send(fragment, callback, url, 1028, postMap);
    }
}

/*
 * Fetches the resource detail of one goods item for a Fragment, posting skey and goods_id as JSON
 * under the goodsResourceDetail action with request number 1030; no dialog is opened.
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

public class MModifyPictureModel {
    public void loadData(Fragment fragment, String id, final NetworkCallback callback) {
        String url = C.BaseUrl;

        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        // goods_id is sent even when null.
        map.put("goods_id", id);
        Map<String, String> postMap = new HashMap<>();
        postMap.put("c", "GoodsManager");
        postMap.put("a", "goodsResourceDetail");
        postMap.put("val", JsonUtils.toJson(map));

        RequestSender.send(fragment, callback, url, 1030, postMap);
    }
}

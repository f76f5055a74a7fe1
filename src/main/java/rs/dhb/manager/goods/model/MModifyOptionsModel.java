/*
 * Fetches and updates the detail for one goods id and price id pair through the goodsSpecDetail
 * and updateGoodsSpecDetail actions; each call is tied to a Fragment and opens no dialog.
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

public class MModifyOptionsModel {
    public void loadData(Fragment fragment, String id, String priceId, final NetworkCallback callback) {
        String url = C.BaseUrl;

        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        map.put("goods_id", id);
        // Both ids are put unconditionally; request number 1027 matches that of
        // MOptionsPriceModel.loadDefaultData.
        map.put("price_id", priceId);
        Map<String, String> postMap = new HashMap<>();
        postMap.put("c", "GoodsManager");
        postMap.put("a", "goodsSpecDetail");
        postMap.put("val", JsonUtils.toJson(map));

        RequestSender.send(fragment, callback, url, 1027, postMap);
    }

    public void modifyData(Fragment fragment, MModifyGoodsDetail model,  final NetworkCallback callback) {
        String url = C.BaseUrl;

        // Same update path as MModifyModel.modifyData with the same MModifyGoodsDetail type; only
        // the action name differs, and the skey write again mutates the caller's model.
        model.setSkey(AppConfig.skey);
        Map<String, String> postMap = new HashMap<>();
        postMap.put("c", "GoodsManager");
        postMap.put("a", "updateGoodsSpecDetail");
        postMap.put("val", JsonUtils.toJson(model));

        RequestSender.send(fragment, callback, url, 1028, postMap);
    }
}

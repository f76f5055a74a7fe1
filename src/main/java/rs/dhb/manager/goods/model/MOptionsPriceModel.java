/*
 * Loads and saves the option prices of one goods item: loadDefaultData fetches them with the
 * getGoodsOptions action, and saveMultiOptions posts a list of MMultiPriceResult.MOptionsList with
 * the saveMultiOptions action. Both open a loading dialog first that neither method closes.
 */
package rs.dhb.manager.goods.model;

import android.content.Context;

import com.google.gson.Gson;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MOptionsPriceModel {
    public void loadDefaultData(Context context, String id, final NetworkCallback callback) {
        LoadingDialog.show(context, "加载中...");
        String url = C.BaseUrl;

        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        map.put("goods_id", id);

        Map<String, String> postMap = new HashMap<>();
        postMap.put("c", "GoodsManager");
        postMap.put("a", "getGoodsOptions");
        postMap.put("val", JsonUtils.toJson(map));

        RequestSender.send(context, callback, url, 1027, postMap);

    }

    public void saveMultiOptions(Context context, String id, List<MMultiPriceResult.MOptionsList> optionsList, final NetworkCallback callback) {
        LoadingDialog.show(context, "加载中...");
        String url = C.BaseUrl;

        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        map.put("goods_id", id);
        //把规格和价格转为jsonstring
        Gson gson = new Gson();
        // Gson turns the list into JSON text, which is then stored as a plain string value and
        // encoded again by JsonUtils, so val looks like {"options_list":"[{...}]",...} with the
        // array quoted and escaped; a null list becomes the text "null".
        String optionsString = gson.toJson(optionsList);
        map.put("options_list", optionsString);

        Map<String, String> postMap = new HashMap<>();
        postMap.put("c", "GoodsManager");
        postMap.put("a", "saveMultiOptions");
        postMap.put("val", JsonUtils.toJson(map));

        RequestSender.send(context, callback, url, 404, postMap);

    }
}

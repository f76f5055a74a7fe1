/*
 * Requests goods stock from the server for a client in two forms: one for a single option id, and
 * one that sends more=T instead. Each form shows a loading dialog, packs the session key and ids
 * into a JSON string under val, and sends it with request code 2007 to the given callback.
 */
package rs.dhb.manager.placeod.model;

import android.content.Context;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class MPlaceOrderModel {
    private Context mContext;

    public MPlaceOrderModel(Context context){
        this.mContext = context;
    }

    /**
     * The priceId argument is sent under the key options_id.
     */
    public void loadStockWithPriceId(String clientId, String goodsId, String priceId, NetworkCallback callback){
        String url = C.BaseUrl;
        LoadingDialog.show(mContext, "加载中...");
        Map<String, String> objMap = new HashMap<>();
        objMap.put("skey", AppConfig.skey);
        objMap.put("client_id", clientId);
        objMap.put("goods_id", goodsId);
        objMap.put("options_id",priceId);

        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("c","SynManager");
        reqMap.put("a","getGoodsStock");
        // The inner map travels as one JSON string in val, next to the c and a fields.
        reqMap.put("val", JsonUtils.toJson(objMap));
        // Both overloads use request code 2007, so a shared callback cannot tell them apart by
        // code alone.
        RequestSender.send(mContext,callback, url, 2007, reqMap);
    }


    /**
     * Same request without an option id, with more set to T.
     */
    public void loadStockWithPriceId(String clientId, String goodsId, NetworkCallback callback){
        String url = C.BaseUrl;
        LoadingDialog.show(mContext, "加载中...");


        Map<String, String> objMap = new HashMap<>();
        objMap.put("skey", AppConfig.skey);
        objMap.put("client_id", clientId);
        objMap.put("goods_id", goodsId);
        objMap.put("more","T");

        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("c","SynManager");
        reqMap.put("a","getGoodsStock");
        reqMap.put("val", JsonUtils.toJson(objMap));
        RequestSender.send(mContext,callback, url, 2007, reqMap);
    }
}

/*
 * Sends the goods detail screen's requests and hands each reply to GoodsDetailView. Every public
 * load method builds a values map. send adds skey, wraps the map into the c/a/val parameters and
 * posts it through RequestSender with the one shared networkCallback. The request code then picks
 * how the reply is parsed and which view method receives it. The activity passed last is kept for
 * the failure toast, and the loading dialog is dismissed on every reply, success or failure.
 */
package com.rs.dhb.goods.presenter;

import android.app.Activity;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.GoodsListResult;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.view.GoodsDetailView;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情的表现层：请求商品详情、规格、相关商品、收藏、分享和客服聊天的数据，交给 GoodsDetailView 显示
 */
public class GoodsDetailPresenter {
    /**
     * Request codes; they must stay distinct, because the shared callback tells replies apart only
     * by these values.
     */
    private static final int GOODS_DETAIL = 405;
    private static final int GOODS_OPTIONS = 406;
    private static final int RELATED_GOODS = 407;
    private static final int FOLLOW_GOODS = 420;
    private static final int CHAT_INFO = 421;
    private static final int SHARE_INFO = 465;
    private static final int SHARE_LINK = 466;

    /**
     * Set once in the constructor; every reply handler calls it.
     */
    private GoodsDetailView view;
    /**
     * Overwritten by send on every request, so networkFailure shows its toast on the activity of
     * the latest request.
     */
    private Activity activity;

    private NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void networkSuccess(int requestCode, Object result) {
            // Dismissed for every code, including related goods, follow and chat, whose requests
            // never show the dialog.
            LoadingDialog.dismiss();
            String json = result.toString();
            switch (requestCode) {
                case GOODS_DETAIL:
                    NGoodsDetailResult detail = JsonUtils.fromJson(json, NGoodsDetailResult.class);
                    // A reply that fails to parse still reaches the view as null, so
                    // showGoodsDetail must accept null.
                    view.showGoodsDetail(detail == null ? null : detail.getData());
                    break;
                case GOODS_OPTIONS:
                    NOptionsResult options = JsonUtils.fromJson(json, NOptionsResult.class);
                    // Unlike the detail case, a reply without data is dropped and the view is not
                    // called.
                    if (options != null && options.getData() != null) {
                        view.showOptions(options.getData());
                    }
                    break;
                case RELATED_GOODS:
                    GoodsListResult related = JsonUtils.fromJson(json, GoodsListResult.class);
                    view.showRelatedGoods(related == null || related.getData() == null ? null : related.getData().getList());
                    break;
                case FOLLOW_GOODS:
                    // The reply body is not read. The view flips its own favourite state on any
                    // successful reply.
                    view.toggleFavorite();
                    break;
                case CHAT_INFO:
                    // Each value is read from inside the reply's data object, and a missing key
                    // yields null.
                    view.openChat(valueOf(json, "im_account"), valueOf(json, "im_token"), valueOf(json, "session_id"));
                    break;
                case SHARE_INFO:
                    view.showShareSettings(valueOf(json, "is_diy"), valueOf(json, "share_title"), valueOf(json, "price"));
                    break;
                case SHARE_LINK:
                    // The whole data value is turned to text and then into the map of share dialog
                    // parameters.
                    view.showShareDialog(JsonUtils.toMap(String.valueOf(JsonUtils.getValue(json, C.DATA))));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void networkFailure(int requestCode, Object result) {
            LoadingDialog.dismiss();
            // Shows the reply's C.MESSAGE value, or C.NONETWORK when the result is null or has no
            // such value.
            Object message = result == null ? null : JsonUtils.getValue(result.toString(), C.MESSAGE);
            ToastUtil.show(activity, message == null ? C.NONETWORK : message.toString());
        }
    };

    public GoodsDetailPresenter(GoodsDetailView view) {
        this.view = view;
    }

    /**
     * Looks up key under C.DATA and returns it as text, or null when the value is absent.
     */
    private static String valueOf(String json, String key) {
        Object value = JsonUtils.getValue(json, C.DATA, key);
        return value == null ? null : value.toString();
    }

    /**
     * Adds skey to the caller's map, so the map passed in is changed. The map then becomes the
     * JSON val parameter beside the controller C.ControllerDH and the action. For example,
     * loadOptions(a, "12") posts c=C.ControllerDH and a=C.ActionGMO, with val holding goods_id 12
     * and skey.
     */
    private void send(Activity activity, String action, int requestCode, Map<String, String> values) {
        this.activity = activity;
        values.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerDH);
        params.put("a", action);
        params.put("val", JsonUtils.toJson(values));
        RequestSender.send(activity, networkCallback, C.BaseUrl, requestCode, params);
    }

    /**
     * 商品详情；从满赠活动打开时带上满赠 id
     */
    public void loadGoodsDetail(Activity activity, String goodsId, String fullGiftId) {
        LoadingDialog.show(activity, C.LOADING);
        Map<String, String> values = new HashMap<>();
        values.put("goods_id", goodsId);
        // Sent only when non-empty, so a detail opened outside a full-gift offer carries just
        // goods_id.
        if (!StringUtils.isEmpty(fullGiftId)) {
            values.put("full_gift_id", fullGiftId);
        }
        send(activity, C.ActionGDM, GOODS_DETAIL, values);
    }

    /**
     * 多规格商品的全部规格（价格、单位、库存）
     */
    public void loadOptions(Activity activity, String goodsId) {
        LoadingDialog.show(activity, C.LOADING);
        Map<String, String> values = new HashMap<>();
        values.put("goods_id", goodsId);
        send(activity, C.ActionGMO, GOODS_OPTIONS, values);
    }

    /**
     * 猜你喜欢：与该商品相关的商品
     */
    public void loadRelatedGoods(Activity activity, String goodsId) {
        // Unlike the detail and options loads, this shows no loading dialog.
        Map<String, String> values = new HashMap<>();
        values.put("goods_id", goodsId);
        send(activity, C.ActionRLTGDS, RELATED_GOODS, values);
    }

    /**
     * 已选规格数从本地购物车读取
     */
    public void loadSelectedInfo() {
        // Makes no network call and has no reply code; the view is asked directly.
        view.showSelectedInfo();
    }

    /**
     * 收藏或取消收藏（服务器按当前状态切换）
     */
    public void toggleFollow(Activity activity, String goodsId) {
        Map<String, String> values = new HashMap<>();
        values.put("goods_id", goodsId);
        send(activity, C.ActionFLGS, FOLLOW_GOODS, values);
    }

    /**
     * 分享设置：是否自定义、分享标题和分享价格
     */
    public void loadShareInfo(Activity activity, String goodsId) {
        LoadingDialog.show(activity, C.LOADING);
        Map<String, String> values = new HashMap<>();
        values.put("goods_id", goodsId);
        send(activity, C.ActionMGoodsShare, SHARE_INFO, values);
    }

    /**
     * 用分享标题和价格生成分享链接，返回分享对话框的参数
     */
    public void createShareLink(Activity activity, String goodsId, String title, String price) {
        LoadingDialog.show(activity, C.LOADING);
        Map<String, String> values = new HashMap<>();
        values.put("goods_id", goodsId);
        values.put("share_title", title);
        values.put("price", price);
        send(activity, C.ActionSGCM, SHARE_LINK, values);
    }

    /**
     * 客服聊天的 IM 账号
     */
    public void loadChatInfo(Activity activity, String goodsId) {
        Map<String, String> values = new HashMap<>();
        values.put("goods_id", goodsId);
        send(activity, C.ActionCSL, CHAT_INFO, values);
    }
}

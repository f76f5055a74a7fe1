/*
 * Singleton that keeps the order whose red packet is on screen and sends the claim request for it.
 * The reply goes to the calling activity under request code 414. That activity then uses the toast
 * and dialog helpers here to show the outcome.
 */
package com.rs.dhb.redpack;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付后的红包：显示红包图标，领取 (DingHuo/sendRed，结果由页面的 414 处理)，领取后的提示
 */
public class RedPackManager {

    /**
     * Created eagerly, so every caller shares the same instance and the same orderNum.
     */
    private static final RedPackManager instance = new RedPackManager();

    /** 当前红包所属的订单 */
    private String orderNum;

    public static RedPackManager getInstance() {
        return instance;
    }

    /**
     * Stores the order and makes the icon visible; the activity argument is not used.
     */
    public void showRedPack(ImageView redPack, Activity activity, String orderNum) {
        this.orderNum = orderNum;
        redPack.setVisibility(View.VISIBLE);
    }

    /**
     * 领取红包，activity 须实现 NetworkCallback
     */
    public void requestRedPack(Activity activity) {
        Map<String, String> data = new HashMap<>();
        data.put("skey", AppConfig.skey);
        data.put("orders_num", orderNum);
        Map<String, String> param = new HashMap<>();
        param.put("c", "DingHuo");
        param.put("a", "sendRed");
        param.put("val", JsonUtils.toJson(data));
        // Casting the activity to NetworkCallback throws if it does not implement it; the 414
        // reply comes back through that callback.
        RequestSender.send((NetworkCallback) activity, C.BaseUrl, 414, param);
    }

    /**
     * Package-private, so only classes in this package, such as the click listener, can set the
     * order without showing the icon.
     */
    void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void showReceiveSuccess(View anchor, Activity activity, String nickname, String orderNum) {
        ToastUtil.show(activity, "订单" + orderNum + "的红包已发送至" + nickname + "，请在微信中查收");
    }

    /**
     * Behaves like showReceiveSuccess and shows the same toast.
     */
    public void showReceived(ImageView redPack, Activity activity, String nickname, String orderNum) {
        showReceiveSuccess(redPack, activity, nickname, orderNum);
    }

    public void guideToFollow(Activity activity) {
        // Shows a dialog that only closes, with no button action.
        new AlertDialog.Builder(activity).setMessage("关注公众号后，再点红包即可领取").setPositiveButton("我知道了", null).show();
    }
}

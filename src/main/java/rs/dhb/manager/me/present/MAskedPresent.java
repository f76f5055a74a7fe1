package rs.dhb.manager.me.present;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.me.view.MAskedRegistView;

/**
 * 邀请注册：取公司的分享内容（MyManager/shareContent），交给页面显示邀请码、人数与二维码
 */
public class MAskedPresent implements NetworkCallback {

    private MAskedRegistView view;
    private SimpleDraweeView pictureV;

    public MAskedPresent(MAskedRegistView view) {
        this.view = view;
    }

    public void showLoding() {
        view.showLoding();
    }

    public void loadData(MAskedRegistView view) {
        this.view = view;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppConfig.skey);
        Map<String, String> paramsData = new HashMap<String, String>();
        paramsData.put(C.Controller, C.ControllerMMG);
        paramsData.put("a", "shareContent");
        paramsData.put("val", JsonUtils.toJson(params));
        RequestSender.send(this, C.BaseUrl, 609, paramsData);
    }

    public void showPicture(Context context, SimpleDraweeView pictureV) {
        this.pictureV = pictureV;
    }

    @Override
    public void networkSuccess(int tag, Object data) {
        LoadingDialog.dismiss();
        try {
            JSONObject j = new JSONObject(data.toString()).getJSONObject("data");
            view.showData(j.getString("invite_code"), j.getString("invite_count"), j.getString("share_url"), j.getString("share_picture"));
            if (pictureV != null) {
                pictureV.setImageURI(j.getString("share_picture"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void networkFailure(int tag, Object data) {
        LoadingDialog.dismiss();
    }
}

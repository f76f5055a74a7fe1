/*
 * Share settings dialog from the dialog_share_set_layout layout, showing the share title and price
 * held in a string map under share_title and price. Tapping the title or the price reports to the
 * callback without closing, so the caller can open an editor and later push the result back
 * through updateShareInfo. Tapping the link dismisses first and then reports 3; any other wired
 * view only dismisses. An optional animation plays on the content each time show is called.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ActionCallback;

import java.util.Map;

/**
 * 商品分享设置对话框：显示分享标题和分享价格；点标题回调 1（带当前标题），点价格回调 2，
 * 点“生成链接”回调 3。参数 share_title、price 来自分享设置接口
 */
public class ShareDialog2 extends Dialog {
    /**
     * The same map the caller passed in, so the writes made by updateShareInfo are visible to the
     * caller as well.
     */
    private Map<String, String> shareInfo;
    private ActionCallback callback;
    private int animationRes;
    private TextView titleV;
    private TextView priceV;

    public ShareDialog2(Activity activity, int theme, boolean forManager, Map<String, String> shareInfo) {
        super(activity, theme);
        this.shareInfo = shareInfo;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /** 显示时内容播放的动画（anim 资源） */
    public void setAnimation(int animationRes) {
        this.animationRes = animationRes;
    }

    /**
     * Same as setAnimation; it takes an anim resource, not a window animation style.
     */
    public void setAnimationStyle(int animationRes) {
        setAnimation(animationRes);
    }

    public String getShareTitle() {
        return shareInfo.get("share_title");
    }

    public String getSharePrice() {
        return shareInfo.get("price");
    }

    /** 标题或价格设置页返回后更新；为 null 的不变 */
    public void updateShareInfo(String title, String price) {
        if (title != null) {
            shareInfo.put("share_title", title);
        }
        if (price != null) {
            shareInfo.put("price", price);
        }
        // Before onCreate the views are not yet found, so showInfo does nothing; onCreate later
        // displays the stored values.
        showInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_set_layout);
        titleV = (TextView) findViewById(R.id.share_set_title);
        priceV = (TextView) findViewById(R.id.share_set_price);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share_set_title:
                        // A missing title is sent as an empty string, while the price below is
                        // sent as stored and may be null.
                        callback.callBack(1, getShareTitle() == null ? "" : getShareTitle());
                        break;
                    case R.id.share_set_price:
                        callback.callBack(2, getSharePrice());
                        break;
                    case R.id.share_set_link:
                        dismiss();
                        callback.callBack(3, null);
                        break;
                    default:
                        dismiss();
                        break;
                }
            }
        };
        titleV.setOnClickListener(clickListener);
        priceV.setOnClickListener(clickListener);
        findViewById(R.id.share_set_link).setOnClickListener(clickListener);
        findViewById(R.id.share_cancel).setOnClickListener(clickListener);
        showInfo();
    }

    @Override
    public void show() {
        // The content view exists only after super.show has run onCreate, so the animation has to
        // start after it.
        super.show();
        if (animationRes != 0) {
            findViewById(R.id.share_set_content).startAnimation(AnimationUtils.loadAnimation(getContext(), animationRes));
        }
    }

    private void showInfo() {
        // Checking titleV alone is enough because onCreate assigns both views together.
        if (titleV != null) {
            titleV.setText("标题设置：" + (getShareTitle() == null ? "" : getShareTitle()));
            priceV.setText("价格设置：" + (getSharePrice() == null ? "" : getSharePrice()));
        }
    }
}

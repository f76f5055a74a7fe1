package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rs.dhb.base.callback.ActionCallback;

import java.util.Map;

/**
 * 新版本提示：显示版本号、安装包大小与更新内容（version / size / content），
 * “立即更新”回调 callBack(0, 下载信息) 由调用方开始下载；force 为 "T" 时不能跳过。
 */
public class UpdateDialog extends Dialog {

    private ActionCallback callback;
    private Map<String, String> info;
    private int animStyle;

    public UpdateDialog(Context context, int theme, ActionCallback callback, Map<String, String> info) {
        super(context, theme);
        this.callback = callback;
        this.info = info;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp in pixels, e.g. density 3 gives 48px.
        int pad = (int) (16 * density);
        // Only the exact value "T" forces the update; a missing key or any other value lets the
        // user cancel. When not cancelable, the back key and outside taps do nothing.
        boolean force = "T".equals(info.get("force"));
        setCancelable(!force);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView titleV = new TextView(context);
        titleV.setText("发现新版本 " + (info.get("version") == null ? "" : info.get("version")));
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        titleV.setPadding(pad, pad, pad, 0);
        root.addView(titleV);

        // The size row is added only for a non-empty size, while a missing version or content just
        // shows empty text.
        if (info.get("size") != null && info.get("size").length() > 0) {
            TextView sizeV = new TextView(context);
            sizeV.setText("安装包大小：" + info.get("size"));
            sizeV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            sizeV.setTextColor(Color.parseColor("#999999"));
            sizeV.setGravity(Gravity.CENTER);
            sizeV.setPadding(pad, pad / 2, pad, 0);
            root.addView(sizeV);
        }

        ScrollView scrollView = new ScrollView(context);
        TextView contentV = new TextView(context);
        contentV.setText(info.get("content") == null ? "" : info.get("content"));
        contentV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentV.setTextColor(Color.parseColor("#666666"));
        contentV.setPadding(pad, pad, pad, pad);
        scrollView.addView(contentV);
        // Weight 1 lets the scroll area take only the height left over, so long content scrolls
        // while the buttons stay in view.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dcdcdc"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int btnHeight = (int) (46 * density);
        // When forced, there is no "later" button or divider, so the update button alone fills the
        // row.
        if (!force) {
            TextView laterV = new TextView(context);
            laterV.setText("以后再说");
            laterV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            laterV.setTextColor(Color.parseColor("#666666"));
            laterV.setGravity(Gravity.CENTER);
            laterV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            buttons.addView(laterV, new LinearLayout.LayoutParams(0, btnHeight, 1));
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#dcdcdc"));
            buttons.addView(divider, new LinearLayout.LayoutParams(1, btnHeight));
        }
        TextView updateV = new TextView(context);
        updateV.setText("立即更新");
        updateV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        updateV.setTextColor(Color.parseColor("#ff6644"));
        updateV.setGravity(Gravity.CENTER);
        updateV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then passes code 0 and the same info map. With no callback, the
                // button only closes the dialog.
                dismiss();
                if (callback != null) {
                    callback.callBack(0, info);
                }
            }
        });
        buttons.addView(updateV, new LinearLayout.LayoutParams(0, btnHeight, 1));
        root.addView(buttons);

        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 80% of the screen width, e.g. 1080px gives 864px.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        // 0 keeps the theme's animation. onCreate runs on the first show, so setAnimStyle must be
        // called before that.
        if (animStyle != 0) {
            getWindow().setWindowAnimations(animStyle);
        }
    }
}

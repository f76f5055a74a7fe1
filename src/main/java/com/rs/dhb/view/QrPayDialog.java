/*
 * Builds a centred payment dialog in code: a title naming the wallet, the amount, a QR image of
 * paySn, a hint line and a done button. The constructor only stores the values, and onCreate reads
 * them, so setAnimation must be called before the dialog is first shown. The done button dismisses
 * the dialog and opens PayFinishActivity with type, method and amount extras. createQrCode is
 * static and does not depend on the dialog.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.pay.activity.PayFinishActivity;

/**
 * 扫码支付：把交易单号 paySn 画成二维码，供微信（WECHAT）或支付宝（ALIPAY）扫码付款；
 * 付款后点“已完成支付”打开支付结果页（method 即 payType）。
 */
public class QrPayDialog extends Dialog {

    private String paySn;
    private String payType;
    private String amount;
    private String type;
    /**
     * 0 means no call to setAnimation, so the theme's window animation stays in effect.
     */
    private int animStyle;

    public QrPayDialog(Context context, int theme, String paySn, String payType, String amount, String type) {
        super(context, theme);
        this.paySn = paySn;
        this.payType = payType;
        this.amount = amount;
        this.type = type;
    }

    public void setAnimation(int animStyle) {
        this.animStyle = animStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        // Only the exact string "ALIPAY" selects the Alipay label. Any other payType, including
        // null, is shown as WeChat.
        String payName = "ALIPAY".equals(payType) ? "支付宝" : "微信";

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        TextView titleV = new TextView(context);
        titleV.setText(payName + "扫码支付");
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleV.setTextColor(Color.parseColor("#333333"));
        root.addView(titleV);

        TextView amountV = new TextView(context);
        // A null amount shows only the currency sign.
        amountV.setText("¥" + (amount == null ? "" : amount));
        amountV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        amountV.setTextColor(Color.parseColor("#ff6644"));
        amountV.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(amountV);

        // The QR side is 200dp. At density 3.0 that is 600 px. It is used both for the bitmap and
        // for the view's size, so the image is drawn at 1:1 without scaling.
        int size = (int) (200 * density);
        ImageView qrV = new ImageView(context);
        qrV.setImageBitmap(createQrCode(paySn, size));
        root.addView(qrV, new LinearLayout.LayoutParams(size, size));

        TextView hintV = new TextView(context);
        hintV.setText("请使用" + payName + "扫一扫完成支付");
        hintV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintV.setTextColor(Color.parseColor("#999999"));
        hintV.setPadding(0, pad / 2, 0, pad);
        root.addView(hintV);

        TextView doneV = new TextView(context);
        doneV.setText("已完成支付");
        doneV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        doneV.setTextColor(Color.WHITE);
        doneV.setBackgroundColor(Color.parseColor("#ff6644"));
        doneV.setGravity(Gravity.CENTER);
        doneV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(getContext(), PayFinishActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("method", payType);
                intent.putExtra("paymoney", amount);
                // With an owner activity, the result page is started through AppConfig and the
                // owner is then finished, so going back does not return to it. Without an owner,
                // the result page is started from the dialog's own context.
                Activity owner = getOwnerActivity();
                if (owner != null) {
                    AppConfig.startActivity(intent, owner);
                    owner.finish();
                } else {
                    getContext().startActivity(intent);
                }
            }
        });
        root.addView(doneV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is 85% of the screen width. A 1080 px wide screen gives 918 px.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        if (animStyle != 0) {
            getWindow().setWindowAnimations(animStyle);
        }
    }

    /**
     * Returns a size-by-size RGB_565 bitmap with black modules on white. Null or empty content,
     * and any WriterException, give a plain white square instead of null, so the result can always
     * be handed to an ImageView.
     */
    public static Bitmap createQrCode(String content, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        if (content == null || content.length() == 0) {
            return bitmap;
        }
        try {
            // The encoder scales the code to fit the requested size. The loop reads only the
            // top-left size-by-size area of the matrix, which matches the bitmap.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        // Only black pixels are written, because eraseColor has already made the
                        // whole bitmap white.
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}

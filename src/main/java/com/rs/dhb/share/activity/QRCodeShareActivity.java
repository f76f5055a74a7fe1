/*
 * Builds a share card from the launching intent's extras (title, price per base unit, store,
 * contact and phone, end date) and adds a QR code of share_url. When a WeChat button is tapped,
 * the card view is drawn into a bitmap and passed to WeChatShareHelper for a friend or moments
 * share. onCreate fills the views, and cardBitmap runs only at click time, after the card has been
 * laid out.
 */
package com.rs.dhb.share.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.utils.WeChatShareHelper;
import com.rs.dhb.view.QrPayDialog;

/**
 * 二维码分享（分享对话框的“二维码分享”打开）：把分享的标题、价格、店铺、联系人和分享链接的二维码画成一张卡片，
 * 以图片分享给微信好友或朋友圈
 */
public class QRCodeShareActivity extends DHBActivity {

    private View cardV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_share);
        // The extras are used without a null check, so the launcher must always supply them.
        Bundle b = getIntent().getExtras();
        cardV = findViewById(R.id.qr_card);
        ((TextView) findViewById(R.id.qr_title)).setText(b.getString("share_title"));
        ((TextView) findViewById(R.id.qr_price)).setText("¥" + b.getString("share_price") + "/" + b.getString("share_base_units"));
        ((TextView) findViewById(R.id.qr_store)).setText(b.getString("share_store_name"));
        ((TextView) findViewById(R.id.qr_contact)).setText(b.getString("share_contact") + " " + b.getString("share_phone"));
        ((TextView) findViewById(R.id.qr_end_date)).setText("有效期至 " + b.getString("share_end_date"));
        // 160 dp converted to pixels; on a screen of density 3.0 this gives a 480 px square.
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        ((ImageView) findViewById(R.id.qr_img)).setImageBitmap(QrPayDialog.createQrCode(b.getString("share_url"), size));
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.qr_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShareHelper.getInstance().shareToWeChat(QRCodeShareActivity.this, cardBitmap());
            }
        });
        findViewById(R.id.qr_share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShareHelper.getInstance().shareToWeChatCircle(QRCodeShareActivity.this, cardBitmap());
            }
        });
    }

    /** 卡片画成的图片 */
    private Bitmap cardBitmap() {
        // Uses the card's laid-out size; a width or height of 0 makes Bitmap.createBitmap throw,
        // which is why this runs on click and not in onCreate.
        Bitmap bmp = Bitmap.createBitmap(cardV.getWidth(), cardV.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view onto a Canvas over the bitmap captures the card exactly as it is shown,
        // QR code included.
        cardV.draw(new Canvas(bmp));
        return bmp;
    }
}

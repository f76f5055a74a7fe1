/*
 * Base scan screen: the decoding handler calls handleDecode once a code is read, which returns its
 * text and closes the screen, while the viewfinder and handler getters return null here and
 * drawViewfinder does nothing until a subclass overrides them.
 */
package com.rsung.dhbplugin.sm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;
import com.rsung.dhbplugin.sm.view.ViewfinderView;

/**
 * 扫码页：扫到的码放在结果的 "ewm" Bundle 的 "erweima" 里返回给打开它的页面。
 * 应用的扫码页（MScanActivity）继承它，取景框、解码 Handler 和解码结果由子类给出。
 */
public class CaptureActivity extends Activity {

    public ViewfinderView getViewfinderView() {
        return null;
    }

    public Handler getHandler() {
        return null;
    }

    public void drawViewfinder() {
    }

    public void handleDecode(Result result, Bitmap barcode) {
        Bundle bundle = new Bundle();
        bundle.putString("erweima", result.getText());
        Intent data = new Intent();
        data.putExtra("ewm", bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}

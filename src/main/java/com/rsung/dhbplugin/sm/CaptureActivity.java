package com.rsung.dhbplugin.sm;

import android.app.Activity;

/**
 * 扫码页：扫到的码放在结果的 "ewm" Bundle 的 "erweima" 里返回给打开它的页面。
 */
public class CaptureActivity extends Activity {
}

/*
 * Shows a non-cancelable progress dialog while DownloadService fetches the package at url, then
 * installs it. onStart registers downloadReceiver for the service's broadcast action and starts
 * the service once per registration. onStop unregisters the receiver, which also happens when the
 * dialog is dismissed. The receiver sets the bar's maximum on type 0 and updates progress and
 * percent on type 1. On reaching the maximum it dismisses and hands DownloadService.apkPath to
 * ApkInstaller. Any other type shows a toast and dismisses.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rs.dhb.me.activity.DownloadService;
import com.rsung.dhbplugin.file.ApkInstaller;
import com.rsung.dhbplugin.toast.ToastUtil;

/**
 * 下载新版本安装包：启动 DownloadService 下载 url，按它的广播（type 0 总大小，1 已下载，-1 失败）
 * 显示进度，下载完成后安装。
 */
public class DHBDownloadDialog extends Dialog {

    private String url;
    private ProgressBar progressBar;
    private TextView percentV;
    /**
     * Guards against registering twice and pairs each registerReceiver with one
     * unregisterReceiver.
     */
    private boolean registered;

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a type reads as -1, falls to the default branch and is treated
            // as a failure.
            int type = intent.getIntExtra("type", -1);
            int size = intent.getIntExtra("size", 0);
            switch (type) {
                case 0:
                    progressBar.setMax(size);
                    break;
                case 1:
                    progressBar.setProgress(size);
                    // Computed in float so 100 × progress cannot overflow an int on large files.
                    // E.g. 5,000,000 of 20,000,000 gives 25. A zero max shows 0 instead of
                    // dividing by zero.
                    int percent = progressBar.getMax() == 0 ? 0 : (int) (100f * progressBar.getProgress() / progressBar.getMax());
                    percentV.setText(percent + "%");
                    // ProgressBar caps progress at max, so this holds once the reported size
                    // reaches the total.
                    if (progressBar.getProgress() >= progressBar.getMax()) {
                        dismiss();
                        ApkInstaller.install(DownloadService.apkPath, context);
                    }
                    break;
                default:
                    ToastUtil.show(context, "下载失败，请稍后重试");
                    dismiss();
                    break;
            }
        }
    };

    public DHBDownloadDialog(Context context, String url, int theme) {
        super(context, theme);
        this.url = url;
        // Back and outside taps cannot close the dialog, so the receiver stays registered until
        // the download finishes or fails.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView titleV = new TextView(context);
        titleV.setText("正在下载新版本");
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        root.addView(titleV);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = pad;
        root.addView(progressBar, barParams);

        percentV = new TextView(context);
        percentV.setText("0%");
        percentV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        percentV.setTextColor(Color.parseColor("#999999"));
        percentV.setGravity(Gravity.RIGHT);
        root.addView(percentV);

        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!registered) {
            // Registering before the service starts avoids losing early broadcasts. The views the
            // receiver writes to already exist, because onCreate runs before onStart.
            getContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadService.BROADCAST_ACTION));
            registered = true;
            Intent service = new Intent(getContext(), DownloadService.class);
            service.putExtra("url", url);
            DownloadService.startDownloadService(getContext(), service);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (registered) {
            // The flag is reset here, so a later onStart registers again and starts a new
            // download.
            getContext().unregisterReceiver(downloadReceiver);
            registered = false;
        }
    }
}

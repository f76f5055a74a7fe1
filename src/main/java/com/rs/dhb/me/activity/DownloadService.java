/*
 * Downloads the file at the URL given in the start intent into the root of external storage, on a
 * background thread. Progress is reported through broadcasts with action BROADCAST_ACTION. A
 * "type" extra of 0 comes with the total size, 1 with the running byte count after each chunk, and
 * -1 marks an I/O failure. The saved path is left in the static apkPath for other code to read.
 */
package com.rs.dhb.me.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.orhanobut.logger.d;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

    public static final String BROADCAST_ACTION = "dhb.broadcast.action";
    public static String storagePath;//获取存储卡的路径
    public static String apkPath;//下载的安装包

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default return value allows the system to restart the service with a null intent; in
        // that case nothing is downloaded.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String url = intent.getStringExtra("url");
        startDownload(url);
        d.c("service","onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
    private void startDownload(String url) {
        System.out.println(Environment.getExternalStorageState()+"------mounted");
        storagePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // If storage is not mounted, only a toast appears and no broadcast is sent.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            downloadToDir(url, Environment.getExternalStorageDirectory());
        } else {
            ToastUtil.showToast(getApplicationContext(), "SD卡错误");
        }
    }

    private void downloadToDir(final String url, final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // The file name is the URL text after the last slash, so ".../files/app.apk"
                    // is saved as app.apk.
                    File apk = new File(file, url.substring(url.lastIndexOf('/') + 1));
                    apkPath = apk.getAbsolutePath();
                    // getContentLength gives -1 when the server sends no length, so receivers can
                    // see -1 as the total.
                    sendBroadcast(new Intent(BROADCAST_ACTION).putExtra("type", 0).putExtra("size", conn.getContentLength()));
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int done = 0;
                        int n;
                        // One progress broadcast goes out per read of at most 8192 bytes. For
                        // example, a 20000-byte body read as 8192, 8192 and 3616 bytes reports
                        // 8192, 16384 and 20000.
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            sendBroadcast(new Intent(BROADCAST_ACTION).putExtra("type", 1).putExtra("size", done));
                        }
                    } finally {
                        // disconnect runs even when reading or writing fails, after
                        // try-with-resources has already closed both streams.
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    sendBroadcast(new Intent(BROADCAST_ACTION).putExtra("type", -1));
                }
            }
        }).start();
    }

    /**
     * 启动下载服务
     *
     * @param context 上下文
     * @param service 服务指令
     */
    public static void startDownloadService(Context context, Intent service) {
        // The intent must target this service and carry a "url" extra, or onStartCommand has
        // nothing to download.
        context.startService(service);
    }

    /**
     * 停止下载服务
     *
     * @param context 上下文
     * @param intent  服务指令
     */
    public static void stopDownloadService(Context context, Intent intent) {
        context.stopService(intent);
    }
}

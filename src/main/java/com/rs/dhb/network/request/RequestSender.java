/*
 * Every public send variant funnels into execute, and the variants differ only in whether the
 * reply's code field is checked. Login and simple requests skip that check. execute does the
 * blocking I/O on a new thread per call, maps the outcome to success or failure, and deliver posts
 * it to the main looper. The only shared state is the static main-thread Handler. There is no
 * queue, retry or cancellation, so replies to separate calls can arrive in any order.
 */
package com.rs.dhb.network.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：表单 POST（c / a / val …）到接口地址，在子线程里走 HttpURLConnection，
 * 结果回到主线程的 NetworkCallback.networkSuccess / networkFailure（先关掉调用方打开的加载框）。
 * 成功时 result 是服务器返回的 JSON 字符串。
 */
public class RequestSender {

    /** 返回码：成功 */
    private static final String CODE_SUCCESS = "100";
    /** 返回码：参数错误 / 已到期，调用方按 "400" / "402" 判断 */
    private static final String CODE_INVALID = "400";
    private static final String CODE_EXPIRED = "402";

    /** getNetworkType 的取值 */
    private static final int NETWORK_MOBILE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_NONE = 2;

    /**
     * Built on the main looper when the class loads, so deliver can post to the UI thread from any
     * worker thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * This and the next four overloads all run execute with the code check on, so they behave the
     * same.
     */
    public static void send(NetworkCallback callback, String url, int requestId, Map<String, ?> params) {
        execute(callback, url, requestId, params, true);
    }

    public static void send(Object owner, NetworkCallback callback, String url, int requestId, Map<String, ?> params) {
        execute(callback, url, requestId, params, true);
    }

    public static void sendRequest(NetworkCallback callback, String url, int requestId, Map<String, ?> params) {
        execute(callback, url, requestId, params, true);
    }

    public static void sendRequest(Object owner, NetworkCallback callback, String url, int requestId, Map<String, ?> params) {
        execute(callback, url, requestId, params, true);
    }

    public static void post(NetworkCallback callback, String url, int requestId, Map<String, ?> params) {
        execute(callback, url, requestId, params, true);
    }

    /**
     * 登录：不论返回码，整个返回交给 networkSuccess（登录页自己读 code / message）。
     */
    public static void sendLoginRequest(NetworkCallback callback, String url, int requestId, Map<String, ?> params) {
        // With the check off, a body that is not JSON still reaches networkSuccess instead of
        // networkFailure.
        execute(callback, url, requestId, params, false);
    }

    /**
     * 无参数的 GET 请求，返回原样交给 networkSuccess。
     */
    public static void sendSimpleRequest(NetworkCallback callback, String url, int requestId) {
        // Null params make request skip the body, so HttpURLConnection keeps its default method.
        execute(callback, url, requestId, null, false);
    }

    /**
     * Returns false when there is no active network or it is not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns 2 when offline and 1 on Wi-Fi. Any other connected type, mobile or not, returns 0.
     */
    public static int getNetworkType(Context context) {
        if (!isNetworkConnected(context)) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * Outcomes are decided in this order. An IOException, from a network error or a non-200
     * status, gives failure with the exception text. With checkCode off, the body is a success as
     * is. Otherwise the body must parse as a JSON object, and its code field decides. "100" gives
     * success with the body, and "400" or "402" gives success with only that code string. Anything
     * else gives failure with the body, including a missing code, which optString reads as "".
     */
    private static void execute(final NetworkCallback callback, final String url, final int requestId,
                                final Map<String, ?> params, final boolean checkCode) {
        // A new thread per call keeps the blocking I/O off the main thread; nothing limits how
        // many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = request(url, params);
                } catch (IOException e) {
                    deliver(callback, requestId, false, e.toString());
                    return;
                }
                if (!checkCode) {
                    deliver(callback, requestId, true, body);
                    return;
                }
                String code;
                try {
                    code = new JSONObject(body).optString("code");
                } catch (JSONException e) {
                    deliver(callback, requestId, false, body);
                    return;
                }
                if (CODE_SUCCESS.equals(code)) {
                    deliver(callback, requestId, true, body);
                } else if (CODE_INVALID.equals(code) || CODE_EXPIRED.equals(code)) {
                    // Callers must check for a bare "400" or "402" in networkSuccess before
                    // parsing, as OperateLogFragment does.
                    deliver(callback, requestId, true, code);
                } else {
                    deliver(callback, requestId, false, body);
                }
            }
        }).start();
    }

    /**
     * Both paths dismiss the loading dialog first, so a dialog opened before the call closes
     * whether the request worked or not. The callback then runs on the main thread.
     */
    private static void deliver(final NetworkCallback callback, final int requestId, final boolean success,
                                final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss();
                if (success) {
                    callback.networkSuccess(requestId, result);
                } else {
                    callback.networkFailure(requestId, result);
                }
            }
        });
    }

    private static String request(String url, Map<String, ?> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect timeout is 15 s and read timeout 30 s. A timeout surfaces as an IOException and
        // so as a failure.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Only a non-null params map makes this a POST. The form is encoded to bytes first
            // because fixed-length streaming needs the exact byte count before writing.
            if (params != null) {
                byte[] form = encodeForm(params).getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(form.length);
                OutputStream out = connection.getOutputStream();
                out.write(form);
                out.close();
            }
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an IOException
            // carrying the status and URL.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + url);
            }
            return readAll(connection.getInputStream());
        } finally {
            // Runs after success or failure alike, releasing the connection.
            connection.disconnect();
        }
    }

    /**
     * Joins entries as key=value with &, each part URL-encoded in UTF-8, and null keys or values
     * become empty. For example, a="x y" and b=null give a=x+y&b=, in the map's iteration order.
     */
    private static String encodeForm(Map<String, ?> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            Object value = entry.getValue();
            form.append(URLEncoder.encode(entry.getKey() == null ? "" : entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return form.toString();
    }

    /**
     * Collects all bytes first and decodes once, so a UTF-8 character split across two 4096-byte
     * reads still decodes correctly. The stream is closed even if reading fails.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

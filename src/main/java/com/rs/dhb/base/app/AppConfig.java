/*
 * Holds process-wide static state shared across pages: session key, account, screen size,
 * cross-page flags and a preview bitmap. It also has helpers that start activities with a
 * right-to-left slide. Every start helper ends in startActivity or one of the two
 * startActivityForResult overloads. Each of these calls the platform start and then
 * overridePendingTransition with the same animation pair. The other helpers read the version name,
 * the status bar height and the screen metrics, or check a password format.
 */
package com.rs.dhb.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.rs.dhb.R;

/**
 * 全局的会话与配置状态，以及打开页面等公共方法
 */
public class AppConfig {

    /** 登录后拿到的会话 key，所有请求都带上它（订货端与商家端共用，退出时清空） */
    public static String skey;
    /** 当前账号 id，购物车数据按它区分 */
    public static String accountId;
    /** 商家端账号类型（如 "affiliate"） */
    public static String accountType;
    /** 登录信息缓存，回到登录页时清空 */
    public static Object loginInfo;

    /** 屏幕宽高（像素），登录页 initScreenInfo 时读取 */
    public static int screenWidth;
    /**
     * Both stay 0 until initScreenInfo runs.
     */
    public static int screenHeight;
    /** 列表宽度（像素），0 表示未测量，用屏幕宽度 */
    public static int listWidth;

    /** 图片裁剪的请求码，裁剪结果都在 onActivityResult 的 6709 里收 */
    public static final int REQUEST_CROP = 6709;

    /** 进入商品详情前截下的商品图，详情页先拿它占位，用后清空 */
    public static Bitmap previewBitmap;
    /** 购物车里套餐的件数（不在商品表里，角标要另外加上） */
    public static int packageCartCount;

    /** 需要关掉的页面 / 商家端首页 */
    public static Activity activityToClose;
    /**
     * These are static references, so whatever activity is stored stays reachable until the field
     * is reassigned.
     */
    public static Activity mainActivity;

    /** 各页面之间传的状态：首页要刷新、订单已付、购物车已付、切回首页 */
    public static boolean needRefreshHome;
    /**
     * Plain static flags; nothing in this class resets them, so a page that acts on one has to
     * clear it itself.
     */
    public static boolean orderPayDone;
    public static boolean cartPayDone;
    public static boolean switchToHome;

    /** 打开页面，新页面从右侧滑入 */
    public static void startActivity(Intent intent, Activity activity) {
        activity.startActivity(intent);
        // Must come after startActivity, because it sets the animation for the transition that was
        // just started.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Despite the name, this starts for a result, so the fragment's onActivityResult receives
     * requestCode.
     */
    public static void startActivity(Intent intent, Fragment fragment, int requestCode) {
        startActivityForResult(intent, fragment, requestCode);
    }

    public static void startActivityForResult(Intent intent, Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void startActivityForResult(Intent intent, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
        // The animation is set on the host activity, which getActivity returns; the fragment must
        // be attached for that to be non-null.
        fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * start, jump and openActivity all forward to startActivity with the same slide animation.
     */
    public static void start(Intent intent, Activity activity) {
        startActivity(intent, activity);
    }

    public static void jump(Intent intent, Activity activity) {
        startActivity(intent, activity);
    }

    public static void openActivity(Intent intent, Activity activity) {
        startActivity(intent, activity);
    }

    /**
     * startForResult and launchForResult forward to the Activity overload of
     * startActivityForResult.
     */
    public static void startForResult(Intent intent, Activity activity, int requestCode) {
        startActivityForResult(intent, activity, requestCode);
    }

    public static void launchForResult(Intent intent, Activity activity, int requestCode) {
        startActivityForResult(intent, activity, requestCode);
    }

    /** 打开扫码页，扫到的码在 onActivityResult(requestCode) 里返回 */
    public static void startScanner(Intent intent, Activity activity, int requestCode) {
        startActivityForResult(intent, activity, requestCode);
    }

    /** 当前安装包的版本名 */
    public static String getVersionName() {
        // Uses the application instance, so DhbApplication.onCreate must already have run.
        Context context = DhbApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package itself is not found, an empty name is returned.
            return "";
        }
    }

    /** 补丁文件名的前缀：补丁按版本区分 */
    public static String getPatchPrefix() {
        // If the version name is V, the prefix is V_; with an empty name it is just _.
        return getVersionName() + "_";
    }

    /** 资源（R）所在的包名 */
    public static String getResourcePackageName(Context context) {
        return context.getPackageName();
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, and then the height is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void initScreenInfo(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Each call overwrites the static width and height with the default display's current
        // pixels.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /** 透明状态栏从 4.4 起才有 */
    public static boolean isTranslucentSupported() {
        // KITKAT is API level 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** 密码为6-18位数字、字母、下划线 */
    public static boolean isValidPassword(String password) {
        // Example: abc_12 passes, abc-12 fails on the hyphen, a 19-character string fails on
        // length, and null returns false.
        return password != null && password.matches("[0-9A-Za-z_]{6,18}");
    }
}

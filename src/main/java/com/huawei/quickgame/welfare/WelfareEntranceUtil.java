/*
 * Static helpers for the welfare entrance and dialog. Some measure and position views: status bar
 * height, dp conversion, entrance margins and dialog width. Others probe device and window state:
 * notch via reflection, the multi-window property, freeform mode, font scale, process importance,
 * and package presence and version. The rest open other screens (plain deeplinks, a windowed
 * launch, an ability start, the welfare tab with a market fallback) or format and record values
 * (dates, remaining counts, prices, a dated database entry). Most methods catch their own
 * exceptions, log them and return a neutral value such as false, "0" or an empty string instead of
 * throwing.
 */
package com.huawei.quickgame.welfare;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.fastapp.core.DisplayInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.bean.AppInfo;
import com.huawei.quickgame.quickmodule.api.module.welfare.WelfareEntranceDbManager;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.ohos.localability.ServiceHelper;
import com.tortetia.litegames.LiteGamesResources;
import com.tortetia.litegames.ScreenUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appgallery.base.os.HwSystemProperties;

/**
 * 福利中心入口Util，提供入口使用方法
 *
 */
public final class WelfareEntranceUtil {

    private static final String TAG = "WelfareEntranceUtil";

    // launch mode default
    private static final int defaultWindowMode = 5;

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // 获取状态栏高度的资源ID
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the system has no such dimen, so a local default dimen is
        // used instead; either way getDimensionPixelSize rounds to whole pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId <= 0) {
            // 如果没有查询到则使用默认尺寸
            resourceId = LiteGamesResources.dimen.default_status_bar_height;
        }
        // 根据资源ID获取响应的尺寸值
        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    /**
     * 格式化时间
     * @param time 时间值
     * @return yyyy/MM/dd格式时间
     */
    public static String formatDate(long time) {
        try {
            // A new formatter per call means no SimpleDateFormat instance is shared between
            // threads; default locale and time zone apply, so the same instant can print a
            // different day on another device.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            return sdf.format(new Date(time));
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "formatDate catch error: " + e.getMessage());
            return "";
        }
    }

    /**
     * dp转像素
     *
     * @param context 应用的上下文环境
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx(Context context, float dpValue) {
        // density表示屏幕像素密度，即屏幕中单位英寸上的像素点的个数
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: at density 2.75, 16dp is 44.0
        // + 0.5 = 44.5, cast to 44; at density 3, 10.5dp is 31.5 + 0.5 = 32.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 格式化数量，返回指定格式的数量
     * 
     * @param totalNum 券总数
     * @param usedNum 使用数量
     * @return 格式化显示字符串
     */
    public static String formatDiffCount(int totalNum, int usedNum) {
        // 入参合理性判断
        if (totalNum < 0 || usedNum < 0) {
            // Negative input is treated as invalid and shown as zero rather than as a computed
            // difference.
            return "0";
        }
        // E.g. 10 total and 3 used gives "7"; 5 total and 8 used gives -3 and returns "0";
        // 2,000,000 total and 0 used is over the cap and returns "999999+".
        int diffCount = totalNum - usedNum;
        // 数量小于0，直接返回
        if (diffCount < 0) {
            return "0";
        }
        // diffCount > 999999，不需要显示具体值，返回999999+
        if (diffCount > 999999) {
            return "999999+";
        }
        return String.valueOf(diffCount);
    }

    /**
     * 获取分窗启动模式
     * @return 启动模式
     */
    public static int getLaunchWindowMode() {
        // Starts from defaultWindowMode (5) and becomes 102 only when the multi-window property is
        // true; openInWindowMode passes the result to setLaunchWindowingMode.
        int mode = defaultWindowMode;
        // 优先判断是否支持分屏
        if (isMultiWindowSupported()) {
            FastLogUtils.iF(TAG, "support HwMultiWindow");
            mode = 102;
        }
        return mode;
    }

    /**
     * 创建福利入口的布局参数
     *
     * @param activity activity
     * @param displayInfo 显示信息
     * @param forceSecondLayout 是否强制使用后者定位
     */
    public static FrameLayout.LayoutParams createEntranceLayoutParams(Activity activity, DisplayInfo displayInfo,
            boolean forceSecondLayout) {
        FastLogUtils.iF(TAG, "set live window layout.");
        FrameLayout.LayoutParams entranceLayouParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity END puts the entrance at the right edge in left-to-right layouts and the left
        // edge in right-to-left ones, and the end margin is the gap from that edge.
        entranceLayouParams.gravity = Gravity.END;

        int endMarginDp = activity.getResources().getDimensionPixelSize(LiteGamesResources.dimen.entrance_margin_end);
        // getDimensionPixelSize dp和px之间的转换（dp 与 ppi 无关；px 与 ppi 有关）
        int topMarginDp = activity.getResources().getDimensionPixelSize(LiteGamesResources.dimen.entrance_margin_top);
        // 是否全屏
        boolean isFullScreen = displayInfo.isFullScreen();
        // Navigation bar height is added only in landscape, not full screen, with a navigation bar
        // and a left-to-right default locale, e.g. a 24px margin and a 48px bar give 72px; any
        // other case keeps the plain dimen.
        if (DeviceInfoUtil.isLandscape(activity) && !isFullScreen && ScreenUtils.hasNavigationBar(activity)
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            FastLogUtils.iF(TAG, "add navigation bar height: " + ScreenUtils.getNavigationBarHeight(activity));
            endMarginDp += ScreenUtils.getNavigationBarHeight(activity);
        }
        entranceLayouParams.setMarginEnd(endMarginDp); // 设置 EndMarginEnd
        // The status bar is added for full screen only on a notched device in portrait without
        // forceSecondLayout; otherwise it is added only when not full screen. With a 12px top
        // dimen and a 30px status bar: notched portrait full screen gives 42, other full screen
        // gives 12, windowed gives 42.
        if (displayInfo.isFullScreen() && hasNotchInScreen(activity)
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && !forceSecondLayout) {
            FastLogUtils.iF(TAG, "coupon entrance top margin first.");
            entranceLayouParams.topMargin = topMarginDp + getStatusBarHeight(activity);
        } else {
            // 设置快应用时 topMarginDp
            FastLogUtils.iF(TAG, "coupon entrance top margin second.");
            entranceLayouParams.topMargin = !isFullScreen ? topMarginDp + getStatusBarHeight(activity) : topMarginDp;
        }
        return entranceLayouParams;
    }

    /**
     * 判断应用是否在后台
     *
     * @param context 上下文
     * @return 是否在后台
     */
    public static boolean isAppInBackground(Context context) {
        boolean isAppInBackground = false;
        // Only the first running process whose name matches the current one decides; when none
        // matches, the method returns false.
        String processName = ProcessUtils.getCurrentProcessName(context);
        FastLogUtils.iF(TAG, "processName: " + processName);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(processName)) {
                FastLogUtils.iF(TAG, "backgroundProcesses " + process.processName + "importance: " + process.importance);
                // 以第一个同名进程为准，重要性低于可见级别则认为应用在后台
                if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    isAppInBackground = true;
                }
                break;
            }
        }
        return isAppInBackground;
    }

    /**
     * 判断当前是否是大字体模式
     *
     * @param context 上下文
     * @param fontScaleRatio 字体缩放阈值
     * @return 是否是大字体模式  默认为false
     */
    public static boolean isBigFont(Activity context, float fontScaleRatio) {
        try {
            Configuration configuration = context.getResources().getConfiguration();
            // A fontScale equal to the threshold also counts, e.g. 1.15 against 1.15 is big font,
            // 1.1 is not.
            return configuration.fontScale >= fontScaleRatio;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "isBigFont catch error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 判断当前是否是自由窗口模式
     *
     * @param activity 页面
     * @return true 代表是  false 代表否
     */
    public static boolean isInFreeformMode(Activity activity) {
        if (null == activity) {
            return false;
        }
        FastLogUtils.iF(TAG, "isInFreeformMode");
        // Freeform here means any multi-window mode except picture-in-picture, so split screen
        // also returns true, since only the multi-window flag is checked.
        final boolean multiWindowMode = activity.isInMultiWindowMode();
        // 若当前是画中画模式，则不算自由窗口模式
        if (multiWindowMode) {
            final boolean isPipMode = activity.isInPictureInPictureMode();
            FastLogUtils.iF(TAG, "isInFreeformMode: isPipMode " + isPipMode);
            return !isPipMode;
        }
        return false;
    }

    /**
     * 查询包是否安装
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return 包是否安装
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            // A missing package throws NameNotFoundException, which lands in the catch and yields
            // false; the flag only widens what is fetched and does not change the presence check.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName,
                PackageManager.GET_CONFIGURATIONS);
            return packageInfo != null;
        } catch (Exception e) {
            FastLogUtils.i(TAG, "isInstalled meet exception： " + e.getMessage());
        }
        return false;
    }

    /**
     * 判断小游戏包版本号是否满足要求
     *
     * @param context 上下文
     * @param pkgName 包名
     * @param minVersionCode 最小版本号
     * @return 版本号是否满足要求
     */
    public static boolean isPackageVersionAtLeast(Context context, String pkgName, int minVersionCode) {
        try {
            // A missing package or any lookup failure returns false, so callers cannot tell not
            // installed from too old; e.g. versionCode 200 against minimum 150 passes, 100 fails.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_INSTRUMENTATION);
            if (packageInfo != null) {
                return packageInfo.versionCode >= minVersionCode;
            } else {
                return false;
            }
        } catch (Exception e) {
            FastLogUtils.i(TAG, "isInstalled meet exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * hasNotchInScreen
     *
     * @param context context
     * @return 判断是否刘海屏
     */
    public static boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            // The helper class is resolved by name through the context's class loader and its
            // static no-argument method is invoked; a missing class or method, any invoke failure,
            // or a non-Boolean result yields false.
            ClassLoader classLoader = context.getClassLoader();
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            Object obj = get.invoke(null);
            if (obj instanceof Boolean) {
                ret = (Boolean) obj;
            } else {
                FastLogUtils.eF(TAG, "obj cannot cast Boolean");
            }
        } catch (ClassNotFoundException e) {
            FastLogUtils.eF(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            FastLogUtils.eF(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "hasNotchInScreen Exception");
        }
        return ret;
    }

    /**
     * 是否支持分窗模式
     * 
     * @return 是否支持
     */
    public static boolean isMultiWindowSupported() {
        // Devices that do not define this system property are treated as unsupported, through the
        // false default.
        return HwSystemProperties.getBoolean("ro.config.hw_multiwindow_optimization", false);
    }

    /**
     * openDeeplink
     *
     * @param activity activity
     * @param deeplink link
     */
    public static void openDeeplink(Activity activity, String deeplink) {
        try {
            // ACTION_VIEW lets any app that resolves the URI handle it; if none does,
            // startActivity throws ActivityNotFoundException, which is only logged.
            Intent intent = new Intent().setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deeplink));
            activity.startActivity(intent);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "openByDeeplink Exception" + e.getMessage());
        }
    }

    /**
     * openInWindowMode
     *
     * @param activity activity
     * @param link link
     */
    public static void openInWindowMode(Activity activity, String link) {
        int launchWindowMode = WelfareEntranceUtil.getLaunchWindowMode();
        Intent intent = new Intent().setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        // Restricting the intent to this package means only that app can handle the link.
        intent.setPackage("com.tortetia.litegames");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FastLogUtils.iF(TAG, "open with window mode");
        ActivityOptions options = ActivityOptions.makeBasic();
        try {
            // Throwable rather than Exception, so errors such as NoClassDefFoundError are caught
            // too; if setting the mode fails, the launch still goes ahead with the basic options.
            ActivityManagerEx.setLaunchWindowingMode(options, launchWindowMode, activity);
        } catch (Throwable e) {
            FastLogUtils.eF(TAG, "setLaunchWindowingMode throwable: " + e.getMessage());
        }
        try {
            activity.startActivity(intent, options.toBundle());
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "startActivity catch exception:" + e.getMessage());
        }
    }

    /**
     * openPetalFastApp
     *
     * @param context context
     */
    public static void openPetalFastApp(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.hmsapp.litegames.hmservice",
            "com.huawei.litegames.widget.ability.CardListAbility");
        // NO_HISTORY keeps the started screen off the back stack once left, and NEW_TASK lets a
        // plain Context, not only an Activity, start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        try {
            // If building the JSON fails, the method returns before any start attempt.
            JSONObject extParams = new JSONObject();
            extParams.put("hostPackageName", "com.huawei.gameassistant");
            extParams.put("formCardName", "");
            intent.putExtra("ext_params", extParams.toString());
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "openPetalFAByClass meet exception:" + e.getMessage());
            return;
        }
        bundle.putBoolean("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
        bundle.putBoolean("isLoadAtomicSer", true);
        intent.putExtras(bundle);
        try {
            ServiceHelper.startAbility(context, intent);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "openPetalFAByClass Exception" + e.getMessage());
        }
    }

    /**
     * priceFenToYuan
     *
     * @param fenStr  分
     * @return 元
     */
    public static String priceFenToYuan(String fenStr) {
        try {
            if (fenStr != null && !fenStr.isEmpty()) {
                final int centScale = 100;
                // A non-numeric or out-of-int-range string throws NumberFormatException and
                // returns "0". Division keeps two decimals, rounding half-up and dropping trailing
                // zeros: "980" gives 9.80 then "9.8", "500" gives "5", "-5" gives "-0.05".
                int cents = Integer.parseInt(fenStr);
                // 转换分为元（保留2位小数，四舍五入，自动去除尾部的零）
                BigDecimal yuan = new BigDecimal(cents)
                        .divide(new BigDecimal(centScale), 2, RoundingMode.HALF_UP)
                        .stripTrailingZeros();
                return yuan.toPlainString(); // 返回纯数字字符串，如"5"、"9.8"、"1.23"
            }
        } catch (NumberFormatException e) {
            FastLogUtils.eF(TAG, "priceFenToYuan parse error: " + e.getMessage());
        }
        return "0"; // 默认返回0
    }

    /**
     * 获取弹窗宽度
     *
     * @param context context
     * @return 弹窗宽度
     */
    public static int getDialogWidth(Context context) {
        // The column system is refreshed from the context before its six-column width is read in
        // the wide branch.
        HwColumnSystem hcs = new HwColumnSystem(context);
        hcs.updateConfigation(context);
        // 屏幕宽度小于500dp时使用屏幕宽度，否则使用栅格宽度
        if (QAViewUtils.getScreenWidth() < dpToPx(context, 500)) {
            return QAViewUtils.getScreenWidth();
        } else {
            return (int) hcs.getColumnWidth(6);
        }
    }

    /**
     * 更新福利入口数据库
     * @param context context
     * @param type 入口类型
     */
    public static void updateWelfareDb(Context context, String type) {
        FastLogUtils.iF(TAG, "updateWelfareDb start.");
        if (context == null || TextUtils.isEmpty(type)) {
            FastLogUtils.eF(TAG, "updateWelfareDb invalid param.");
            return;
        }
        // Received-coupon entrances are never recorded and return before app info is read.
        if ("couponReceived".equals(type)) {
            FastLogUtils.wF(TAG, "updateWelfareDb not support received coupon entrance.");
            return;
        }
        // The record is keyed to the package of the currently started app; without one nothing is
        // written.
        AppInfo appInfo = AppInfoManager.getInstance().getStartAppInfo();
        if (appInfo == null || StringUtils.isEmpty(appInfo.getPackageName())) {
            FastLogUtils.eF(TAG, "updateWelfareDb empty packageName.");
            return;
        }
        String date = "";
        try {
            // 获取今日日期
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            // Today's date, in formatDate's pattern with default locale and time zone, is stored
            // with the record.
            date = sdf.format(new Date());
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "updateWelfareDb, get today date catch err: " + e.getMessage());
            return;
        }
        // Every branch makes the same insert call and differs only in the category string:
        // "VOUCHER" for vouchersTaskReminder, "GIFT" for gameGiftReminder, and "COUPON" for any
        // other type.
        String numStr = "COUPON";
        if ("vouchersTaskReminder".equals(type)) {
            numStr = "VOUCHER";
            // 插入或更新券数量
            WelfareEntranceDbManager.insertOrUpdateWelfareEntranceInfo(context, type, numStr,
                    appInfo.getPackageName(), date);
        } else if ("gameGiftReminder".equals(type)) {
            numStr = "GIFT";
            // 插入或更新礼包数量
            WelfareEntranceDbManager.insertOrUpdateWelfareEntranceInfo(context, type, numStr,
                    appInfo.getPackageName(), date);
        } else {
            // 插入或更新券数量
            WelfareEntranceDbManager.insertOrUpdateWelfareEntranceInfo(context, type, numStr,
                    appInfo.getPackageName(), date);
        }
    }

    /**
     * 跳转福利tab
     * @param activity activity
     * @param welfareUri welfareUri
     */
    public static void jumpToWelfareTab(Activity activity, String welfareUri) {
        if (TextUtils.isEmpty(welfareUri)) {
            FastLogUtils.eF(TAG, "welfareTabJump empty uri.");
            return;
        }
        // The package checked below must have at least this version code for the welfare URI to
        // open directly; if it is older or not installed, a market detail deeplink opens instead.
        int minSupportQuickAppVersion = 150501300;
        try {
            if (isPackageVersionAtLeast(activity, "com.tortetia.litegames",
                    Integer.parseInt(String.valueOf(minSupportQuickAppVersion)))) {
                WelfareEntranceUtil.openDeeplink(activity, welfareUri);
            } else {
                FastLogUtils.wF(TAG, "lite games not installed, jump to ag.");
                String dpGamesCenterWelfareDownload =
                        "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params="
                                + "{\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"app|APP_ID_PLACEHOLDER\"}]}";
                WelfareEntranceUtil.openDeeplink(activity, dpGamesCenterWelfareDownload);
            }
        } catch (NumberFormatException e) {
            // Falls back to the same market deeplink as the else branch.
            FastLogUtils.eF(TAG, "welfareTabJump parse version code error: " + e.getMessage());
            String dpGamesCenterWelfareDownload =
                    "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params="
                            + "{\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"app|APP_ID_PLACEHOLDER\"}]}";
            WelfareEntranceUtil.openDeeplink(activity, dpGamesCenterWelfareDownload);
        }
    }
}

/*
 * Stateless network helpers: opening the wireless settings screen, storing the ges address for the
 * current country in AddressManager, testing for an active usable network, and checking for and
 * sending the network-receive broadcast that NetworkSettingsLauncher prefers to the settings
 * screen. The receiver check and the broadcast use the same action string.
 */
package com.huawei.fastapp.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.GesServerUtils;
import com.tortetia.litegames.AgreementUtil;

/**
 * 网络设置工具类
 *
 */
public class NetworkUtils {
    private static final String NETWORK_RECV_ACTION = "HMS_FOR_CAR_SETTINGS_NETWORK_RECV";

    /**
     * sendNetworkRecvBroadcast limits delivery to receivers in this package.
     */
    private static final String NETWORK_RECV_PACKAGE = "com.huawei.hmsforcar.vendor";

    /**
     * Receivers must hold this permission to get the broadcast.
     */
    private static final String NETWORK_RECV_PERMISSION = "com.huawei.intelligentcar.permission.SETTINGS_RECV";

    /**
     * 打开wifi配置界面
     *
     * @param context
     */
    public static void openWirelessSettings(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.settings.WIRELESS_SETTINGS");
        // Needed because the context may be an application or service context, from which starting
        // an activity outside a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            // Devices without this settings screen only log; no other screen is opened.
            FastLogUtils.e("NetWorkUtil", "gotoNetworkSettings throws ActivityNotFoundException ");
        }
    }

    /**
     * 根据国家设置不同的ges地址
     *
     * @param context 上下文
     */
    public static void initGesServerAddr(Context context) {
        if (context == null) {
            FastLogUtils.eF("NetWorkUtil", "initGesServerAddr error context is null");
            return;
        }
        AddressManager.AddressEntry entry = new AddressManager.AddressEntry();
        // The country is read at call time, so the stored address reflects the country as of this
        // call only.
        String country = AgreementUtil.instance.getCountry();
        entry.setAddr(GesServerUtils.getGesUrl(country));
        AddressManager.setAddress("ges.url", entry);
    }

    /**
     * 检测当前网络是否可用
     *
     * @param context
     * @return true 网络可用， false 网路不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Unlike the other methods here, context is not null-checked and must be non-null; no
        // active network, or a missing connectivity service, gives false.
        Object connectivityObj = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityObj instanceof ConnectivityManager) {
            NetworkInfo networkInfo = ((ConnectivityManager) connectivityObj).getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * 判断HMS_FOR_CAR_SETTINGS_NETWORK_RECV广播是否存在
     *
     * @param context
     * @return true 广播存在， false 广播不存在
     */
    public static boolean hasNetworkRecvReceiver(Context context) {
        if (context == null) {
            return false;
        }
        return hasBroadcastReceiver(context, NETWORK_RECV_ACTION);
    }


    private static boolean hasBroadcastReceiver(Context context, String action) {
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 and no package on the intent: a receiver for the action in any installed package
        // counts, not only the package the broadcast is sent to.
        return packageManager.queryBroadcastReceivers(new Intent(action), 0).size() > 0;
    }

    /**
     * 发送HMS_FOR_CAR_SETTINGS_NETWORK_RECV广播
     *
     * @param context
     */
    public static void sendNetworkRecvBroadcast(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        try {
            intent.setPackage(NETWORK_RECV_PACKAGE);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("NetWorkUtil", "setPackage throw");
        }
        intent.setAction(NETWORK_RECV_ACTION);
        context.sendBroadcast(intent, NETWORK_RECV_PERMISSION);
    }


}

/*
 * Starts an installed app for a card. A non-empty deep link is tried first as a VIEW intent
 * limited to the card's package. If that cannot start, the package's launch intent is used
 * instead. Both paths go through start, which adds a new-task flag when the context is not an
 * activity and turns launch failures into false.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.tortetia.litegames.AppLogger2;

/**
 * 打开已安装应用：有深度链接时按链接打开，否则（或链接打不开时）打开应用首页。
 * 子类可经 OpenAppDelegateFactory / AppDelegateFactory 注册，需要无参构造。
 */
public class OpenAppDelegate {
    private static final String TAG = "OpenAppDelegate";

    /**
     * @param source 触发打开的位置（卡片类型名等），只用于日志
     * @return true when an activity was started
     */
    public boolean openApp(Context context, BaseDistCardBean bean, String deepLink, String source) {
        if (context == null || bean == null || TextUtils.isEmpty(bean.getPackage_())) {
            AppLogger2.logError(TAG, "openApp failed, context or package is empty");
            return false;
        }
        String pkg = bean.getPackage_();
        AppLogger2.logInfo(TAG, "openApp " + pkg + ", source=" + source);
        if (!TextUtils.isEmpty(deepLink)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            intent.setPackage(pkg);
            if (start(context, intent)) {
                return true;
            }
            AppLogger2.logWarning(TAG, "deep link can not be opened, open the app instead");
        }
        // A package without a launcher entry yields no launch intent, so the method returns false
        // without starting anything.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
        return launch != null && start(context, launch);
    }

    private static boolean start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            AppLogger2.logError(TAG, "start activity failed: " + e.getClass().getSimpleName());
            return false;
        }
    }
}

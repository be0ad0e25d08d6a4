/*
 * Builds a package-bound Intent for the agreement page action and wraps it in PendingIntents for
 * RemoteViews use; both PendingIntent variants share request code 0 and FLAG_UPDATE_CURRENT.
 */
package com.huawei.appgallery.foundation.agreement;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * 提供给三方的合约签署，<br>
 * 可直接调用PendingIntent或者Intent方式直接拉起合约页
 * 
 */
public class ThirdAgreement {

    /**
     * 公共业务三方合约入口Intent Action定义
     */
    public static final String PROTOCOL_ACTION = "com.huawei.appmarket.intent.action.PROTOCOL";

    /**
     * 合约传递的数据在Bundle中的key值
     */
    public static final String KEY_EXTRA_DATA = "String.extraData";

    /**
     * 提供给三方的合约签署Intent实现
     * 
     * @param context 上下文
     * @return Intent 用于startActivity(Intent)
     */
    @NonNull
    public static Intent getIntent(@NonNull Context context) {
        Intent intent = new Intent(PROTOCOL_ACTION);
        // Binding the Intent to the caller's own package stops the action from resolving to
        // activities in other apps.
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * 实现获取跳转合约页面的PendingIntent，用于RemoteView相关服务的使用
     * 
     * @param context 上下文
     * @return PendingIntent 用于RemoteView
     */
    @NonNull
    public static PendingIntent getPendingIntent(@NonNull Context context) {
        Intent intent = getIntent(context);
        // Since the request code and the Intent's action and package match the extra-data
        // overload, both return the same PendingIntent, and FLAG_UPDATE_CURRENT replaces its
        // extras, so the most recent call's extras win.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 实现获取跳转合约页面的PendingIntent，用于RemoteView相关服务的使用
     * 
     * @param context 上下文
     * @param extraData 合约页面附加数据
     * @return PendingIntent 用于RemoteView
     */
    @NonNull
    public static PendingIntent getPendingIntent(@NonNull Context context, String extraData) {
        Intent intent = getIntent(context);
        // A null extraData is still put, as a null String extra under KEY_EXTRA_DATA.
        intent.putExtra(KEY_EXTRA_DATA, extraData);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}

/*
 * Owns one DirectlyPlayBroadcastReceiver for the process and registers it on the application
 * context. The action comes from the caller's package name, and the permission is named after the
 * package. The stored context doubles as the registered flag, so a second register call is skipped
 * until unregisterReceiver clears it.
 */
package com.huawei.quickgame.quickmodule.api.module.directplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 秒玩广播注册工具类
 * 负责广播接收器的注册和注销
 */
public class DirectlyPlayBroadcastHelper {

    private static final String TAG = "DirectlyPlayBroadcastHelper";

    /**
     * Appended to the application package name to form the permission a sender must hold for its
     * broadcast to be delivered.
     */
    private static final String BROADCAST_PERMISSION_SUFFIX = ".permissions.DIRECTLY_PLAY_BROADCAST";

    private static volatile DirectlyPlayBroadcastHelper instance;

    private final DirectlyPlayBroadcastReceiver receiver;

    /**
     * Non-null while registered. It holds the application context, not the one passed in.
     */
    private Context context;

    private DirectlyPlayBroadcastHelper() {
        this.receiver = new DirectlyPlayBroadcastReceiver();
    }

    /**
     * 获取单例实例
     *
     * @return 单例
     */
    public static DirectlyPlayBroadcastHelper getInstance() {
        if (instance == null) {
            synchronized (DirectlyPlayBroadcastHelper.class) {
                if (instance == null) {
                    instance = new DirectlyPlayBroadcastHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取广播接收器实例
     *
     * @return 广播接收器
     */
    public DirectlyPlayBroadcastReceiver getReceiver() {
        return receiver;
    }

    /**
     * 注册广播接收器
     *
     * @param activity 上下文
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public void registerReceiver(Context activity) {
        if (activity == null) {
            FastLogUtils.eF(TAG, "registerReceiver params invalid");
            return;
        }

        if (this.context != null) {
            FastLogUtils.iF(TAG, "Receiver already registered, skip");
            return;
        }

        // Keeping the application context means the registration is not tied to the lifetime of
        // the activity that was passed in.
        this.context = activity.getApplicationContext();

        IntentFilter intentFilter = new IntentFilter();
        // 接收发给当前应用的广播
        String action = DirectlyPlayBroadcastReceiver.buildAction(activity.getPackageName());
        intentFilter.addAction(action);

        String permission = this.context.getPackageName() + BROADCAST_PERMISSION_SUFFIX;

        try {
            // Both branches pass the same permission and a null handler, so onReceive runs on the
            // main thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+，指定 RECEIVER_NOT_EXPORTED 标志
                this.context.registerReceiver(receiver, intentFilter, permission, null, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(receiver, intentFilter, permission, null);
            }
            FastLogUtils.iF(TAG, "Receiver registered succeeded");
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "Receiver register failed: " + e.getMessage());
        }
    }

    /**
     * 取消注册广播接收器
     */
    public void unregisterReceiver() {
        // Callbacks are cleared only when a registration was recorded. An exception from
        // unregisterReceiver, such as when the receiver was never registered with the system, is
        // logged and cleanup continues.
        if (context != null) {
            try {
                context.unregisterReceiver(receiver);
                FastLogUtils.iF(TAG, "Receiver unregistered");
            } catch (Exception e) {
                FastLogUtils.wF(TAG, "Receiver unregister failed: " + e.getMessage());
            }
            // 清除所有回调，避免内存泄漏
            receiver.unregisterAllCallbacks();
        }
        this.context = null;
    }
}

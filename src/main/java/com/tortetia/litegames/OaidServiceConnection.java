/*
 * Binds to the service named by an intent through the application context and relays its binder to
 * one stored callback. bindOaidService must run first, because both connection callbacks read the
 * callback it stores. A disconnect passes null to the callback so its holder can drop the binder.
 */
package com.tortetia.litegames;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * 服务链接类
 */
public class OaidServiceConnection implements ServiceConnection {
    private OaidCallback callback;

    /**
     * 绑定OAID服务
     *
     * @param intent 意图
     * @param callBack 回调
     * @return boolean
     */
    public boolean bindOaidService(Intent intent, OaidCallback callBack) {
        String log = "bind service failed. ";
        // The callback is stored before binding, so it stays set even if bindService returns false
        // or throws.
        if (intent != null && callBack != null) {
            callback = callBack;
            Context context = ApplicationWrapper.getInstance().getContext();
            try {
                // The bind result is returned directly, so only a thrown exception or null input
                // reaches the warning log below.
                return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (Exception exception) {
                //捕获异常打印
            }
        } else {
            log = "bind service failed, inttent or callback is null";
        }

        Logger4.warn("OAIDServiceConnection", log);
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The field is read once into a local so that the null check and the call use the same
        // reference.
        OaidCallback cb = callback;
        if (cb == null) {
            Logger4.warn("OAIDServiceConnection","mCallback is null ");
            return;
        }
        cb.onBinder(iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Logger4.warn("OAIDServiceConnection","onServiceDisconnected ");
        OaidCallback cb = callback;
        if (cb == null) {
            Logger4.warn("OAIDServiceConnection","mCallback is null ");
            return;
        }
        cb.onBinder(null);
    }

    /**
     * 需要重写OAID回调
     */
    public interface OaidCallback {
        /**
         * 绑定回调
         *
         * @param iBinder 绑定
         */
        void onBinder(IBinder iBinder);
    }
}

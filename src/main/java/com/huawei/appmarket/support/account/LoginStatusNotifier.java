/*
 * Broadcasts an int login status, as a lazily created singleton, to each non-null listener in the
 * listeners map inherited from BaseNotifier. The instance field is volatile and created through a
 * double check under the static lock. Each listener call holds that same lock, so calls from
 * different threads run one at a time.
 */
package com.huawei.appmarket.support.account;

import com.huawei.gamebox.BaseNotifier;

import java.util.Map;

/**
 * 登录状态通知类
 */
public final class LoginStatusNotifier extends BaseNotifier<LoginStatusListener>{
    private static volatile LoginStatusNotifier instance;

    private static Object lock = new Object();

    /**
     * 构造函数
     */
    private LoginStatusNotifier() {
    }

    /**
     * 获取单例
     *
     * @return LoginStatusNotifier通知对象
     */
    public static LoginStatusNotifier getInstance() {
        if (instance == null) {
            createInstance();
        }

        return instance;
    }

    /**
     * 创建对象
     */
    private static void createInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new LoginStatusNotifier();
            }
        }
    }

    /**
     * 登录状态通知
     *
     * @param result 登录状态
     */
    public void notifyResult(int result) {
        // With no map or no listeners, the status is dropped and nothing is called.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // Listeners are called in the map's iteration order, and each one receives the same result
        // value unchanged.
        for (Map.Entry<String, LoginStatusListener> entry : listeners.entrySet()) {
            LoginStatusListener listener = entry.getValue();
            if (listener == null) {
                continue;
            }

            //锁住当前通知的对象，确保按顺序接收到通知，防止用户状态紊乱
            synchronized (lock) {
                listener.onResult(result);
            }
        }
    }
}

/*
 * Delivers account events, as a lazily created singleton, to each non-null listener in the
 * listeners map inherited from BaseNotifier. The same static lock guards both instance creation
 * and every listener call, so notifications from different threads reach listeners one call at a
 * time.
 */
package com.huawei.appmarket.support.account;

import com.huawei.appgallery.foundation.account.bean.AccountEvent;
import com.huawei.gamebox.AccountListener;
import com.huawei.gamebox.BaseNotifier;

import java.util.Iterator;
import java.util.Map;

/**
 * 帐号事件通知类
 */
public final class AccountEventNotifier extends BaseNotifier<AccountListener>{
    private static AccountEventNotifier instance;

    private static Object lock = new Object();

    /**
     * 构造函数
     */
    private AccountEventNotifier() {
    }

    /**
     * 获取单例
     *
     * @return AccountEventNotifier事件通知对象
     */
    public static AccountEventNotifier getInstance() {
        // Skips the lock once the instance exists; createInstance checks again under the lock so
        // only one instance is made.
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
                instance = new AccountEventNotifier();
            }
        }
    }

    /**
     * 帐号事件通知
     *
     * @param event 帐号信息
     */
    public void onAccountEvent(AccountEvent event) {
        // With no map or no listeners, the event is dropped and nothing is called.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, AccountListener>> it = listeners.entrySet().iterator();
        while (it.hasNext()) {
            AccountListener listener = it.next().getValue();
            // A null value in the map is skipped rather than failing the whole loop.
            if (listener == null) {
                continue;
            }

            //锁住当前通知的对象，确保按顺序接收到通知，防止用户状态紊乱
            synchronized (lock) {
                listener.onBindData(event);
            }
        }
    }
}

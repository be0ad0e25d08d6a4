/*
 * Keeps a duplicate-free list of token listeners and pushes token changes to them. notifyChanged
 * builds one Snapshot and hands it to each listener in list order while holding mLock. The
 * Snapshot reads TokenTools on every getter call, so it reflects token values at the time a getter
 * is called, not at the time of notification.
 */
package com.huawei.appgallery.account.userauth.impl;

import com.huawei.appgallery.account.userauth.AccountServiceLog;
import com.huawei.appgallery.account.userauth.api.token.OnTokenListener;
import com.huawei.appgallery.account.userauth.api.token.TokenSnapshot;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class TokenListenerManager {
    private final static String TAG = "TokenListenerManager";

    /**
     * 锁对象
     */
    private final Object mLock = new Object();

    /**
     * 单例实例
     */
    private static final TokenListenerManager INSTANCE = new TokenListenerManager();

    /**
     * token监听器集合
     */
    private List<OnTokenListener> mListenerList = new CopyOnWriteArrayList<>();

    private TokenListenerManager() {
    }

    /**
     * 获取单例实例
     *
     * @return TokenListenerManager实例
     */
    static TokenListenerManager getInstance() {
        return INSTANCE;
    }

    /**
     * 添加监听器
     *
     * @param listener token监听器
     */
    void addTokenListener(OnTokenListener listener) {
        if (listener == null) {
            AccountServiceLog.LOG.i(TAG, "add token listener is null");
            return;
        } else {
            AccountServiceLog.LOG.i(TAG, "add token listener is:" + listener.getClass().getName());
        }
        // 防止多次addTokenListener添加相同的监听器
        synchronized (mLock) {
            // contains relies on the listener's equals, so an equal listener registered again is
            // ignored.
            if (!mListenerList.contains(listener)) {
                mListenerList.add(listener);
            }
        }
    }

    /**
     * 移除监听器
     *
     * @param listener token监听器
     */
    void removeTokenListener(OnTokenListener listener) {
        if (listener != null) {
            AccountServiceLog.LOG.i(TAG, "remove token listener is:" + listener.getClass().getName());
        }
        synchronized (mLock) {
            // Removing null or an unregistered listener changes nothing.
            mListenerList.remove(listener);
        }
    }

    /**
     * 通知监听器token改变
     */
    void notifyChanged() {
        // Listeners run while mLock is held, so other threads that add or remove listeners wait
        // until notification ends. Because the lock is reentrant, a listener may add or remove
        // listeners itself. The CopyOnWriteArrayList iterator does not see those changes in the
        // current round.
        synchronized (mLock) {
            TokenSnapshot tokenSnapshot = new Snapshot();
            AccountServiceLog.LOG.i(TAG, "notify token changed and token state is:" + tokenSnapshot.getState());
            for (OnTokenListener listener : mListenerList) {
                AccountServiceLog.LOG.i(TAG, "notify token changed token revieve is:" + listener.getClass().getName());
                listener.onChanged(tokenSnapshot);
            }
        }
    }

    private static final class Snapshot implements TokenSnapshot {

        @Override
        public State getState() {
            // Each getter delegates to TokenTools at call time rather than storing a value.
            return TokenTools.getInstance().getTokenState();
        }

        @Override
        public String getToken() {
            return TokenTools.getInstance().getToken();
        }

        @Override
        public Map<String, Object> getPayload() {
            return TokenTools.getInstance().getPayLoadState();
        }
    }
}

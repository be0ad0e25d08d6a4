/*
 * Relays account login and logout results to registered listeners. init registers an AccountChange
 * observer with AccountTrigger, and that observer forwards only result codes 102 and 103 to
 * notifyObservers. notifyObservers schedules one task per listener on a three-thread pool, which
 * converts the code to 0 or 1. Listeners are kept in a static SparseArray keyed by the hash code
 * of the instance name. Registration, removal and notification all lock the class.
 */
package com.huawei.appgallery.forum.base.impl;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appgallery.forum.base.api.IUserStateChange;
import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.huawei.appmarket.support.account.AccountTrigger;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Singleton
@ApiDefine(uri = IUserStateChange.class)
public class UserStateChange implements IUserStateChange {
    /**
     * Registering an instance name again replaces its earlier listener.
     */
    private static final SparseArray<UserStateListener> CALL_BACKSPARSE_ARRAY = new SparseArray<>();
    /**
     * Callbacks run on these pool threads, never on the notifying thread, and the order across
     * listeners is not fixed.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(3);
    private static final String TAG = "UserStateChange";

    public static void init() {
        AccountTrigger.getInstance().registerObserver(TAG, new AccountChange());
    }

    /**
     * Holds the class lock for the whole scan, so no registration can change the array
     * mid-iteration.
     */
    private static synchronized void notifyObservers(int loginState) {
        int size = CALL_BACKSPARSE_ARRAY.size();
        ArrayList<Integer> clearCaches = new ArrayList<>();
        UserStateListener data;
        for (int i = 0; i < size; i++) {
            Integer callbackIndex = CALL_BACKSPARSE_ARRAY.keyAt(i);
            data = CALL_BACKSPARSE_ARRAY.get(callbackIndex);
            if (data != null) {
                executorService.execute(new NotifyThread(loginState, data));
            } else {
                clearCaches.add(callbackIndex);
            }
        }
        // Null entries are collected during the scan and removed afterwards, so the indexes stay
        // valid while iterating.
        if (clearCaches.size() > 0) {
            synchronized (UserStateChange.class) {
                for (Integer index : clearCaches) {
                    CALL_BACKSPARSE_ARRAY.remove(index);
                }
            }
        }
    }

    @Override
    public synchronized void registerCallback(@NonNull String instance, @NonNull UserStateListener callback) {
        synchronized (UserStateChange.class) {
            CALL_BACKSPARSE_ARRAY.put(instance.hashCode(), callback);
        }
    }

    @Override
    public synchronized void unRegisterCallback(@NonNull String instance) {
        synchronized (UserStateChange.class) {
            CALL_BACKSPARSE_ARRAY.remove(instance.hashCode());
        }
    }

    /**
     * Any status other than 102 or 103 leaves the callback uncalled.
     */
    private static class NotifyThread implements Runnable {
        int status;
        UserStateListener callback;

        public NotifyThread(int status, UserStateListener callback) {
            this.status = status;
            this.callback = callback;
        }

        @Override
        public void run() {
            // 102: login success -> 0, 103: logout success -> 1
            if (status == 102) {
                callback.onUserStateChanged(0);
            } else if (status == 103) {
                callback.onUserStateChanged(1);
            }
        }
    }

    /**
     * Other result codes are ignored and nothing is sent to listeners.
     */
    private static class AccountChange implements AccountObserver {
        @Override
        public void onAccountBusinessResult(AccountResultBean arg0) {
            int actionType = arg0.resultCode;
            if (102 == actionType) {
                Logger.i(TAG, "onAccountBusinessResult, login status: ACCOUNT_LOGIN_SUCCESS");
                notifyObservers(102);
            } else if (103 == actionType) {
                Logger.i(TAG, "onAccountBusinessResult, login status: ACCOUNT_LOGOUT_SUCCESS");
                notifyObservers(103);
            }
        }
    }

}

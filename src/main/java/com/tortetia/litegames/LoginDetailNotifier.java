/*
 * Turns login results, received as a task-stream Consumer, into local LoginForDetail broadcasts:
 * type 1 for result code 102 and type 2 for 103. The loginPending flag and the last user id drop
 * repeated 102 broadcasts, and a 103 is forwarded only while a 102 is pending. getInstance clears
 * the flag on every call.
 */
package com.tortetia.litegames;

import android.content.Intent;

import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.taskstream.Consumer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class LoginDetailNotifier implements Consumer<LoginResultBean> {
    private static final byte[] LOCK = new byte[0];
    private static LoginDetailNotifier instance = new LoginDetailNotifier();
    private boolean loginPending = false;
    /**
     * Read from UserSession when the instance is created; it is compared only while a 102 is
     * pending.
     */
    private String lastUserId = UserSession.getInstance().getUserId();

    private LoginDetailNotifier() {
    }

    public static LoginDetailNotifier getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new LoginDetailNotifier();
            }
        }
        // Runs outside LOCK on every call, so fetching the instance resets the duplicate check:
        // the next 102 broadcasts even for the same user.
        instance.clearPending();       //clear flag
        return instance;
    }

    private synchronized void clearPending() {
        loginPending = false;
    }

    @Override
    public void accept(LoginResultBean loginResultBean) throws Exception {
        if (null == loginResultBean) {
            return;
        }
        // Result codes 102 and 103 are acted on; null beans and other codes are ignored.
        if (102 == loginResultBean.getResultCode()) {
            String userId = UserSession.getInstance().getUserId();
            boolean isLoginSuccessful = UserSession.getInstance().isLoginSuccessful();
            if (loginPending) {
                // While a 102 is pending, another 102 is dropped if the user id is null or
                // unchanged, or the session is not logged in; for example, two 102 results for the
                // same user send one broadcast.
                if (userId == null || userId.equals(lastUserId) || !isLoginSuccessful) {
                    return;
                }
            }
            lastUserId = userId;
            loginPending = true;
            Intent intent = new Intent("com.huawei.appmarket.service.broadcast.LoginForDetail");
            intent.putExtra("ACTION_LOGIN_DETAIL_PARAM_TYPE", 1);
            LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
        } else if ((103 == loginResultBean.getResultCode()) && loginPending) {
            loginPending = false;
            Intent intent = new Intent("com.huawei.appmarket.service.broadcast.LoginForDetail");
            intent.putExtra("ACTION_LOGIN_DETAIL_PARAM_TYPE", 2);
            LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
        }
    }
}

/*
 * A process-wide singleton consumer of login results. loginPending and lastUserId record whether a
 * login broadcast has been sent and for which user. Repeated results for the same user send
 * nothing until a logout result or a getInstance call clears the flag.
 */
package com.tortetia.litegames;

import android.content.Intent;

import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.taskstream.Consumer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Consumes login results and sends a local LoginForDetail broadcast when a login for a new user or
 * a logout is seen.
 */
public final class LoginStateDispatcher implements Consumer<LoginResultBean> {
    private static final byte[] lock = new byte[0];
    /**
     * Created eagerly when the class loads, so lastUserId starts as the session's user id at that
     * moment.
     */
    private static LoginStateDispatcher instance = new LoginStateDispatcher();
    private boolean loginPending = false;
    private String lastUserId = UserSession.getInstance().getUserId();

    private LoginStateDispatcher() {
    }

    /**
     * 获取实例
     *
     * @return LoginStateDispatcher
     */
    public static LoginStateDispatcher getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new LoginStateDispatcher();
            }
        }
        // Every lookup clears loginPending, so the next 102 result broadcasts even for the same
        // user as before.
        instance.resetPending();
        return instance;
    }

    private synchronized void resetPending() {
        loginPending = false;
    }

    @Override
    public void accept(LoginResultBean loginResultBean) throws Exception {
        if (loginResultBean == null) {
            return;
        }
        // Result codes 102 and 103 are acted on; all other codes do nothing.
        if (102 == loginResultBean.getResultCode()) {
            String userId = UserSession.getInstance().getUserId();
            boolean loginSuccess = UserSession.getInstance().isLoginSuccessful();
            // With no login pending, a 102 always broadcasts, even for a null user id. Example: a
            // 102 for user u1 broadcasts type 1; a second 102 for u1 is dropped; a 103 then
            // broadcasts type 2 and re-arms the next 102.
            if (loginPending && (userId == null || userId.equals(lastUserId) || !loginSuccess)) {
                return;
            } else {
                lastUserId = userId;
                loginPending = true;
                Intent intent = new Intent("com.huawei.appmarket.service.broadcast.LoginForDetail");
                intent.putExtra("ACTION_LOGIN_DETAIL_PARAM_TYPE", 1);
                LocalBroadcastManager broadcast = LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext());
                broadcast.sendBroadcast(intent);
            }
        } else if (103 == loginResultBean.getResultCode() && loginPending) {
            loginPending = false;
            Intent intent = new Intent("com.huawei.appmarket.service.broadcast.LoginForDetail");
            intent.putExtra("ACTION_LOGIN_DETAIL_PARAM_TYPE", 2);
            LocalBroadcastManager broadcast = LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext());
            broadcast.sendBroadcast(intent);
        }
    }
}

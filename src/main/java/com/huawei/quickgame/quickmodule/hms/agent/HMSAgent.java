package com.huawei.quickgame.quickmodule.hms.agent;

import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.quickgame.quickmodule.hms.agent.hwid.SignInRequest;
import com.tortetia.litegames.AuthHuaweiIdResultCallback;

/**
 * HMS agent entry: each kit's calls start a request object that runs the HMS flow through an
 * agent activity.
 */
public final class HMSAgent {
    private HMSAgent() {
    }

    /**
     * 帐号登录
     */
    public static final class Hwid {
        private Hwid() {
        }

        /**
         * Signs in from the current activity through the agent activity; the result reaches the
         * callback on the main thread.
         */
        public static void signInWithIntent(AuthHuaweiIdResultCallback callback, HuaweiIdAuthService authService) {
            new SignInRequest().signInWithIntent(callback, authService);
        }
    }
}

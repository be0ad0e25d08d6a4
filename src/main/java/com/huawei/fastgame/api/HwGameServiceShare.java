/*
 * Sends a share request to the "game.serviceShare" module and reports the outcome through
 * JNI.onServiceShareComplete. If callMethod throws, that hook receives a fail payload with code -1
 * and a warning is logged.
 */
package com.huawei.fastgame.api;

import com.cocos.game.JNI;
import com.huawei.fastapp.utils.FastLogUtils;

import java.security.SecureRandom;

public class HwGameServiceShare {
    private static final String TAG = "HwGameServiceShare";


    public void share(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.serviceShare", "share", params,
                    new ShareCallback());
        } catch (Exception e) {
            JNI.onServiceShareComplete(GameJsCallback.fail("call share exception.", -1));
            FastLogUtils.w(TAG, "call share exception.", e);
        }
    }


    static class ShareCallback extends GameJsCallback {
        private String mInstanceId;
        private String mCallbackId;


        /**
         * Each share builds a new callback whose ids come from SecureRandom in the range 0 to 9999
         * with fixed prefixes, for example "HW42" and "GAME7315". The overrides below return these
         * ids in place of whatever GameJsCallback would return.
         */
        public ShareCallback() {
            SecureRandom random = new SecureRandom();
            mInstanceId = "HW" + random.nextInt(10000);
            mCallbackId = "GAME" + random.nextInt(10000);
        }

        @Override
        public String getCallbackId() {
            return this.mCallbackId;
        }

        @Override
        public String getInstanceId() {
            return this.mInstanceId;
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JNI.onServiceShareComplete(GameJsCallback.result(mark, result));
        }
    }
}

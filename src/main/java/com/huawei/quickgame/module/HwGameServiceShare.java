/*
 * Shares an image path through the "game.serviceShare" module and returns the converted reply to
 * onServiceShareComplete. If dispatch throws, a -1 failure goes to the same proxy method and a
 * warning is logged. ShareCallback supplies its own callback and instance ids by overriding
 * getCallbackId and getInstanceId.
 */
package com.huawei.quickgame.module;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

import java.security.SecureRandom;

public class HwGameServiceShare {
    private static final String TAG = "HwGameServiceShare";

    public void share(String imagePath) {
        try {
            GameModuleManager.getInstance().callMethod("game.serviceShare", "share", imagePath,
                    new ShareCallback());
        } catch (Exception exception) {
            JNI.getProxy().onServiceShareComplete(GameJsCallback.fail("call share exception.", -1));
            FastLogUtils.w(TAG, "call share exception.", exception);
        }
    }

    private static class ShareCallback extends GameJsCallback {
        private String mInstanceId;
        private String mCallbackId;

        public ShareCallback() {
            SecureRandom random = new SecureRandom();
            // Each id is a fixed prefix plus a random number from 0 to 9999 with no padding. For
            // example, nextInt returning 42 gives "HW42". Ids from two callbacks can therefore be
            // equal.
            mInstanceId = "HW" + Integer.toString(random.nextInt(10000));
            mCallbackId = "GAME" +  Integer.toString(random.nextInt(10000));
        }

        @Override
        public String getCallbackId() {
            return mCallbackId;
        }

        @Override
        public String getInstanceId() {
            return mInstanceId;
        }

        @Override
        public void invokeMethod(String method, Object[] args) {
            JNI.getProxy().onServiceShareComplete(result(method, args));
        }
    }
}

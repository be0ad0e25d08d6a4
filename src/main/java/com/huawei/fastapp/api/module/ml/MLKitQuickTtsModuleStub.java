/*
 * Exposes four text-to-speech methods to JavaScript. Speak always answers its callback with
 * failure code 11398, and the play, pause and stop controls only log a warning.
 */
package com.huawei.fastapp.api.module.ml;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;

/**
 * MLKitQuickTtsModuleStub
 *
 */
public class MLKitQuickTtsModuleStub extends QAModule {
    private static final String TAG = "MLKitQuickTts";
    /**
     * Returned as the failure code on every call to speak.
     */
    private static final int SERVICE_UNAVAILABLE = 11398;

    /**
     * invoke speak.
     *
     * @param text text talking content.
     * @param callback tts callback.
     */
    @JSMethod
    public void speak(String text, JSCallback callback) {
        FastLogUtils.w(TAG, "speak stub");
        Result.Payload result = Result.builder().
                fail("the service is unavailable.", SERVICE_UNAVAILABLE);
        // Invoked synchronously, so the caller receives the failure before speak returns.
        callback.invoke(result);
    }

    /**
     * resume play audio.
     */
    @JSMethod
    public void resumePlay() {
        // Takes no callback, so the caller gets no result.
        FastLogUtils.w(TAG, "resumePlay stub");
    }

    /**
     * pause audio.
     */
    @JSMethod
    public void pausePlay() {
        FastLogUtils.w(TAG, "pausePlay stub");
    }

    /**
     * Stop tts.
     */
    @JSMethod
    public void stop() {
        FastLogUtils.w(TAG, "stop stub");
    }
}

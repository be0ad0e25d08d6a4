// Stand-in for the fast-app card engine (FastSDKEngine): the engine that downloads fast-app
// cards and renders them is not in this build, so a card download fails through its callback.
package com.huawei.fastengine.fastview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.fastengine.fastview.card.DownloadCardCallback;

public final class FastSDKEngine {
    /**
     * Error given when no card engine can serve the request.
     */
    public static final int ERROR_NO_ENGINE = 1;

    private static final String TAG = "FastSDKEngine";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FastSDKEngine() {
    }

    /**
     * Reports, on the main thread after this call returns, that the card cannot be had.
     */
    public static void downloadCard(Context context, String cardUrl, DownloadCardCallback callback) {
        Log.w(TAG, "downloadCard " + cardUrl + ": no card engine in this build");
        if (callback != null) {
            MAIN.post(() -> callback.onError(ERROR_NO_ENGINE));
        }
    }

    /**
     * Told how launching a fast app or game ended.
     */
    public interface LaunchCallback {
        void onSuccess();

        void onFail(int errorCode, String errorMsg);
    }
}

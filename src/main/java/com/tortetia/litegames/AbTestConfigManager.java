/*
 * Fetches an A/B test feature configuration and stores the raw response string in AbTestConfigSp
 * under a fixed key. requestConfig queues the work on the IO executor, builds an
 * AbTestFeatureConfigRequest and passes it a callback. On success the result is saved. Failures
 * and HTTP errors are only logged, and nothing is written.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.module.ad.control.AbTestConfigSp;
import com.huawei.quickgame.module.ad.ges.AbTestFeatureConfigRequest;

/**
 *  AB Test Config Management
 */
public class AbTestConfigManager {
    private static final String TAG = "ABTestConfigManager";

    /**
     * Request configuration
     */
    public static void requestConfig(Context context) {
        // A null context returns early with a warning, before any work is queued.
        if (context == null) {
            FastLogUtils.wF(TAG, "requestConfig context is null");
            return;
        }
        // The request is built and sent on the IO executor, so requestConfig returns to its caller
        // at once.
        ExecutorManager.ioExecutor().execute(() -> {
            AbTestFeatureConfigRequest request = new AbTestFeatureConfigRequest(context);
            request.request(new BaseHttpRequest.RequestCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    FastLogUtils.iF(TAG, "requestConfig result: " + result);
                    AbTestConfigSp abTestConfigSp = new AbTestConfigSp(context);
                    // The response is stored as a whole string and is not parsed here.
                    abTestConfigSp.putString("ab_test_config_sp_awareness_key", result);
                }

                @Override
                public void onFail(int stateCode, String reason) {
                    FastLogUtils.eF(TAG, "requestConfig onFail: " + stateCode + ",reason = " + reason);
                }

                @Override
                public void onHttpError(int netCode, @Nullable Throwable throwable) {
                    FastLogUtils.eF(TAG, "requestConfig onHttpError: " + netCode);
                }
            });
            // This is logged once request returns; it does not by itself show that a callback has
            // run.
            FastLogUtils.i(TAG, "requestConfig end");
        });
    }
}

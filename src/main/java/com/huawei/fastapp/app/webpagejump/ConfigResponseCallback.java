/*
 * Handles the outcome of one config request: a non-empty body is saved to preferences, while any
 * failure restores the stored check time and, on a first attempt, retries once.
 */
package com.huawei.fastapp.app.webpagejump;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;

/**
 * 网页跳转配置请求的响应回调
 */
class ConfigResponseCallback extends BaseHttpRequest.EmptyRequestCallback<String> {
    final ConfigUpdateTask task;

    ConfigResponseCallback(ConfigUpdateTask configUpdateTask) {
        this.task = configUpdateTask;
    }

    @Override
    public void onSuccess(String result) {
        FastLogUtils.d("WebPageJumpConfigUpdate", "onSuccess->result:" + result);
        // An empty body is not stored, so the config saved earlier stays in place.
        if (!TextUtils.isEmpty(result)) {
            FastAppPreferences.getInstance(task.context)
                    .putStringByProvider("key_fast_app_webpage_jump_config", result);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        FastLogUtils.d("WebPageJumpConfigUpdate", "onFail->code:" + code + "msg:" + msg);
        // Puts back the time the updater held before overwriting it, so the failed attempt does
        // not count as a check; if that time was -1, the next check runs at once.
        FastAppPreferences.getInstance(task.context)
                .putLong("checktime_webpage_jump_config", task.lastCheckTime);
        // The retry's task is created with force true, so a second failure stops here instead of
        // looping.
        if (!task.force) {
            WebPageJumpConfigUpdater.checkConfigUpdate(task.context, true);
        }
    }

    @Override
    public void onHttpError(int httpCode, @Nullable Throwable error) {
        FastLogUtils.d("WebPageJumpConfigUpdate", "onHttpError->code:" + httpCode);
        FastAppPreferences.getInstance(task.context)
                .putLong("checktime_webpage_jump_config", task.lastCheckTime);
        if (!task.force) {
            WebPageJumpConfigUpdater.checkConfigUpdate(task.context, true);
        }
    }
}

// Stand-in for the FAQ/feedback SDK's FaqCallback: receives a feedback service reply, reads its
// JSON body into the given class with Gson and hands the result (or the error) to onResult on the
// main thread, unless the activity that asked has gone.
package com.huawei.phoneservice.faq.base.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.ref.WeakReference;

public abstract class FaqCallback<T> {
    private static final Gson GSON = new Gson();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Class<T> resultClass;

    private final WeakReference<Activity> activityRef;

    public FaqCallback(Class<T> resultClass, Activity activity) {
        this.resultClass = resultClass;
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * @param throwable the error, or null on success
     * @param result the reply read into the result class, or null
     */
    public abstract void onResult(Throwable throwable, T result);

    /** Reads a successful reply's body. */
    public void onResponse(String json) {
        T result;
        try {
            result = json == null ? null : GSON.fromJson(json, resultClass);
        } catch (JsonParseException e) {
            onFailure(e);
            return;
        }
        post(null, result);
    }

    public void onFailure(Throwable throwable) {
        post(throwable, null);
    }

    private void post(final Throwable throwable, final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                onResult(throwable, result);
            }
        });
    }
}

// Stand-in for the FAQ/feedback SDK's core (FaqSdk): keeps the settings the host gives (init from
// a Builder, then saveSdk), hands them to the SDK's requests (getSdk), and passes refused settings
// to the host's SdkListener; requests waiting for a setting are told when it is saved anew.
package com.huawei.phoneservice.faq.base.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.phoneservice.faq.base.entity.Builder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FaqSdk {
    private static final String TAG = "FaqSdk";

    /**
     * Settings init needs before the SDK can talk to its server.
     */
    private static final String[] REQUIRED = {"channel", "country", "language"};

    private static final FaqSdk INSTANCE = new FaqSdk();

    private final Map<String, String> settings = new ConcurrentHashMap<>();

    private final CopyOnWriteArrayList<BaseSdkUpdateRequest<?>> updateListeners = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile Application application;

    private volatile SdkListener listener;

    private volatile boolean initialised;

    private volatile boolean releaseLog;

    private FaqSdk() {
    }

    /**
     * @return the SDK's settings
     */
    public static FaqSdk getSdk() {
        return INSTANCE;
    }

    /**
     * @return the SDK's interface to the host
     */
    public static FaqSdk getISdk() {
        return INSTANCE;
    }

    /**
     * Takes the builder's settings and tells the listener, on the main thread, whether the SDK is
     * ready: result 0 (code 0, or 3 when it was ready before), or 1 with code 1 when a required
     * setting is missing.
     */
    public void init(Application app, Builder builder, SdkListener sdkListener) {
        this.application = app;
        this.listener = sdkListener;
        if (builder != null) {
            for (Map.Entry<String, String> entry : builder.getMap().entrySet()) {
                saveSdk(entry.getKey(), entry.getValue());
            }
        }
        String missing = null;
        for (String key : REQUIRED) {
            if (TextUtils.isEmpty(settings.get(key))) {
                missing = key;
                break;
            }
        }
        final int result;
        final int code;
        final String info;
        if (app == null) {
            result = 1;
            code = 1;
            info = "application is null";
        } else if (missing != null) {
            result = 1;
            code = 1;
            info = "missing " + missing;
        } else {
            result = 0;
            code = initialised ? 3 : 0;
            info = null;
            initialised = true;
        }
        if (sdkListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sdkListener.onSdkInit(result, code, info);
                }
            });
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * @return the setting, or null
     */
    public String getSdk(String key) {
        return key == null ? null : settings.get(key);
    }

    /**
     * Saves a setting (null removes it) and tells the requests waiting for a new value of it.
     */
    public void saveSdk(String key, String value) {
        if (key == null) {
            return;
        }
        String oldValue = value == null ? settings.remove(key) : settings.put(key, value);
        if (value != null) {
            for (BaseSdkUpdateRequest<?> request : updateListeners) {
                notify(request, key, oldValue, value);
            }
        }
    }

    private static <T> void notify(BaseSdkUpdateRequest<T> request, String key, String oldValue, String value) {
        request.onCallback(key, oldValue, value, request.getRequest());
    }

    /**
     * @return whether the host renews this setting
     */
    public boolean haveSdkErr(String key) {
        SdkListener current = listener;
        return current != null && current.haveSdkErr(key);
    }

    /**
     * Asks the host to renew a setting the server refused.
     */
    public void onSdkErr(String key, String value) {
        SdkListener current = listener;
        if (current != null) {
            current.onSdkErr(key, value);
        } else {
            Log.w(TAG, "no listener to renew " + key);
        }
    }

    public void registerUpdateListener(BaseSdkUpdateRequest<?> request) {
        if (request != null) {
            updateListeners.addIfAbsent(request);
        }
    }

    public void unregisterUpdateListener(BaseSdkUpdateRequest<?> request) {
        if (request != null) {
            updateListeners.remove(request);
        }
    }

    /**
     * Whether the SDK writes its logs in a release build too.
     */
    public void showReleaseLog(boolean show) {
        this.releaseLog = show;
    }

    public boolean isShowReleaseLog() {
        return releaseLog;
    }
}

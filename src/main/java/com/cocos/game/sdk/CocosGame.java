/*
 * Keeps a process-wide weak reference to the current runtime and builds a new runtime on each
 * initRuntime call. initRuntime gives the SSL settings the application context and calls init() on
 * any earlier runtime that is still reachable. It then replaces the reference with a fresh
 * GameRuntimeLauncher, sets up its storage, and reports success or the thrown exception through
 * the callback. getRuntime returns null before the first initRuntime call or after the runtime has
 * been garbage-collected.
 */
package com.cocos.game.sdk;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cocos.game.AuthApi;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ssl.QuickGameSslSettings;
import com.tortetia.litegames.GameRuntimeLauncher;

import java.lang.ref.WeakReference;

public final class CocosGame {
    /**
     * Weak, so the runtime stays alive only while callers hold their own reference to it.
     */
    public static WeakReference<AuthApi> runtimeRef;

    public static AuthApi getRuntime() {
        FastLogUtils.w("DDD", "FEATURE 0626 CocosGame::getRuntime.......................................................");
        return runtimeRef != null ? runtimeRef.get() : null;
    }

    public static void initRuntime(@NonNull Context context, @NonNull String challenge, Bundle bundle, @NonNull AuthApi.InitCallback2 initCallback) {
        FastLogUtils.w("DDD", "FEATURE 0626 CocosGame::initRuntime.......................................................");
        QuickGameSslSettings.setContext(context.getApplicationContext());

        AuthApi runtime;
        if (runtimeRef != null && (runtime = runtimeRef.get()) != null) {
            runtime.init();
        }

        GameRuntimeLauncher l_auth_cls = new GameRuntimeLauncher();
        // The reference is stored before storage setup, so getRuntime can return this runtime even
        // when initStorage throws and onFailure is called.
        runtimeRef = new WeakReference<>(l_auth_cls);
        try {
            l_auth_cls.initStorage(context, challenge, bundle);
            initCallback.onInit(l_auth_cls);
        } catch (Exception ex) {
            initCallback.onFailure(ex);
        }
    }
}

// Plain stand-in for the Cocos game runtime behind com.cocos.game.AuthApi: the runtime engine is
// not part of this program, so it keeps the start-up values it is given and answers what can be
// answered from them; authorization and ads, which need the engine, report failure.
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cocos.game.AuthApi;

import java.io.File;

/**
 * The runtime handle that CocosGame.initRuntime hands to its caller.
 */
public class AuthApiImpl implements AuthApi {
    private static final String TAG = "AuthApiImpl";

    private Context context;

    private String challenge;

    private Bundle options = new Bundle();

    private File storageDir;

    /**
     * Keeps the start-up values and makes the runtime's storage folder.
     */
    public void initStorage(@NonNull Context context, @NonNull String challenge, Bundle bundle) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.challenge = challenge;
        this.options = bundle != null ? new Bundle(bundle) : new Bundle();
        this.storageDir = new File(this.context.getFilesDir(), "cocos_runtime");
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IllegalStateException("cannot create runtime storage");
        }
    }

    /**
     * Returns the runtime to its state before initStorage.
     */
    @Override
    public void init() {
        context = null;
        challenge = null;
        options = new Bundle();
        storageDir = null;
    }

    @Override
    public void authorize(@NonNull String code, @NonNull CompletionCallback callback) {
        AppLogger2.logWarning(TAG, "authorize " + code + ": no game runtime");
        callback.onFailure(new UnsupportedOperationException("no game runtime to authorize " + code));
    }

    /**
     * The start-up option named envKey: a string array, a single string, or none.
     */
    @Override
    public void fetchUserEnv(String envKey, UserEnvCallback callback) {
        String[] values = options.getStringArray(envKey);
        if (values == null) {
            String value = options.getString(envKey);
            values = value != null ? new String[] {value} : new String[0];
        }
        callback.onUserEnv(values);
    }

    @Override
    public void loadAd(@NonNull Activity activity, @NonNull String bannerId, Bundle param,
        @NonNull ViewLoadCallback callback) {
        callback.onFailure(new UnsupportedOperationException("ads are not available: " + bannerId));
    }
}

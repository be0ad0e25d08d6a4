package com.huawei.hmf.services.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * Adds launch options to the intent that is handed to
 * {@link Launcher#startActivity(android.content.Context, UIModule, Intent)}.
 */
public final class LauncherOptions {
    private static final String ACTIVITY_OPTIONS = "__ActivityOptions__";

    private final Intent intent;

    private LauncherOptions(Intent intent) {
        this.intent = intent;
    }

    public static LauncherOptions createFrom(Intent intent) {
        return new LauncherOptions(intent == null ? new Intent() : intent);
    }

    /**
     * @param options the ActivityOptions bundle the activity is started with
     */
    public LauncherOptions setActivityOptions(Bundle options) {
        intent.putExtra(ACTIVITY_OPTIONS, options);
        return this;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Removes the activity options from the intent.
     *
     * @return the options, or null
     */
    static Bundle takeActivityOptions(Intent intent) {
        Bundle options = intent.getBundleExtra(ACTIVITY_OPTIONS);
        intent.removeExtra(ACTIVITY_OPTIONS);
        return options;
    }
}

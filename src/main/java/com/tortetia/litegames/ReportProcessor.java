package com.tortetia.litegames;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * A check that the start flow runs on its activity before it goes on. The check ends through its
 * callback, once.
 */
public abstract class ReportProcessor {
    protected final Activity activity;

    public ReportProcessor(Activity activity) {
        this.activity = activity;
    }

    public abstract void startCheck(@NonNull Callback callback);

    /**
     * How a check ended.
     */
    public interface Callback {
        /**
         * @param passed whether the check passed
         * @param checked whether the result came from the check itself rather than from the page
         *     coming back
         */
        void finish(boolean passed, boolean checked);

        /**
         * The check could not run.
         */
        void abort();
    }
}

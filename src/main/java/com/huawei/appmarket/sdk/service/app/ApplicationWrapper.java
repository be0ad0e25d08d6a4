package com.huawei.appmarket.sdk.service.app;

import android.content.Context;

/**
 * The <code>ApplicationWrapper</code> class wraps the {@link Context} of the host application.
 */
public class ApplicationWrapper {
    /**
     * Guards instance so an assignment in init is seen by getInstance on other threads.
     */
    private static final Object lock = new Object();

    private static ApplicationWrapper instance;

    private final Context appContext;

    /**
     * Constructs {@link ApplicationWrapper} with the specified <code>context</code>.
     *
     * @param context the specified context, or {@code null} if none.
     */
    public ApplicationWrapper(Context context) {
        // There is no null check, so getContext returns null when this is built with null.
        this.appContext = context;
    }

    /**
     * Return the <code>ApplicationWrapper</code> instance.
     *
     * @return the <code>ApplicationWrapper</code> instance if created, or {@code null} if none.
     */
    public static ApplicationWrapper getInstance() {
        synchronized (lock) {
            // This is null until init has run.
            return instance;
        }
    }

    /**
     * Initialize the <code>ApplicationWrapper</code> instance with the specified context.
     *
     * @param context the specified context, or {@code null} if none.
     */
    public static void init(Context context) {
        synchronized (lock) {
            // Each call replaces the previous instance. Wrappers fetched earlier keep their old
            // context.
            instance = new ApplicationWrapper(context);
        }
    }

    /**
     * Return the context of this <code>ApplicationWrapper</code>.
     *
     * @return the context of this <code>ApplicationWrapper</code>, or {@code null} if none.
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * Return the directory where the application keeps its own files.
     *
     * @return the absolute path of the context's files directory.
     */
    public String getStoragePath() {
        return appContext.getFilesDir().getAbsolutePath();
    }
}

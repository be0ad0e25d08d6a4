/*
 * Resolves the device's home country asynchronously and returns a Task that completes from the
 * first usable source. A background HomeCountryTask checks three sources in order: a cached value
 * still inside its validity period, the appgallery_service_homecountry secure setting, and a
 * still-valid cached server value. If none of them gives a value, it hands the completion source
 * to HomeCountryRequester; forceRequest skips straight to the requester. Once the setting yields a
 * value, a single process-wide ContentObserver is registered so later changes to that setting are
 * written into HomeCountryCache.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;

import java.util.concurrent.Callable;

public class HomeCountryHelper {
    public static Task<String> getHomeCountry(Context context, String packageName, boolean forceRequest) {
        TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
        // A null context fails the task at once instead of starting background work, so callers
        // still always get a Task back.
        if (context == null) {
            taskCompletionSource.setException(new Exception("context is null"));
        } else {
            Tasks.callInBackground(new HomeCountryTask(taskCompletionSource, context, packageName, forceRequest));
        }
        return taskCompletionSource.getTask();
    }

    /**
     * Returns null both when the setting is absent and when the lookup throws, so a failure is
     * treated like a missing value and the caller falls through to the server path.
     */
    private static String readHomeCountry(Context context) {
        String homeCountry = null;
        try {
            homeCountry = Settings.Secure.getString(context.getContentResolver(), "appgallery_service_homecountry");
        } catch (Exception unused) {
        }
        return homeCountry;
    }

    private static HomeCountryObserver homeCountryObserver;

    /**
     * The static-field check runs under the class lock, so at most one observer is registered per
     * process. If registration throws, the field stays null and a later call tries again.
     */
    private static synchronized void registerHomeCountryObserver(Context context) {
        if (homeCountryObserver != null) {
            return;
        }
        try {
            // No Handler is given, so change callbacks are not posted to a looper.
            // notifyForDescendants is false, so only this exact setting URI is watched.
            HomeCountryObserver observer = new HomeCountryObserver(context, null);
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("appgallery_service_homecountry"), false, observer);
            homeCountryObserver = observer;
        } catch (Exception unused) {
        }
    }

    private static class HomeCountryObserver extends ContentObserver {
        private final Context context;

        public HomeCountryObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }

        @Override // android.database.ContentObserver
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // The setting is re-read and passed to setHomeCountry even when it is now null.
            if (uri.equals(Settings.Secure.getUriFor("appgallery_service_homecountry"))) {
                String settingsCountry = HomeCountryHelper.readHomeCountry(this.context);
                HomeCountryCache.getInstance(this.context).setHomeCountry(settingsCountry);
            }
        }
    }

    private static class HomeCountryTask implements Callable<Void> {
        private final Context context;
        private final boolean forceRequest;
        private final String packageName;
        private final TaskCompletionSource<String> resultSource;

        public HomeCountryTask(TaskCompletionSource<String> source, Context ctx, String pkg, boolean force) {
            this.context = ctx;
            this.packageName = pkg;
            this.forceRequest = force;
            this.resultSource = source;
        }

        @Override // java.util.concurrent.Callable
        public Void call() {
            TaskCompletionSource<String> taskCompletionSource;
            String country;
            if (this.forceRequest) {
                HomeCountryRequester.requestHomeCountry(this.resultSource, this.context, this.packageName);
                return null;
            }
            String cachedCountry = HomeCountryCache.getInstance(this.context).getHomeCountry();
            // Freshness example: a value stored at 1000 ms with a valid period of 600000 ms,
            // checked at 500000 ms, gives 499000, which is below the period, so the cached value
            // is returned.
            if (cachedCountry != null && System.currentTimeMillis() - HomeCountryCache.getInstance(this.context).getHomeCountryTime() < HomeCountryCache.getInstance(this.context).getCacheValidPeriod()) {
                taskCompletionSource = this.resultSource;
                country = cachedCountry;
            } else {
                String settingsCountry = HomeCountryHelper.readHomeCountry(this.context);
                if (settingsCountry != null) {
                    // The observer is registered only on this path, after a non-null setting has
                    // been seen, and the value is cached before the task completes.
                    HomeCountryHelper.registerHomeCountryObserver(this.context);
                    HomeCountryCache.getInstance(this.context).setHomeCountry(settingsCountry);
                    taskCompletionSource = this.resultSource;
                    country = settingsCountry;
                } else {
                    String serverCountry = HomeCountryCache.getInstance(this.context).getServerHomeCountry();
                    // The server value is used only if present and younger than the same validity
                    // period. Otherwise a fresh request completes the source, and this method
                    // returns without setting a result itself.
                    if (serverCountry == null || System.currentTimeMillis() - HomeCountryCache.getInstance(this.context).getServerHomeCountryTime() >= HomeCountryCache.getInstance(this.context).getCacheValidPeriod()) {
                        HomeCountryRequester.requestHomeCountry(this.resultSource, this.context, this.packageName);
                        return null;
                    }
                    taskCompletionSource = this.resultSource;
                    country = serverCountry;
                }
            }
            taskCompletionSource.setResult(country);
            return null;
        }
    }
}

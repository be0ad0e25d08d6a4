/*
 * Checks the notification permission for a package on a background thread and reports the result
 * on the main thread. The first execute argument is the package name, and any extra arguments are
 * ignored.
 */
package com.huawei.fastapp.api.module.notification;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fastapp.api.permission.DynamicPermission;

public class NotificationPermissionTask extends AsyncTask<String, Integer, Boolean> {
    private NotificationPermissionCallback callback;
    private Context context;

    public NotificationPermissionTask(Context context, NotificationPermissionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        DynamicPermission permission = new DynamicPermission(context);
        // Uses the package name passed to execute; calling execute with no argument would make
        // this index fail.
        String packageName = strings[0];
        return permission.checkDynamicPermission(packageName, "NOTIFYCATION");
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // A null callback simply discards the result.
        if (callback != null) {
            callback.onPermissionChecked(aBoolean);
        }
    }
}

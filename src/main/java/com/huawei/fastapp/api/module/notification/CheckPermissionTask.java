/*
 * Checks notification permission for one package off the UI thread and hands the boolean result to
 * an ICheckResult. The package name is the first execute argument, doInBackground asks
 * DynamicPermission under the "NOTIFYCATION" key, and onPostExecute forwards the answer on the UI
 * thread.
 */
package com.huawei.fastapp.api.module.notification;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fastapp.api.permission.DynamicPermission;

/**
 * Check Permission Task
 */
public class CheckPermissionTask extends AsyncTask<String, Integer, Boolean> {
    private Context context;

    private ICheckResult checkResult;

    public CheckPermissionTask(Context context, ICheckResult checkResult) {
        this.context = context;
        this.checkResult = checkResult;
    }

    /**
     * onPostExecute
     *
     * @param aBoolean aBoolean
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // A null callback is allowed, and the result is then dropped.
        if (checkResult != null) {
            checkResult.onResult(aBoolean);
        }
    }

    /**
     * DoInBackground
     *
     * @param params params
     * @return Boolean
     */
    @Override
    protected Boolean doInBackground(String... params) {
        // Expects at least one argument; calling execute with none throws here.
        String pkgName = params[0];
        DynamicPermission dynamicPermission = new DynamicPermission(context);
        return dynamicPermission.checkDynamicPermission(pkgName, "NOTIFYCATION");
    }
}

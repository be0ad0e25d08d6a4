package com.huawei.appgallery.packagemanager.impl.control.msg;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

/**
 * Delivers a ManagerTask's callback on two threads: onProgress runs on the AsyncTask worker
 * thread, then onFinish runs on the UI thread once doInBackground returns. Both calls receive the
 * two ints unchanged; the dispatcher supplies the message code and the version.
 */
public class CallbackAsyncTask extends AsyncTask<Void, Void, Void> {
    private final int arg1;
    private final int arg2;
    private final ManagerTask task;

    public CallbackAsyncTask(@NonNull ManagerTask managerTask, int arg1, int arg2) {
        this.task = managerTask;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ManagerTask managerTask = this.task;
        // The callback field is read again in each step, so a callback cleared between the two
        // steps is skipped rather than called.
        if (managerTask.callback != null) {
            managerTask.callback.onProgress(managerTask, this.arg1, this.arg2);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ManagerTask managerTask = this.task;
        if (managerTask.callback != null) {
            managerTask.callback.onFinish(managerTask, this.arg1, this.arg2);
        }
    }
}

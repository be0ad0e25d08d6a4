/*
 * Requests runtime permissions and checks their status as a registered service. requestPermissions
 * takes the map's keys as the permission list and starts the request fragment on the main thread,
 * posting the request there when called from another thread. It links an inner task to a result
 * handler, which may show a settings guide before it completes the task returned to the caller.
 * checkPermissions reads each permission's status synchronously, and the task it returns is
 * already completed.
 */
package com.huawei.appgallery.permission.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.tortetia.litegames.AppItem;
import com.tortetia.litegames.PermissionRequester2;
import com.tortetia.litegames.PermissionStatusResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.tortetia.litegames.PermissionResult2;

@ApiDefine(uri = PermissionRequester2.class)
public class PermissionRequestImpl implements PermissionRequester2 {

    private static void startRequest(@NonNull Activity activity, int requestCode,
            TaskCompletionSource<PermissionResult2> taskCompletionSource, List<String> permissions) {
        // The list becomes an array for the fragment call, keeping the map's iteration order.
        PermissionFragment.showPermissionFragment(activity, permissions.toArray(new String[0]), requestCode, taskCompletionSource);
    }

    @Override
    public Task<PermissionResult2> requestPermissions(@NonNull Activity activity, @NonNull Map<String, AppItem> permissionMap, int requestCode) {
        // Outer source: returned to the caller and completed by the result handler, possibly only
        // after the guide.
        TaskCompletionSource<PermissionResult2> permissionResultSource = new TaskCompletionSource<>();
        // Inner source: completed by the request fragment with the raw system answer.
        TaskCompletionSource<PermissionResult2> taskCompletionSource = new TaskCompletionSource<>();
        Set<Map.Entry<String, AppItem>> entries = permissionMap.entrySet();
        List<String> permissions = new ArrayList<>();
        //获取Map集合中的key值
        for (Map.Entry<String, AppItem> mapEntry : entries) {
            // Permission order follows the map's entry set, and later results are indexed in that
            // order.
            permissions.add(mapEntry.getKey());
        }
        // Fragment transactions run on the main thread, so calls from other threads are posted
        // there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new RequestPermissionTask(activity, permissions, requestCode, taskCompletionSource));
        } else {
            startRequest(activity, requestCode, taskCompletionSource, permissions);
        }
        // The handler receives the raw answer and chooses between showing the guide and passing
        // the result straight on.
        taskCompletionSource.getTask().addOnCompleteListener(new PermissionResultHandler(activity, permissionResultSource, permissionMap));
        return permissionResultSource.getTask();
    }

    @Override
    public Task<List<PermissionStatusResult>> checkPermissions(@NonNull Activity activity, @NonNull List<String> permissions) {
        TaskCompletionSource<List<PermissionStatusResult>> taskCompletionSource = new TaskCompletionSource<>();
        TaskCompletionSource<List<PermissionStatusResult>> taskCompletionSource2 = new TaskCompletionSource<>();
        taskCompletionSource2.getTask().addOnCompleteListener(new TaskResultForwarder(taskCompletionSource));
        // Completes taskCompletionSource before returning, so the returned task is already done.
        PermissionStatusChecker.queryPermissionStatus(activity, permissions.toArray(new String[0]), taskCompletionSource);
        return taskCompletionSource.getTask();
    }

    /**
     * Carries a request to the main thread unchanged.
     */
    private static class RequestPermissionTask implements Runnable {
        private final Activity activity;
        private final List<String> permissions;
        private final int requestCode;
        private final TaskCompletionSource<PermissionResult2> source;

        public RequestPermissionTask(Activity activity, List<String> permissions, int requestCode, TaskCompletionSource<PermissionResult2> source) {
            this.activity = activity;
            this.permissions = permissions;
            this.requestCode = requestCode;
            this.source = source;
        }

        @Override
        public void run() {
            startRequest(activity, requestCode, source, permissions);
        }
    }
}

/*
 * Finishes a permission request once the status check is done. It splits the requested permissions
 * into those already allowed and those still to ask, asks the requester only for the latter, then
 * completes the caller's source with one merged result. The source is completed on one of three
 * paths: a failed check, nothing left to ask, or the requester's callback. buildResult takes the
 * order and length of its arrays from permissionList.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the status check of PermissionRequestTask. Permissions that are already allowed count as
 * granted; the others are asked for through the Permission module, and the caller's source gets one
 * result for every permission of the request, in request order.
 */
public class PermissionCompleteListener implements OnCompleteListener<List<PermissionStatusResult>> {
    private final Activity activity;
    private final List<PermissionRequest2> permissionList;
    private final int requestCode;
    private final TaskCompletionSource<PermissionResult2> completionSource;
    private final PermissionRequester2 requester;

    public PermissionCompleteListener(Activity activity, List<PermissionRequest2> permissionList, int requestCode,
            TaskCompletionSource<PermissionResult2> completionSource, PermissionRequester2 requester) {
        this.activity = activity;
        this.permissionList = permissionList;
        this.requestCode = requestCode;
        this.completionSource = completionSource;
        this.requester = requester;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onComplete(Task<List<PermissionStatusResult>> task) {
        // A null task, a failed check and a null list all land here; the result carries request
        // code -2 and no permission arrays, instead of the caller's code.
        if (task == null || !task.isSuccessful() || task.getResult() == null) {
            GameBoxPermissionGroup.INSTANCE.w("PermissionControl", "check permissions failed");
            PermissionResult2 result = new PermissionResult2();
            result.setRequestCode(-2);
            completionSource.setResult(result);
            return;
        }
        // A permission reported twice keeps its last status, since put replaces the earlier entry.
        Map<String, Boolean> allowed = new LinkedHashMap<>();
        for (PermissionStatusResult status : task.getResult()) {
            allowed.put(status.getPermission(), status.isPermissionAllowed());
        }
        // Only the permissions that are not allowed yet are asked for.
        Map<String, AppItem> toRequest = new LinkedHashMap<>();
        for (PermissionRequest2 request : permissionList) {
            // A permission the check did not report gives null, which is not TRUE, so it is asked
            // for too.
            if (!Boolean.TRUE.equals(allowed.get(request.getPermission()))) {
                AppItem item = new AppItem();
                item.setPermission(request.getPermission());
                // Keyed by name, so a permission listed twice is asked for only once.
                toRequest.put(request.getPermission(), item);
            }
        }
        if (toRequest.isEmpty()) {
            // With an empty map and no answer, buildResult marks every entry granted.
            completionSource.setResult(buildResult(toRequest, null));
            return;
        }
        requester.requestPermissions(activity, toRequest, requestCode).addOnCompleteListener(requestTask -> {
            // A failed request becomes a null answer, which buildResult turns into denied for each
            // asked permission, so the source still completes.
            PermissionResult2 requested = requestTask.isSuccessful() ? requestTask.getResult() : null;
            completionSource.setResult(buildResult(toRequest, requested));
        });
    }

    /**
     * One entry per requested permission: the answer of the request where it was asked for (denied
     * when no answer came), else granted (it was already allowed).
     */
    private PermissionResult2 buildResult(Map<String, AppItem> asked, PermissionResult2 requested) {
        int size = permissionList.size();
        String[] permissions = new String[size];
        int[] grantResults = new int[size];
        boolean[] showTips = new boolean[size];
        String[] askedPermissions = requested == null ? new String[0] : requested.getPermissions();
        int[] askedResults = requested == null ? new int[0] : requested.getGrantResults();
        boolean[] askedTips = requested == null ? new boolean[0] : requested.getShouldShowCustomTips();
        // Answers are matched by name, not by position. Example: list [A, B, C], where A is
        // allowed and B and C are asked, and the answer has permissions [C, B] with results [0,
        // -1]: A is granted, B takes -1 from index 1 and C takes 0 from index 0.
        for (int i = 0; i < size; i++) {
            permissions[i] = permissionList.get(i).getPermission();
            grantResults[i] = asked.containsKey(permissions[i])
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            for (int j = 0; j < askedPermissions.length; j++) {
                if (askedPermissions[j] != null && askedPermissions[j].equals(permissions[i])) {
                    // When the answer's result or tip arrays are shorter than its permission
                    // array, the missing entries fall back to denied and to no tip.
                    grantResults[i] = j < askedResults.length ? askedResults[j] : PackageManager.PERMISSION_DENIED;
                    showTips[i] = j < askedTips.length && askedTips[j];
                    break;
                }
            }
        }
        PermissionResult2 result = new PermissionResult2();
        // Here the caller's requestCode is kept, unlike the -2 of the failure path.
        result.setRequestCode(requestCode);
        result.setPermissions(permissions);
        result.setGrantResults(grantResults);
        result.setShouldShowCustomTips(showTips);
        return result;
    }
}

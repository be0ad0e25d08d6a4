/*
 * Completes the caller's task from the raw request answer, adding a settings guide when needed. It
 * finds the first permission whose custom-tips flag is set and whose map item asks for a guide. It
 * records every answered permission as requested. Then it either shows the guide fragment for that
 * permission with the outer source, or sets the answer on that source directly.
 */
package com.huawei.appgallery.permission.impl;

import android.app.Activity;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.tortetia.litegames.AppItem;
import com.tortetia.litegames.PermissionRequestRecord;

import java.util.Map;
import com.tortetia.litegames.PermissionResult2;

public class PermissionResultHandler implements OnCompleteListener<PermissionResult2> {

    private final Activity activity;
    private final TaskCompletionSource<PermissionResult2> resultSource;
    private final Map<String, AppItem> permissionMap;

    public PermissionResultHandler(Activity activity, TaskCompletionSource<PermissionResult2> resultSource, Map<String, AppItem> permissionMap) {
        this.activity = activity;
        this.resultSource = resultSource;
        this.permissionMap = permissionMap;
    }

    @Override
    public void onComplete(Task<PermissionResult2> task) {
        int index = 0;
        boolean hasDesc = false;
        // Only the first match counts. Example: flags false, true, true, where both later items
        // ask for a guide, give index 1.
        for (int i = 0; i < task.getResult().getShouldShowCustomTips().length; i++) {
            if (task.getResult().getShouldShowCustomTips()[i]) {
                // Looks up by the answered permission name, so the map must hold every answered
                // name or this throws.
                if (permissionMap.get(task.getResult().getPermissions()[i]).isShowGuide()) {
                    hasDesc = true;
                    index = i;
                    break;
                }
            }
        }
        for (String permission : task.getResult().getPermissions()) {
            // Each permission is recorded as requested, whatever its result, before any guide is
            // shown.
            PermissionRequestRecord.recordRequested(activity, permission);
        }
        if (hasDesc) {
            String p = task.getResult().getPermissions()[index];
            // A fresh item copies the chosen entry's permission, guide flag, description and title
            // for the guide.
            AppItem appItem = new AppItem();
            appItem.setPermission(p);
            appItem.setShowGuide(permissionMap.get(p).isShowGuide());
            appItem.setDescription(permissionMap.get(p).getDescription());
            appItem.setTitle(permissionMap.get(p).getTitle());
            PermissionGuideFragment.showGuideFragment(activity, resultSource, task.getResult(), appItem);
        } else {
            resultSource.setResult(task.getResult());
        }
    }
}

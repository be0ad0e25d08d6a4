package com.tortetia.litegames;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.hmf.tasks.Task;

import java.util.List;
import java.util.Map;

/**
 * Both methods need API 23 (M) and return asynchronous Tasks. requestCode must stay within 1 to
 * 65535, and a Map key names each permission requested.
 */
public interface PermissionRequester2 {

    /**
     * Requests permissions.
     * @param activity Current activity.
     * @param permissionMap Entries to request, by key.
     * @param requestCode Request code, from 1 to 65535.
     * @return Task of the request result.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    Task<PermissionResult2> requestPermissions(@NonNull Activity activity,
        @NonNull Map<String, AppItem> permissionMap,
        @IntRange(from = 1, to = 65535) int requestCode);

    /**
     * Checks permissions.
     * @param activity Current activity.
     * @param permissionList Entries to check.
     * @return Task of the result list.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    Task<List<PermissionStatusResult>> checkPermissions(@NonNull Activity activity,
        @NonNull List<String> permissionList);

}

/*
 * Contract for asking an activity to grant a list of permission requests under a request code from
 * 1 to 65535, with the outcome delivered later through a Task of PermissionResult2.
 */
package com.tortetia.litegames;

import android.app.Activity;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.Task;

import java.util.List;

public interface PermissionRequester {
    Task<PermissionResult2> requestPermissions(@NonNull Activity activity,
                                               @NonNull List<PermissionRequest2> requests,
                                               @IntRange(from = 1, to = 65535) int requestCode);
}

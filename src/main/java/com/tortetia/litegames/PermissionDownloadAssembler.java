/*
 * Wraps a download-task handler so that tasks wait for storage permission. onResult passes a task
 * straight through when the device is below Android M or both external-storage permissions are
 * granted. Otherwise, tasks of types that need storage are queued per download type in the static
 * pendingParams map and a permission request is started, while the other types fail at once. When
 * the request answers, PermissionResultListener passes every queued task of that type to the
 * wrapped handler, or reports failure to each task's failure listener, then clears that type's
 * queue and flag. Both maps are static, so all instances share them.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.permissions.PermissionRequestManager;
import com.huawei.appmarket.wisedist.StringIds;
import com.huawei.hmf.tasks.OnFailureListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionDownloadAssembler<T> implements ResultCallback5<T> {
    /**
     * Receives every task once permission is granted, or at once if no request is needed.
     */
    private ResultCallback5<T> assembler; // 处理
    private static Map<Integer, List<ConvertedTask>> pendingParams = new HashMap<>(); // 保存的下载任务
    /**
     * Only priority types set this to true; a failure to start a request sets it to false, so the
     * next task of that type retries.
     */
    private static Map<Integer, Boolean> permissionResults = new HashMap<Integer, Boolean>(); // 是否正在请求权限

    public PermissionDownloadAssembler(@NonNull ResultCallback5<T> iDownloadTaskAssembler){
        assembler = iDownloadTaskAssembler;
    }

    private static class PermissionResultListener implements PermissionRequestManager.PermissionCallback {
        private ResultCallback5 assembler;

        private int converterType;

        private PermissionResultListener(ResultCallback5 iDownloadTaskAssembler, int type) {
            assembler = iDownloadTaskAssembler;
            converterType = type;
        }

        /**
         * The queue is read when the answer arrives, so tasks queued after the request started are
         * handled too.
         */
        private void dispatchResult(boolean isResultOK) {
            List<ConvertedTask> assembleParams = pendingParams.get(converterType);
            if (assembleParams != null) {
                for (ConvertedTask assembleParam : assembleParams) {
                    if (isResultOK) {
                        assembler.onResult(assembleParam);
                    } else {
                        OnFailureListener failureListener = assembleParam.getFailureListener();
                        if (failureListener != null) {
                            failureListener.onFailure(new Exception("no Storage permission"));
                            Logger4.error("DownloadTaskAssemblerWrapper", "download without Storage permission");
                        }
                    }
                }
            } else {
                Logger4.error("DownloadTaskAssemblerWrapper", "assembleParams is null");
            }
        }

        // 回调触发
        @Override
        public void onResult(boolean valid, Bundle bundle) {
            // Queue and flag are removed only after dispatch, so a later task of this type starts
            // a fresh request.
            dispatchResult(valid);
            pendingParams.remove(converterType);
            permissionResults.remove(converterType);
        }
    }

    private void requestStoragePermission(String[] permissions, int id, ResultCallback5<T> iDownloadTaskAssembler, int converterType) {
        PermissionResultListener listener = new PermissionResultListener(iDownloadTaskAssembler, converterType);
        Bundle bundle = new Bundle();
        PermissionRequestManager.getInstance().requestPermissions(listener, id, bundle, permissions);
    }

    /**
     * OOBE, batch download, batch update and dependent-app downloads; only these types share a
     * single in-flight request per type.
     */
    private boolean isPriorityType(ConvertedTask<T> assembleParam) {
        return assembleParam.getConverter() == DownloadType.OOBE || assembleParam.getConverter() == DownloadType.BATCH_DOWNLOAD_TYPE
                || assembleParam.getConverter() == DownloadType.BATCH_UPDATE_TYPE
                || assembleParam.getConverter() == DownloadType.DEPEND_APP_DOWNLOAD;
    }

    private void checkAndRequestPermission(@NonNull ConvertedTask<T> assembleParam, int converterType) {
        try {
            boolean isChecking = false;
            // A missing or null flag counts as not checking.
            if (permissionResults.containsKey(converterType) && permissionResults.get(converterType) != null) {
                isChecking = permissionResults.get(converterType);
            }
            // Non-priority types start a request for each task, even while one is already pending
            // for that type.
            if (!isPriorityType(assembleParam)) {
                requestStoragePermission(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, StringIds.storagePermissionTip, assembler, converterType);
            } else {
                // Example: two BATCH_DOWNLOAD_TYPE tasks arrive. The first is queued and starts
                // the request; the second is queued and only logs "Permission is checking."; one
                // answer handles both tasks.
                if (!isChecking) {
                    permissionResults.put(converterType, true);
                    requestStoragePermission(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, StringIds.storagePermissionTip, assembler, converterType);
                } else {
                    Logger4.info("DownloadTaskAssemblerWrapper", "Permission is checking.");
                }
            }
        } catch (Exception e) {
            // If the request cannot be started, only this task is taken out of the queue and
            // failed, and any other queued tasks stay in place.
            Logger4.error("DownloadTaskAssemblerWrapper", "start up permissionActivity error");
            List<ConvertedTask> assembleParams = pendingParams.get(converterType);
            if (assembleParams != null) {
                assembleParams.remove(assembleParam);
            }
            permissionResults.put(converterType, false);
            OnFailureListener failureListener = assembleParam.getFailureListener();
            if (failureListener != null) {
                failureListener.onFailure(e);
            }
        }
    }

    @Override
    public synchronized void onResult(@NonNull ConvertedTask<T> assembleParam) {
        Context context = ApplicationWrapper.getInstance().getContext();
        // Below Android M, permissions are granted at install, so the check is skipped; missing
        // either of the two permissions is enough to hold the task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ((PackageManager.PERMISSION_DENIED == context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE")) || (PackageManager.PERMISSION_DENIED == context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")))) {
            if (isStorageRequired(assembleParam)) {
                int converterType = assembleParam.getConverter().getCode();
                List<ConvertedTask> assembleParams;
                // A key that maps to a null list is treated like a missing key.
                if (pendingParams.containsKey(converterType)) {
                    assembleParams = pendingParams.get(converterType);
                    if (assembleParams != null) {
                        assembleParams.add(assembleParam);
                    } else {
                        assembleParams = new ArrayList<>();
                        assembleParams.add(assembleParam);
                        pendingParams.put(converterType, assembleParams);
                    }
                } else {
                    assembleParams = new ArrayList<>();
                    assembleParams.add(assembleParam);
                    pendingParams.put(converterType, assembleParams);
                }
                // The task is queued before the request starts, so it is already in the list that
                // the listener dispatches.
                checkAndRequestPermission(assembleParam, converterType);

            } else {
                OnFailureListener failureListener = assembleParam.getFailureListener();
                if (failureListener != null) {
                    failureListener.onFailure(new Exception("no Storage permission"));
                    Logger4.warn("DownloadTaskAssemblerWrapper", "download without Storage permission");
                }
            }
        } else {
            assembler.onResult(assembleParam);
        }
    }

    /**
     * Returns false only for PRE_DOWNLOAD, MULTY_DEVICES_SYN_TYPE and CRASH_DOWNLOAD_TYPE; tasks
     * of these types are failed rather than prompted for.
     */
    private boolean isStorageRequired(ConvertedTask<T> assembleParam) {
        return assembleParam.getConverter() != DownloadType.PRE_DOWNLOAD && assembleParam.getConverter() != DownloadType.MULTY_DEVICES_SYN_TYPE
                && assembleParam.getConverter() != DownloadType.CRASH_DOWNLOAD_TYPE;
    }
}

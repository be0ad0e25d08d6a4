/*
 * Asks the update server whether a dynamic module has a newer version and records the answer. The
 * three public entry points differ only in which of module id, version name and version code they
 * pass. All of them go through buildUpdateRequest, which fills blanks from the stored module in
 * test mode, and then requestUpdate. requestUpdate sends the request and parses the reply. On a
 * zero return code it saves the new module info and status through ModuleInfoStore before
 * completing the returned task.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hmf.dynamicmodule.manager.DynamicModuleLog;
import com.huawei.hmf.dynamicmodule.manager.api.DynamicModule;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.serverrequest.api.RequestExecutor;
import com.huawei.serverrequest.api.service.HttpException;
import com.tortetia.litegames.RequestResult;

public class CheckUpdateService {
    private static final String TAG = "CheckUpdateService";

    /**
     * In test mode, a blank version name or a version code of zero or less is taken from the
     * stored module, and the stored module id is sent. Otherwise blanks go out as "" and 0.
     * Example: with isTest true, versionCode 0 and a stored versionCode of 5, the request carries
     * 5; with isTest false it carries 0. The request URL comes from the config that
     * DynamicConfigHolder.setConfig fills.
     */
    private static CheckUpdateRequest buildUpdateRequest(Context context, ModuleInfo2 moduleInfo, boolean isTest,
                                                         String moduleId, String versionName, int versionCode) {
        ClientInfo2 clientInfo = ClientInfo2.collect(context);
        clientInfo.setModuleId(moduleId);
        if (TextUtils.isEmpty(versionName)) {
            versionName = isTest ? moduleInfo.versionName : "";
        }
        if (versionCode <= 0) {
            versionCode = isTest ? moduleInfo.versionCode : 0;
        }
        clientInfo.setModuleInfo(moduleInfo.modulePkg, versionName, versionCode, isTest ? moduleInfo.moduleId : "");
        return new CheckUpdateRequest(DynamicConfigHolder.getInstance().getUrl(), clientInfo);
    }

    /**
     * The returned task completes inside the executor's completion callback, so moduleInfo is
     * changed and saved on that callback's thread. A non-zero return code completes with
     * UPDATE_STATUS_NON and leaves the stored info untouched.
     */
    private static Task<Integer> requestUpdate(Context context, DynamicModuleInfo moduleInfo,
                                               CheckUpdateRequest serverRequest) {
        DynamicModuleLog.LOG.d(TAG, "checkUpdateTask");
        TaskCompletionSource<Integer> taskCompletionSource = new TaskCompletionSource<>();
        RequestExecutor.execute(context, serverRequest)
                .addOnCompleteListener(new OnCompleteListener<RequestResult>() {
                    @Override
                    public void onComplete(@NonNull Task<RequestResult> task) {
                        if (task.isSuccessful()) {
                            try {
                                CheckUpdateResponse response = parseUpdateResponse(task);
                                if (response.returnCode == 0) {
                                    // Both fields are set before saving, so the persisted record
                                    // matches the status handed to the caller.
                                    moduleInfo.newModuleInfo = response.clientModuleInfo;
                                    moduleInfo.updateStatus = response.updateStatus;
                                    ModuleInfoStore.DEFAULT.saveModule(context, moduleInfo);
                                    taskCompletionSource.setResult(response.updateStatus);
                                } else {
                                    taskCompletionSource.setResult(DynamicModule.UPDATE_STATUS_NON);
                                }
                            } catch (Exception e) {
                                taskCompletionSource.setException(e);
                            }
                        } else {
                            taskCompletionSource.setException(task.getException());
                        }
                    }
                });
        return taskCompletionSource.getTask();
    }

    /**
     * 检查更新
     *
     * @param moduleInfo 更新模块信息
     * @param isTest     测试模式
     * @param context    Context
     * @return 更新状态Task
     */
    public static Task<Integer> checkUpdate(Context context, DynamicModuleInfo moduleInfo, boolean isTest) {
        // Empty id, name and code make buildUpdateRequest fall back to the stored module only when
        // isTest is true.
        String moduleId = "";
        String versionName = "";
        int version = 0;
        CheckUpdateRequest serverRequest =
                buildUpdateRequest(context, moduleInfo.moduleInfo, isTest, moduleId, versionName, version);
        return requestUpdate(context, moduleInfo, serverRequest);
    }

    /**
     * 通过moduleId检查更新
     *
     * @param moduleId   模块ID
     * @param moduleInfo 更新模块信息
     * @param isTest     测试模式
     * @param context    Context
     * @return 更新状态Task
     */
    public static Task<Integer> checkUpdateById(Context context, DynamicModuleInfo moduleInfo, boolean isTest,
                                                String moduleId) {
        // The given moduleId goes to setModuleId, while the module id inside setModuleInfo still
        // follows isTest.
        String versionName = "";
        int version = 0;
        CheckUpdateRequest serverRequest =
                buildUpdateRequest(context, moduleInfo.moduleInfo, isTest, moduleId, versionName, version);
        return requestUpdate(context, moduleInfo, serverRequest);
    }

    /**
     * 通过版本号检查更新
     *
     * @param versionName 版本号字符串
     * @param versionCode 版本号
     * @param moduleInfo  更新模块信息
     * @param isTest      测试模式
     * @param context     Context
     * @return 更新状态Task
     */
    public static Task<Integer> checkUpdateByVersion(Context context, DynamicModuleInfo moduleInfo, boolean isTest,
                                                     String versionName, int versionCode) {
        String moduleId = "";
        CheckUpdateRequest serverRequest =
                buildUpdateRequest(context, moduleInfo.moduleInfo, isTest, moduleId, versionName, versionCode);
        return requestUpdate(context, moduleInfo, serverRequest);
    }

    /**
     * A null result, and any HttpException or JsonException2 from reading or parsing the body, all
     * surface as JsonException2, which requestUpdate turns into a failed task. The new exception
     * replaces the original one rather than wrapping it.
     */
    @NonNull
    private static CheckUpdateResponse parseUpdateResponse(Task<RequestResult> task)
            throws JsonException2 {
        RequestResult response = task.getResult();
        if (response == null) {
            throw new JsonException2("response is null");
        }
        try {
            return CheckUpdateResponse.parse(response.getResponse().content());
        } catch (HttpException | JsonException2 e) {
            throw new JsonException2("response is not valid");
        }
    }
}

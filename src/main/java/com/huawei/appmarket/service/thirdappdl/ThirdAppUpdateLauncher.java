/*
 * Opens the third-party app update screen. It packs the task id, distribution source and package
 * name into a ThirdAppDownloadActivityProtocol request and starts it through UIModuleLauncher
 * under the name show.update.activity.
 */
package com.huawei.appmarket.service.thirdappdl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.uikit.UIModuleLauncher;
import com.huawei.appgallery.foundation.ui.framework.uikit.UIModuleRequest;
import com.tortetia.litegames.ThirdAppUpdateHandler;

/**
 * 启动第三方应用更新页面
 */
public class ThirdAppUpdateLauncher implements ThirdAppUpdateHandler {
    @Override
    public void showUpdate(@NonNull Context context, int taskId, int distFrom, String packagName) {
        // 跳转处理更新
        ThirdAppDownloadActivityProtocol protocol = new ThirdAppDownloadActivityProtocol();
        ThirdAppDownloadActivityProtocol.Request request = new ThirdAppDownloadActivityProtocol.Request();
        request.setTaskId(taskId);
        request.setDistFrom(distFrom);
        request.setPackageName(packagName);
        protocol.setRequest(request);
        UIModuleRequest uiRequest = new UIModuleRequest("show.update.activity", protocol);
        // A context that is not an Activity, such as an application or service context, has no
        // task for the new activity to join, so Android requires FLAG_ACTIVITY_NEW_TASK to start
        // it.
        if (!(context instanceof Activity)) {
            uiRequest.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        UIModuleLauncher.getInstance().startActivity(context, uiRequest);
    }
}

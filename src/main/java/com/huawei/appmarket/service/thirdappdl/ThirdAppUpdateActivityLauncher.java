/*
 * Navigator that opens the screen registered as show.update.activity, passing version code, update
 * type and source in a ThirdAppDownloadActivityProtocol request.
 */
package com.huawei.appmarket.service.thirdappdl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.tortetia.litegames.ActivityNavigator;

public class ThirdAppUpdateActivityLauncher implements ActivityNavigator {
    public ThirdAppUpdateActivityLauncher() {
    }

    @Override
    public void navigateTo(@NonNull Context context, int versionCode, int updateType, String source) {
        ThirdAppDownloadActivityProtocol protocol = new ThirdAppDownloadActivityProtocol();
        ThirdAppDownloadActivityProtocol.Request request = new ThirdAppDownloadActivityProtocol.Request();
        // The version code is sent as a string; for example, 120 becomes "120".
        request.setVersionCode(String.valueOf(versionCode));
        request.setUpdateType(updateType);
        request.setSource(source);
        protocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("show.update.activity", protocol);
        // Starting an activity from a non-Activity context, such as an Application, needs
        // FLAG_ACTIVITY_NEW_TASK because there is no current task to join, so the flag is set on
        // the request's intent.
        if (!(context instanceof Activity)) {
            launchRequest.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Launcher2.getInstance().start(context, launchRequest);
    }
}

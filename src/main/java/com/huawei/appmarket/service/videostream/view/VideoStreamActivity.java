/*
 * Closes the page when the protocol has no request. On a first creation it has Launcher2 build the
 * "video.stream.fragment" fragment from the same protocol and shows it in the content view.
 */
package com.huawei.appmarket.service.videostream.view;

import android.os.Bundle;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * 视频流页（video.stream.activity）：把收到的列表请求交给视频流列表（video.stream.fragment）显示。
 */
public class VideoStreamActivity extends BaseActivity<AppListFragmentProtocol> {
    private static final String TAG = "VideoStreamActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppListFragmentProtocol protocol = getProtocol();
        if (protocol == null || protocol.getRequest() == null) {
            HiAppLog.e(TAG, "protocol or request is null");
            finish();
            return;
        }
        // On recreation the fragment manager restores the fragments it held, so the list is built
        // only on the first creation.
        if (savedInstanceState == null) {
            TaskFragment fragment = (TaskFragment) Launcher2.getInstance()
                .createFragment(new LaunchRequest("video.stream.fragment", protocol));
            // When no fragment is built, the page stays empty and nothing is logged.
            if (fragment != null) {
                fragment.show(getSupportFragmentManager(), android.R.id.content, "VideoStreamFragment");
            }
        }
    }
}

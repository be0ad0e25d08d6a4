/*
 * Hosts the install-failure description. onCreate checks the launch protocol, sets a bare
 * FrameLayout as the content view, and places in it an InstallFailDescriptionFragment built from
 * the Request's app name and error code.
 */
package com.huawei.appmarket.service.installfail;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * 安装失败说明页（installfailed.activity）：由安装失败通知打开，显示 InstallFailDescriptionFragment。
 */
public class InstallFailDescriptionActivity extends BaseActivity<InsFailActivityProtocol> {
    private static final String TAG = "InstallFailDescriptionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InsFailActivityProtocol protocol = getProtocol();
        // Without a request there is nothing to show, so the page logs and closes before any view
        // is set.
        if (protocol == null || protocol.getRequest() == null) {
            HiAppLog.e(TAG, "protocol is null");
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction below targets this id, so the container must carry it before
        // replace runs.
        container.setId(android.R.id.primary);
        setContentView(container);
        initTitle(protocol.getRequest().getAppName());
        // After a re-creation, the fragment manager restores the earlier fragment into the
        // container by itself. Replacing again would build a second fresh copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.primary, InstallFailDescriptionFragment.newInstance(
                    protocol.getRequest().getAppName(), protocol.getRequest().getErrorCode()))
                .commit();
        }
    }
}

package com.huawei.appmarket.framework;

import android.os.Bundle;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * 详情页（appdetail.activity）：以协议请求的 uri 打开应用列表（applist.fragment），标题为请求的 title。
 */
public class AppDetailActivity extends BaseActivity<AppDetailActivityProtocol> {
    private static final String TAG = "AppDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDetailActivityProtocol protocol = getProtocol();
        if (protocol == null || protocol.getRequest() == null) {
            HiAppLog.e(TAG, "protocol or request is null");
            finish();
            return;
        }
        AppDetailActivityProtocol.Request detailRequest = protocol.getRequest();
        if (detailRequest.hasTitle() && detailRequest.getTitle() != null) {
            setTitle(detailRequest.getTitle());
        }
        // Restored fragments come back on their own.
        if (savedInstanceState == null) {
            showList(detailRequest);
        }
    }

    private void showList(AppDetailActivityProtocol.Request detailRequest) {
        AppListFragmentRequest request = new AppListFragmentRequest();
        request.setUri(detailRequest.getUri());
        request.setTraceId(detailRequest.getTraceId());
        request.setTitle(detailRequest.getTitle());
        request.setNoDataText(detailRequest.getNodatatext());
        AppListFragmentProtocol<AppListFragmentRequest> fragmentProtocol = new AppListFragmentProtocol<>();
        fragmentProtocol.setRequest(request);
        TaskFragment fragment = (TaskFragment) Launcher2.getInstance()
            .createFragment(new LaunchRequest("applist.fragment", fragmentProtocol));
        if (fragment != null) {
            fragment.show(getSupportFragmentManager(), android.R.id.content, "AppListFragment");
        }
    }
}

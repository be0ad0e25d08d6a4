/*
 * Adapts the general web view delegate for use inside a fragment. The view setup centers the
 * no-Wi-Fi layout vertically and resizes the settings button. Title setup, title text,
 * control-more and finish handling are replaced by no-ops that only log in debug builds.
 */
package com.huawei.appgallery.agwebview.delegate;

import android.content.Context;
import android.widget.RelativeLayout;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.R;
import com.huawei.appgallery.agwebview.api.delegate.GeneralWebViewDelegate;
import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.common.UiHelper;

/**
 * 加载fragment容器型的代理，处理一些基本的事情，比如标题处理
 */
public class FragmentWebViewDelegate extends GeneralWebViewDelegate {

    private static final String TAG = "FragmentWebViewDelegate";

    @Override
    public void initView(Context context, IWebViewActivityProtocol request) {
        super.initView(context, request);
        // Runs after super.initView because it reads the no-Wi-Fi layout and the settings button
        // from webErrorGlobalView.
        setNoWifiLayout();
        UiHelper.resizeBigButtonWidth(context, webErrorGlobalView.findViewById(R.id.setting));
    }

    @Override
    protected void initTitle() {
        if (HiAppLog.isDebug()) {
            AGWebViewLog.LOG.i(TAG, "Override initTitle, but nothing to do");
        }
    }

    protected void setNoWifiLayout() {
        // Both casts need no_wifi_layout to be a RelativeLayout placed inside a RelativeLayout
        // parent.
        RelativeLayout noWifiLayout = (RelativeLayout) webErrorGlobalView.findViewById(R.id.no_wifi_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noWifiLayout
                .getLayoutParams();
        // The params are set back so that the added CENTER_VERTICAL rule takes effect.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        noWifiLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void setControlMore(String controlMore) {
        if (HiAppLog.isDebug()) {
            AGWebViewLog.LOG.i(TAG, "Override setControlMore, but nothing to do");
        }
    }

    @Override
    protected void setTitle(String title) {
        if (HiAppLog.isDebug()) {
            AGWebViewLog.LOG.i(TAG, "Override setTitle, but nothing to do");
        }
    }

    @Override
    protected void finishActivity() {
        // Leaves the host untouched instead of finishing it.
        if (HiAppLog.isDebug()) {
            AGWebViewLog.LOG.i(TAG, "Override finishActivity, but nothing to do");
        }
    }

    @Override
    protected String getReportViewName() {
        return TAG;
    }
}

/*
 * Web view delegate that, once attached to a WebViewActivity, hides the default toolbar and adds
 * drag-bar padding. It can inflate its own title bar below the status bar, then makes the window
 * full screen and pads the content for display cutouts. When a presenter is set, back navigation
 * is handed to it with the current URL, and it is notified before the web view is destroyed. The
 * page client forwards each finished page to historyNavigator.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.appgallery.agwebview.view.WebViewActivity;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.device.MultiWindowUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.agwebview.api.delegate.GeneralWebViewDelegate;

public class WebViewFragment extends GeneralWebViewDelegate {
    private ActivityBridge presenter;

    /** Whether the custom title bar is shown; a transparent page turns it off before attaching. */
    private boolean titleVisible = true;

    /**
     * Read only in applyFullscreen, so a later change does not remove a bar that is already shown.
     */
    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
    }

    /**
     * Making the ViewStub visible inflates the title bar. Each lookup that finds nothing stops the
     * setup quietly, leaving the bar without the steps that follow.
     */
    private void setupToolbar(Activity activity) {
        ViewStub stub = (ViewStub) activity.findViewById(TitleResIds.titleBarStub);
        if (null == stub) {
            return;
        }
        stub.setVisibility(View.VISIBLE);
        View rootLayout = activity.findViewById(TitleResIds.titleBar);
        if (null == rootLayout) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        if (null == params) {
            return;
        }
        // Pushes the bar down by the status bar height, since the window is made full screen
        // afterwards.
        params.topMargin = UiHelper.getStatusBarHeightByIdentifier();
        rootLayout.setLayoutParams(params);
        ScreenUiHelper.addStartEndPadding(rootLayout);
        // 顶部返回按钮
        View backBtn = activity.findViewById(TitleResIds.backButton);
        if (null == backBtn) {
            return;
        }
        // The back button goes through the same onBackClicked path as other back handling.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
            }
        });
    }

    /**
     * 全面屏设置
     */
    private void applyFullscreen(Activity activity) {
        // Hosts of any other type keep their normal layout.
        if (!(activity instanceof WebViewActivity)) {
            return;
        }

        if (rootLayout != null) {
            // 隐藏默认的工具栏
            rootLayout.setVisibility(View.GONE);
        }
        MultiWindowUtils.applyDragBarPadding(activity, false);
        // 添加工具栏
        if (titleVisible) {
            setupToolbar(activity);
        }
        // 设置全屏
        Window window = activity.getWindow();
        if (null != window) {
            WindowUiUtils.setFullScreen(window);
        }
        // 内容区域适配刘海屏
        CutoutUtils.applyPaddingById(activity, android.R.id.content, null, false);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewFragmentClient();
    }

    @Override
    public void goBack() {

        // Without a presenter, the default back navigation runs.
        if (null == presenter) {
            super.goBack();
            return;
        }

        // Passes the current context and URL to the presenter together with an empty callback.
        presenter.launch(this.context, this.currentUrl, new ActivityBridge.Callback2() {
        });
    }

    @Override
    protected void destroyWebView() {
        // The presenter is notified before the base class tears the web view down.
        if (null != presenter) {
            presenter.onDestroy();
        }
        super.destroyWebView();
    }

    @Override
    public void onActivityAttached(Activity activity) {
        // The full-screen layout is applied after the base class finishes its own attach handling.
        super.onActivityAttached(activity);
        applyFullscreen(activity);
    }

    protected class WebViewFragmentClient extends GeneralWebViewClient {
        protected WebViewFragmentClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Forwards the event only after the base handling, and only when a historyNavigator is
            // present.
            super.onPageFinished(webView, url);
            if (null != historyNavigator) {
                historyNavigator.onPageFinished(webView, url);
            }
        }
    }
}

/*
 * A web view delegate that swaps in its own title bar when it is bound to a WebViewActivity. It
 * hides the base title layout and inflates a stubbed bar placed below the status bar, whose close
 * button calls closePage. It also adjusts the window and status bar. It supplies a WebViewClient
 * that passes page-finished events on to pageStateListener. Back presses and destroy go to
 * webPresenter when it is set, and otherwise fall back to the base behaviour.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.huawei.appgallery.agwebview.view.WebViewActivity;

public class WebViewFragment2 extends BaseWebViewDelegate {

    private WebViewPresenter webPresenter;

    /**
     * Each step returns silently if its view or layout params are missing, leaving the remaining
     * steps undone. Setting the top margin to the status bar height keeps the bar from sitting
     * under the status bar.
     */
    private void initTitleBar(final Activity activity) {
        ViewStub viewStub = activity.findViewById(WebViewIds.title_stub);
        if (viewStub == null) {
            return;
        }
        // Making a ViewStub visible inflates it, which is why the title bar is looked up only
        // after this call.
        viewStub.setVisibility(View.VISIBLE);
        View titleBarView = activity.findViewById(WebViewIds.title_bar);
        if (titleBarView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBarView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.topMargin = UiHelper.getStatusBarHeight();
        titleBarView.setLayoutParams(layoutParams);
        com.huawei.appgallery.aguikit.widget.a_2.z(titleBarView);
        View exitView = activity.findViewById(WebViewIds.close_button);
        if (exitView == null) {
            return;
        }
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                WebViewFragment2.this.closePage();
            }
        });
    }

    /**
     * Does nothing for hosts other than WebViewActivity. The base title layout is hidden before
     * the custom bar is set up, so only one title shows.
     */
    private void applyFullscreenLayout(Activity activity) {
        if (!(activity instanceof WebViewActivity)) {
            return;
        }
        RelativeLayout relativeLayout = this.titleLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
        com.huawei.appgallery.aguikit.device.i.a(activity, false);
        initTitleBar(activity);
        Window window = activity.getWindow();
        if (window != null) {
            StatusBarHelper.setLightMode(window);
        }
        com.huawei.appgallery.aguikit.device.a_2.m(activity, android.R.id.content, null, false);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new PageLoadClient();
    }

    @Override
    public void handleBackPressed() {
        // With no presenter the base back handling runs. Otherwise the presenter decides, given
        // the host context and the current URL, and it receives an empty callback.
        WebViewPresenter presenter = this.webPresenter;
        if (presenter == null) {
            super.handleBackPressed();
        } else {
            presenter.handleBack(hostContext, currentUrl, new WebViewPresenter.Callback() {
            });
        }
    }

    @Override
    protected void destroy() {
        // The presenter is torn down before the base destroy runs.
        WebViewPresenter presenter = this.webPresenter;
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.destroy();
    }

    @Override
    public void bindActivity(Activity activity) {
        // The base binding runs first, then the fullscreen layout is applied to the same activity.
        super.bindActivity(activity);
        applyFullscreenLayout(activity);
    }

    protected class PageLoadClient extends BaseWebViewClient {
        protected PageLoadClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // The base handling finishes before the optional listener is told that the page has
            // finished loading.
            super.onPageFinished(webView, url);
            if (WebViewFragment2.this.pageStateListener != null) {
                WebViewFragment2.this.pageStateListener.onPageFinished(webView, url);
            }
        }
    }
}

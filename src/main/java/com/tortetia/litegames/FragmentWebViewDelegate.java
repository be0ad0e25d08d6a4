/*
 * Adapts the general web-view delegate for display inside a fragment. The title, activity-finish
 * and page-start hooks only write a log line, and only when AppLogger2 is enabled. bindView first
 * runs the parent's binding and then adjusts the error layout: it centers one child vertically and
 * applies adaptive width to another.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.widget.RelativeLayout;

import com.huawei.appgallery.agwebview.api.ui.IWebViewActivityProtocol;
import com.huawei.appgallery.agwebview.api.delegate.GeneralWebViewDelegate;

public class FragmentWebViewDelegate extends GeneralWebViewDelegate {

    @Override
    public String getLogTag() {
        return "FragmentWebViewDelegate";
    }

    /**
     * Looks up the view with TitleResIds.centeredLayoutId inside errorLayout. The view must be a
     * RelativeLayout that already has RelativeLayout.LayoutParams, or the casts throw. The params
     * are set again so the new CENTER_VERTICAL rule takes effect.
     */
    protected void centerLayoutVertically() {
        RelativeLayout layout = (RelativeLayout) errorLayout.findViewById(TitleResIds.centeredLayoutId);
        RelativeLayout.LayoutParams errorLayoutLp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        errorLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.setLayoutParams(errorLayoutLp);
    }

    @Override
    protected void initTitle() {
        // Both the check and the log call are skipped when logging is off, so the override then
        // does nothing at all.
        if (AppLogger2.isEnabled()) {
            AgWebViewSingleton.INSTANCE.i("FragmentWebViewDelegate", "Override initTitle, but nothing to do");
        }
    }

    @Override
    public void bindView(Context context, IWebViewActivityProtocol protocol) {
        // The parent's bindView runs first, because the adjustments below look up views inside
        // errorLayout.
        super.bindView(context, protocol);
        centerLayoutVertically();
        // The adaptive width is applied to a second view found inside the same error layout.
        UiHelper.setAdaptiveWidth(context, errorLayout.findViewById(TitleResIds.adaptiveWidthViewId));
    }

    @Override
    protected void setTitle2(String title) {
        // cannot set title
        if (AppLogger2.isEnabled()) {
            AgWebViewSingleton.INSTANCE.i("FragmentWebViewDelegate", "Override setTitle, but nothing to do");
        }
    }

    @Override
    protected void finishActivity() {
        // cannot finish activity
        if (AppLogger2.isEnabled()) {
            AgWebViewSingleton.INSTANCE.i("FragmentWebViewDelegate", "Override finishActivity, but nothing to do");
        }
    }

    @Override
    public void onPageStartedHook(String url) {
        // cannot set control more
        if (AppLogger2.isEnabled()) {
            AgWebViewSingleton.INSTANCE.i("FragmentWebViewDelegate", "Override setControlMore, but nothing to do");
        }
    }
}

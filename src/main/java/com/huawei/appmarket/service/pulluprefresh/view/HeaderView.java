/*
 * Pull-up-refresh header that inflates a container holding a loading indicator and a text line.
 * Callers drive the container's layout height, through setVisibleHeight and getVisibleHeight, to
 * show or collapse the header during a pull. After the first global layout, an optional listener
 * is told once that layout has finished. Visibility changes apply to both the indicator and the
 * header itself.
 */
package com.huawei.appmarket.service.pulluprefresh.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.hiappbase.HiAppBaseIds;
import com.huawei.appmarket.hiappbase.HiAppBaseLayouts;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AppLogger2;

public class HeaderView extends LinearLayout {
    private LinearLayout container;
    private View loadingView;
    private HwTextView loadingText;
    private LayoutEndListener layoutEndListener;

    public HeaderView(Context context) {
        super(context);
        init(context);
    }

    public HeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        // With a null parent, the layout's own root layout params are dropped. The params set in
        // addView below take their place.
        this.container = (LinearLayout) LayoutInflater.from(context).inflate(HiAppBaseLayouts.pull_up_refresh_header, null);
        this.loadingView = this.container.findViewById(HiAppBaseIds.header_loading_view);
        this.loadingText = (HwTextView) this.container.findViewById(HiAppBaseIds.header_loading_text);
        ScreenUiHelper.setDefaultSideMargins(this.loadingText);
        // The container starts at WRAP_CONTENT height, so getVisibleHeight returns -2 until
        // setVisibleHeight is first called.
        addView(this.container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            // Notifies the listener once, after the first layout pass.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver viewTreeObserver = HeaderView.this.getViewTreeObserver();
                    if (viewTreeObserver != null) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                    }
                    // The listener is read at layout time, so it must be set before the first
                    // layout pass to receive the call.
                    if (HeaderView.this.layoutEndListener != null) {
                        HeaderView.this.layoutEndListener.onLayoutEnd();
                    }
                }
            });
        }
    }

    /**
     * Returns the height last requested, not the measured height.
     */
    public int getVisibleHeight() {
        return this.container.getLayoutParams().height;
    }

    public void setILayoutEndListener(LayoutEndListener layoutEndListener) {
        this.layoutEndListener = layoutEndListener;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setLoadingTextVisible(int i) {
        HwTextView hwTextView = this.loadingText;
        if (hwTextView != null) {
            hwTextView.setVisibility(i);
        }
    }

    /**
     * Null or empty tips are ignored and leave the current text as it is. Non-empty tips also make
     * the text visible.
     */
    public void setLoadingTips(String tips) {
        if (!TextUtils.isEmpty(tips) && this.loadingText != null) {
            this.loadingText.setText(tips);
            if (this.loadingText.getVisibility() != View.VISIBLE) {
                this.loadingText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        this.loadingView.setVisibility(visibility);
        super.setVisibility(visibility);
    }

    /**
     * Negative input is logged and treated as 0. For example, -15 sets the height to 0 and
     * collapses the container, while 120 sets it to 120 pixels.
     */
    public void setVisibleHeight(int height) {
        int clampedHeight = 0;
        if (height >= 0) {
            clampedHeight = height;
        } else {
            AppLogger2.logWarning("HeaderView", "setVisibleHeight, height = " + height);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.container.getLayoutParams();
        layoutParams.height = clampedHeight;
        this.container.setLayoutParams(layoutParams);
    }

    public interface LayoutEndListener {
        void onLayoutEnd();
    }
}

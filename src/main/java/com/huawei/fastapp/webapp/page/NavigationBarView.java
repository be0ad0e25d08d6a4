/*
 * Toolbar used as a page's top navigation bar: it can show a back arrow that pops one page from
 * the owning app instance, or finishes the activity when nothing is popped, and a loading spinner.
 * It also remembers its background colour and tints the back arrow with the title colour. Only the
 * constructor taking an AppInstance builds the spinner and the end-side spacer, and it holds the
 * instance weakly so the bar does not keep it alive.
 */
package com.huawei.fastapp.webapp.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.webapp.R;

import java.lang.ref.WeakReference;

/**
 * 页面顶部导航栏视图
 */
public class NavigationBarView extends Toolbar {

    /**
     * Weak so the bar does not keep the app instance alive; null when built by the AttributeSet
     * constructors, which the back handler checks for.
     */
    private WeakReference<AppInstance> instanceRef;
    /**
     * Mirror of the last colour given to setBackgroundColor, transparent until then.
     */
    private int backgroundColor = Color.TRANSPARENT;

    private ProgressBar progressBar;

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NavigationBarView(Context context, AppInstance instance) {
        super(context);
        instanceRef = new WeakReference<>(instance);
        progressBar = new ProgressBar(context);
        int size = getResources().getDimensionPixelSize(R.dimen.webapp_loading_bar_default_size);
        addView(progressBar, new LayoutParams(size, size));

        // Blank view of the margin width pinned to the end edge, reserving space on the right side
        // of the bar.
        View holder = new View(context);
        int width = getResources().getDimensionPixelSize(R.dimen.webapp_float_navigation_bar_margin_right);
        ActionBar.LayoutParams params = new LayoutParams(width, ActionBar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END;
        addView(holder, params);
        // The spinner starts hidden; showLoading reveals it.
        hideLoading();
    }

    /**
     * 使能返回键
     *
     * @param enable 是否使能返回键
     */
    public void enableBackEvent(boolean enable) {
        if (enable) {
            setNavigationIcon(R.drawable.ic_appbar_back);
            setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (instanceRef == null) {
                        return;
                    }
                    AppInstance instance = instanceRef.get();
                    if (instance == null) {
                        return;
                    }
                    // A false result means no page was popped, so the hosting activity is closed
                    // instead; when the cast yields null nothing happens.
                    if (!instance.getPageManager().navigateBackPage(1)) {
                        Activity ctx = CommonUtils.checkedCast(instance.getContext(), Activity.class, true);
                        if (ctx != null) {
                            ctx.finish();
                        }
                    }
                }
            });
        } else {
            // Clearing both icon and listener removes the back arrow and its click handling
            // together.
            setNavigationIcon(null);
            setNavigationOnClickListener(null);
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void hideLoading() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
        backgroundColor = color;
    }

    @Override
    public void setTitleTextColor(int color) {
        super.setTitleTextColor(color);
        // Only the icon present now is tinted; an arrow set later by enableBackEvent stays
        // untinted until this is called again.
        Drawable drawable = getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }
}

/*
 * A LinearLayout behind the floating page windows that passes events to its BuoyPageWindowManager,
 * always with the Context it was built with. A back press closes the top page and a click closes
 * everything. An orientation change or a fold-mode change makes the manager rebuild every page's
 * layout. On foldable devices the fold listener lives only while the view is attached: it is
 * registered on attach and unregistered on detach.
 */
package com.huawei.appmarket.component.buoywindow.window;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appmarket.component.buoywindow.util.FoldScreenHelper;

final class BuoyPageWindowBaseView extends LinearLayout implements View.OnClickListener {
    /**
     * Last orientation seen. It starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so the
     * first change that reports a real orientation triggers a relayout.
     */
    private int orientation;

private BuoyPageWindowManager manager;

    private Context context;
@Override
protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (FoldScreenHelper.getInstance().isFoldable()) {
        registerRefreshListener();
    }
}

@Override
protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (FoldScreenHelper.getInstance().isFoldable()) {
        FoldScreenHelper.getInstance().unregisterListener();
    }
}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null && orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            if (manager != null) {
                manager.relayoutPages(context);
            }
        }
    }

private void registerRefreshListener() {
    // Relayout the pages on the main thread when the fold display mode changes
    FoldScreenHelper.getInstance().registerListener(new FoldScreenHelper.FoldModeListener() {
        @Override public void onFoldDisplayModeChanged() {
            // Posting to the main looper makes the relayout, which updates window views, run on
            // the UI thread whatever thread delivers the fold callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    if (null != manager) {
                        manager.relayoutPages(context);
                    }
                }
            });
        }
    });
}

    @Override
    public void onClick(View view) {
        if (manager != null) {
            manager.close(context);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a visible view reacts, and only on ACTION_DOWN, so one back press closes one page
        // rather than two. The event still goes on to super afterwards.
        if (getVisibility() == View.VISIBLE && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN && manager != null) {
            manager.closeTopPage(context);
        }
        return super.dispatchKeyEvent(event);
    }

    protected BuoyPageWindowBaseView(Context context, BuoyPageWindowManager manager) {
        super(context);
        this.context = context;
        this.manager = manager;
    }
}

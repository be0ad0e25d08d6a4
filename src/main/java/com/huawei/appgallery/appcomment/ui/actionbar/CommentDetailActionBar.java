/*
 * Action bar for the comment detail page, built in the constructor from an inflated layout. It
 * pads the content row at start and end and sizes a status-bar spacer to the device status bar
 * height. It also wires a refresh view whose throttled clicks are forwarded to a
 * CommentRefreshCallback. The callback is supplied later through setActionbarClickListener, and
 * clicks that arrive before then are dropped. The CSS render and tint callbacks are implemented as
 * no-ops, and onRenderReady returns false.
 */
package com.huawei.appgallery.appcomment.ui.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.api.CommentRefreshCallback;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.UiHelper;

/**
 * Action bar shown on the comment detail page.
 */
public class CommentDetailActionBar extends LinearLayout implements RenderListener,
    CloudCssImageView.CssImageListener {

    /**
     * Receives refresh clicks; stays null until setActionbarClickListener is called.
     */
    private CommentRefreshCallback actionbarListener;

    public CommentDetailActionBar(Context context) {
        this(context, null);
    }

    public CommentDetailActionBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentDetailActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains into this one, so the view tree is built however the bar is
        // created.
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent; only the sub-view found below is attached to this bar, with
        // match-parent width and wrap-content height.
        View v = inflate(context, LayoutRes2.J, null);

        View ll = v.findViewById(ResourceIds19.e3);
        // Applies the screen helper's start and end padding to the content row before it is added.
        ScreenUiHelper.addStartEndPadding(ll);

        // Obtain a status bar view
        View statusBar = ll.findViewById(ResourceIds19.c3);
        // Gives the spacer the full width and exactly the status bar height, so the rest of the
        // bar sits below the status bar.
        statusBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.getStatusBarHeightByIdentifier()));
        statusBar.setVisibility(VISIBLE);

        // Only this view gets the click listener; the listener also checks the id, so other views
        // sharing it would not trigger a refresh.
        View refresh = ll.findViewById(ResourceIds19.j0);
        refresh.setOnClickListener(new ActionBarClickListener());
        addView(ll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns false, unlike CloudCssImageView, which always returns true.
     */
    @Override
    public boolean onRenderReady(CSSViewProxy cssViewProxy) {
        return false;
    }

    /**
     * Intentionally empty; the tint result is not used by this bar.
     */
    @Override
    public void onTintChecked(boolean isCssSkinReady) {
    }

    public void setActionbarClickListener(CommentRefreshCallback listener) {
        this.actionbarListener = listener;
    }

    private class ActionBarClickListener extends ThrottledClickListener {
        @Override
        public void onThrottledClick(View v) {
            // Ignores a null view and ignores clicks made while no callback is set; only the
            // refresh view's id leads to onRefresh.
            if (v != null) {
                if (actionbarListener == null) {
                    return;
                }
                if (v.getId() == ResourceIds19.j0) {
                    actionbarListener.onRefresh();
                }
            }
        }
    }
}

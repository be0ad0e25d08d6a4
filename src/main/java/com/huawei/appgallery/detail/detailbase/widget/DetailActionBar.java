/*
 * A custom action bar for a detail page. It inflates a layout with a left (back) area, a right
 * (search) area, a title and a divider whose height is the status bar height, then adds that root
 * to itself. Clicks on the two areas pass through one SingleClickListener to the
 * DetailActionListener given by setActionListener, and clicks are dropped until one is set.
 * setBackgroundAlpha always recomputes the background from a stored base color, so a setInitColor
 * call takes effect on the next alpha update. Icon tint and status bar text style follow a given
 * color, and dark mode overrides it.
 */
package com.huawei.appgallery.detail.detailbase.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.huawei.fastapp.utils.ScreenUtils;
import com.huawei.appgallery.detail.detailbase.animator.AnimatorLayoutUtils;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.detail.detailbase.animator.BehaviorUtils;
import com.tortetia.litegames.ThemeUtils;
import com.tortetia.litegames.UiHelper;
import com.huawei.gamebox.DetailResources;
import com.tortetia.litegames.DrawableTintUtil;
import com.tortetia.litegames.StatusBarHelper;

public class DetailActionBar extends LinearLayout {

    private RelativeLayout leftLayout;

    private RelativeLayout rightLayout;

    // title view
    private TextView titleView;

    /**
     * May be null; ActionClickListener ignores clicks while it is.
     */
    private DetailActionListener listener;

    private ImageView leftIcon;

    private ImageView rightIcon;

    private Drawable leftDrawable;

    private Drawable rightDrawable;

    /**
     * Tinted copies are rebuilt on every updateIconColor call.
     */
    private Drawable leftTintedDrawable;

    private Drawable rightTintedDrawable;

    /**
     * Base color for setBackgroundAlpha; every constructor seeds it from the action_bar_background
     * color resource, read through the application context rather than the one passed in.
     */
    private int backgroundColor;

    private View divider;

    private Context context;

    private View rootView;

    /**
     * Like the other constructors this one calls initView, so the child views are created.
     */
    public DetailActionBar(Context context) {
        super(context, null);
        this.backgroundColor = ApplicationWrapper.getInstance().getContext().getResources().getColor(
                DetailResources.color.action_bar_background);
        initView(context);
    }

    public DetailActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.backgroundColor = ApplicationWrapper.getInstance().getContext().getResources().getColor(
                DetailResources.color.action_bar_background);
        initView(context);
    }

    public DetailActionBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.backgroundColor = ApplicationWrapper.getInstance().getContext().getResources().getColor(
                DetailResources.color.action_bar_background);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent; the view with id action_bar_root is what gets added at the
        // end, with fresh MATCH_PARENT by WRAP_CONTENT params.
        View parentView = View.inflate(context, DetailResources.layout.detail_action_bar, null);
        rootView = parentView.findViewById(DetailResources.id.action_bar_root);

        leftLayout = (RelativeLayout) rootView.findViewById(DetailResources.id.action_bar_left_layout);
        rightLayout = (RelativeLayout) rootView.findViewById(DetailResources.id.action_bar_right_layout);
        titleView = (TextView) rootView.findViewById(DetailResources.id.action_bar_title);
        divider = rootView.findViewById(DetailResources.id.action_bar_divider);
        // The divider's height is set to the status bar height; it is hidden on large screens and
        // in full screen mode.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.getStatusBarHeightByIdentifier());
        divider.setLayoutParams(layoutParams);
        divider.setVisibility(ScreenUtils.isLargeScreen(rootView.getContext()) || AnimatorLayoutUtils
                .isFullScreen() ? GONE : VISIBLE);

        // A single listener serves both areas and tells them apart by view id.
        ActionClickListener listener = new ActionClickListener();
        leftLayout.setOnClickListener(listener);
        rightLayout.setOnClickListener(listener);

        leftIcon = (ImageView) rootView.findViewById(DetailResources.id.action_bar_left_icon);
        rightIcon = (ImageView) rootView.findViewById(DetailResources.id.action_bar_right_icon);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * set the action bar alpha background
     *
     * @param alpha change action bar alpha
     */
    public void setBackgroundAlpha(float alpha) {
        // Each call starts again from backgroundColor, so repeated calls do not compound the
        // alpha.
        this.setBackgroundColor(BehaviorUtils.getColorWithAlpha(alpha, backgroundColor));
    }

    /**
     * set the action bar icon light or dark theme
     */
    public void updateIconColor(@ColorInt int textColor) {
        // The drawables are reloaded on each call, so tinting always starts from the original
        // resources.
        leftDrawable = this.context.getResources().getDrawable(DetailResources.drawable.ic_action_bar_left);
        rightDrawable = this.context.getResources().getDrawable(DetailResources.drawable.ic_action_bar_right);
        leftTintedDrawable = DrawableTintUtil.tint(leftDrawable, Color.WHITE);
        rightTintedDrawable = DrawableTintUtil.tint(rightDrawable, Color.WHITE);
        // Dark mode forces white icons whatever textColor is; white itself also takes this branch.
        if (ThemeUtils.isDarkMode() || textColor == Color.WHITE) {
            this.leftIcon.setBackground(leftTintedDrawable);
            this.rightIcon.setBackground(rightTintedDrawable);
        } else if (textColor == Color.BLACK) {
            leftTintedDrawable = DrawableTintUtil.tint(leftDrawable, Color.BLACK);
            rightTintedDrawable = DrawableTintUtil.tint(rightDrawable, Color.BLACK);
            this.leftIcon.setBackground(leftTintedDrawable);
            this.rightIcon.setBackground(rightTintedDrawable);
        } else {
            // Any other color is used directly as the tint, and the tinted drawable is tinted once
            // more with the same color before it is set.
            leftTintedDrawable = DrawableTintUtil.tint(leftDrawable, textColor);
            rightTintedDrawable = DrawableTintUtil.tint(rightDrawable, textColor);
            this.leftIcon.setBackground(DrawableTintUtil.tint(leftTintedDrawable, textColor));
            this.rightIcon.setBackground(DrawableTintUtil.tint(rightTintedDrawable, textColor));
        }
    }

    /**
     * Replaces the base color that setBackgroundAlpha starts from.
     */
    public void setInitColor(@ColorInt int color) {
        this.backgroundColor = color;
    }

    public void setActionListener(DetailActionListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * set title text alpha
     */
    public void setTitleAlpha(float alpha) {
        if (titleView != null) {
            titleView.setAlpha(alpha);
        }
    }

    public void setStatusBarTint(@ColorInt int color) {
        // No-op.
    }

    /**
     * set the status bar icon style according to the given color
     */
    public void setStatusBarColor(@ColorInt int color) {
        // Returns without effect when no activity can be found from this view's context.
        Activity activity = ActivityUtil.findActivity(getContext());
        if (activity == null) {
            return;
        }
        // Option 0 only for black outside dark mode; every other color, and any color in dark
        // mode, gives option 1.
        int option = (color == Color.BLACK && !ThemeUtils.isDarkMode()) ? 0 : 1;
        StatusBarHelper.setTextColor(activity.getWindow(), option);
    }

    private class ActionClickListener extends SingleClickListener {

        @Override
        public void onSingleClick(View view) {
            if (view == null || listener == null) {
                return;
            }
            // Left area means back, right area means search; clicks from any other view id are
            // ignored.
            if (view.getId() == DetailResources.id.action_bar_left_layout) {
                listener.onBackClick();
            } else if (view.getId() == DetailResources.id.action_bar_right_layout) {
                listener.onSearchClick();
            }
        }
    }
}

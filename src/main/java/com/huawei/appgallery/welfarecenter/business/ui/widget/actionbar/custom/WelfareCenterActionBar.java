/*
 * A custom action bar whose look changes as a list scrolls past a banner. initView inflates the
 * bar, wires the clicks, and sizes or hides the status bar spacer depending on API level and
 * free-style multi-window. It then turns the top inset into three pixel offsets. onScrolled
 * compares the scroll distance with the banner height minus those offsets to choose one of four
 * looks: initial, icons fading out in white, icons hidden, or solid with the title shown. Taps on
 * the back and menu areas go to the ActionBarClickListener set through setIActionbarClickListener.
 */
package com.huawei.appgallery.welfarecenter.business.ui.widget.actionbar.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ThemeUtils;
import com.tortetia.litegames.ColorResources;
import com.tortetia.litegames.ColorUtils2;
import com.tortetia.litegames.DimenResources;
import com.tortetia.litegames.DrawableResources;
import com.tortetia.litegames.DrawableTintUtil;
import com.tortetia.litegames.IdResources;
import com.tortetia.litegames.LayoutResources;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.WelfareCenterTab;
import com.tortetia.litegames.WindowUiUtils;

/**
 * ActionBar自定义，实现滑动效果
 */
public class WelfareCenterActionBar extends LinearLayout implements View.OnClickListener {
    private ImageView backIcon;
    private ImageView menuIcon;
    private View statusBarView;
    private TextView titleView;
    private Drawable backDrawable;
    private Drawable menuDrawable;
    /**
     * Null until setIActionbarClickListener is called; until then onClick only logs.
     */
    private ActionBarClickListener clickListener;
    /**
     * Set only on Lollipop and later when the context leads to an Activity. While it is null,
     * setStatusBarColor does nothing.
     */
    private Window window;
    /**
     * True only in free-style multi-window mode (window mode 102). In that mode the status bar
     * spacer is hidden and left out of the top inset.
     */
    private boolean inMultiWindow;
    /**
     * These four values are fixed once in initView from the density and top inset, and onScrolled
     * measures against them.
     */
    private int fadeStartOffset;
    private int fadeEndOffset;
    private int fadeRange;
    private int solidOffset;

    public WelfareCenterActionBar(Context c) {
        this(c, null);
    }

    public WelfareCenterActionBar(Context c, @Nullable AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public WelfareCenterActionBar(Context c, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
        initView(c);
    }

    /**
     * Returns the action bar height, plus the status bar height when the spacer is visible on
     * Lollipop and later and the bar is not in free-style multi-window. It reads statusBarView, so
     * it must run after the spacer's visibility is set.
     */
    private int getTopInset(Context context) {
        int actionBarHeight = getContext().getResources().getDimensionPixelSize(DimenResources.actionbar_height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && statusBarView.getVisibility() == View.VISIBLE && !inMultiWindow) {
            actionBarHeight += UiHelper.getStatusBarHeight(context);
        }
        return actionBarHeight;
    }

    private void initView(Context c) {
        View actionBarContent = View.inflate(c, LayoutResources.welfare_center_actionbar, null);

        actionBarContent = actionBarContent.findViewById(IdResources.actionbar_content);
        ScreenUiHelper.addStartEndPadding(actionBarContent);
        // Taps on the bar body also reach onClick and end in its logged else branch.
        actionBarContent.setOnClickListener(this);

        RelativeLayout backLayout = actionBarContent.findViewById(IdResources.back_layout);
        backLayout.setOnClickListener(this);

        actionBarContent.findViewById(IdResources.menu_layout).setOnClickListener(this);
        backIcon = actionBarContent.findViewById(IdResources.back_icon);
        backDrawable = c.getResources().getDrawable(DrawableResources.ic_back);
        menuIcon = actionBarContent.findViewById(IdResources.menu_icon);
        menuDrawable = c.getResources().getDrawable(DrawableResources.ic_menu);
        statusBarView = actionBarContent.findViewById(IdResources.status_bar_view);
        // In multi-window, the spacer is shown only outside free-style mode. If ActivityManagerEx
        // throws, the bar is treated as not free-style.
        if (ActivityUtil.findActivity(c) != null
                && c instanceof Activity && ScreenUiHelper.isInMultiWindow((Activity) c)) {
            try {
                // 102: free-style multi-window mode
                inMultiWindow = ActivityManagerEx.getActivityWindowMode((Activity) c) == 102;
                WelfareCenterTab.INSTANCE.i("WelfareCenterActionBar",
                        "isInMultiWindowMode: " + inMultiWindow);
            } catch (Throwable error) {
                inMultiWindow = false;
                WelfareCenterTab.INSTANCE.w("WelfareCenterActionBar",
                        "isInMultiWindowMode fail");
            }

            if (!inMultiWindow) {
                statusBarView.setVisibility(VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        UiHelper.getStatusBarHeight(c));
                statusBarView.setLayoutParams(params);
            } else {
                statusBarView.setVisibility(GONE);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    UiHelper.getStatusBarHeight(c));
            statusBarView.setLayoutParams(params);
            statusBarView.setVisibility(VISIBLE);
        } else {
            statusBarView.setVisibility(GONE);
        }
        titleView = actionBarContent.findViewById(IdResources.title_text);
        addView(actionBarContent,
                new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        // Computed after the spacer's visibility is settled, because getTopInset depends on it.
        int topInset = getTopInset(c);

        // Offsets are pixel distances from the banner bottom. At density 3 with a 300 px inset,
        // fade offsets are 474 and 402 and solidOffset is 372.
        fadeStartOffset = UiHelper.dpToPx(c, 58) + topInset;
        // With the 300 px inset at density 3, fadeEndOffset minus fadeStartOffset is 72 px, which
        // equals fadeRange, so the fade alpha ends exactly at 0.
        fadeEndOffset = UiHelper.dpToPx(c, 58 - 24) + topInset;
        fadeRange = UiHelper.dpToPx(c, 24);
        solidOffset = UiHelper.dpToPx(c, 24) + topInset;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Activity activity = ActivityUtil.findActivity(c);
            if (activity != null) {
                window = activity.getWindow();
            }
        }
    }

    /**
     * Keeps the bar's background colour resource and only changes its opacity; callers pass 0
     * (see-through) or 1.
     */
    private void setBackgroundAlpha(float alpha) {
        @ColorInt int white = getResources().getColor(ColorResources.actionbar_background_color);
        setBackgroundColor(ColorUtils2.withAlpha(white, alpha));
    }

    /**
     * Both icons get the same tinted drawable as their background, so they always change together.
     */
    private void setIconTint(int color, float alpha) {
        @ColorInt int colorWithAlpha = ColorUtils2.withAlpha(color, alpha);
        backIcon.setBackground(DrawableTintUtil.tint(backDrawable, colorWithAlpha));
        menuIcon.setBackground(DrawableTintUtil.tint(menuDrawable, colorWithAlpha));
    }

    /**
     * With an immersive window, a flag is passed instead of a colour: 1 in dark mode or for a dark
     * colour, otherwise 0. In other windows the colour is applied to the status bar directly.
     */
    private void setStatusBarColor(int color) {
        if (window == null) {
            return;
        }
        if (WindowUiUtils.isImmersive()) {
            int flags;
            if (ThemeUtils.isDarkMode() || ColorUtils2.isDarkColor(color)) {
                flags = 1;
            } else {
                flags = 0;
            }
            WindowUiUtils.setWindowColor(window, flags);
        } else {
            window.setStatusBarColor(color);
        }
    }

    /**
     * The look at the top of the page: opaque icons (white in dark mode, black otherwise), hidden
     * title, see-through background and a white status bar.
     */
    public void resetToInitialStyle() {
        if (ThemeUtils.isDarkMode()) {
            setIconTint(Color.WHITE, 1.0F);
        } else {
            setIconTint(Color.BLACK, 1.0F);
        }
        titleView.setAlpha(0);
        setBackgroundAlpha(0);
        setStatusBarColor(Color.WHITE);
    }

    /**
     * onScrolled
     *
     * @param dy dy
     * @param bannerHeight banner height
     */
    public void onScrolled(int dy, int bannerHeight) {
        // Example with bannerHeight 1000 at density 3 with a 300 px inset: fadeStartDy 526,
        // fadeEndDy 598, solidDy 628. A dy below 526 gives the initial look. From 526 to 598 the
        // icons fade. From 599 to 628 the icons are hidden. Above 628 the bar is solid.
        int fadeStartDy = bannerHeight - fadeStartOffset;
        int fadeEndDy = bannerHeight - fadeEndOffset;
        int solidDy = bannerHeight - solidOffset;
        if (dy < fadeStartDy) {
            resetToInitialStyle();
        } else if (dy <= fadeEndDy) {
            // Alpha falls from 1 at fadeStartDy toward 0 at fadeEndDy; for example, dy 562 gives 1
            // - 36/72 = 0.5.
            float alpha = 1 - (float) (dy - fadeStartDy) / fadeRange;
            setIconTint(Color.WHITE, alpha);
            titleView.setAlpha(0);
            setBackgroundAlpha(0);
            setStatusBarColor(Color.BLACK);
        } else if (dy > solidDy) {
            setIconTint(getResources().getColor(ColorResources.actionbar_icon_color), 1);
            titleView.setAlpha(1);
            setBackgroundAlpha(1);
            setStatusBarColor(getResources().getColor(ColorResources.status_bar_color));
        } else {
            setIconTint(Color.WHITE, 0);
            titleView.setAlpha(0);
            setBackgroundAlpha(0);
            setStatusBarColor(Color.BLACK);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            WelfareCenterTab.INSTANCE.w("WelfareCenterActionBar", "actionbarClickListener is null");
            return;
        }

        // Buttons are told apart by their layout id; any other id, such as the bar body, is only
        // logged.
        if (v.getId() == IdResources.back_layout) {
            clickListener.onBackClicked();
        } else if (v.getId() == IdResources.menu_layout) {
            clickListener.onMenuClicked();
        } else {
            WelfareCenterTab.INSTANCE.w("WelfareCenterActionBar", "there is a click event not correct");
        }
    }

    public void setIActionbarClickListener(ActionBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}

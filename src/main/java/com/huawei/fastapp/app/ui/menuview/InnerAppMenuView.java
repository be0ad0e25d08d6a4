/*
 * Builds a fixed-size menu with a more button and an exit button for an inner app page, and lets
 * the host attach their click listeners. initViews inflates the layout with the default drawables.
 * setDisplayInfo may then switch to the dark drawables and a tint, depending on the page's title
 * text colour, the system theme and whether the host is AboutRpkActivity.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.app.aboutrpk.AboutRpkActivity;
import com.huawei.fastapp.app.utils.UiHelper;
import com.huawei.fastapp.core.WindowStyleConfig;
import com.huawei.fastapp.utils.ColorUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

/**
 * Menu for the InnerApp
 *
 */
public class InnerAppMenuView extends LinearLayout implements MenuClickCallbacks {
    private View rootView;

    private ImageView exitButton;

    private ImageView moreButton;

    private View tintView;

    /**
     * The constructor's context, used for the system theme checks in setDisplayInfo.
     */
    private Context hostContext;

    public InnerAppMenuView(Context context) {
        this(context, null);
        // Also set by the three-argument constructor that every constructor reaches.
        hostContext = context;
    }

    public InnerAppMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerAppMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LinearLayout.inflate(context, LayoutIds2.inner_app_menu_layout, null);
        rootView.setBackground(getResources().getDrawable(DrawableIds2.inner_menu_bg));
        moreButton = rootView.findViewById(ViewIds.inner_more_icon);
        exitButton = rootView.findViewById(ViewIds.inner_exit_icon);
        tintView = rootView.findViewById(ViewIds.inner_tint_view);

        // The width is 96 dp converted by UiHelper.dpToPx plus 2 pixels; the height is 32 dp.
        int menuWidth = UiHelper.dpToPx(context, 96) + 2;
        int menuHeight = UiHelper.dpToPx(context, 32);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(menuWidth, menuHeight);
        layoutParams.rightMargin =
                getResources().getDimensionPixelSize(DimenIds.inner_menu_margin_right);
        layoutParams.leftMargin =
                getResources().getDimensionPixelSize(DimenIds.inner_menu_margin_left);
        // Centres the menu vertically inside this LinearLayout, between the start and end margins
        // from resources.
        layoutParams.gravity = android.view.Gravity.CENTER_VERTICAL;
        rootView.setLayoutParams(layoutParams);
        addView(rootView);
    }

    /**
     * Set the display background of the menu
     *
     * @param pageConfig pageConfig
     */
    public void setDisplayInfo(WindowStyleConfig pageConfig) {
        // With no pageConfig this stays true, so only the AboutRpkActivity case below can switch
        // the drawables.
        boolean isLightColor = true;
        if (pageConfig != null) {
            Integer titleColor = QAResourceUtils.getColorInteger(pageConfig.getTitleBarTextColor());
            if (titleColor != null) {
                isLightColor = ColorUtils.isLightForegroundColor(titleColor);
            } else {
                // Without a color, fall back to the opposite of the system theme
                isLightColor = !SystemUtils.isDarkTheme(hostContext);
            }
        }
        boolean isDarkTheme = SystemUtils.isDarkTheme(hostContext);
        // Either case switches to the dark set. The first applies only to AboutRpkActivity under a
        // dark system theme; the second applies to any other host whose title text is not light.
        boolean isLightBackground = isDarkTheme && (getContext() instanceof AboutRpkActivity);
        boolean isDarkBackground = !isLightColor && !(getContext() instanceof AboutRpkActivity);

        // In every other case the default drawables from initViews stay. This method only ever
        // applies the dark set.
        if (!isLightBackground && !isDarkBackground) {
            return;
        }

        // The tint view gets a fixed translucent colour together with the dark icons and
        // background.
        int tintColor = Color.parseColor("#1AFFFFFF");
        tintView.setBackgroundColor(tintColor);
        moreButton.setImageDrawable(getResources().getDrawable(DrawableIds2.inner_menu_more_icon_dark));
        exitButton.setImageDrawable(getResources().getDrawable(DrawableIds2.inner_menu_exit_icon_dark));
        rootView.setBackground(getResources().getDrawable(DrawableIds2.inner_menu_bg_dark));
    }

    @Override
    public void setExitClickListener(OnClickListener onClickListener) {
        // The listener goes straight onto the ImageView, so the host receives the exit icon's own
        // clicks.
        exitButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setMoreClickListener(OnClickListener onClickListener) {
        moreButton.setOnClickListener(onClickListener);
    }
}

/*
 * Menu bar view with a mini button, a more button, a divider, a status icon and a download area,
 * whose drawables switch between light and dark variants. init inflates the bar, sets
 * accessibility roles and the status icon, applies the theme, and adds the bar with an end margin.
 * setDarkMode updates the inherited flag first and then reapplies the drawables. The click setters
 * and resetBackgrounds expect the views found during init to exist.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.app.utils.AccessibilityUtil;

public class NormalMenuView extends CommonMenuView implements
        MenuActionListener, MenuLifecycleListener {
    private View divider;
    private LinearLayout menuBar;
    private View miniButton;
    private View moreButton;
    private ImageView miniIcon;
    private ImageView statusIcon;

    public NormalMenuView(Context context) {
        this(context, null);
    }

    public NormalMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The annotation reflects that setMarginStart and setMarginEnd need API 17.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void init(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflated with a null root, so the XML root's layout params are dropped; the params built
        // below replace them.
        View menu = inflate(context, LayoutIds2.normalMenuView, null);
        menuBar = menu.findViewById(ViewIds.menuBar);
        divider = menu.findViewById(ViewIds.menuDivider);
        miniButton = menu.findViewById(ViewIds.miniButton);
        // Both tap targets are given the Button class name for accessibility.
        AccessibilityUtil.setAccessibilityDescription(miniButton, Button.class.getName());
        miniIcon = menu.findViewById(ViewIds.miniIcon);
        moreButton = menu.findViewById(ViewIds.moreButton);
        AccessibilityUtil.setAccessibilityDescription(moreButton, Button.class.getName());
        statusIcon = menu.findViewById(ViewIds.statusIcon);
        // initStatus receives the status icon before the theme is applied.
        initStatus(context, statusIcon);
        bindViews(menu);
        // applyTheme null-checks each view, so a view missing from the layout is skipped rather
        // than causing a crash.
        applyTheme();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(getResources().getDimensionPixelSize(DimenIds.menuMarginEnd));
        // The start margin is zeroed and only the end margin is set from resources.
        layoutParams.setMarginStart(0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        menu.setLayoutParams(layoutParams);
        addView(menu);
    }

    private void applyTheme() {
        if (miniIcon != null) {
            miniIcon.setImageResource(darkMode ? DrawableIds2.miniIconDark : DrawableIds2.miniIcon);
        }
        if (miniButton != null) {
            miniButton.setBackgroundResource(darkMode ? DrawableIds2.miniButtonBgDark : DrawableIds2.miniButtonBg);
        }
        if (moreButton != null) {
            moreButton.setBackgroundResource(darkMode ? DrawableIds2.moreButtonBgDark : DrawableIds2.moreButtonBg);
        }

        if (divider != null) {
            divider.setBackgroundResource(darkMode ? DrawableIds2.dividerDark : DrawableIds2.divider);
        }

        updateThemeResources();

        if (downloadLayout != null) {
            downloadLayout.setBackgroundResource(darkMode ? DrawableIds2.downloadBgDark : DrawableIds2.downloadBg);
        }
    }

    public View getRlMore() {
        return moreButton;
    }

    public LinearLayout getlMenuBar() {
        return menuBar;
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        // super runs first, so darkMode already holds the new value when applyTheme reads it.
        super.setDarkMode(darkMode);
        applyTheme();
    }

    /**
     * There is no null check, so downloadLayout must be set or this throws NullPointerException;
     * the same holds for the mini and more setters.
     */
    @Override
    public void setDownloadClickListener(OnClickListener onClickListener) {
        downloadLayout.setOnClickListener(onClickListener);
    }

    @Override
    public void setMiniBtnClickListener(OnClickListener onClickListener) {
        miniButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setMoreClickListener(OnClickListener onClickListener) {
        moreButton.setOnClickListener(onClickListener);
    }

    @Override
    public void resetBackgrounds() {
        // Clears each background before setting the theme drawable again; the divider and mini
        // icon are left unchanged.
        miniButton.setBackground(null);
        moreButton.setBackground(null);
        downloadLayout.setBackground(null);
        miniButton.setBackgroundResource(darkMode ? DrawableIds2.miniButtonBgDark : DrawableIds2.miniButtonBg);
        moreButton.setBackgroundResource(darkMode ? DrawableIds2.moreButtonBgDark : DrawableIds2.moreButtonBg);
        downloadLayout.setBackgroundResource(darkMode ? DrawableIds2.downloadBgDark : DrawableIds2.downloadBg);
    }
}

/*
 * Manages the download button that menu subclasses share. bindViews hides the button's background,
 * layout and icon. showDownloadAppButton grows the layout from 1 dp to 32 dp with an animation and
 * then fixes it at full width. updateThemeResources swaps the drawables to match darkMode. Whether
 * the button has been shown is kept in the UnitedAdManager singleton rather than in this view, so
 * a theme update shows it again and a second show request does nothing. If the advertised package
 * is already installed, the icon becomes the open icon instead of the download icon.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.app.utils.AccessibilityUtil;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.FAUtil;

/**
 * Menu with an animated download button
 *
 */
public class CommonMenuView extends UnionMenuLayout {
    private static final String TAG = "CommonMenuView";

    protected View downloadBgView;

    protected View downloadLayout;

    protected ImageView downloadIcon;

    /**
     * This class only stores the listener; subclasses decide when to call it.
     */
    protected View.OnClickListener downloadClickListener;

    public CommonMenuView(Context context) {
        super(context);
    }

    public CommonMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the button in its final state after the grow animation or a theme refresh. It fixes the
     * layout at 32 dp, makes every part visible and switches to the open icon when the package is
     * installed. It reads getUnitedAdInfo() directly; showDownloadAppButton checks that value
     * before setting the flag that leads here.
     */
    private void showDownloadButton() {
        FastLogUtils.iF(TAG, "showDownloadBtn finish");
        // Set to download button
        ViewGroup.LayoutParams layoutParams = downloadLayout.getLayoutParams();
        layoutParams.width = FAUtil.dpToPx(getContext(), 32.0f);
        if (AppUtils.isPackageInstalled(getContext(),
                UnitedAdManager.getInstance().getUnitedAdInfo().getPackageName())) {
            refreshDownloadIcon();
        }
        downloadBgView.setVisibility(VISIBLE);
        // The new width only takes effect once the params are set back on the view.
        downloadLayout.setLayoutParams(layoutParams);
        downloadLayout.setVisibility(VISIBLE);
        if (downloadIcon != null) {
            downloadIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void resetBackgrounds() {
        // For override
    }

    /**
     * Shows the open icon in place of the download icon, in the variant for the current darkMode.
     */
    public void refreshDownloadIcon() {
        if (downloadIcon != null) {
            downloadIcon.setImageResource(
                darkMode ? DrawableIds2.menu_open_icon_dark : DrawableIds2.menu_open_icon);
        }
    }

    /**
     * Bind and get the views
     *
     * @param view menu view
     */
    protected void bindViews(View view) {
        downloadBgView = view.findViewById(ViewIds.download_bg);
        downloadLayout = view.findViewById(ViewIds.download_layout);
        downloadIcon = view.findViewById(ViewIds.download_icon);
        // Makes accessibility services describe the icon as a button.
        AccessibilityUtil.setAccessibilityDescription(downloadIcon, Button.class.getName());
        // All three parts stay hidden until showDownloadAppButton runs.
        downloadBgView.setVisibility(GONE);
        downloadLayout.setVisibility(GONE);
        downloadIcon.setVisibility(GONE);
    }

    /**
     * The download icon is set first so that showDownloadButton can then replace it with the open
     * icon when the package is installed.
     */
    protected void updateThemeResources() {
        if (downloadIcon != null) {
            downloadIcon.setImageResource(
                darkMode ? DrawableIds2.menu_download_icon_dark : DrawableIds2.menu_download_icon);
        }
        if (downloadLayout != null) {
            downloadLayout.setBackgroundResource(
                darkMode ? DrawableIds2.menu_download_bg_dark : DrawableIds2.menu_download_bg);
        }
        if (downloadBgView != null) {
            downloadBgView.setBackgroundResource(
                darkMode ? DrawableIds2.menu_bg_dark : DrawableIds2.menu_bg);
        }
        // Shows the button again at full width after a theme change, without repeating the
        // animation.
        if (UnitedAdManager.getInstance().isAnimationStarted()) {
            showDownloadButton();
        }
    }

    /**
     * Show download button
     */
    public void showDownloadAppButton() {
        // Posting runs the checks and the animation on the view's message queue, after the current
        // call returns.
        post(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.iF(TAG, "showDownloadAPPButton");
                // The flag lives in the singleton, so a repeated call, or a call on another menu
                // instance, returns here.
                if (UnitedAdManager.getInstance().isAnimationStarted()) {
                    FastLogUtils.d(TAG, "already show");
                    return;
                }
                if (downloadLayout == null || downloadBgView == null || getContext() == null) {
                    FastLogUtils.eF(TAG, "rlDownload or getContext() is null");
                    return;
                }
                if (UnitedAdManager.getInstance().getUnitedAdInfo() == null
                        || TextUtils.isEmpty(
                                UnitedAdManager.getInstance().getUnitedAdInfo().getPackageName())) {
                    FastLogUtils.eF(TAG, "unitedAdInfo is null or empty");
                    return;
                }

                if (AppUtils.isPackageInstalled(getContext(),
                        UnitedAdManager.getInstance().getUnitedAdInfo().getPackageName())
                        && (downloadIcon != null)) {
                    downloadIcon.setImageResource(darkMode
                                ? DrawableIds2.menu_open_icon_dark
                                : DrawableIds2.menu_open_icon);
                }

                // The flag is set before the animation starts, so a call made during the 600 ms
                // grow also returns early.
                UnitedAdManager.getInstance().setAnimationStarted(true);
                downloadLayout.setVisibility(VISIBLE);
                downloadBgView.setVisibility(VISIBLE);
                // Set to zero-width button
                int width = FAUtil.dpToPx(getContext(), 1);
                int targetWidth = FAUtil.dpToPx(getContext(), 32.0f);
                // ObjectAnimator drives the holder's "width" property from 1 dp to 32 dp; the
                // holder is given downloadLayout as its anchor.
                MenuAnchorHolder anchorHolder = new MenuAnchorHolder();
                anchorHolder.setAnchorView(downloadLayout);
                ObjectAnimator widthAnimator = ObjectAnimator.ofInt(anchorHolder, "width",
                        width, targetWidth);
                widthAnimator.setDuration(600);
                widthAnimator.start();
                // At the end of the animation, showDownloadButton sets the final 32 dp width and
                // makes the icon visible.
                widthAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showDownloadButton();
                    }
                });
            }
        });
    }
}

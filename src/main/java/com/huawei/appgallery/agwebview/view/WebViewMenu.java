/*
 * Holds the views of a web page's title-bar menu: a root layout with a side part and a bottom part
 * holding up to two menu items and an action icon, plus the title view and web view passed in.
 * Show methods make the root and the relevant part visible before the specific child, while
 * updateMenuItems only hides unused slots and picks the title's end margin. The current and last
 * URL, popup menu and menu title are plain state set and read by callers, and isUrlChanged
 * compares the two URLs.
 */
package com.huawei.appgallery.agwebview.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.toolbar.AppGalleryAppbarMenuItem;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.AgWebViewSingleton;
import com.tortetia.litegames.WebViewDimens;
import com.tortetia.litegames.WebViewIds;

public class WebViewMenu {
    private LinearLayout actionLayout;
    private ImageView actionIcon;
    private LinearLayout bottomLayout;
    private WebView webView;
    private LinearLayout rootLayout;
    private LinearLayout sideLayout;
    private TextView titleView;
    /**
     * Plain holder set by callers through setMenuTitle; this class never reads its contents.
     */
    private WebViewMenuTitle menuTitle;
    private String lastUrl;
    private PopupMenu popupMenu;
    private String currentUrl;
    private ImageView firstMenuIcon;
    private AppGalleryAppbarMenuItem firstMenuItem;
    private ImageView secondMenuIcon;
    private AppGalleryAppbarMenuItem secondMenuItem;

    /**
     * Each child is looked up by ID inside rootLayout once; the rest of the class assumes all of
     * those IDs exist there.
     */
    public WebViewMenu(LinearLayout rootLayout, WebView webView, TextView titleView) {
        this.rootLayout = rootLayout;
        this.sideLayout = (LinearLayout) rootLayout.findViewById(WebViewIds.menuSideLayout);
        this.bottomLayout = (LinearLayout) rootLayout.findViewById(WebViewIds.menuBottomLayout);
        this.firstMenuItem = (AppGalleryAppbarMenuItem) rootLayout.findViewById(WebViewIds.menuFirstItem);
        this.firstMenuIcon = (ImageView) rootLayout.findViewById(WebViewIds.menuFirstIcon);
        this.secondMenuItem = (AppGalleryAppbarMenuItem) rootLayout.findViewById(WebViewIds.menuSecondItem);
        this.secondMenuIcon = (ImageView) rootLayout.findViewById(WebViewIds.menuSecondIcon);
        this.actionLayout = (LinearLayout) rootLayout.findViewById(WebViewIds.menuActionLayout);
        this.actionIcon = (ImageView) rootLayout.findViewById(WebViewIds.menuActionIcon);
        this.titleView = titleView;
        this.webView = webView;
    }

    private void showRootLayout() {
        // The show helpers check the current state first and only ever make views visible.
        if (this.rootLayout.getVisibility() != View.VISIBLE) {
            this.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showBottomLayout() {
        // The bottom part sits inside the root, so the root is shown first.
        showRootLayout();
        if (this.bottomLayout.getVisibility() != View.VISIBLE) {
            this.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A true flag leaves its slot as it is; slots are made visible only by setMenuItem and
     * showActionIcon.
     */
    public void updateMenuItems(boolean hasFirst, boolean hasSecond, boolean hasAction) {
        if (!hasFirst && this.firstMenuItem.getVisibility() != View.GONE) {
            this.firstMenuItem.setVisibility(View.GONE);
        }
        if (!hasSecond && this.secondMenuItem.getVisibility() != View.GONE) {
            this.secondMenuItem.setVisibility(View.GONE);
        }
        if (!hasAction && this.actionLayout.getVisibility() != View.GONE) {
            this.actionLayout.setVisibility(View.GONE);
        }
        // A title without layout params gets fresh wrap-content LinearLayout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.titleView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Resources resources;
        int dimenId;
        // The plain end margin applies when no slot is wanted or the side part is showing; for
        // example (true, false, false) with the side part GONE gives titleMarginEndWithMenu.
        if (!hasFirst && !hasSecond && !hasAction || this.sideLayout.getVisibility() != View.GONE) {
            resources = ApplicationWrapper.getInstance().getContext().getResources();
            dimenId = WebViewDimens.titleMarginEnd;
        } else {
            resources = ApplicationWrapper.getInstance().getContext().getResources();
            dimenId = WebViewDimens.titleMarginEndWithMenu;
        }
        layoutParams.setMarginEnd(resources.getDimensionPixelSize(dimenId));
        this.titleView.setLayoutParams(layoutParams);
    }

    public WebView getWebView() {
        return this.webView;
    }

    public LinearLayout getActionLayout() {
        return this.actionLayout;
    }

    public LinearLayout getSideLayout() {
        return this.sideLayout;
    }

    public WebViewMenuTitle getMenuTitle() {
        return this.menuTitle;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    public String getCurrentUrl() {
        return this.currentUrl;
    }

    public void hideSideLayout() {
        if (this.sideLayout.getVisibility() != View.GONE) {
            this.sideLayout.setVisibility(View.GONE);
        }
    }

    public void dismissPopup() {
        PopupMenu popupMenu2 = this.popupMenu;
        if (popupMenu2 != null) {
            // Any exception from dismiss is swallowed and logged only when logging is enabled.
            try {
                popupMenu2.dismiss();
            } catch (Exception e) {
                if (AppLogger2.isEnabled()) {
                    AgWebViewSingleton.INSTANCE.w("WebViewMenu", "popupMenu.dismiss error ");
                }
            }
        }
    }

    public boolean isUrlChanged() {
        String currentUrl = this.currentUrl;
        // A null or empty current URL counts as changed; otherwise any difference from lastUrl,
        // including a null lastUrl, does. For example current "a" and last "a" gives false.
        if (currentUrl == null || currentUrl.length() == 0) {
            return true;
        }
        return !this.currentUrl.equals(this.lastUrl);
    }

    public void setMenuTitle(WebViewMenuTitle webViewMenuTitle) {
        this.menuTitle = webViewMenuTitle;
    }

    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }

    public void setPopupMenu(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void showActionIcon(Drawable drawable) {
        // Makes the root, the bottom part and the action slot visible before setting the icon.
        showBottomLayout();
        if (this.actionLayout.getVisibility() != View.VISIBLE) {
            this.actionLayout.setVisibility(View.VISIBLE);
        }
        this.actionIcon.setImageDrawable(drawable);
    }

    public void showSideLayout() {
        // Shows the root first, since the side part sits inside it.
        showRootLayout();
        if (this.sideLayout.getVisibility() != View.VISIBLE) {
            this.sideLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index 0 fills the first slot and 1 the second; any other index returns null after the bottom
     * part has already been shown. The title resource serves both as popup title and as content
     * description.
     */
    public LinearLayout setMenuItem(int index, Drawable drawable, int titleResId) {
        showBottomLayout();
        if (index == 0) {
            if (this.firstMenuItem.getVisibility() != View.VISIBLE) {
                this.firstMenuItem.setVisibility(View.VISIBLE);
            }
            this.firstMenuIcon.setImageDrawable(drawable);
            this.firstMenuItem.setPopupDrawable(drawable);
            this.firstMenuItem.setPopupTitle(ApplicationWrapper.getInstance().getContext().getResources().getString(titleResId));
            this.firstMenuItem.setContentDescription(ApplicationWrapper.getInstance().getContext().getResources().getString(titleResId));
            return this.firstMenuItem;
        } else if (index != 1) {
            return null;
        } else {
            if (this.secondMenuItem.getVisibility() != View.VISIBLE) {
                this.secondMenuItem.setVisibility(View.VISIBLE);
            }
            this.secondMenuIcon.setImageDrawable(drawable);
            this.secondMenuItem.setPopupDrawable(drawable);
            this.secondMenuItem.setPopupTitle(ApplicationWrapper.getInstance().getContext().getResources().getString(titleResId));
            this.secondMenuItem.setContentDescription(ApplicationWrapper.getInstance().getContext().getResources().getString(titleResId));
            return this.secondMenuItem;
        }
    }

    /**
     * Mutable holder for one title string, stored on a WebViewMenu through setMenuTitle.
     */
    public static class WebViewMenuTitle {
        private String title;

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

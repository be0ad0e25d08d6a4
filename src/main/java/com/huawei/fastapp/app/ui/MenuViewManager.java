/*
 * Builds one of three menu views for a loader activity, places it either in the toolbar or in a
 * view group under the window's decor view, and passes lifecycle, click-listener and visibility
 * calls on to it. The constructor sets either a MenuController (no deeplink options, or the
 * "default" style) or an inner-app context menu (any other style), then initMenuView picks the
 * view class and attachMenuView sizes and adds it. A status listener on the shared UnitedAdManager
 * resets the menu when the app tracked in LoaderMenuState finishes installing. That listener is
 * removed before every add, and removed again in onStop and destroy. showUnitedAd drives the ad
 * download popup, and the display callback opens a target page once the menu button is shown.
 */
package com.huawei.fastapp.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.huawei.fastapp.Dimens;
import com.huawei.fastapp.Ids;
import com.huawei.fastapp.Strings;
import com.huawei.fastapp.api.module.ad.UnitedAdManager;
import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.aboutrpk.AboutRpkActivity;
import com.huawei.fastapp.app.base.menu.BaseMenu;
import com.huawei.fastapp.app.bean.DeeplinkOptions;
import com.huawei.fastapp.app.bean.LoaderAppInfo;
import com.huawei.fastapp.app.bean.UnitedAdInfo;
import com.huawei.fastapp.app.menu.InnerAppMenu;
import com.huawei.fastapp.app.menu.MenuRedDotHelper;
import com.huawei.fastapp.app.ui.menuview.CommonMenuView;
import com.huawei.fastapp.app.ui.menuview.FloatMenuView;
import com.huawei.fastapp.app.ui.menuview.InnerAppMenuView;
import com.huawei.fastapp.app.ui.menuview.NormalMenuView;
import com.huawei.fastapp.app.ui.menuview.UnionMenuLayout;
import com.huawei.fastapp.app.ui.menuview.PanelMenuClickBinder;
import com.huawei.fastapp.app.ui.menuview.MenuController;
import com.huawei.fastapp.app.ui.menuview.UnionMenuHelper;
import com.huawei.fastapp.app.ui.menuview.UnionMenuManager;
import com.huawei.fastapp.app.ui.menuview.LoaderMenuState;
import com.huawei.fastapp.app.ui.menuview.MenuDisplayCallback;
import com.huawei.fastapp.app.ui.menuview.MenuClickBinder;
import com.huawei.fastapp.app.ui.menuview.MenuLifecycle;
import com.huawei.fastapp.app.utils.MenuUiUtils;
import com.huawei.fastapp.app.utils.ActivityStateUtils;
import com.huawei.fastapp.app.utils.PackageUtils;
import com.huawei.fastapp.app.utils.NetworkUtils;
import com.huawei.fastapp.core.AppInstance;
import com.huawei.fastapp.core.DisplayInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.AppActivityUtils;
import com.huawei.fastapp.utils.NavigationBarUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.tortetia.litegames.AdDownloadState;
import com.tortetia.litegames.CutoutUtils;
import com.tortetia.litegames.MenuPreloader;
import com.tortetia.litegames.MenuConfigPreloader;
import com.tortetia.litegames.ContextMenuTargetProvider;
import com.tortetia.litegames.TargetPageLauncher;
import com.tortetia.litegames.StartAppRecorder;
import com.tortetia.litegames.BroadcastHelper;
import com.tortetia.litegames.JumpTargetParams;
import com.tortetia.litegames.UiThreadUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Creates and manages the menu view of a loader activity.
 */
public class MenuViewManager {

    private static final String TAG = "MenuView";

    /**
     * Fallback draggability threshold: when the page does not say whether the menu can be dragged,
     * it is draggable only if UnionMenuHelper.getAppVersionCode() is below this value, e.g. 1069
     * gives a draggable menu and 1070 a fixed one.
     */
    private static final int DOWNGRADE_VERSION_CODE = 1070;

    /**
     * Set only when deeplink options exist and their menu style is not "default". It then fills
     * the menu view's context menu, with the current AppInstance as the target.
     */
    private BaseMenu contextMenu;

    /**
     * Read lazily by the context-menu target provider, so the provider returns whatever instance
     * this field holds when the menu opens.
     */
    private AppInstance app;

    /**
     * Created only when deeplink options are missing or use the "default" style. It receives
     * pause, resume, stop and configuration calls, hideMenu prefers it over MenuUiUtils, and
     * destroy releases it and sets it to null.
     */
    private MenuController menuController;

    /**
     * Concrete class is chosen in initMenuView. Most public methods test it with instanceof and do
     * nothing when it lacks the interface, and it is null after destroy or when the constructor
     * got no activity.
     */
    private LinearLayout menuView;

    /**
     * Stored by showUnitedAd and handed to the download initialisation.
     */
    private UnitedAdInfo unitedAdInfo;

    /**
     * Its app type ("fastapp" or "webapp") changes placement, margins and whether window insets
     * are followed.
     */
    private LoaderAppInfo appInfo;

    /**
     * Red-dot view inside the menu; null when the chosen menu layout has no view with that id.
     */
    private ImageView iconView;

    /**
     * Display callback returned by getMenuListener: reset restores the menu, and show reveals the
     * button and then schedules the target page.
     */
    private MenuDisplayCallback menuListener = new MenuDisplayCallback() {

        @Override
        public void reset() {
            // Only CommonMenuView supports resetting; other menu classes ignore the call.
            if (menuView instanceof CommonMenuView) {
                ((CommonMenuView) menuView).resetMenu();
            }
        }

        @Override
        public void show(Context context, UnitedAdInfo unitedAdInfo) {
            FastLogUtils.iF(TAG, "onShowButton");
            // Both are needed: the context launches the page and the ad info supplies the app id.
            if (context == null || unitedAdInfo == null) {
                FastLogUtils.eF(TAG, "context or unitedAdInfo is null");
                return;
            }
            // Only a CommonMenuView shows the button and opens the target page; other view types
            // just log.
            if (menuView instanceof CommonMenuView) {
                ((CommonMenuView) menuView).showButton();
                openTargetPage(context, unitedAdInfo.getAppId());
            } else {
                FastLogUtils.iF(TAG, "downloadAPPListener other case");
            }
        }
    };

    /**
     * Built from the activity and shared by the MenuController and the red-dot check in
     * updateIconVisibility.
     */
    private UnionMenuManager menuHelper;

    private UnitedAdManager.StatusListener statusListener = new UnitedAdManager.StatusListener() {
        @Override
        public void onStatusAndProcessChanged(String packageName, int appStatusType, int status, int process) {
            FastLogUtils.d(TAG, "onStatusAndProcessChanged status :" + status + " appStatusType:" + appStatusType);
            // Reads the ad info from the LoaderMenuState singleton, not from the field set by
            // showUnitedAd.
            UnitedAdInfo unitedAdInfo = LoaderMenuState.getInstance().getMenuInfo();
            // Resets only when the event's package matches the tracked ad package and the pair is
            // appStatusType 1 with status 2, which the log names install success; events for other
            // packages or other statuses are ignored.
            if (packageName != null
                && unitedAdInfo != null
                && packageName.equals(unitedAdInfo.getPackageName())
                && appStatusType == 1 && status == 2) {
                FastLogUtils.d(TAG, "onStatusAndProcessChanged INSTALL_SUCCESS");
                getMenuListener().reset();
            }
        }
    };

    /**
     * The constructor.
     *
     * @param context Context
     */
    public MenuViewManager(Activity context, DisplayInfo pageParams, AppInstance app,
        DeeplinkOptions deeplinkOptions, LoaderAppInfo appInfo) {
        FastLogUtils.d(TAG, "MenuView init on create");
        // With a null activity nothing is created: no view, controller or context menu, and the
        // status listener is not registered.
        if (context == null) {
            return;
        }
        this.app = app;
        this.appInfo = appInfo;

        menuHelper = new UnionMenuManager(context);
        // Exactly one of menuController and contextMenu becomes non-null: null options or
        // "default" give the controller, and any other style (e.g. "merge" or "cover") gives the
        // inner-app context menu.
        if (deeplinkOptions == null || "default".equals(deeplinkOptions.getMenuStyle())) {
            menuController = new MenuController(context, menuHelper);
        } else {
            contextMenu = new InnerAppMenu(context, new ContextMenuTargetProvider<AppInstance>() {
                @Override
                public AppInstance getTarget(ContextMenu.ContextMenuInfo info) {
                    return MenuViewManager.this.app;
                }
            });
        }
        // This view group is the parent for every placement other than the toolbar.
        ViewGroup parent = AppActivityUtils
            .findViewByClass(context.getWindow().getDecorView(), ViewGroup.class, false);
        // Must come after menuHelper and appInfo are assigned, because updateIconVisibility reads
        // menuHelper and attachMenuView reads the appInfo field.
        initMenuView(context, parent, pageParams, deeplinkOptions, appInfo);
        MenuPreloader.getInstance().init(context.getApplicationContext());
        MenuConfigPreloader.getInstance().init(context.getApplicationContext());
        // The start app id is recorded only when start info exists; onResume2 repeats this so the
        // value is refreshed each time the activity comes back.
        if (AppInfoManager.getInstance().getStartAppInfo() != null) {
            StartAppRecorder.getInstance().setAppId(AppInfoManager.getInstance().getStartAppInfo().getAppId());
        }
    }

    /**
     * Shows the dot when MenuRedDotHelper.shouldShowRedDot says so and hides it with GONE
     * otherwise. It does nothing for a null activity or when the layout has no dot view.
     */
    private void updateIconVisibility(Activity activity) {
        if (activity == null) {
            return;
        }

        if (iconView != null) {
            iconView.setVisibility(
                MenuRedDotHelper.shouldShowRedDot(activity, menuHelper)
                    ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * Adds menuView to the parent, with layout params that depend on the view class; nothing is
     * attached for AboutRpkActivity. The callers in this class always pass a non-null canDrag.
     */
    private void attachMenuView(Activity activity, ViewGroup parent, boolean fullScreen, Boolean canDrag) {
        if (activity instanceof AboutRpkActivity) {
            return;
        }
        FrameLayout.LayoutParams layoutParams;
        // NormalMenuView and the remaining class (InnerAppMenuView) get identical params:
        // wrap-content width, the menu height, end gravity, and a top margin of the status bar
        // height unless the page is full screen.
        if (menuView instanceof NormalMenuView) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                MenuUiUtils.getMenuHeight(activity));
            layoutParams.gravity = Gravity.END;
            layoutParams.topMargin = fullScreen ? 0 : MenuUiUtils.getStatusBarHeight(activity);
        } else if (menuView instanceof FloatMenuView) {
            ((FloatMenuView) menuView).setPackageName(UnionMenuHelper.getAppVersionName());
            ((FloatMenuView) menuView).setDraggable(canDrag);
            ((FloatMenuView) menuView).setMinVersionCode(UnionMenuHelper.getAppVersionCode());
            // The float-view setters run first because createMenuLayoutParams may ask this view to
            // apply its saved position.
            layoutParams = createMenuLayoutParams(activity, fullScreen, canDrag);
            menuView.setLayoutParams(layoutParams);
            menuView.setBackgroundColor(Color.TRANSPARENT);
            parent.addView(menuView);
            // Only a fixed float menu follows window insets, and only for "fastapp" apps or pages
            // that are not full screen; a draggable menu keeps the position applied from its saved
            // state.
            if (canDrag != null && !canDrag &&
                (TextUtils.equals("fastapp", appInfo.getAppType()) || !fullScreen)) {
                listenWindowInsets(activity);
            }
            // Returns here because the view was already added. Falling through to the shared tail
            // would call addView a second time on a view that already has a parent, which Android
            // rejects with an exception.
            return;
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                MenuUiUtils.getMenuHeight(activity));
            layoutParams.gravity = Gravity.END;
            layoutParams.topMargin = fullScreen ? 0 : MenuUiUtils.getStatusBarHeight(activity);
        }
        menuView.setLayoutParams(layoutParams);
        menuView.setBackgroundColor(Color.TRANSPARENT);
        parent.addView(menuView);
    }

    /**
     * Builds jump parameters with fixed page and tab keys and a delay of 2000 ms, then hands them
     * to TargetPageLauncher.
     */
    private void openTargetPage(Context activity, String appId) {
        JumpTargetParams targetParams = new JumpTargetParams();
        targetParams.setAppId(appId);
        targetParams.setTargetPage("quickapp.jumptargetpage");
        targetParams.setTargetPageTab("quickapp.jumptargetpagetab");
        targetParams.setDelayMillis(TimeUnit.SECONDS.toMillis(2)); // Set delay time to 2s.
        TargetPageLauncher.launch(activity, targetParams);
    }

    /**
     * The top margin is menu_margin_top plus the status bar height when the page is not full
     * screen, or when it is full screen on a cutout screen in portrait. A full-screen page in
     * landscape, or on a screen without a cutout, gets the base margin only. Example: base 8 px
     * and status bar 24 px gives 32 px when not full screen.
     */
    private FrameLayout.LayoutParams createMenuLayoutParams(Activity activity, boolean fullScreen, Boolean canDrag) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        int rightMarginSize = activity.getResources()
            .getDimensionPixelSize(Dimens.menu_margin_end);
        layoutParams.setMarginEnd(rightMarginSize);

        int topMarginSize = activity.getResources()
            .getDimensionPixelSize(Dimens.menu_margin_top);
        if (fullScreen && CutoutUtils.hasCutout(activity) &&
            activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            // Cutout screen in portrait: keep the menu below the status bar
            topMarginSize += MenuUiUtils.getStatusBarHeight(activity);
        } else if (!fullScreen) {
            topMarginSize += MenuUiUtils.getStatusBarHeight(activity);
        }

        layoutParams.topMargin = topMarginSize;

        // In landscape with a visible navigation bar and a left-to-right locale, the end margin
        // grows by the bar height so the menu clears it, e.g. 16 px + 48 px = 64 px. This applies
        // only to "fastapp" apps or pages that are not full screen.
        if (MenuUiUtils.isLandscape(activity) && MenuUiUtils.isNavigationBarVisible(activity) &&
            TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR &&
            (TextUtils.equals("fastapp", appInfo.getAppType()) || !fullScreen)) {
            layoutParams.setMarginEnd(rightMarginSize + NavigationBarUtils.getNavigationBarHeight(activity));
        }
        // Only the FloatMenuView branch calls this method, so the cast holds. A draggable menu
        // then overrides the computed params with its stored position.
        if (canDrag != null && canDrag) {
            ((FloatMenuView) menuView).applySavedPosition(layoutParams);
        }
        return layoutParams;
    }

    /**
     * Chooses the view class, wires the red dot, the context menu and the status listener, then
     * places the view either in the toolbar or on the root view group.
     */
    private void initMenuView(Activity context, ViewGroup layout, DisplayInfo pageParams,
        DeeplinkOptions deeplinkOptions, LoaderAppInfo appInfo) {
        if (context == null) {
            return;
        }

        // Null means the page gave no draggability preference, which triggers the version-code
        // fallback below.
        Boolean canDrag = null;
        boolean enableMenuButton = true;
        boolean fullScreen = false;
        boolean isWebApp =
            appInfo != null && "webapp".equals(appInfo.getAppType());
        String themeMode = null;
        if (pageParams != null) {
            fullScreen = pageParams.isFullScreen();
            enableMenuButton = pageParams.isMenuButtonEnabled();
            themeMode = pageParams.getThemeMode();
            canDrag = pageParams.getMenuDraggable();
        }
        if (canDrag == null) {
            canDrag = UnionMenuHelper.getAppVersionCode() < DOWNGRADE_VERSION_CODE;
        }
        // Dark unless the theme mode is exactly "light", so a missing page or missing theme gives
        // dark mode.
        boolean isDarkMode = !"light".equals(themeMode);
        // Selection order: a non-default deeplink style gives InnerAppMenuView; otherwise an
        // enabled menu button or a web app gives NormalMenuView; otherwise FloatMenuView. Example:
        // default style, button disabled, non-web app gives a float menu.
        if (deeplinkOptions != null && !"default".equals(deeplinkOptions.getMenuStyle())) {
            menuView = new InnerAppMenuView(context);
            ((InnerAppMenuView) menuView).setDisplayInfo(pageParams);
        } else if (enableMenuButton || isWebApp) {
            menuView = new NormalMenuView(context);
            ((NormalMenuView) menuView).setDarkMode(isDarkMode);
        } else {
            menuView = new FloatMenuView(context);
            ((FloatMenuView) menuView).setDarkMode(isDarkMode);
        }
        iconView = menuView.findViewById(Ids.menu_red_dot);
        // update menu icon dot visibility.
        updateIconVisibility(context);
        // Delegates to contextMenu, which exists only for non-default styles, so menus with the
        // default style add no context-menu entries.
        menuView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo contextInfo) {
                if (contextMenu != null) {
                    contextMenu.onCreateContextMenu(menu, v, contextInfo);
                }
            }
        });
        // Remove first so the listener is registered only once.
        UnitedAdManager.getInstance().removeStatusListener(statusListener);
        UnitedAdManager.getInstance().addStatusListener(statusListener);
        // Web apps skip toolbar placement entirely; when the service country is China the float
        // menu is never draggable.
        if (isWebApp) {
            if (AgreementStateManager.getInstance().isServiceCountryChina()) {
                attachMenuView(context, layout, fullScreen, Boolean.FALSE);
            } else {
                attachMenuView(context, layout, fullScreen, canDrag);
            }
            return;
        }

        // Toolbar placement needs a BaseLoaderActivity, non-null deeplink options, a toolbar, and
        // either the "merge" or "cover" style or a NormalMenuView. With null options, even a
        // NormalMenuView goes to the root view group.
        Toolbar toolbar = context.findViewById(Ids.toolbar);
        // 1.When located in the upper right corner of toolbar
        if ((context instanceof BaseLoaderActivity)
            && deeplinkOptions != null
            && toolbar != null
            && ("merge".equals(deeplinkOptions.getMenuStyle()) || "cover".equals(deeplinkOptions.getMenuStyle())
            || menuView instanceof NormalMenuView)) {
            // Inside the toolbar the menu takes the full toolbar height at its end with no top
            // margin, unlike the status-bar offset used on the root view group.
            Toolbar.LayoutParams layoutParams =
                new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.END;
            layoutParams.topMargin = 0;
            menuView.setLayoutParams(layoutParams);
            toolbar.addView(menuView);
        } else if (AgreementStateManager.getInstance().isServiceCountryChina()) {
            // 2.Service country China: the menu is not draggable
            attachMenuView(context, layout, fullScreen, Boolean.FALSE);
        } else {
            // 3.Other countries: draggable as configured
            attachMenuView(context, layout, fullScreen, canDrag);
        }
    }

    /**
     * Recomputes the end margin on every inset dispatch: menu_margin_end, plus the navigation bar
     * height in landscape LTR when the bar is visible. It resets to the base margin after rotating
     * back. Missing layout params return null, and a null activity or view passes the insets
     * through unchanged.
     */
    private WindowInsetsCompat applyWindowInsets(Activity activity, View v, WindowInsetsCompat insets) {
        if (activity == null || menuView == null) {
            return insets;
        }
        FrameLayout.LayoutParams layoutParams =
            (FrameLayout.LayoutParams) ((FloatMenuView) menuView).getLayoutParams();
        if (layoutParams == null) {
            return null;
        }
        int rightMarginSize = activity.getResources()
            .getDimensionPixelSize(Dimens.menu_margin_end);
        if (MenuUiUtils.isLandscape(activity) && MenuUiUtils.isNavigationBarVisible(activity)
            && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            rightMarginSize += NavigationBarUtils.getNavigationBarHeight(activity);
        }
        layoutParams.setMarginEnd(rightMarginSize);
        menuView.setLayoutParams(layoutParams);
        // Lets the decor view run its default inset handling after the margin change.
        if (insets != null) {
            return ViewCompat.onApplyWindowInsets(v, insets);
        }
        return null;
    }

    /**
     * setOnApplyWindowInsetsListener keeps one listener per view, so this replaces any listener
     * already set on the decor view; the lambda keeps a reference to the activity.
     */
    private void listenWindowInsets(Activity activity) {
        if (!(menuView instanceof FloatMenuView)) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(),
            (v, insets) -> applyWindowInsets(activity, v, insets));
    }

    /**
     * Skipped for a destroyed activity. The toast is posted through UiThreadUtils so this can be
     * called from any thread.
     */
    private void makeToast(Context context) {
        if (ActivityStateUtils.isActivityDestroyed(context)) {
            FastLogUtils.eF(TAG, "makeToast isActivityDestroyed");
            return;
        }
        UiThreadUtils.runOnUiThread(
            () -> Toast.makeText(context, Strings.network_unavailable, Toast.LENGTH_SHORT).show());
    }

    /**
     * Set dark mode
     *
     * @param darkModeEnable true is dark mode, false is light mode
     */
    public void setDarkMode2(boolean darkModeEnable) {
        // Only UnionMenuLayout views support switching the theme; others ignore the call.
        if (menuView instanceof UnionMenuLayout) {
            ((UnionMenuLayout) menuView).setDarkMode(darkModeEnable);
        }
    }

    /**
     * Exit and more listeners apply only to views implementing MenuClickBinder.
     */
    public void setExitClickListener2(View.OnClickListener listener) {
        if (menuView instanceof MenuClickBinder) {
            ((MenuClickBinder) menuView).setExitClickListener(listener);
        }
    }

    public void setMoreClickListener2(View.OnClickListener listener) {
        if (menuView instanceof MenuClickBinder) {
            ((MenuClickBinder) menuView).setMoreClickListener(listener);
        }
    }

    /**
     * Mini-button, panel-more and download listeners apply only to views implementing
     * PanelMenuClickBinder.
     */
    public void setMiniBtnClickListener2(View.OnClickListener listener) {
        if (menuView instanceof PanelMenuClickBinder) {
            ((PanelMenuClickBinder) menuView).setMiniBtnClickListener(listener);
        }
    }

    public void setPanelMoreClickListener(View.OnClickListener listener) {
        if (menuView instanceof PanelMenuClickBinder) {
            ((PanelMenuClickBinder) menuView).setMoreClickListener(listener);
        }
    }

    /**
     * Set the menu visibility
     *
     * @param visibility menu visibility
     */
    public void setMenuVisibility(int visibility) {
        // No-op when the view was never created or has been destroyed.
        if (menuView != null) {
            menuView.setVisibility(visibility);
        }
    }

    /**
     * Hide menu
     */
    public void hideMenu() {
        // Hides through the controller when there is one, otherwise through MenuUiUtils. The red
        // dot is then hidden and reported to MenuRedDotHelper as shown.
        if (menuController != null) {
            menuController.hideMenu();
        } else {
            MenuUiUtils.hideMenuView(menuView);
        }

        if (iconView != null) {
            iconView.setVisibility(View.GONE);
            MenuRedDotHelper.markRedDotShown(iconView.getContext());
        }
    }

    /**
     * showAd
     *
     * @param unitedAdInfo ad info
     */
    public void showUnitedAd(BaseLoaderActivity context, UnitedAdInfo unitedAdInfo) {
        // The ad info is stored before the network check, so the field updates even when offline.
        this.unitedAdInfo = unitedAdInfo;
        // Offline: a toast is shown and no download is started.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            makeToast(context);
            return;
        }
        // 1.start download
        UnitedAdManager.getInstance().initDownload(context, this.unitedAdInfo, result -> {
            // Runs after the download is initialised: shows the popup, then registers the
            // info-click listener.
            FastLogUtils.d(TAG, "initDownLoad:" + result);

            // 2.show popWindow
            UnitedAdManager.getInstance().showPopWindow("1200");

            // 3.ad popWindow onInfoClick callback
            UnitedAdManager.getInstance().setOnInfoClickListener(clickType -> {
                    FastLogUtils.iF(TAG, "onInfoClick.startDownload:" + clickType);
                    // Only click type 0 marks the download as started and broadcasts the
                    // popup-dismiss intent; other click types only log.
                    if (clickType == 0) {
                        AdDownloadState.setDownloadStarted(true);
                        BroadcastHelper.getInstance(context)
                            .sendBroadcast(new Intent("com.huawei.fastapp.united_ad_popview_dismiss"));
                    }
                }
            );
        });
    }

    /**
     * Unregisters the status listener, calls the view's onDestroy, detaches it from its parent and
     * sets it to null, then releases the controller. Afterwards getVisibility returns GONE and the
     * type-checked setters do nothing.
     */
    public void destroy(Context context) {
        UnitedAdManager.getInstance().removeStatusListener(statusListener);
        if (menuView != null) {
            if (menuView instanceof MenuLifecycle) {
                ((MenuLifecycle) menuView).onDestroy();
            }

            ViewParent parent = menuView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(menuView);
            }
            menuView = null;
        }
        if (menuController != null) {
            menuController.release();
            menuController = null;
        }
    }

    public MenuDisplayCallback getMenuListener() {
        return menuListener;
    }

    /**
     * Get current menu view visibility.
     *
     * @return visibility.
     */
    public int getVisibility() {
        // GONE is returned when no view exists, e.g. after destroy.
        if (menuView != null) {
            return menuView.getVisibility();
        } else {
            return View.GONE;
        }
    }

    /**
     * May return null after destroy or when no activity was given.
     */
    public LinearLayout getMenuView() {
        return menuView;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (menuController != null) {
            menuController.onConfigurationChanged(newConfig);
        }
    }

    public void onPause() {
        FastLogUtils.d(TAG, "onPause");
        if (menuController != null) {
            menuController.onPause();
        }
    }

    /**
     * Resumes the view and the controller, resets the menu if the tracked package is already
     * installed, re-registers the status listener and refreshes the start app id.
     */
    public void onResume2(Context context) {
        if (menuView instanceof MenuLifecycle) {
            ((MenuLifecycle) menuView).onResume();
        }

        if (menuController != null) {
            menuController.onResume();
        }

        // onStop removes the status listener, so an install that finishes while stopped is caught
        // here by checking the package directly.
        if (LoaderMenuState.getInstance().getMenuInfo() != null &&
            PackageUtils.isAppInstalled(context, LoaderMenuState.getInstance().getMenuInfo().getPackageName())) {
            // Sets the menu state by app install status.
            getMenuListener().reset();
        }
        UnitedAdManager.getInstance().removeStatusListener(statusListener);
        UnitedAdManager.getInstance().addStatusListener(statusListener);
        if (AppInfoManager.getInstance().getStartAppInfo() != null) {
            StartAppRecorder.getInstance().setAppId(AppInfoManager.getInstance().getStartAppInfo().getAppId());
        }
    }

    /**
     * Removes the status listener; onResume2 adds it back.
     */
    public void onStop() {
        FastLogUtils.d(TAG, "onStop");
        if (menuController != null) {
            menuController.onStop();
        }
        UnitedAdManager.getInstance().removeStatusListener(statusListener);
    }

    public void refreshMenu() {
        if (menuView instanceof UnionMenuLayout) {
            ((UnionMenuLayout) menuView).refresh();
        }
    }

    public void setDownloadClickListener2(View.OnClickListener listener) {
        if (menuView instanceof PanelMenuClickBinder) {
            ((PanelMenuClickBinder) menuView).setDownloadClickListener(listener);
        }
    }

    /**
     * Acts only on a FloatMenuView with FrameLayout params in portrait. It sets the end margin to
     * menu_margin_end and the top margin to the status bar height plus menu_margin_top_portrait;
     * in landscape the params are left unchanged.
     */
    public void adjustMarginForOrientation(Activity activity) {
        if (menuView instanceof FloatMenuView) {
            ViewGroup.LayoutParams layoutParams = menuView.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams
                && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
                int rightMarginSize = activity.getResources()
                    .getDimensionPixelSize(Dimens.menu_margin_end);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                params.setMarginEnd(rightMarginSize);
                int topMargin = activity.getResources()
                    .getDimensionPixelSize(Dimens.menu_margin_top_portrait);
                params.topMargin = MenuUiUtils.getStatusBarHeight(activity) + topMargin;
            }
        }
    }
}

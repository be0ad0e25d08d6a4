/*
 * Builds the menu bar for a host activity, places it and keeps it in step with lifecycle calls and
 * with an ad app's download. The constructor chooses either a dialog menu or a merge context menu.
 * initMenuView then picks one of three view types and attaches it to the toolbar or the decor
 * view. Top and end margins come from shared static helpers, which getMenuButtonBoundingRect also
 * uses to report the floating button's rectangle. A download status listener is added and removed
 * across onResume2, onStop and onDestroy2, and it hides the download button once the ad's package
 * installs.
 */
package com.huawei.fastapp.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.R;
import com.huawei.fastapp.api.module.ad.UnitedDownloadManager;
import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.aboutrpk.AboutRpkActivity;
import com.huawei.fastapp.app.base.interfac.MenuDataLoader;
import com.huawei.fastapp.app.base.menu.BaseMenu;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.app.bean.UnitedAdInfo;
import com.huawei.fastapp.app.exposure.AppMarketExposureUtil;
import com.huawei.fastapp.app.favorite.FavoriteClient;
import com.huawei.fastapp.app.management.helper.UiHandler;
import com.huawei.fastapp.app.menu.MenuFuncs;
import com.huawei.fastapp.app.menu.MergeRpkMenu;
import com.huawei.fastapp.app.ui.menuview.CommonMenuView;
import com.huawei.fastapp.app.ui.menuview.DownloadAPPListener;
import com.huawei.fastapp.app.ui.menuview.FloatMenuView;
import com.huawei.fastapp.app.ui.menuview.InnerAppClickListener;
import com.huawei.fastapp.app.ui.menuview.InnerAppMenuView;
import com.huawei.fastapp.app.ui.menuview.MenuViewLifecycle;
import com.huawei.fastapp.app.ui.menuview.NormalClickListener;
import com.huawei.fastapp.app.ui.menuview.NormalMenuView;
import com.huawei.fastapp.app.ui.menuview.UniMenuDialog;
import com.huawei.fastapp.app.ui.menuview.UnionMenu;
import com.huawei.fastapp.app.ui.menuview.UnionMenuLayout;
import com.huawei.fastapp.app.ui.menuview.UnionMenuManager;
import com.huawei.fastapp.app.ui.menuview.UnitedAdDownloadBtnManagement;
import com.huawei.fastapp.app.unitedad.UnitedAdPopViewManager;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.fastapp.app.utils.UiUtils;
import com.huawei.fastapp.app.utils.displaycutout.DisplayCutoutUtils;
import com.huawei.fastapp.app.widget.CommUseRecommendServerDataCtrl;
import com.huawei.fastapp.app.widget.HotServiceRecommendServerDataCtrl;
import com.huawei.fastapp.core.DisplayInfo;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.PackageInfo;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ScreenUtils;
import com.huawei.fastapp.utils.monitor.container.common.FastAppExposureBean;
import com.huawei.quickgame.ad.AdEntranceView;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.welfare.ResidentEntranceView;
import com.huawei.quickgame.welfare.WelfareEntranceView;
import com.tortetia.litegames.LocalBroadcastHelper;
import com.tortetia.litegames.ScreenMetrics;

import java.util.Locale;

public class MenuView {
    private static final String TAG = "MenuView";

    /**
     * Keys of the JSON rectangle built by getMenuButtonBoundingRect; the values stored under them
     * are in density-independent units.
     */
    private static final String WIDTH = "width";

    private static final String HEIGHT = "height";

    private static final String TOP = "top";

    private static final String RIGHT = "right";

    private static final String BOTTOM = "bottom";

    private static final String LEFT = "left";

    /**
     * The single menu view chosen in initMenuView: InnerAppMenuView, NormalMenuView or
     * FloatMenuView. It stays null if the constructor got no activity and is set back to null by
     * onDestroy2, so the public methods test it with null or instanceof checks.
     */
    private LinearLayout menuView;

    private UnionMenuManager unionMenuManager;

    /**
     * Set only when actionBarCustomize is present and not "default"; otherwise uniMenuDialog is
     * set, so exactly one of the two exists after a construction with an activity. The same test
     * makes initMenuView pick InnerAppMenuView, so the context menu listener only forwards for
     * that view.
     */
    private BaseMenu baseMenu;

    private PackageInfo packageInfo;

    private AppInfo appInfo;

    private UnitedAdInfo unitedAdInfo;

    /**
     * Set in initMenuView just before the toolbar margin is computed; once true, acquireTopMargin
     * returns 0 unless the activity is in free-form mode.
     */
    private boolean addedToToolBar = false;

    private UniMenuDialog uniMenuDialog;

    /**
     * The R.id.menu_icon child of menuView, visible only while MenuFuncs.shouldShowAddWidgetRedDot
     * holds, and hidden by hideMenu.
     */
    private ImageView menuIconView;

    // 下载状态变化回调
    private UnitedDownloadManager.StatusChangeListener statusChangeListener = new UnitedDownloadManager.StatusChangeListener() {
        // Compares the event with the ad info held by UnitedAdDownloadBtnManagement, not with the
        // unitedAdInfo field, so events for any other package, or with no current ad, are ignored.
        @Override
        public void onStatusAndProcessChanged(final String packageName, final int appStatusType, final int status,
            final int process) {

            FastLogUtils.d(TAG, "onStatusAndProcessChanged status :" + status + " appStatusType:" + appStatusType);

            UnitedAdInfo info = UnitedAdDownloadBtnManagement.getInstance().getUnitedAdInfo();

            if (packageName != null && info != null && packageName.equals(info.getPackageName())) {
                // Only the combination the code logs as INSTALL_SUCCESS hides the download button;
                // progress updates and other states have no effect.
                if (appStatusType == 1 && status == 2) {
                    FastLogUtils.d(TAG, "onStatusAndProcessChanged INSTALL_SUCCESS");
                    MenuView.this.getDownloadAppListener().onDismiss();
                }

            }

        }

    };

    /**
     * Returns early on a null activity, leaving menuView, the dialog and the merge menu null.
     * Order matters here: unionMenuManager must exist before the dialog and before initMenuView,
     * which reads it through updateMenuButtonVisibility. The merge menu's loader reads
     * this.packageInfo when a context menu is built, not when the loader is created.
     */
    public MenuView(Activity activity, DisplayInfo displayInfo, PackageInfo packageInfo, Options options,
            final AppInfo appInfo) {
        FastLogUtils.d(TAG, "MenuView init on create");
        if (activity == null) {
            return;
        }
        this.packageInfo = packageInfo;
        this.appInfo = appInfo;
        unionMenuManager = new UnionMenuManager(activity);

        if (options != null && !"default".equals(options.getActionBarCustomize())) {
            baseMenu = new MergeRpkMenu(activity, new MenuDataLoader<PackageInfo>() {
                @Override
                public PackageInfo getMenuData(ContextMenu.ContextMenuInfo menuInfo) {
                    return MenuView.this.packageInfo;
                }
            });
        } else {
            uniMenuDialog = new UniMenuDialog(activity, unionMenuManager);
        }
        // The decor view is the parent whenever the menu is not placed in the toolbar.
        initMenuView(activity, CommonUtils.checkedCast(activity.getWindow().getDecorView(), ViewGroup.class, false),
                displayInfo, options, appInfo);

        CommUseRecommendServerDataCtrl.getInstance().requestRecommend(activity.getApplicationContext());
        HotServiceRecommendServerDataCtrl.getInstance().requestRecommend(activity.getApplicationContext());

        // 同步收藏信息
        if (AppInfoManager.getInstance().getStartAppInfo() != null) {
            FavoriteClient.getInstance().fetchPreferFromStream(AppInfoManager.getInstance().getStartAppInfo().getAppId());
        }
    }

    /**
     * Does nothing until initMenuView has looked up menuIconView; initMenuView calls it right
     * after that lookup.
     */
    private void updateMenuButtonVisibility(Activity activity) {
        if (activity == null) {
            return;
        }
        if (menuIconView != null) {
            menuIconView.setVisibility(MenuFuncs.shouldShowAddWidgetRedDot(activity, unionMenuManager) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * AboutRpkActivity never gets a menu. The NormalMenuView branch and the final branch, which
     * serves InnerAppMenuView, build the same end-aligned params with action-bar height and the
     * status bar margin. Only FloatMenuView gets wrap-sized params plus its package, version and
     * draggable setup.
     */
    private void addMenuView(final Activity activity, ViewGroup decorViewGroup, boolean isFullScreen,
            Boolean canDraggable) {
        if (activity instanceof AboutRpkActivity) {
            return;
        }
        if (menuView instanceof NormalMenuView) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    UiUtils.getActionBarHeight(activity));
            layoutParams.gravity = Gravity.END;
            layoutParams.topMargin = acquireTopMargin(activity, isFullScreen);
            menuView.setLayoutParams(layoutParams);
            menuView.setBackgroundColor(0); // make background transparent
            decorViewGroup.addView(menuView);
        } else if (menuView instanceof FloatMenuView) {
            ((FloatMenuView) menuView).setPackageName(UnionMenu.getPackageName());
            ((FloatMenuView) menuView).setDraggable(canDraggable);
            ((FloatMenuView) menuView).setMinVersionCode(UnionMenu.getVersionCode());
            FrameLayout.LayoutParams layoutParams = createFloatLayoutParams(activity, isFullScreen, canDraggable);
            menuView.setLayoutParams(layoutParams);
            menuView.setBackgroundColor(0); // make background transparent
            decorViewGroup.addView(menuView);
            // Every call from initMenuView passes Boolean.FALSE, so this check passes for each
            // floating menu. The insets listener is then installed for fast apps and for any
            // window that is not full screen; a full-screen app of another type keeps its first
            // margins.
            if (canDraggable != null && !canDraggable) {
                if (TextUtils.equals("fastapp", appInfo.getAppType()) || !isFullScreen) {
                    listenWindowInsets(activity);
                }
            }
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    UiUtils.getActionBarHeight(activity));
            layoutParams.gravity = Gravity.END;
            layoutParams.topMargin = acquireTopMargin(activity, isFullScreen);
            menuView.setLayoutParams(layoutParams);
            menuView.setBackgroundColor(0); // make background transparent
            decorViewGroup.addView(menuView);
        }
    }

    /**
     * The checks run in priority order. Free-form mode wins with a fixed 160 px, even inside a
     * toolbar. Toolbar placement then gives 0, and the floating menu uses getFloatTopMargin. Any
     * other view sits below the status bar unless the window is full screen. Example: a
     * NormalMenuView in a windowed activity with a 72 px status bar gets 72, and gets 0 when full
     * screen.
     */
    private int acquireTopMargin(Activity activity, Boolean isFullScreen) {
        FastLogUtils.iF(TAG, "aquireTopMargin");
        if (UiUtils.isFreeFormMode(activity)) {
            FastLogUtils.iF(TAG, "in free form mode.");
            return 160;
        }
        if (addedToToolBar) {
            FastLogUtils.iF(TAG, "addToolBar, return 0");
            return 0;
        }
        if (menuView instanceof FloatMenuView) {
            FastLogUtils.iF(TAG, "FloatMenuView getTopMargin");
            return getFloatTopMargin(activity, isFullScreen);
        }
        return !isFullScreen ? UiUtils.getStatusBarHeight(activity) : 0;
    }

    /**
     * Reports the download button as seen for the given detail id, with a fixed layout id, a fixed
     * exposure type and a 2000 ms duration; only onShowButton calls it, after the button is shown.
     */
    private void reportExposure(Context context, String detailId) {
        FastAppExposureBean bean = new FastAppExposureBean();
        bean.setId(detailId);
        bean.setLayoutId("quickapp.jumptargetpage");
        bean.setExposureType("quickapp.jumptargetpagetab");
        bean.setDuration(2000L);
        AppMarketExposureUtil.reportExposure(context, bean);
    }

    /**
     * Uses the same margin helpers as getMenuButtonBoundingRect, so outside free-form mode the
     * reported rectangle matches the real placement. Draggable params are applied last, after the
     * margins, and only when canDraggable is TRUE.
     */
    private FrameLayout.LayoutParams createFloatLayoutParams(final Activity activity, boolean isFullScreen,
            Boolean canDraggable) {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        layoutParams.setMarginEnd(getMenuMarginEnd(activity, isFullScreen, appInfo.getAppType()));
        layoutParams.topMargin = acquireTopMargin(activity, isFullScreen);
        if (canDraggable != null && canDraggable) {
            ((FloatMenuView) menuView).applyDraggableParams(layoutParams);
        }
        return layoutParams;
    }

    /**
     * Starts from the dimension resource and adds the navigation bar height only when a cutout is
     * visible, the safe area is on, the locale is left-to-right, and the app is a fast app or not
     * full screen. Example: a 36 px base and a 126 px navigation bar give 162; a right-to-left
     * locale keeps 36.
     */
    private static int getMenuMarginEnd(final Activity activity, boolean isFullScreen, String appType) {
        int marginEnd = activity.getResources().getDimensionPixelSize(R.dimen.dapp_quickapp_menu_margin_end);
        if (UiUtils.isCutoutVisible(activity) && UiUtils.isSafeAreaEnabled(activity)) {
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
                if (TextUtils.equals("fastapp", appType) || !isFullScreen) {
                    marginEnd += ScreenUtils.getNavigationBarHeight(activity);
                }
            }
        }
        return marginEnd;
    }

    /**
     * Returns an empty string on any null argument or any exception. The width is the icon width
     * plus twice the background radius, and the height is the token card height. The top comes
     * from getFloatTopMargin alone, so free-form and toolbar adjustments are not reflected.
     */
    public static String getMenuButtonBoundingRect(Activity activity, DisplayInfo displayInfo, AppInfo appInfo) {
        if (activity == null || displayInfo == null || appInfo == null) {
            FastLogUtils.d(TAG, "getMenuButtonBoundingRect params null");
            return "";
        }

        try {
            int menuButtonHeight = activity.getResources().getDimensionPixelSize(R.dimen.dapp_token_card_height);
            int menuButtonWidth = activity.getResources().getDimensionPixelSize(R.dimen.dapp_top_actionbar_icon_bg_radius)
                    * 2 + activity.getResources().getDimensionPixelSize(R.dimen.dapp_quickapp_menu_icon_width);
            int menuButtonTop = getFloatTopMargin(activity, displayInfo.isFullScreen());
            int menuButtonBottom = menuButtonTop + menuButtonHeight;
            int menuButtonLeft;
            int menuButtonRight;
            // In left-to-right layouts the end margin is measured from the right screen edge; in
            // right-to-left layouts it becomes the left offset. Example: a 1080 px screen, a 24 px
            // margin and a 96 px button give right 1056 and left 960, which become 352 and 320 at
            // density 3.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
                menuButtonRight = ScreenMetrics.getScreenWidth(activity)
                        - getMenuMarginEnd(activity, displayInfo.isFullScreen(), appInfo.getAppType());
                menuButtonLeft = menuButtonRight - menuButtonWidth;
            } else {
                menuButtonLeft = getMenuMarginEnd(activity, displayInfo.isFullScreen(), appInfo.getAppType());
                menuButtonRight = menuButtonLeft + menuButtonWidth;
            }
            float screenDensity = ScreenMetrics.getScreenDensity(activity);

            // Dividing by a zero density would give no usable numbers, so 1 is used instead and
            // the values stay in pixels.
            if (screenDensity == 0.0f) {
                FastLogUtils.w(TAG, "menu button, Invalid screenDensity = " + screenDensity);
                screenDensity = 1.0f;
            }

            JSONObject menuButtonRect = new JSONObject();
            menuButtonRect.put(WIDTH, Math.round(menuButtonWidth / screenDensity));
            menuButtonRect.put(HEIGHT, Math.round(menuButtonHeight / screenDensity));
            menuButtonRect.put(TOP, Math.round(menuButtonTop / screenDensity));
            menuButtonRect.put(RIGHT, Math.round(menuButtonRight / screenDensity));
            menuButtonRect.put(BOTTOM, Math.round(menuButtonBottom / screenDensity));
            menuButtonRect.put(LEFT, Math.round(menuButtonLeft / screenDensity));

            FastLogUtils.d(TAG, "menu button, screenDensity = " + screenDensity + ", rect = " + menuButtonRect);
            return menuButtonRect.toString();
        } catch (Exception ex) {
            FastLogUtils.eF(TAG, "getMenuButtonBoundingRect exception " + ex.getMessage());
        }
        return "";
    }

    /**
     * Adds the status bar height to the base whenever the window is not full screen, or when it is
     * full screen on a notched screen held in portrait. A full-screen window without a notch, or
     * one in landscape, keeps the base alone. Example: a 30 px base and a 90 px status bar give
     * 120 in the first cases and 30 otherwise.
     */
    private static int getFloatTopMargin(final Activity activity, boolean isFullscreen) {
        int topMargin = activity.getResources().getDimensionPixelSize(R.dimen.dapp_quickapp_menu_margin_top);
        if (isFullscreen && DisplayCutoutUtils.queryHasNotchInScreen(activity)
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            topMargin += UiUtils.getStatusBarHeight(activity);
            return topMargin;
        }
        return !isFullscreen ? topMargin + UiUtils.getStatusBarHeight(activity) : topMargin;
    }

    /**
     * Without displayInfo the defaults are a window that is not full screen, with a title bar and
     * no style. That leads to a NormalMenuView unless actionBarCustomize applies. A null style
     * also counts as dark.
     */
    private void initMenuView(final Activity activity, ViewGroup decorViewGroup, DisplayInfo displayInfo,
            Options options, final AppInfo appInfo) {
        if (activity == null) {
            return;
        }
        boolean isFullScreen;
        boolean isTitlebarShown;
        Boolean canDraggable;
        String menuBarStyle;
        boolean isWebAppType = false;
        if (displayInfo != null) {
            isTitlebarShown = displayInfo.isTitleBarShown();
            isFullScreen = displayInfo.isFullScreen();
            canDraggable = displayInfo.getCanMove();
            menuBarStyle = displayInfo.getMenuBarStyle();
        } else {
            canDraggable = null;
            isFullScreen = false;
            isTitlebarShown = true;
            menuBarStyle = null;
        }
        if (canDraggable == null) {
            UnionMenu.getVersionCode();
        }
        // menu默认使用深色，仅light样式使用浅色
        boolean menuBarDarkMode = !"light".equals(menuBarStyle);
        // A web app gets the normal bar even without a title bar, and it is always placed on the
        // decor view, never in the toolbar.
        if (null != appInfo && "webapp".equals(appInfo.getAppType())) {
            isWebAppType = true;
        }
        // Selection order: a customized action bar wins, then a shown title bar or a web app gives
        // the normal bar, and only a hidden title bar leaves the floating one.
        if (options != null && !"default".equals(options.getActionBarCustomize())) {
            menuView = new InnerAppMenuView(activity);
            ((InnerAppMenuView) menuView).setDisplayInfo(displayInfo);
        } else if (isTitlebarShown || isWebAppType) {
            menuView = new NormalMenuView(activity);
            ((NormalMenuView) menuView).setDarkMode(menuBarDarkMode);
        } else {
            menuView = new FloatMenuView(activity);
            ((FloatMenuView) menuView).setDarkMode(menuBarDarkMode);
        }
        menuIconView = menuView.findViewById(R.id.menu_icon);
        updateMenuButtonVisibility(activity);
        menuView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                if (baseMenu != null) {
                    baseMenu.onCreateContextMenu(menu, v, menuInfo);
                }
            }
        });
        // The same remove-then-add pair is repeated in onResume2, while onStop and onDestroy2 only
        // remove the listener.
        UnitedDownloadManager.getInstance().removeStatusChangeListener(statusChangeListener);
        UnitedDownloadManager.getInstance().addStatusChangeListener(statusChangeListener);
        if (isWebAppType) {
            addMenuView(activity, decorViewGroup, isFullScreen, Boolean.FALSE);
            return;
        }
        // Toolbar placement needs a BaseLoaderActivity, options and an R.id.top_actionbar view,
        // plus either a merge or cover customization or a NormalMenuView. A floating menu
        // therefore always goes to the decor view.
        Toolbar toolbar = activity.findViewById(R.id.top_actionbar);
        if (activity instanceof BaseLoaderActivity && options != null && toolbar != null) {
            if ("merge".equals(options.getActionBarCustomize())
                    || "cover".equals(options.getActionBarCustomize())
                    || menuView instanceof NormalMenuView) {
                // Set before acquireTopMargin runs, so the margin here is 0, or 160 in free-form
                // mode. The toolbar params match the toolbar's height instead of using the action
                // bar height.
                addedToToolBar = true;
                Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                        Toolbar.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.END;
                layoutParams.topMargin = acquireTopMargin(activity, isFullScreen);
                menuView.setLayoutParams(layoutParams);
                toolbar.addView(menuView);
            } else {
                addMenuView(activity, decorViewGroup, isFullScreen, Boolean.FALSE);
            }
        } else {
            addMenuView(activity, decorViewGroup, isFullScreen, Boolean.FALSE);
        }
    }

    /**
     * Installed by listenWindowInsets only for a FloatMenuView, and returns null after onDestroy2
     * clears menuView. Unlike getMenuMarginEnd, it adds the navigation bar in every left-to-right
     * cutout case without checking app type or full screen. Every branch sets the end margin, so
     * an earlier value is always replaced.
     */
    private WindowInsetsCompat onApplyWindowInsets(Activity activity, View v, WindowInsetsCompat insets) {
        if (activity == null || menuView == null) {
            return null;
        }
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) ((FloatMenuView) menuView).getLayoutParams();
        if (layoutParams == null) {
            return null;
        }
        int marginEnd = activity.getResources().getDimensionPixelSize(R.dimen.dapp_quickapp_menu_margin_end);
        if (UiUtils.isCutoutVisible(activity) && UiUtils.isSafeAreaEnabled(activity)) {
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
                marginEnd += ScreenUtils.getNavigationBarHeight(activity);
                layoutParams.setMarginEnd(marginEnd);
            } else {
                layoutParams.setMarginEnd(marginEnd);
            }
        } else {
            layoutParams.setMarginEnd(marginEnd);
        }
        // On each insets pass the top margin and the entrance views are refreshed after the end
        // margin is set.
        listenNavigationBar(activity, layoutParams);
        return insets != null ? ViewCompat.e1(v, insets) : null;
    }

    /**
     * Shows the network error toast; makeToast checks the activity first and posts this call.
     */
    private static void showToast(Context context) {
        Toast.makeText(context, R.string.dapp_common_network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Result callback of the download task. A zero startDownload marks the united ad pop view as
     * shown and broadcasts a local dismiss intent; any other value is only logged.
     */
    private static void handleInfoClick(BaseLoaderActivity activity, Integer startDownload) {
        FastLogUtils.iF(TAG, "onInfoClick.startDownload:" + startDownload);

        if (startDownload == 0) {
            UnitedAdPopViewManager.setShowed(true);
            LocalBroadcastHelper.getInstance(activity)
                    .sendBroadcast(new Intent("com.huawei.fastapp.united_ad_popview_dismiss"));
        }
    }

    /**
     * Second step of startDownload. After UnitedDownloadManager.startDownload reports back, it
     * sets the download type to "1200" before starting the task, whose result goes to
     * handleInfoClick. Here canDownload is only logged.
     */
    private static void initDownload(BaseLoaderActivity activity, Boolean canDownload) {
        FastLogUtils.d(TAG, "initDownLoad:" + canDownload);
        UnitedDownloadManager.getInstance().setDownloadType("1200");
        UnitedDownloadManager.getInstance().startDownloadTask(startDownload -> handleInfoClick(activity, startDownload));
    }

    /**
     * Hooks the decor view's insets so onApplyWindowInsets can redo the floating menu's margins
     * when the insets change; other view types get no listener.
     */
    private void listenWindowInsets(Activity activity) {
        if (menuView instanceof FloatMenuView) {
            ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(),
                    (v, insets) -> onApplyWindowInsets(activity, v, insets));
        }
    }

    /**
     * For a BaseLoaderActivity the full-screen flag comes from its SDK instance's display info,
     * and is false when either is missing. After the new params are set, the resident, welfare and
     * ad entrance views are each told to reposition against menuView. Other activities are treated
     * as not full screen.
     */
    private void listenNavigationBar(Activity activity, FrameLayout.LayoutParams layoutParams) {
        if (activity instanceof BaseLoaderActivity) {
            FastLogUtils.iF(TAG, "listenNavigationBar, refresh coupon entrance view.");
            BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) activity;
            FastSDKInstance instance = baseLoaderActivity.getFastSDKInstance();
            boolean isFullScreen =
                    instance != null && instance.getDisplayInfo() != null ? instance.getDisplayInfo().isFullScreen() : false;
            layoutParams.topMargin = acquireTopMargin(activity, isFullScreen);
            menuView.setLayoutParams(layoutParams);
            ResidentEntranceView residentEntranceView = baseLoaderActivity.getResidentEntranceView();
            if (residentEntranceView != null) {
                residentEntranceView.refreshLocation(activity, menuView);
            }
            WelfareEntranceView welfareEntranceView = baseLoaderActivity.getWelfareEntranceView();
            if (welfareEntranceView != null) {
                welfareEntranceView.refreshLocation(activity, menuView);
            }
            AdEntranceView adEntranceView = baseLoaderActivity.getAdEntranceView();
            if (adEntranceView != null) {
                adEntranceView.refreshLocation(activity, menuView);
            }
        } else {
            layoutParams.topMargin = acquireTopMargin(activity, false);
            menuView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Skips an invalid activity, then hands the toast to UiHandler.post instead of showing it
     * directly.
     */
    private void makeToast(Context context) {
        if (ActivityUtil.isActivityInvalid(context)) {
            FastLogUtils.eF(TAG, "makeToast isActivityDestroyed");
            return;
        }
        UiHandler.post(() -> showToast(context));
    }

    /**
     * Field initializers run before the constructor body, so this is non-null during construction
     * even though downloadAPPListener is declared near the end of the class.
     */
    public DownloadAPPListener getDownloadAppListener() {
        return downloadAPPListener;
    }

    /**
     * Reports GONE when no view exists, as after a construction with no activity or after
     * onDestroy2.
     */
    public int getVisibility() {
        if (menuView != null) {
            return menuView.getVisibility();
        } else {
            return View.GONE;
        }
    }

    public void setVisibility(int visibility) {
        if (menuView != null) {
            menuView.setVisibility(visibility);
        }
    }

    public LinearLayout getMenuView() {
        return menuView;
    }

    /**
     * This setter and those below forward only when menuView implements the needed interface;
     * otherwise the listener is dropped without notice.
     */
    public void setDownloadClickListener2(View.OnClickListener listener) {
        if (menuView instanceof NormalClickListener) {
            ((NormalClickListener) menuView).setDownloadClickListener(listener);
        }
    }

    /**
     * Forwards only through InnerAppClickListener; a menu view without that interface ignores the
     * call.
     */
    public void setExitClickListener2(View.OnClickListener listener) {
        if (menuView instanceof InnerAppClickListener) {
            ((InnerAppClickListener) menuView).setExitClickListener(listener);
        }
    }

    public void setMiniBtnClickListener2(View.OnClickListener listener) {
        if (menuView instanceof NormalClickListener) {
            ((NormalClickListener) menuView).setMiniBtnClickListener(listener);
        }
    }

    public void setNormalMoreClickListener(View.OnClickListener listener) {
        if (menuView instanceof NormalClickListener) {
            ((NormalClickListener) menuView).setMoreClickListener(listener);
        }
    }

    public void setInnerMoreClickListener(View.OnClickListener listener) {
        if (menuView instanceof InnerAppClickListener) {
            ((InnerAppClickListener) menuView).setMoreClickListener(listener);
        }
    }

    /**
     * Only a UnionMenuLayout is refreshed; other views ignore the call, as they do in
     * setDarkMode2.
     */
    public void refreshLayout() {
        if (menuView instanceof UnionMenuLayout) {
            ((UnionMenuLayout) menuView).refresh();
        }
    }

    /**
     * Acts only on a floating menu in portrait whose params are already FrameLayout ones. The end
     * margin goes back to the base value without the navigation bar. The top margin becomes the
     * portrait dimension plus the status bar, or a fixed 160 px in free form. Example: 24 px plus
     * a 72 px status bar gives 96. Landscape leaves the params unchanged.
     */
    public void adjustMarginForOrientation(Activity activity) {
        if (menuView instanceof FloatMenuView) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ViewGroup.LayoutParams layoutParam = menuView.getLayoutParams();
                if (layoutParam instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutParam;

                    int marginEnd = activity.getResources().getDimensionPixelSize(R.dimen.dapp_quickapp_menu_margin_end);
                    layoutParams.setMarginEnd(marginEnd);
                    int topMargin =
                            activity.getResources().getDimensionPixelSize(R.dimen.dapp_quickapp_menu_portrait_margin_top);

                    if (UiUtils.isFreeFormMode(activity)) {
                        topMargin = 160;
                    } else {
                        topMargin = topMargin + UiUtils.getStatusBarHeight(activity);
                    }
                    layoutParams.topMargin = topMargin;
                }
            }
        }
    }

    /**
     * With a dialog present, its show is called and the view stays attached; without one, the view
     * is removed from its parent. Either way the icon is hidden and the red dot is recorded as
     * shown.
     */
    public void hideMenu() {
        if (uniMenuDialog != null) {
            uniMenuDialog.show();
        } else {
            UiUtils.removeFromParent(menuView);
        }
        if (menuIconView != null) {
            menuIconView.setVisibility(View.GONE);
            MenuFuncs.markRedDotShown(menuIconView.getContext());
        }
    }

    /**
     * Keeps the ad info, then with no network posts the error toast and stops. Otherwise the
     * manager's startDownload result leads to initDownload and then to handleInfoClick, each step
     * through a callback.
     */
    public void startDownload(final BaseLoaderActivity activity, UnitedAdInfo unitedAdInfo) {
        this.unitedAdInfo = unitedAdInfo;
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            makeToast(activity);
            return;
        }
        UnitedDownloadManager.getInstance().startDownload(activity, this.unitedAdInfo, canDownload -> initDownload(activity, canDownload));
    }

    /**
     * The listener is removed first. The view then gets its own onDestroy if it has one, and is
     * detached and cleared. Later calls find menuView null, and most of them do nothing.
     */
    public void onDestroy2(Context context) {
        UnitedDownloadManager.getInstance().removeStatusChangeListener(statusChangeListener);
        if (menuView != null) {
            if (menuView instanceof MenuViewLifecycle) {
                ((MenuViewLifecycle) menuView).onDestroy();
            }
            ViewParent parent = menuView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(menuView);
            }
            menuView = null;
        }
        if (uniMenuDialog != null) {
            uniMenuDialog.onDestroy();
            uniMenuDialog = null;
        }
    }

    /**
     * Configuration changes reach only the dialog; the view's margins are changed through
     * adjustMarginForOrientation and refreshTopMargin.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (uniMenuDialog != null) {
            uniMenuDialog.onConfigurationChanged(newConfig);
        }
    }

    public void onPause() {
        FastLogUtils.d(TAG, "onPause");
        if (uniMenuDialog != null) {
            uniMenuDialog.onPause();
        }
    }

    /**
     * onStop removes the status listener, so an install that finishes while stopped is caught here
     * instead, by checking whether the ad package is installed. The listener is then registered
     * again and favorites are synced, as in the constructor.
     */
    public void onResume2(Context context) {
        if (menuView instanceof MenuViewLifecycle) {
            ((MenuViewLifecycle) menuView).onResume();
        }
        if (uniMenuDialog != null) {
            uniMenuDialog.onResume();
        }
        if (UnitedAdDownloadBtnManagement.getInstance().getUnitedAdInfo() != null
                && AppUtils.isPackageInstalled(context,
                        UnitedAdDownloadBtnManagement.getInstance().getUnitedAdInfo().getPackageName())) {
            getDownloadAppListener().onDismiss();
        }
        UnitedDownloadManager.getInstance().removeStatusChangeListener(statusChangeListener);
        UnitedDownloadManager.getInstance().addStatusChangeListener(statusChangeListener);

        // 同步收藏信息
        if (AppInfoManager.getInstance().getStartAppInfo() != null) {
            FavoriteClient.getInstance().fetchPreferFromStream(AppInfoManager.getInstance().getStartAppInfo().getAppId());
        }
    }

    /**
     * Removes the status listener until onResume2 adds it back.
     */
    public void onStop() {
        FastLogUtils.d(TAG, "onStop");
        if (uniMenuDialog != null) {
            uniMenuDialog.onStop();
        }
        UnitedDownloadManager.getInstance().removeStatusChangeListener(statusChangeListener);
    }

    public void setDarkMode2(boolean darkMode) {
        if (menuView instanceof UnionMenuLayout) {
            ((UnionMenuLayout) menuView).setDarkMode(darkMode);
        }
    }

    // 定义下载按钮控制类
    private DownloadAPPListener downloadAPPListener = new DownloadAPPListener() {

        // Needs both arguments. Only a CommonMenuView shows the button, and the exposure is
        // reported only after it is shown.
        @Override
        public void onShowButton(Context context, UnitedAdInfo unitedAdInfo) {
            FastLogUtils.iF(TAG, "onShowButton");
            if (context == null || unitedAdInfo == null) {
                FastLogUtils.eF(TAG, "context or unitedAdInfo is null");
                return;
            }

            if (menuView instanceof CommonMenuView) {
                ((CommonMenuView) menuView).showDownloadButton();
                reportExposure(context, unitedAdInfo.getDetailId());
            } else {
                FastLogUtils.iF(TAG, "downloadAPPListener other case");
            }
        }

        // Called by the status listener on install and by onResume2 when the package is already
        // installed; views other than CommonMenuView ignore it.
        @Override
        public void onDismiss() {
            if (menuView instanceof CommonMenuView) {
                ((CommonMenuView) menuView).hideDownloadButton();
            }
        }
    };

    /**
     * Recomputes only the top margin, through acquireTopMargin. Any failure is logged and the
     * margin stays as it was. Examples are a null menuView after onDestroy2, or
     * Toolbar.LayoutParams on a menu placed in the toolbar.
     */
    public void refreshTopMargin(Activity activity, Boolean isFullScreen) {
        FastLogUtils.iF(TAG, "refreshTopMargin");
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) menuView.getLayoutParams();
            layoutParams.topMargin = acquireTopMargin(activity, isFullScreen);
            menuView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "refreshTopMargin catch err: " + e.getMessage());
        }
    }
}

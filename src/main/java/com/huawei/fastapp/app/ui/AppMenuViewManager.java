/*
 * Builds one of three menu views for a host activity, attaches it to the toolbar or the decor
 * view, and keeps it in step with the activity lifecycle and a promoted-app download. The
 * constructor picks either a UniMenuDialog or an AppContextMenu from the action-bar setting.
 * initMenuView then chooses the view type, positions it through addMenuView and
 * createLayoutParams, and registers installStatusListener with UnitedDownloadManager. Both that
 * listener and onResume2 call menuViewCallback.onAdDismiss once the promoted package counts as
 * installed, which refreshes the download icon on CommonMenuView menus. The host forwards onPause,
 * onResume2, onStop and onConfigurationChanged, and finally calls release, which detaches the view
 * and unregisters the listener.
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

import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.aboutrpk.AboutRpkActivity;
import com.huawei.fastapp.app.base.menu.BaseMenu;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.UnitedAdInfo;
import com.huawei.fastapp.app.menu.AppContextMenu;
import com.huawei.fastapp.app.menu.MenuFuncs;
import com.huawei.fastapp.app.ui.menuview.CommonMenuView;
import com.huawei.fastapp.app.ui.menuview.FloatMenuView;
import com.huawei.fastapp.app.ui.menuview.InnerAppMenuView;
import com.huawei.fastapp.app.ui.menuview.MenuClickCallbacks;
import com.huawei.fastapp.app.ui.menuview.MenuLifecycleListener;
import com.huawei.fastapp.app.ui.menuview.MenuActionListener;
import com.huawei.fastapp.app.ui.menuview.NormalMenuView;
import com.huawei.fastapp.app.ui.menuview.UnionMenuLayout;
import com.huawei.fastapp.app.ui.menuview.UnitedAdListener;
import com.huawei.fastapp.app.ui.menuview.UniMenuDialog;
import com.huawei.fastapp.app.ui.menuview.UnionMenuSupport;
import com.huawei.fastapp.app.ui.menuview.UnionMenuManager;
import com.huawei.fastapp.app.ui.menuview.UnitedAdManager;
import com.huawei.fastapp.app.utils.DisplayUtils;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.app.utils.NetworkUtils;
import com.huawei.fastapp.DimenResources;
import com.huawei.fastapp.IconResources;
import com.huawei.fastapp.core.WindowStyleConfig;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.ScreenUtils;
import com.huawei.fastapp.IdResources;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.fastapp.app.management.helper.UiHandler;
import com.huawei.fastapp.utils.monitor.container.common.FastAppExposureBean;
import com.huawei.fastapp.app.widget.CommUseRecommendServerDataCtrl;
import com.huawei.fastapp.app.base.interfac.MenuDataLoader;
import com.huawei.fastapp.app.utils.displaycutout.DisplayCutoutUtils;
import com.huawei.fastapp.app.unitedad.UnitedAdPopViewManager;
import com.huawei.fastapp.app.widget.HotServiceRecommendServerDataCtrl;
import com.tortetia.litegames.ServerConfig3;
import com.huawei.fastapp.app.exposure.AppMarketExposureUtil;
import com.huawei.fastapp.app.favorite.FavoriteClient;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.fastapp.api.module.ad.UnitedDownloadManager;
import com.huawei.fastapp.app.base.interfac.AsyncCallBack;

import java.util.Locale;

/**
 * State is per activity: menuView, menuController and contextMenu are set once during
 * construction, and after release the instanceof-guarded setters and getVisibility quietly do
 * nothing.
 */
public class AppMenuViewManager {
    private static final String TAG = "MenuView";

    /**
     * The one menu view in use, built in initMenuView as InnerAppMenuView, NormalMenuView or
     * FloatMenuView; it stays null when the constructor gets a null activity, and release sets it
     * back to null.
     */
    private LinearLayout menuView;

    /**
     * Red-dot image found inside menuView by IdResources.menu_image; a layout without that id
     * leaves it null, so every use checks it first.
     */
    private ImageView menuImageView;

    /**
     * Set only when the action bar is customised; the view's context-menu listener forwards to it,
     * and its loader hands back the current pageInfo.
     */
    private BaseMenu contextMenu;

    /**
     * Ad info last passed to initUnitedAd; the install checks in the status listener and onResume2
     * read UnitedAdManager's current ad instead.
     */
    private UnitedAdInfo unitedAdInfo;

    /**
     * app pageinfo
     */
    private AppPackageInfo pageInfo;
    /**
     * Its app type changes placement: "fastapp" keeps the navigation-bar margin and insets
     * handling even in fullscreen, and "webapp" always goes through addMenuView.
     */
    private AppInfo appInfo;

    /**
     * Shared callback for the promoted-app flow; onAdDismiss is also reused by the install
     * listener and onResume2 to refresh the download icon once the package is installed.
     */
    private UnitedAdListener menuViewCallback = new UnitedAdListener() {
        @Override
        public void onAdDismiss() {
            if (menuView instanceof CommonMenuView) {
                ((CommonMenuView) menuView).refreshDownloadIcon();
            }
        }

        @Override
        public void onAdShow(Context context, UnitedAdInfo unitedAdInfo) {
            FastLogUtils.iF(TAG, "onShowButton");
            if (context == null || unitedAdInfo == null) {
                FastLogUtils.eF(TAG, "context or unitedAdInfo is null");
                return;
            }

            if (menuView instanceof CommonMenuView) {
                ((CommonMenuView) menuView).showDownloadAppButton();
                // Shows the download button first, then opens the detail page for the ad's detail
                // id through jumpToDetailPage.
                jumpToDetailPage(context, unitedAdInfo.getDetailId());
            } else {
                FastLogUtils.iF(TAG, "downloadAPPListener other case");
            }
        }
    };

    /**
     * Does nothing once release has cleared the view.
     */
    public void setVisibility(int visibility) {
        if (this.menuView != null) {
            this.menuView.setVisibility(visibility);
        }
    }

    /**
     * Registered in initMenuView and onResume2, removed in onStop and release; each add is
     * preceded by a remove so the download manager never holds this listener twice.
     */
    private UnitedDownloadManager.StatusChangeListener installStatusListener =
        new UnitedDownloadManager.StatusChangeListener() {
            @Override
            public void onStatusChanged(String packageName, int appStatusType, int status, int progress) {
                FastLogUtils.d(TAG, "onStatusAndProcessChanged status :" + status
                    + " appStatusType:" + appStatusType);
                // Compares against UnitedAdManager's current ad rather than the unitedAdInfo
                // field, so it also reacts when initUnitedAd was never called on this instance.
                UnitedAdInfo info = UnitedAdManager.getInstance().getUnitedAdInfo();
                //安装状态且安装成功
                if (packageName != null && info != null && packageName.equals(info.getPackageName())
                    && appStatusType == 1
                    && status == 2) {
                    FastLogUtils.d(TAG, "onStatusAndProcessChanged INSTALL_SUCCESS");
                    // Reached only for the matching package with type 1 and status 2, which the
                    // code logs as INSTALL_SUCCESS; other packages, other type or status values
                    // and a null current ad are ignored.
                    getMenuViewCallback().onAdDismiss();
                }
            }
        };

    /**
     * Created only when menuBarLock is null or its action-bar setting is "default"; otherwise
     * contextMenu is built instead, so for a non-null activity exactly one of the two is set.
     */
    private UniMenuDialog menuController;
    /**
     * Created for every non-null activity; updateMenuIconVisibility also passes it to MenuFuncs to
     * decide the red dot.
     */
    private UnionMenuManager menuStyleHelper;

    /**
     * AppMenuView struct function
     */
    public AppMenuViewManager(Activity activity, WindowStyleConfig displayInfo,
        AppPackageInfo pageInfo, Options menuBarLock, AppInfo appInfo) {
        FastLogUtils.d(TAG, "MenuView init on create");
        // A null activity returns before any field is set, so the menu getters return null or GONE
        // and the guarded calls do nothing.
        if (activity == null) {
            return;
        }
        this.pageInfo = pageInfo;
        this.appInfo = appInfo;
        this.menuStyleHelper = new UnionMenuManager(activity);
        // Initialised before initMenuView so that the context-menu listener it installs has a
        // target.
        if (menuBarLock == null || "default".equals(menuBarLock.getActionBarCustomize())) {
            menuController = new UniMenuDialog(activity, menuStyleHelper);
        } else {
            // 自定义运行，不显示 UnionMenu
            contextMenu = new AppContextMenu(activity, new MenuDataLoader<AppPackageInfo>() {

                @Override
                public AppPackageInfo loadMenuData(ContextMenu.ContextMenuInfo info) {
                    // Reads the field at call time, so the menu always gets the pageInfo held when
                    // it opens.
                    return AppMenuViewManager.this.pageInfo;
                }
            });
        }

        // The decor view is the parent used by addMenuView; the toolbar path in initMenuView does
        // not use it.
        initMenuView(activity,
                CommonUtils.checkedCast(activity.getWindow()
                .getDecorView(), ViewGroup.class, false),
            displayInfo, menuBarLock, appInfo);

        CommUseRecommendServerDataCtrl.getInstance().requestRecommend(activity.getApplicationContext());
        HotServiceRecommendServerDataCtrl.getInstance().requestRecommend(activity.getApplicationContext());
        // Favourite data is fetched for the start app here and again on every onResume2; when
        // there is no start app info, nothing is fetched.
        if (AppInfoManager.getInstance().getStartAppInfo() != null) {
            FavoriteClient.getInstance()
                    .fetchPreferFromStream(AppInfoManager.getInstance().getStartAppInfo().getAppId());
        }
    }

    /**
     * Shows the red dot when MenuFuncs reports the add-widget hint applies, otherwise hides it
     * with GONE so it takes no space.
     */
    private void updateMenuIconVisibility(Activity activity) {
        if (activity == null) {
            return;
        }
        if (menuImageView != null) {
            menuImageView.setVisibility(MenuFuncs.shouldShowAddWidgetRedDot(activity, menuStyleHelper)
                    ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null canMoveEffect skips both the position restore in createLayoutParams and the insets
     * listener below.
     */
    private void addMenuView(final Activity activity, ViewGroup contentView, boolean fullscreen, Boolean canMoveEffect) {
        // AboutRpkActivity gets no attached menu, although the view was already built and the
        // install listener already registered.
        if (activity instanceof AboutRpkActivity) {
            return;
        }
        if (this.menuView instanceof NormalMenuView) {
            // 普通菜单，必须固定在右边
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DisplayUtils.getMenuBarHeight(activity));
            layoutParams.gravity = Gravity.END;
            // Below the status bar unless fullscreen: a 72 px status bar gives topMargin 72,
            // fullscreen gives 0; height is the menu-bar height and width wraps content.
            layoutParams.topMargin = fullscreen ? 0 : DisplayUtils.getStatusBarHeight(activity);
            menuView.setLayoutParams(layoutParams);
            menuView.setBackgroundColor(Color.TRANSPARENT);
            contentView.addView(menuView);
        } else if (this.menuView instanceof com.huawei.fastapp.app.ui.menuview.FloatMenuView) {
            ((com.huawei.fastapp.app.ui.menuview.FloatMenuView) menuView)
                    .setPackageName(UnionMenuSupport.getAppId());

            // 悬浮菜单，判断是否允许移动
            ((com.huawei.fastapp.app.ui.menuview.FloatMenuView) menuView).setDraggable(canMoveEffect);
            ((com.huawei.fastapp.app.ui.menuview.FloatMenuView) menuView)
                    .setMinVersionCode(UnionMenuSupport.getAppVersionCode());
            // A float menu wraps its content and gets margins from createLayoutParams, which a
            // draggable menu may replace with its restored position.
            FrameLayout.LayoutParams layoutParams = createLayoutParams(activity, fullscreen, canMoveEffect);
            menuView.setLayoutParams(layoutParams);
            menuView.setBackgroundColor(Color.TRANSPARENT);
            contentView.addView(menuView);
            // 悬浮且不允许移动时，需要根据 window insets 动态调整位置
            if (canMoveEffect != null
                    && !canMoveEffect) {
                // A fixed float menu follows window insets only for the fastapp type or a
                // non-fullscreen window; any other fullscreen app keeps the margins computed once.
                if ((appInfo != null && TextUtils.equals("fastapp", appInfo.getAppType()))
                        || !fullscreen) {
                    setupWindowInsets(activity);
                }
            }
        } else {
            // Any other view type, such as InnerAppMenuView, gets the same end-aligned bar layout
            // as NormalMenuView.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DisplayUtils.getMenuBarHeight(activity));
            layoutParams.gravity = Gravity.END;
            layoutParams.topMargin = fullscreen ? 0 : DisplayUtils.getStatusBarHeight(activity);
            menuView.setLayoutParams(layoutParams);
            menuView.setBackgroundColor(Color.TRANSPARENT);
            contentView.addView(menuView);
        }
    }

    /**
     * Builds an exposure bean with the ad's detail id, fixed target page and tab keys and a delay
     * of 2000 ms, and hands it to AppMarketExposureUtil for the jump.
     */
    private void jumpToDetailPage(Context context, String detailId) {
        FastAppExposureBean unitedAdExposureBean = new FastAppExposureBean();
        unitedAdExposureBean.setId(detailId);
        unitedAdExposureBean.setTargetPage("quickapp.jumptargetpage");
        unitedAdExposureBean.setTargetPageTab("quickapp.jumptargetpagetab");
        unitedAdExposureBean.setDelayMillis(2000L);
        AppMarketExposureUtil.jumpToTarget(context, unitedAdExposureBean);
    }

    /**
     * Starts from the menu_margin_end and menu_margin_top dimensions, then adds the status bar
     * height to the top margin and the navigation bar height to the end margin where the cases
     * below call for it.
     */
    private FrameLayout.LayoutParams createLayoutParams(Activity activity, boolean fullscreen, Boolean canMoveEffect) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;

        int defaultMarginEnd = activity.getResources()
                .getDimensionPixelSize(DimenResources.menu_margin_end);
        layoutParams.setMarginEnd(defaultMarginEnd);


        int topMarginDp = activity.getResources()
                .getDimensionPixelSize(DimenResources.menu_margin_top);
        int topMargin = 0;
        // A notched portrait screen in fullscreen and any non-fullscreen window both get status
        // bar plus menu_margin_top, for example 72 + 24 = 96 px; fullscreen without a notch, or in
        // landscape, uses menu_margin_top alone.
        if (fullscreen
                && DisplayCutoutUtils.queryHasNotchInScreen(activity)
                && activity.getResources()
                .getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {
            topMargin = DisplayUtils.getStatusBarHeight(activity) + topMarginDp;
            layoutParams.topMargin = topMargin;
        } else if (!fullscreen) {
            // 窗口不是全屏，原生头高 + 偏移
            topMarginDp += DisplayUtils.getStatusBarHeight(activity);
            layoutParams.topMargin = topMarginDp;
        } else {
            layoutParams.topMargin = topMarginDp;
        }

        // The extra end margin applies only in landscape, with the navigation bar shown and a
        // left-to-right default locale, where the end edge is the right; an end margin of 36 plus
        // a 126 px bar gives 162.
        boolean isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_LTR;
        if (DisplayUtils.isLandscape(activity) && DisplayUtils.isNavigationBarShown(activity) && isLtr) {

            // 导航栏在右侧时，需要避开导航栏遮挡
            if ((appInfo != null && TextUtils.equals("fastapp", appInfo.getAppType()))
                || !fullscreen) {
                // 快应用 或者 非全屏 才设置
                layoutParams.setMarginEnd(defaultMarginEnd + ScreenUtils.getNavigationBarHeight(activity));

            }

        }

        // A draggable menu lets FloatMenuView's restorePosition adjust these params; the cast
        // holds because only addMenuView's FloatMenuView branch calls this method.
        if (canMoveEffect != null && canMoveEffect) {
            ((com.huawei.fastapp.app.ui.menuview.FloatMenuView) menuView).restorePosition(layoutParams);
        }
        return layoutParams;
    }

    /**
     * Chooses the menu view type, hooks up the context menu and the install listener, then
     * attaches the view to the toolbar or through addMenuView.
     */
    private void initMenuView(final Activity activity, ViewGroup contentView, WindowStyleConfig displayInfo,
                              Options menuBarLock, final AppInfo appInfo) {
        if (activity == null) {
            return;
        }
        // 是否显示
        boolean showMenu = true;
        // 是否要沉浸式处理
        boolean enableFullscreen = false;
        // 是否能移动
        Boolean canMove = null;
        // 设置菜单栏的样式【暗色，亮色】
        String menuBarStyle = null;

        // Without displayInfo the defaults apply: menu shown, not fullscreen, move flag taken from
        // the version code, dark style.
        if (displayInfo != null) {
            showMenu = displayInfo.isTitleBarVisible();
            enableFullscreen = displayInfo.isFullScreen();
            canMove = displayInfo.getCanMove();
            menuBarStyle = displayInfo.getMenuBarStyle();
        }

        if (canMove == null) {
            // An unset move flag comes from the app's version code: below 1070 the float menu is
            // draggable, so 1060 gives true and 1070 gives false.
            canMove = UnionMenuSupport.getAppVersionCode() < 1070;
        }
        // Anything other than exactly "light", null included, means dark mode.
        boolean darkMode = !"light".equals(menuBarStyle);

        boolean isMiniApp = (appInfo != null) && ("webapp".equals(appInfo.getAppType()));

        // Order matters: a customised action bar wins over showMenu, and showMenu or the webapp
        // type wins over the float menu, which is used only when neither holds.
        if (menuBarLock != null && !"default".equals(menuBarLock.getActionBarCustomize())) {
            menuView = new InnerAppMenuView(activity);
            // 解锁自定义菜单栏
            ((InnerAppMenuView) menuView).setDisplayInfo(displayInfo);
        } else if (showMenu || isMiniApp) { // 显示icon与小程序则用原有标题栏
            NormalMenuView menuView = new NormalMenuView(activity);
            menuView.setDarkMode(darkMode);
            this.menuView = menuView;
        } else {
            FloatMenuView commonMenuView = new FloatMenuView(activity);
            commonMenuView.setDarkMode(darkMode);
            this.menuView = commonMenuView;
        }
        // Looked up after the view type is chosen, so each type supplies its own image or none.
        menuImageView = this.menuView.findViewById(IdResources.menu_image);
        //初始化设置menuImageView可见性
        updateMenuIconVisibility(activity);
        this.menuView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view,
                ContextMenu.ContextMenuInfo contextMenuInfo) {
                if (AppMenuViewManager.this.contextMenu != null) {
                    AppMenuViewManager.this.contextMenu.onCreateContextMenu(contextMenu, view,
                        contextMenuInfo);
                }
            }
        });
        // Removing before adding keeps a single registration if this runs again for the same
        // manager.
        UnitedDownloadManager.getInstance().removeStatusChangeListener(installStatusListener);
        UnitedDownloadManager.getInstance().addStatusChangeListener(installStatusListener);

        // The webapp type always skips the toolbar; when ServerConfig3 disables moving, false is
        // passed, so the menu stays fixed and may get the insets listener.
        if (isMiniApp) {
            if (ServerConfig3.INSTANCE.isMenuMoveDisabled()) {
                addMenuView(activity, contentView, enableFullscreen, false);
            } else {
                addMenuView(activity, contentView, enableFullscreen, canMove);
            }
        } else {
            // Docking into the toolbar needs a BaseLoaderActivity, a non-null menuBarLock, a view
            // with IdResources.toolbar, and either a merge or cover setting or a NormalMenuView;
            // otherwise the menu goes onto the decor view.
            Toolbar frameLayout = activity.findViewById(IdResources.toolbar);
            if ((activity instanceof BaseLoaderActivity)
                    && (menuBarLock != null)
                    && (frameLayout != null)
                    && (("merge".equals(menuBarLock.getActionBarCustomize()))
                    || ("cover".equals(menuBarLock.getActionBarCustomize()))
                    || menuView instanceof NormalMenuView)) {
                // Inside the toolbar the menu wraps its width, matches the toolbar height, sits at
                // the end and has no top margin.
                Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.END;
                layoutParams.topMargin = 0;
                menuView.setLayoutParams(layoutParams);
                frameLayout.addView(menuView);
            } else {
                if (ServerConfig3.INSTANCE.isMenuMoveDisabled()) {
                    addMenuView(activity, contentView, enableFullscreen, false);
                } else {
                    addMenuView(activity, contentView, enableFullscreen, canMove);
                }
            }
        }
    }

    /**
     * 监听 window insets 事件，调整悬浮菜单位置
     *
     * @param activity 当前页面
     */
    private void setupWindowInsets(Activity activity) {
        if (!(this.menuView instanceof FloatMenuView)) {
            return;
        }
        // ViewCompat holds one listener per view, so this replaces any earlier insets listener on
        // the decor view and runs on each later insets dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(),
            (view, windowInsetsCompat) -> onApplyWindowInsets(activity, view, windowInsetsCompat));
    }

    /**
     * Recomputes only the end margin for the current orientation and navigation bar, keeps the top
     * margin from createLayoutParams, then passes the insets on to the view's default handling.
     */
    private WindowInsetsCompat onApplyWindowInsets(Activity activity, View view,
        WindowInsetsCompat windowInsetsCompat) {
        if (activity == null) {
            return null;
        }
        if (this.menuView == null) {
            return windowInsetsCompat;
        }
        // The cast relies on addMenuView having set FrameLayout params before this listener was
        // installed.
        FrameLayout.LayoutParams layoutParams =
            (FrameLayout.LayoutParams) ((FloatMenuView) this.menuView).getLayoutParams();
        if (layoutParams == null) {
            return null;
        }
        int defaultMarginEnd = activity.getResources()
                .getDimensionPixelSize(DimenResources.menu_margin_end);
        boolean isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
        // Unlike createLayoutParams, this does not test the app type or fullscreen again, since
        // setupWindowInsets is called only when one of them already held.
        if (DisplayUtils.isLandscape(activity) && DisplayUtils.isNavigationBarShown(activity) && isLtr) {
            layoutParams.setMarginEnd(defaultMarginEnd + ScreenUtils.getNavigationBarHeight(activity));
        } else {
            layoutParams.setMarginEnd(defaultMarginEnd);
        }


        this.menuView.setLayoutParams(layoutParams);
        if (windowInsetsCompat != null) {
            return ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
        }
        return null;
    }

    /**
     * Skips destroyed activities. The toast is posted through UiHandler rather than shown
     * inline.
     */
    private void showToast(Context context) {
        if (ActivityUtil.isActivityInvalid(context)) {
            FastLogUtils.eF(TAG, "makeToast isActivityDestroyed");
            return;
        }
        UiHandler.post(() -> {
            Toast.makeText(context, IconResources.network_unavailable_tip,
                Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Opens the dialog menu when one exists, else toggles the view through DisplayUtils; either
     * way the red dot is hidden and marked as shown through MenuFuncs.
     */
    public void hideMenu() {
        if (menuController != null) {
            menuController.show();
        } else {
            DisplayUtils.toggleMenu(menuView);
        }

        if (menuImageView != null) {
            menuImageView.setVisibility(View.GONE);
            MenuFuncs.markRedDotShown(menuImageView.getContext());
        }
    }

    /**
     * 联运 初始化
     *
     * @param unitedAdInfo 广告信息
     */
    public void initUnitedAd(final BaseLoaderActivity baseActivity, UnitedAdInfo unitedAdInfo) {
        // Stored before the network check, so the field changes even when no download starts.
        this.unitedAdInfo = unitedAdInfo;

        // Without a network the user gets a toast and no download call is made.
        if (!NetworkUtils.isNetworkAvailable(baseActivity)) {
            showToast(baseActivity);
            return;
        }

        UnitedDownloadManager.getInstance().startDownload(baseActivity, this.unitedAdInfo,
                new AsyncCallBack<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                FastLogUtils.d(TAG, "initDownLoad:" + success);
                // The download type and task start only after startDownload reports back; they run
                // for any success value, which is only logged.
                UnitedDownloadManager.getInstance().setDownloadType("1200");
                UnitedDownloadManager.getInstance().startDownloadTask(code -> {
                    FastLogUtils.iF(TAG, "onInfoClick.startDownload:" + code);
                    // A zero code marks the pop view as shown and sends a local broadcast to
                    // dismiss it; other codes are only logged.
                    if (code.intValue() == 0) {
                        UnitedAdPopViewManager.setShowed(true);
                        LocalBroadcastManager.getInstance(baseActivity)
                                .sendBroadcast(new Intent("com.huawei.fastapp.united_ad_popview_dismiss"));
                    }
                });
            }
        });
    }

    /**
     * Unregisters the listener, lets lifecycle-aware menus clean up, detaches the view from its
     * parent and destroys the dialog, leaving both fields null.
     */
    public void release(Context context) {
        UnitedDownloadManager.getInstance().removeStatusChangeListener(installStatusListener);
        if (menuView != null) {
            if (menuView instanceof MenuLifecycleListener) {
                ((MenuLifecycleListener) menuView).onDestroy();
            }
            ViewParent parent = menuView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(menuView);
            }
            menuView = null;
        }

        if (menuController != null) {
            menuController.onDestroy();
            menuController = null;
        }
    }

    public UnitedAdListener getMenuViewCallback() {
        return menuViewCallback;
    }

    /**
     * Reports GONE when there is no view, for example after release.
     */
    public int getVisibility() {
        return menuView != null ? menuView.getVisibility() : View.GONE;
    }

    /**
     * Returns null for a null activity at construction or after release.
     */
    public LinearLayout getMenuView() {
        return menuView;
    }

    /**
     * This and the listener setters below reach only menus that implement the named interface;
     * other view types drop the listener.
     */
    public void setDownloadBtnOnClickListener(View.OnClickListener listener) {
        if (menuView instanceof MenuActionListener) {
            ((MenuActionListener) menuView).setDownloadClickListener(listener);
        }
    }

    public void setMenuExitOnClickListener(View.OnClickListener listener) {
        if (menuView instanceof MenuClickCallbacks) {
            ((MenuClickCallbacks) menuView).setExitClickListener(listener);
        }
    }

    public void setMenuMoreOnClickListener(View.OnClickListener listener) {
        if (menuView instanceof MenuClickCallbacks) {
            ((MenuClickCallbacks) menuView).setMoreClickListener(listener);
        }
    }

    public void setMiniBtnOnClickListener(View.OnClickListener listener) {
        if (menuView instanceof MenuActionListener) {
            ((MenuActionListener) menuView).setMiniBtnClickListener(listener);
        }
    }

    /**
     * 设置点击事件
     *
     * @param listener 监听
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // Routes the listener to the more-button of menus that implement MenuActionListener.
        // Other menu types ignore it.
        if (menuView instanceof MenuActionListener) {
            ((MenuActionListener) menuView).setMoreClickListener(listener);
        }
    }

    /**
     * Only the dialog variant has configuration handling; with the context menu this does nothing.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (menuController != null) {
            menuController.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Only the dialog is paused; the view itself gets no pause call here.
     */
    public void onPause() {
        FastLogUtils.d(TAG, "onPause");
        if (menuController != null) {
            menuController.onPause();
        }
    }

    /**
     * Checks the install state directly on every resume. onStop removes the status listener and
     * resuming adds it back, so installs that finished while it was removed are caught here.
     */
    public void onResume2(Context context) {
        // Menus implementing MenuLifecycleListener resume first, then the listener is registered
        // again with the same remove-then-add step as initMenuView.
        if (menuView instanceof MenuLifecycleListener) {
            ((MenuLifecycleListener) menuView).onResume();
        }
        UnitedDownloadManager.getInstance().removeStatusChangeListener(installStatusListener);
        UnitedDownloadManager.getInstance().addStatusChangeListener(installStatusListener);

        if (menuController != null) {
            menuController.onResume();
        }

        // A direct check on the current ad's package; with no current ad, nothing is checked.
        if (UnitedAdManager.getInstance().getUnitedAdInfo() != null
                && AppUtils.isPackageInstalled(context,
                UnitedAdManager.getInstance().getUnitedAdInfo().getPackageName())) {
            getMenuViewCallback().onAdDismiss();
        }

        if (AppInfoManager.getInstance().getStartAppInfo() != null) {
            FavoriteClient.getInstance()
                    .fetchPreferFromStream(AppInfoManager.getInstance().getStartAppInfo().getAppId());
        }
    }

    /**
     * Only unregisters and stops the dialog; release is still needed to detach the view.
     */
    public void onStop() {
        FastLogUtils.d(TAG, "onStop");
        if (menuController != null) {
            menuController.onStop();
        }
        UnitedDownloadManager.getInstance().removeStatusChangeListener(installStatusListener);
    }

    /**
     * Only UnionMenuLayout views reset their backgrounds; others ignore the call.
     */
    public void refreshUnionMenu() {
        if (this.menuView instanceof UnionMenuLayout) {
            ((UnionMenuLayout) this.menuView).resetBackgrounds();
        }
    }

    /**
     * Runs only for a float menu in portrait: restores the default end margin and sets the top to
     * menu_margin_top_portrait plus the status bar height, e.g. 24 + 72 = 96 px, without the notch
     * or fullscreen checks of createLayoutParams.
     */
    public void adjustForOrientation(Activity activity) {
        if (!(this.menuView instanceof com.huawei.fastapp.app.ui.menuview.FloatMenuView)
            || activity.getResources().getConfiguration().orientation
            != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        ViewGroup.LayoutParams rawLayoutParams = this.menuView.getLayoutParams();
        // Params can be missing, for instance in AboutRpkActivity where addMenuView attaches
        // nothing, so the method returns instead of casting.
        if (!(rawLayoutParams instanceof FrameLayout.LayoutParams)) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rawLayoutParams;
        int defaultMarginEnd = activity.getResources()
                .getDimensionPixelSize(DimenResources.menu_margin_end);
        layoutParams.setMarginEnd(defaultMarginEnd);

        int topMarginDp = activity.getResources()
                .getDimensionPixelSize(DimenResources.menu_margin_top_portrait);

        layoutParams.topMargin = topMarginDp + DisplayUtils.getStatusBarHeight(activity);
        this.menuView.setLayoutParams(layoutParams);

    }

    /**
     * 设置菜单栏深浅色
     *
     * @param darkMode boolean true 为深色模式
     */
    public void setMenuBarDarkMode(boolean darkMode) {
        // Lets callers change the style first chosen from menuBarStyle; views that are not
        // UnionMenuLayout ignore it.
        if (this.menuView instanceof UnionMenuLayout) {
            ((UnionMenuLayout) this.menuView).setDarkMode(darkMode);
        }
    }
}

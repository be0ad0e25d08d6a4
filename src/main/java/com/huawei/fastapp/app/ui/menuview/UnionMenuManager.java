/*
 * Builds the entries of the unified menu for the app in front and handles their clicks, plus the
 * common-use and hot-service lists shown with it. loadMenuItems clears a ten-slot array indexed by
 * each item's position. It fills the array first with items from the menu service, then with
 * built-in items for China or overseas, so a built-in item replaces a service item at the same
 * position. getMenuItems loads on first use and returns the filled slots in position order. The
 * offline card arrives later through a link-info callback and is announced through the list-change
 * callback, and click handlers report an operation event before acting.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.huawei.fastapp.R;
import com.huawei.fastapp.api.IHostAdapter;
import com.huawei.fastapp.api.RpkProcessor;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.utils.NetworkUtil;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.favorite.FavoriteClient;
import com.huawei.fastapp.app.menu.MenuFuncs;
import com.huawei.fastapp.app.menu.WidgetRecommendBean;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickapp.ipcapi.MenuStateManager;
import com.huawei.quickapp.ipcapi.RunModeManager;
import com.huawei.fastapp.app.ui.menuview.MenuItemData;
import com.huawei.quickapp.ipcapi.hooks.IMenu;
import com.huawei.quickgame.api.PlayablePackageManager;
import com.huawei.quickgame.module.shortcut.ShortcutCommonUtils;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.bean.AppInfo;
import com.huawei.quickgame.quickmodule.api.whitelist.NetworkLessWhiteListManager;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.quickgame.quickmodule.utils.NetworkStatusUtils;
import com.tortetia.litegames.AgdsLinkApi;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.DeviceModeUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.tortetia.litegames.AgdsLinkParams;
import com.huawei.quickgame.api.QuickGameLoader;
import com.tortetia.litegames.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import com.tortetia.litegames.ModuleLoader3;

public class UnionMenuManager {
    public static final int COLUMN_COUNT_SMALL = 5;

    public static final int COLUMN_COUNT_LARGE = 6;

    public static final int COLUMN_COUNT_TABLET = 6;

    private static final String TAG = "UnionMenuManager";

    private static final String EVENT_LINK_MENU = "1530100101";

    private static final String EVENT_SHARE_MENU = "1530100201";

    private static final String EVENT_FAVORITE_MENU = "1530100301";

    private static final String EVENT_NETWORK_MENU = "1530100401";

    private static final String EVENT_INFO_MENU = "1530100501";

    private static final String EVENT_REFRESH_MENU = "1530100601";

    private static final String EVENT_COMMON_USE_CLICK = "1530300101";

    private static final String EVENT_HOT_SERVICE_CLICK = "1530200101";

    private static final String EVENT_SHORTCUT_MENU = "1520101401";

    private static final String EVENT_OFFLINE_CARD_CLICK = "1680500101";

    private static final String REDDOT_VERSION_KEY = "menu_fa_reddot_version";

    private static final int REDDOT_VERSION_CODE = 130101300;

    /**
     * Indexed by MenuItemData position, so only positions 0 to 9 fit, and any other position
     * throws ArrayIndexOutOfBoundsException in addMenuItem. Slot 0 is shared by the link, offline
     * card and shortcut items.
     */
    private final MenuItemData[] menuItems = new MenuItemData[10];

    private MenuFuncs menuFuncs;

    private Activity activity;

    /**
     * Set by loadMenuItems from the top package. The info, share, network and favorite handlers
     * read it, so they rely on an earlier load that found a package.
     */
    private AppPackageInfo packageInfo;

    private MenuListChangeCallbackInterface listChangeCallback;

    /**
     * True only after a load that found a package name, and getMenuItems retries the load while it
     * stays false.
     */
    private boolean menuLoaded;

    /**
     * UnionMenuManager
     *
     * @param activity activity
     */
    public UnionMenuManager(Activity activity) {
        this.activity = activity;
        menuFuncs = new MenuFuncs(activity);
    }

    private static boolean isHotServiceAvailable() {
        // Hot services and common use both need an active network, the China service country and a
        // session outside child mode. Failing any one of these hides both lists.
        if (!NetworkStatusUtils.isActiveNetworkAvailable(AppContextHolder2.getContext())) {
            return false;
        }
        boolean isChina = AgreementStateManager.getInstance().isServiceCountryChina();
        if (!isChina) {
            FastLogUtils.d(TAG, "not china, not show hotservice");
            return false;
        }

        return !RunModeManager.getInstance().isChildMode();
    }

    private void onInfoMenuClick(View view) {
        reportEvent(EVENT_INFO_MENU);
        menuFuncs.jumpToAboutRpk(packageInfo);
    }

    private void onRefreshMenuClick(View view) {
        reportEvent(EVENT_REFRESH_MENU);
        menuFuncs.startPerfTest();
    }

    private void onLinkMenuClick(int linkType, String url, View view) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        // addType records "1" for link type 3 and "0" for every other type.
        data.put("addType", linkType == 3 ? "1" : "0");
        // The click is reported before the network test, so it is counted even when the jump is
        // refused.
        reportEventWithParams(EVENT_LINK_MENU, data);
        // Offline, only a toast is shown and the stored red-dot version is left untouched, so the
        // dot still shows on the next build of the item.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.m4, Toast.LENGTH_LONG).show();
            return;
        }
        // use new link menu, disappear NEW red dot
        FastAppPreferences.getInstance(activity)
                .putIntToDPreference(REDDOT_VERSION_KEY, REDDOT_VERSION_CODE);
        menuFuncs.jumpAgDeepLink(activity, url);
    }

    private void onFavoriteMenuClick(View view, MenuItemData menuItemData) {
        // The favorite state is read again at click time: a preference of 1 means favorited, and
        // any other value means not.
        int preferMode = FavoriteClient.getInstance()
                .getPrefer(AppInfoManager.getInstance().getStartAppInfo()
                        .getAppId());
        boolean isFavorite = preferMode == 1;
        FastLogUtils.iF(TAG, "on favorite click change:" + isFavorite);

        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        // status carries the state after the toggle, "0" when a favorite is removed and "1" when
        // one is added.
        data.put("status", isFavorite ? "0" : "1");
        reportEventWithParams(EVENT_FAVORITE_MENU, data);
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.m4, Toast.LENGTH_LONG).show();
            return;
        }
        // The item is switched to the icons and text that createFavoriteItem uses for the opposite
        // state, before switchFavorite is called. For example, isFavorite true gives jp, kp and
        // t1, the not-favorited look.
        menuItemData.setIconId(isFavorite ? R.drawable.jp : R.drawable.hp);
        menuItemData.setDarkIconId(
                isFavorite ? R.drawable.kp : R.drawable.ip);
        menuItemData.setTextId(
                isFavorite ? R.string.t1 : R.string.s1);

        menuFuncs.switchFavorite(isFavorite,
                AppInfoManager.getInstance().getStartAppInfo().getAppId(),
                packageInfo.getPackageName(), view);
    }

    private void onOfflineCardClick(String url, View view) {
        reportEvent(EVENT_OFFLINE_CARD_CLICK);
        menuFuncs.showAddFaCard(activity, url);
    }

    private void onHelpMenuClick(View view) {
        menuFuncs.debugPlayable();
    }

    private void onNetworkMenuClick(View view) {
        reportEvent(EVENT_NETWORK_MENU);
        // Closing goes ahead when online, or offline when isOfflineRebootAvailable returns true;
        // in any other case only a toast is shown.
        if (!NetworkStatusUtils.isActiveNetworkAvailable(activity)
                && !isOfflineRebootAvailable(activity,
                packageInfo.getPackageName())) {
            Toast.makeText(
                    activity, R.string.m4, Toast.LENGTH_LONG).show();
            return;
        }
        menuFuncs.closeRpk(packageInfo);
    }

    private void onShareMenuClick(View view) {
        reportEvent(EVENT_SHARE_MENU);
        menuFuncs.shareRpk(packageInfo);
    }

    private void onShortcutMenuClick(View view) {
        // The report is sent after the attempt, with addStatus "0" when addShortcut returned true
        // and "1" when it returned false.
        boolean addShortcut = ShortcutCommonUtils.addShortcut();
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("addStatus", addShortcut ? "0" : "1");
        reportEventWithParams(EVENT_SHORTCUT_MENU, data);
    }

    private void reportEvent(String eventID) {
        // Events without parameters still pass an empty map to the reporter.
        reportEventWithParams(eventID, new LinkedHashMap<>());
    }

    private void reportEventWithParams(String eventID, LinkedHashMap<String, String> data) {
        GameBiReportUtil.reportOperationEvent(activity, eventID, data);
    }

    private void reportCommonUseClick(String gamePkg, String type) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        // The package is left out of the map when null or empty, as for the "more" entry, while
        // type is always set.
        if (!TextUtils.isEmpty(gamePkg)) {
            data.put("gamePkg", gamePkg);
        }
        data.put("type", type);
        reportEventWithParams(EVENT_COMMON_USE_CLICK, data);
    }

    private void reportHotServiceClick(String gamePkg, String type) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(gamePkg)) {
            data.put("gamePkg", gamePkg);
        }
        data.put("type", type);
        reportEventWithParams(EVENT_HOT_SERVICE_CLICK, data);
    }

    private void addMenuItem(MenuItemData item) {
        // A later item for the same position replaces the earlier one. This lets built-in items
        // win over service items and lets the offline card fill slot 0 after the load.
        menuItems[item.getPosition()] = item;
    }

    private void addOfflineCardMenu() {
        Context context = QuickGameLoader.getInstance().getAppContext();
        // Without an app context the query is never made, so no offline card appears.
        if (context == null) {
            FastLogUtils.wF(TAG, "addOfflineCardMenu return, context is null.");
            return;
        }
        // Nothing is added here, because the link query answers through onOfflineCardLinkResult,
        // which fills slot 0 and notifies the list-change callback.
        ModuleLoader3.loadModule(
                        "LiteGameSDK", AgdsLinkApi.class)
                .queryLinkInfo(
                        context,
                        "entry",
                        "NetworkLessZone",
                        new String[] {"2*2"},
                        linkInfo -> onOfflineCardLinkResult(linkInfo));
    }

    private boolean isOfflineRebootAvailable(Context context, String pkgRpk) {
        IHostAdapter hostAdapter =
                RpkProcessor.getInstance().getHostAdapter();
        if (hostAdapter != null) {
            if (hostAdapter.resolveAppPath(context, pkgRpk) != null) {
                FastLogUtils.eF(TAG, "checkOfflineReboot failed.");
                return false;
            }
        } else {
            FastLogUtils.eF(TAG, "adapter is null");
            return false;
        }
        return true;
    }

    private MenuItemData createSettingsItem() {
        return new MenuItemData.Builder()
                .setLine(0)
                .setPosition(4)
                .setIconId(R.drawable.Ep)
                .setDarkIconId(
                        R.drawable.Gp)
                .setTextId(R.string.jj)
                .setClickListener(view -> onInfoMenuClick(view))
                .build();
    }

    private MenuItemData createFeedbackItem() {
        return new MenuItemData.Builder()
                .setLine(0)
                .setPosition(5)
                .setIconId(R.drawable.Ep)
                .setDarkIconId(
                        R.drawable.Gp)
                .setTextId(R.string.ek)
                .setClickListener(view -> onRefreshMenuClick(view))
                .build();
    }

    private MenuItemData createLinkItem(int linkType, final String url) {
        // The stored red-dot version reads as 0 when it was never written.
        int redDotVersion =
                FastAppPreferences.getInstance(activity)
                        .getIntFromDPreference(
                                REDDOT_VERSION_KEY, 0);
        // Link type 3 has its own text and icons, and the other type that reaches here, 2, uses
        // the second set.
        int textId = (linkType == 3) ? R.string.gk : R.string.fk;
        // For example, a stored 0 is below REDDOT_VERSION_CODE, so the dot shows and the item
        // carries that code. Once onLinkMenuClick stores the code, the comparison fails, no dot
        // shows and the carried version is 0.
        return new MenuItemData.Builder()
                .setLine(0)
                .setPosition(0)
                .setIconId(linkType == 3 ? R.drawable.bs : R.drawable.fp)
                .setDarkIconId(
                        linkType == 3 ? R.drawable.vq : R.drawable.gp)
                .setTextId(textId)
                .setShouldShowRedDot(redDotVersion < REDDOT_VERSION_CODE)
                .setRedDotVersion(redDotVersion < REDDOT_VERSION_CODE ? REDDOT_VERSION_CODE : 0)
                .setClickListener(view -> onLinkMenuClick(linkType, url, view))
                .build();
    }

    private MenuItemData createFavoriteItem() {
        // Built only when start app info is present, since initMenuList checks it first, and a
        // preference of 1 means favorited.
        int value = FavoriteClient.getInstance()
                .getPrefer(AppInfoManager.getInstance().getStartAppInfo().getAppId());
        boolean isFavorite = value == 1;

        // setItemClickListener hands the item itself to the handler, which changes its icons and
        // text in place.
        return new MenuItemData.Builder()
                .setLine(0)
                .setPosition(2)
                .setIconId(isFavorite ? R.drawable.hp : R.drawable.jp)
                .setDarkIconId(
                        isFavorite ? R.drawable.ip : R.drawable.kp)
                .setTextId(isFavorite ? R.string.s1 : R.string.t1)
                .setItemClickListener((view, data) -> onFavoriteMenuClick(view, data))
                .build();
    }

    private MenuItemData createOfflineCardItem(String url) {
        return new MenuItemData.Builder()
                .setLine(0)
                .setPosition(0)
                .setIconId(R.drawable.mq)
                .setDarkIconId(
                        R.drawable.nq)
                .setTextId(R.string.ik)
                .setClickListener(view -> onOfflineCardClick(url, view))
                .build();
    }

    private MenuItemData createRefreshItem() {
        return new MenuItemData.Builder()
                .setLine(0)
                .setPosition(6)
                .setIconId(R.drawable.Ep)
                .setDarkIconId(
                        R.drawable.Gp)
                .setTextId(R.string.jk)
                .setClickListener(view -> onHelpMenuClick(view))
                .build();
    }

    private MenuItemData createNetworkItem() {
        return new MenuItemData.Builder()
                .setLine(0)
                .setPosition(3)
                .setIconId(R.drawable.cq)
                .setDarkIconId(
                        R.drawable.dq)
                .setTextId(R.string.ub)
                .setClickListener(view -> onNetworkMenuClick(view))
                .build();
    }

    private MenuItemData createShareItem() {
        return new MenuItemData.Builder()
                .setLine(0)
                .setPosition(1)
                .setIconId(R.drawable.pq)
                .setDarkIconId(
                        R.drawable.rq)
                .setTextId(R.string.mj)
                .setClickListener(view -> onShareMenuClick(view))
                .build();
    }

    private MenuItemData createShortcutItem() {
        MenuItemData.Builder builder = new MenuItemData.Builder();
        // Takes position 0, the same slot as the link and offline card items, though only the
        // overseas list adds this one.
        builder.setLine(0).setPosition(0);
        // When a shortcut already exists, the item stays visible but is not clickable and gets no
        // listener.
        if (isShortcutExist()) {
            builder.setIconId(R.drawable.Mp)
                    .setDarkIconId(
                            R.drawable.Np)
                    .setTextId(R.string.E0)
                    .setClickable(false);
            return builder.build();
        } else {
            return builder.setIconId(R.drawable.Kp)
                    .setDarkIconId(
                            R.drawable.Lp)
                    .setTextId(R.string.G)
                    .setClickable(true)
                    .setClickListener(view -> onShortcutMenuClick(view))
                    .build();
        }
    }

    // init menu list by orders
    private void initMenuList() {
        // Child mode gets no slot-0 item from this method.
        if (RunModeManager.getInstance().isChildMode()) {
            FastLogUtils.iF(TAG, "initMenuList in child mode");
        } else {
            List<String> offlineGameList =
                    NetworkLessWhiteListManager.INSTANCE.getPkgNameWhiteList(activity);
            // Packages in the offline whitelist get the offline card instead of a link, and only
            // once the link query answers.
            if (offlineGameList.contains(packageInfo.getPackageName())) {
                FastLogUtils.iF(TAG, "initMenuList is offline game");
                addOfflineCardMenu();
            } else {
                AgdsLinkParams linkInfoType2 =
                        ServiceWidgetsProvider.getLinkType2(AppContextHolder2.getContext());
                int type = linkInfoType2.getLinkType();
                FastLogUtils.iF(TAG, "initMenuList linkType: " + type);
                String url = linkInfoType2.getLink();
                // Only link types 2 and 3 with a non-empty url produce a link item, and any other
                // type leaves slot 0 empty here.
                if (type == 2 || type == 3) {
                    if (!TextUtils.isEmpty(url)) {
                        addMenuItem(createLinkItem(type, url));
                    }
                }
            }
        }

        // Slots 1, 3 and 4 are always filled. Slot 2, the favorite, needs the start app info, which
        // only a game's start sets; the other readers of it skip what needs it when there is none.
        addMenuItem(createShareItem());
        if (AppInfoManager.getInstance().getStartAppInfo() != null) {
            addMenuItem(createFavoriteItem());
        }
        addMenuItem(createNetworkItem());
        addMenuItem(createSettingsItem());

        // APK loader only: feedback goes in slot 5. Refresh goes in slot 6, and only for a started
        // game (start app info set) whose resource engine directory holds playable packages.
        if (QAEnvironment.isApkLoader()) {
            addMenuItem(createFeedbackItem());
        }

        if (QAEnvironment.isApkLoader() && AppInfoManager.getInstance().getStartAppInfo() != null) {
            AppInfo appInfo = AppInfoManager.getInstance().getStartAppInfo();
            File dir =
                    AppFileUtils.getResourceEngineDir(
                            activity, appInfo.getPackageName(), true);
            if (new PlayablePackageManager().hasPlayablePackages(FileUtil.getCanonicalPath(dir), false)) {
                addMenuItem(createRefreshItem());
            }
        }
    }

    // overseas logic 1. add shortcut on huawei devices 2. add network/settings
    private void initOverseasMenuList() {
        // Overseas menus get no share, favorite, link, feedback or refresh entries. Only slots 0,
        // 3 and 4 are filled here, on top of what the menu service supplied.
        if (DeviceInfoUtil.isHuaweiDevice()) {
            addMenuItem(createShortcutItem());
        }
        addMenuItem(createNetworkItem());
        addMenuItem(createSettingsItem());
    }

    private boolean isShortcutExist() {
        boolean isShortcutExist = false;
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        // With no top package or an empty name, the shortcut counts as absent, so the clickable
        // add item is built.
        if (packageInfo != null && !TextUtils.isEmpty(packageInfo.getPackageName())) {
            isShortcutExist =
                    ShortcutCommonUtils.isRPKShortcutExist(
                            activity, packageInfo.getPackageName());
        }
        return isShortcutExist;
    }

    private void onOfflineCardLinkResult(AgdsLinkParams linkInfo) {
        // A null answer, a link type of -1 or an empty link leaves the menu unchanged and fires no
        // callback.
        if (linkInfo == null || linkInfo.getLinkType() == -1 || TextUtils.isEmpty(linkInfo.getLink())) {
            FastLogUtils.iF(TAG, "addOfflineCardMenu onLinkInfoResult, type: "
                    + (linkInfo == null ? "" : linkInfo.getLinkType()));
            return;
        }
        String url = linkInfo.getLink();
        FastLogUtils.iF(TAG, "addOfflineCardMenu add offline card menu.");
        addMenuItem(createOfflineCardItem(url));
        // With no callback registered, the card stays in the array and shows on the next
        // getMenuItems call.
        if (listChangeCallback != null) {
            listChangeCallback.onMenuListChanged();
        }
    }

    /**
     * on commonUse item click callback
     *
     * @param item item
     */
    public void onCommonUseClick(Object item) {
        // Dispatches on the runtime type. An installed app opens as a recent game, a
        // recommendation as a recommended game, and a MenuItemData acts as the "more" entry;
        // anything else is only logged.
        if (item instanceof InstalledAppItem) {
            InstalledAppItem appItem = (InstalledAppItem) item;
            reportCommonUseClick(appItem.getPackageName(), "recentGame");
            menuFuncs.jumpCommonlyUsed(appItem);
        } else if (item instanceof WidgetRecommendBean) {
            WidgetRecommendBean recommendItem = (WidgetRecommendBean) item;
            reportCommonUseClick(recommendItem.getPackageName(), "recommendGame");
            menuFuncs.jumpRecommendItem(recommendItem);
        } else if (item instanceof MenuItemData) {
            reportCommonUseClick(null, "more");
            menuFuncs.openMiniGameMenu();
        } else {
            FastLogUtils.e(TAG, "onCommonUseClick other case");
        }
    }

    /**
     * on hotService item click callback
     *
     * @param item item
     */
    public void onHotServiceClick(Object item) {
        if (item instanceof WidgetRecommendBean) {
            AppLifecycleManager commonInstance = AppLifecycleManager.instance;
            // With no top package, the source tag ends with an empty string, giving
            // "unifiedmenu_hotservice_".
            String packageName = commonInstance.getTopPackageInfo() != null
                    ? commonInstance.getTopPackageInfo().getPackageName() : "";
            WidgetRecommendBean recommendItem = (WidgetRecommendBean) item;
            reportHotServiceClick(recommendItem.getPackageName(), "game");
            menuFuncs.jumpByRecommend(
                    recommendItem,
                    "unifiedmenu_hotservice_" + packageName);
        } else if (item instanceof MenuItemData) {
            // A MenuItemData is the "more" entry, and items of any other type are ignored without
            // a log.
            reportHotServiceClick(null, "more");
            menuFuncs.openHotServicePage(activity);
        }
    }

    public void release() {
        FastLogUtils.d(TAG, "release");
        // The null check lets release run twice. Afterwards the activity is null, so
        // getHotServiceDataList returns an empty list.
        if (null != menuFuncs) {
            menuFuncs.detach();
            menuFuncs = null;
        }
        activity = null;
    }

    /**
     * set list change callback
     *
     * @param callback callback
     */
    public void setListChangeCallback(MenuListChangeCallbackInterface callback) {
        this.listChangeCallback = callback;
    }

    /**
     * get commonUseItems
     *
     * @param isFirstOpen isFirstOpen
     * @param personalizedStatus personalizedStatus
     * @return commonUseItems
     */
    public List<Object> getCommonUseItems(boolean isFirstOpen, int personalizedStatus) {
        // Both early returns give a new empty list, never null.
        if (!isHotServiceAvailable()) {
            FastLogUtils.i(TAG, "not need show common use");
            return new ArrayList<>();
        }
        AppLifecycleManager commonInstance = AppLifecycleManager.instance;
        AppPackageInfo topPackageInfo = commonInstance.getTopPackageInfo();
        if (topPackageInfo == null) {
            return new ArrayList<>();
        }
        // The repository is a shared singleton, so the current package must be set before
        // getMenuItems reads it.
        MenuCommUseItemResposity.getInstance().setCurrentPackageName(topPackageInfo.getPackageName());
        return MenuCommUseItemResposity.getInstance().getMenuItems(activity, isFirstOpen, personalizedStatus);
    }

    /**
     * get hot service data list
     *
     * @return hotServiceList
     */
    public List<Object> getHotServiceDataList() {
        List<Object> dataList = new ArrayList<>();
        // Covers calls made after release has cleared the activity.
        if (activity == null) {
            FastLogUtils.eF(TAG, "getHotServiceDataList fail: context null");
            return dataList;
        }
        if (!isHotServiceAvailable()) {
            FastLogUtils.i(TAG, "not need show hot service");
            return dataList;
        }

        // A new repository is created on every call, so nothing from an earlier call is reused
        // here.
        return new MenuHotServiceItemResposity().getRecommendList(activity);
    }

    /**
     * get menuItems
     *
     * @return menuItems
     */
    public List<MenuItemData> getMenuItems() {
        // A load that found no package leaves menuLoaded false, so every call tries the load
        // again.
        if (!menuLoaded) {
            loadMenuItems();
        }
        List<MenuItemData> items = new ArrayList<>();
        // Walking the array in index order returns the items sorted by position, with empty slots
        // skipped.
        for (MenuItemData data : menuItems) {
            if (data != null) {
                items.add(data);
            }
        }
        return items;
    }

    /**
     * get maxmenuItem count
     *
     * @return maxCount
     */
    public int getMaxMenuCount() {
        // device mode 12 uses the large column count
        if (DeviceModeUtils.getDeviceMode(activity) == 12) {
            return COLUMN_COUNT_LARGE;
        } else if (UiHelper.isTabletMode(activity) || CommonUtils.isFoldableDevice()) {
            // Tablets and foldables get 6 columns, the same as the large count, and every other
            // device gets 5.
            return COLUMN_COUNT_TABLET;
        } else {
            return COLUMN_COUNT_SMALL;
        }
    }

    /**
     * load the menu items of the current rpk
     */
    public void loadMenuItems() {
        packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        // The array is not cleared on this path, so items from an earlier load stay visible
        // through getMenuItems.
        if (packageInfo == null || TextUtils.isEmpty(packageInfo.getPackageName())) {
            menuLoaded = false;
            return;
        }
        menuLoaded = true;
        // Cleared only after a package is found, so each successful load starts from empty slots.
        Arrays.fill(menuItems, null);
        // init customMenuItems
        IMenu menuService = MenuStateManager.getInstance().getMenu();
        if (menuService != null) {
            // This local list shadows the field, but addMenuItem still writes into the slot array.
            // Service items go in first, so built-in items added below replace any at the same
            // position.
            List<MenuItemData> menuItems = menuService.getMenuItemList(activity, packageInfo.getPackageName());
            if (menuItems != null) {
                for (MenuItemData item : menuItems) {
                    addMenuItem(item);
                }
            }
        }
        boolean isChina = AgreementStateManager.getInstance().isServiceCountryChina();
        // The same service-country test as in UnionMenu picks between the China and overseas
        // built-in sets.
        if (isChina) {
            initMenuList();
        } else {
            initOverseasMenuList();
        }
    }

    /**
     * listener when menuList has changed
     */
    public interface MenuListChangeCallbackInterface {
        /**
         * Fired after the offline card has been added, so the view can call getMenuItems again.
         */
        void onMenuListChanged();
    }
}

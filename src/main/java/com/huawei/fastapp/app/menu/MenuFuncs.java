/*
 * Carries out the actions behind the in-game menu for one Activity, which detach clears. These
 * actions open pages, launch other games, follow deeplinks or web pages, share, favorite, close
 * the running game and start debugging or performance tools. Most public methods first return
 * early when the activity or key input is missing. Launches go through launchQuickApp, which
 * attaches any stored login options. jumpByRecommend picks a deeplink, web or game launch from the
 * detail id format. The static red-dot helpers compare per-item versions with a single stored
 * preference value.
 */
package com.huawei.fastapp.app.menu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.R;
import com.huawei.fastapp.api.module.webview.WebViewActivity;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.app.aboutrpk.AboutRpkActivity;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.favorite.FavoriteClient;
import com.huawei.fastapp.app.share.ShareDialogActivity;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.app.ui.menuview.UnionMenuManager;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.app.ui.menuview.MenuItemData;
import com.huawei.quickgame.api.PlayablePackageManager;
import com.huawei.quickgame.nearby.NearByModule;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.bean.AppInfo;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.GameLoginOptionManager;
import com.huawei.quickgame.quickmodule.api.module.webview.client.H5GameManager;
import androidx.core.util.Consumer;
import com.tortetia.litegames.AgdsLinkApi;
import com.tortetia.litegames.AppTrustChecker;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.pubsub.EventConsumer;
import com.huawei.quickgame.api.QuickGameLoader;
import com.tortetia.litegames.GameExitCallback;
import com.tortetia.litegames.QuickGameLauncherProvider;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import com.tortetia.litegames.ModuleLoader3;

/**
 * 菜单功能列表
 */
public class MenuFuncs {

    private static final String TAG = "MenuFuncs";

    /**
     * Version stored by markRedDotShown. Menu items whose red-dot version is at or below it stop
     * showing the dot after it is stored.
     */
    public static final int REDDOT_VERSION_CODE = 130101300;

    /**
     * Set at construction and cleared by detach. Methods that use it check it for null first,
     * because an exit callback may arrive after detach.
     */
    private Activity activity;

    private static final String REDDOT_VERSION_KEY = "menu_reddot_version";

    /**
     * Failure code from FavoriteClient that selects its own toast when removing a favorite fails.
     */
    private static final int FAVORITE_FAIL_CODE = 3;

    /**
     * constructor
     */
    public MenuFuncs(Activity activity) {
        this.activity = activity;
    }

    /**
     * Empty callback handed to the playable dialog, so its result is ignored.
     */
    private static void noop() {
    }
    /**
     * Passes the game's saved login options as a JSON string. When none are stored, it passes an
     * empty string.
     */
    private void launchQuickApp(Context context, String pacakgeName) {
        JSON options = GameLoginOptionManager.getInstance().getLoginOptions(pacakgeName);
        QuickGameLauncherProvider.launchGame(context, pacakgeName, options == null ? "" : options.toJSONString());
    }

    /**
     * Picks the label and icon from isFavorited, using the night-mode drawables when night mode is
     * on. Views without both child ids are left unchanged.
     */
    private void updateFavoriteView(View view, boolean isFavorited) {
        ImageView favoriteImg = view.findViewById(R.id.ee);
        TextView favoriteTxt = view.findViewById(R.id.rr);
        if (favoriteImg == null || favoriteTxt == null) {
            return;
        }
        favoriteTxt.setText(activity.getString(isFavorited
                ? R.string.s1 : R.string.t1));
        if (CommonUtils.isNightMode(activity)) {
            favoriteImg.setImageResource(isFavorited
                    ? R.drawable.ip : R.drawable.kp);
        } else {
            favoriteImg.setImageResource(isFavorited
                    ? R.drawable.hp : R.drawable.jp);
        }
    }

    /**
     * Looks up a consumer registered under the label in the QuickAppManager init config and hands
     * it the activity. An unknown label does nothing.
     */
    private void triggerRouter(String label) {
        if (activity == null) {
            return;
        }
        EventConsumer<Activity> consumer = QuickAppManager
                .getInstance().getInitConfig().getEventConsumers().get(label);
        if (consumer != null) {
            consumer.accept(activity);
        }
    }

    /**
     * ShowAddWidgetRedDot
     */
    public static boolean shouldShowAddWidgetRedDot(@NonNull final Activity context,
                                                    @NonNull UnionMenuManager unionMenuManager) {
        List<MenuItemData> menuItemDataList = unionMenuManager.getMenuItems();
        FastAppPreferences prf = FastAppPreferences.getInstance(context);
        // The stored value defaults to 0, so before markRedDotShown runs, any item with a positive
        // red-dot version shows the dot. After it runs, an item at 130101400 still shows it
        // because 130101400 is greater than 130101300, while one at 130101300 does not.
        int curVersion = prf.getIntFromDPreference(REDDOT_VERSION_KEY, 0);
        boolean ret = false;
        for (MenuItemData entry : menuItemDataList) {
            if (entry.getRedDotVersion() > curVersion) {
                FastLogUtils.iF(TAG, "ShowAddWidgetRedDot version:" + entry.getRedDotVersion()
                        + ", menu:" + context.getString(entry.getTextId()));
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * markRedDot
     */
    public static void markRedDotShown(@NonNull Context context) {
        FastAppPreferences prf = FastAppPreferences.getInstance(context);
        // Stores a fixed constant rather than the highest item version, so items above
        // REDDOT_VERSION_CODE keep their dot.
        prf.putIntToDPreference(REDDOT_VERSION_KEY, REDDOT_VERSION_CODE);
    }

    /**
     * openMiniGameMenu
     */
    public void openMiniGameMenu() {
        // Works only if a consumer was registered under this exact label.
        triggerRouter("MiniGameMenuRouter");
    }

    /**
     * jumpToAboutRpk
     */
    public void jumpToAboutRpk(final AppPackageInfo srcBean) {
        if (activity == null || srcBean == null) {
            return;
        }

        if (TextUtils.isEmpty(srcBean.getPackageName())) {
            return;
        }

        // Already on the about page, so no second copy of it is started.
        if (activity instanceof AboutRpkActivity) {
            return;
        }
        // Falls back to default Options so the intent always carries a non-null options extra.
        Options options = AppLifecycleManager.instance.getOptions();
        if (options == null) {
            options = new Options();
        }
        Intent intent = new Intent();
        intent.putExtra("appPath", srcBean.getAppPath());
        intent.putExtra("iconUrl", srcBean.getIconUrl());
        intent.putExtra("packageName", srcBean.getPackageName());
        intent.putExtra("appName", srcBean.getName());
        intent.putExtra("options", options);
        intent.putExtra("isGame", true);
        intent.putExtra("versionName", srcBean.getVersionName());
        // The app id comes from the currently started app, not from srcBean. It is omitted when no
        // start info exists.
        AppInfo appInfo = AppInfoManager.getInstance().getStartAppInfo();
        if (appInfo != null) {
            intent.putExtra("appId", appInfo.getAppId());
        }
        intent.setClass(activity, AboutRpkActivity.class);
        activity.startActivity(intent);
    }

    /**
     * jumpCommonlyUsed
     */
    public void jumpCommonlyUsed(InstalledAppItem item) {
        // Same launch path as jumpRecommendItem; both only need a non-empty package name.
        if (activity == null || item == null
                || TextUtils.isEmpty(item.getPackageName())) {
            FastLogUtils.eF(TAG, "jumpCommonlyUsedQuickApp failed");
            return;
        }
        launchQuickApp(activity, item.getPackageName());
    }

    /**
     * 热门推荐
     */
    public void jumpRecommendItem(WidgetRecommendBean item) {
        if (activity == null || item == null
                || TextUtils.isEmpty(item.getPackageName())) {
            FastLogUtils.eF(TAG, "jumpCommonlyUsedQuickApp failed");
            return;
        }
        launchQuickApp(activity, item.getPackageName());
    }

    /**
     * 根据推荐列表进行跳转
     */
    public void jumpByRecommend(WidgetRecommendBean item, String source) {
        // With no detail id, the recommendation is launched as a game by package name.
        if (TextUtils.isEmpty(item.getDetailId())) {
            jumpQuickApp(item.getPackageName(), source);
            return;
        }
        // The format is "deeplink|x|link" with at most three parts, so any '|' inside the link
        // stays in the third part. With only "deeplink|x" there are two parts, the check fails and
        // the code falls through to the package launch below.
        if (item.getDetailId().startsWith("deeplink")) {
            List<String> items =
                    Arrays.asList(item.getDetailId().split("\\|", 3));
            if (items.size() == 3) {
                jumpDeeplink(items.get(2), source);
                return;
            }
        }
        // The format is "html|address", split into at most two parts so the address keeps any
        // further '|'. A bare "html" has one part and falls through to the package launch.
        if (item.getDetailId().startsWith("html")) {
            List<String> items =
                    Arrays.asList(item.getDetailId().split("\\|", 2));
            if (items.size() == 2) {
                jumpHtml5(items.get(1));
                return;
            }
        }
        // Also reached by a detail id with an unknown prefix or a malformed deeplink or html
        // entry.
        jumpQuickApp(item.getPackageName(), source);
    }

    /**
     * 热服更多页面跳转
     */
    public void openHotServicePage(Activity activity) {
        // Uses the activity argument, which shadows the field, so it works even after detach.
        FastLogUtils.i(TAG, "jumpHotServicePage");
        if (activity == null) {
            FastLogUtils.eF(TAG, "jumpHotServicePage fail: activity null");
            return;
        }
        Intent intent = new Intent(activity, MenuHotServiceMoreActivity.class);
        activity.startActivity(intent);
    }

    /**
     * jumpQuickApp
     */
    public void jumpQuickApp(@NonNull String packageName, String source) {
        // The source argument is accepted but not passed on to the launch.
        if (activity == null || TextUtils.isEmpty(packageName)) {
            FastLogUtils.eF(TAG, "jumpQuickApp failed");
            return;
        }
        launchQuickApp(activity, packageName);
    }

    /**
     * jumpDeeplink
     */
    public void jumpDeeplink(String deeplinkUrl, String source) {
        if (activity == null || TextUtils.isEmpty(deeplinkUrl)) {
            FastLogUtils.eF(TAG, "jumpTypeDeeplink failed");
            return;
        }
        FastLogUtils.d(TAG, "jumpTypeDeeplink: " + deeplinkUrl);
        // NEW_TASK opens the target outside this task. The source travels as the rpk_load_source
        // extra. Any failure to start, such as no handler for the URI, is logged and ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri photoDeeplink = Uri.parse(deeplinkUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(photoDeeplink);
            intent.putExtra("rpk_load_source", source);
            activity.startActivity(intent);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "jumpTypeDeeplink exception");
        }
    }

    /**
     * jumpHtml5
     */
    public void jumpHtml5(String htmlUrl) {
        if (activity == null || TextUtils.isEmpty(htmlUrl)) {
            FastLogUtils.eF(TAG, "jumpTypeHtml5 failed");
            return;
        }
        FastLogUtils.d(TAG, "jumpTypeHtml5: " + htmlUrl);
        // Parses and rebuilds the address unchanged before passing it as the web page URL, with a
        // title bar enabled.
        Uri.Builder uriBuilder = Uri.parse(htmlUrl).buildUpon();
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_bundle_url", uriBuilder.build().toString());
        bundle.putBoolean("intent_bundle_is_had_title_bar", true);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
            // Passing 0,0 turns off the open animation.
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "jumpTypeHtml5 exception");
        }
    }

    /**
     * 性能测试
     */
    public void startPerfTest() {
        if (activity == null) {
            return;
        }
        String PACKAGE_GAME_PERFECTION = "com.huawei.gameperceptio";
        // The service is started only if the trust check accepts the package string exactly as
        // written.
        boolean trusted = AppTrustChecker.isTrustedApp(activity, PACKAGE_GAME_PERFECTION);
        if (!trusted) {
            FastLogUtils.eF(TAG, "smartperf is not trust");
            return;
        }

        ComponentName cn = new ComponentName(
                PACKAGE_GAME_PERFECTION,
                PACKAGE_GAME_PERFECTION + ".TestManager");
        Intent it = new Intent();
        it.setComponent(cn);
        it.putExtra("authMode", "0");
        it.putExtra("appPackageName", "com.tortetia.litegames");
        // Passes this process id as a decimal string, along with a JSON settings object that has
        // an empty entry for each metric to collect.
        it.putExtra("appProcessID", Integer.toString(android.os.Process.myPid()));
        it.putExtra("testOperation", "0");
        it.putExtra("testSettings",
                "{\"CPU\":{},\"GPU\":{},"
                        + "\"DDR\":{},"
                        + "\"FPS\":{},"
                        + "\"POWER\":{},"
                        + "\"TEMPERATURE\":{},"
                        + "\"RAM\":{}}");

        activity.startService(it);
    }

    /**
     * debug Playable
     */
    public void debugPlayable() {
        if (activity == null) {
            FastLogUtils.eF(TAG, "playableDebug: activity is null");
            return;
        }
        // Playable packages are looked up in the resource directory of the currently started app.
        AppInfo appInfo = AppInfoManager.getInstance().getStartAppInfo();
        if (appInfo == null) {
            FastLogUtils.eF(TAG, "playableDebug: appInfo is null");
            return;
        }
        File appDir = AppFileUtils.getResourceEngineDir(
                activity, appInfo.getPackageName(), true);
        PlayablePackageManager playablePackageManager = new PlayablePackageManager();
        List packageList;
        try {
            packageList = playablePackageManager
                    .getPlayablePackages(FileUtil.getCanonicalPath(appDir), false);
        } catch (PlayablePackageManager.SubpackageParseException exception) {
            FastLogUtils.eF(TAG, "getPlayablePackages get exception: "
                    + exception.getMessage());
            return;
        }
        // A parse error or an empty result logs and returns before any dialog is shown.
        if (packageList.size() == 0) {
            FastLogUtils.eF(TAG, "can not get playable packages");
            return;
        }
        playablePackageManager.showPlayableDialog(activity, packageList,
                MenuFuncs::noop);
    }

    /**
     * closeRpk
     */
    public void closeRpk(final @NonNull AppPackageInfo srcBean) {
        // Leaves the about page first, so closing from there also returns control to the game
        // screen.
        if (activity instanceof AboutRpkActivity) {
            activity.onBackPressed();
        }
        // Apps of type "fastapp" are reloaded as H5 games instead of being exited.
        if ("fastapp".equals(srcBean.getAppType())) {
            H5GameManager.reloadH5Game();
        } else {
            // The activity finishes on both success and failure, so the exit always ends the
            // screen.
            QuickGameLoader.getInstance().exitGame(new GameExitCallback() {
                @Override
                public void onSuccess() {
                    finishActivity();
                }

                @Override
                public void onFailure(Throwable error) {
                    finishActivity();
                }
            });
            // Runs right after exitGame is called, without waiting for its callback.
            NearByModule.destroyManager();
        }
    }

    private void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Call when the activity goes away. Later actions then return early and pending callbacks do
     * not finish a stale activity.
     */
    public void detach() {
        activity = null;
    }

    /**
     * jumpAgDeepLink
     */
    public void jumpAgDeepLink(Context context, String deepLink) {
        // Loads the deeplink service module and ignores the code it returns.
        AgdsLinkApi agDeepLinkService =
                ModuleLoader3.loadModule("LiteGameSDK", AgdsLinkApi.class);
        agDeepLinkService.jumpToDeepLink(context, deepLink);
    }

    /**
     * showAddFaCard
     */
    public void showAddFaCard(Context context, String deepLink) {
        AgdsLinkApi agDeepLinkService =
                ModuleLoader3.loadModule("LiteGameSDK", AgdsLinkApi.class);

        int jumpCode = agDeepLinkService.jumpToDeepLink(context, deepLink);
        // A jump code of 0 counts as success; any other value is logged with the code.
        if (jumpCode == 0) {
            FastLogUtils.iF(TAG, "showOfflineFaCard success.");
        } else {
            FastLogUtils.wF(TAG, "showAddFaCard jumpAgDeepLink failed, jumpCode: " + jumpCode);
        }
    }

    /**
     * share Rpk
     */
    public void shareRpk(final AppPackageInfo srcBean) {
        if (activity == null || srcBean == null) {
            return;
        }
        if (TextUtils.isEmpty(srcBean.getPackageName())) {
            return;
        }
        // Opens the share dialog for the package, with the fixed arguments 0, null and 2.
        ShareDialogActivity.start(
                activity, srcBean.getPackageName(),
                0, null,
                2);
    }

    /**
     * 收藏/取消收藏
     */
    public void switchFavorite(
            final boolean isFavorited,
            String appId,
            String packageName,
            View v) {
        // Sends the favorite change through FavoriteClient. The toast shown depends on the
        // direction and, for a failed removal, on the failure code.
        FavoriteClient.getInstance().switchFavorite(
                activity, isFavorited, appId, packageName, new FavoriteClient.SwitchFavoriteCallback() {
                    @Override
                    public void onSuccess() {
                        FastLogUtils.iF(TAG, "switchFavorite onSuccess isFavorited:" + isFavorited);
                        if (isFavorited) {
                            Toast.makeText(activity, R.string.Xh, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, R.string.ai, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        FastLogUtils.iF(TAG, "switchFavorite onFail isFavorited:" + isFavorited
                                + ", rtnCode:" + code);
                        // When isFavorited is true, one message covers every failure code.
                        // Otherwise code 3 has its own message and all other codes share a third.
                        if (isFavorited) {
                            Toast.makeText(activity, R.string.Wh, Toast.LENGTH_SHORT).show();
                        } else if (code == FAVORITE_FAIL_CODE) {
                            Toast.makeText(activity, R.string.Zh, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, R.string.Yh, Toast.LENGTH_SHORT).show();
                        }
                        // Only on failure is the view redrawn from the isFavorited flag passed in;
                        // success leaves the view as it is.
                        updateFavoriteView(v, isFavorited);
                    }
                }
        );
    }
}

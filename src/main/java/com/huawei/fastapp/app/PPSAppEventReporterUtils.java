/*
 * Decides when a quick-app launch or desktop event is reported through the HMS ads
 * AppEventReporter, and remembers per package which distribution channel and callback started a
 * load. asyncRecordLoader moves recordLoaderInfo onto BackgroundExecutor. It first tries the
 * channel id carried in the intent's page parameters, then falls back by load source to the
 * installed-app, my-apps or shortcut database record, and stores a PPSLoaderInfo in the shared
 * loaderInfoMap or leaves none. getLoaderInfo and putLoaderInfo use that same map. reportLaunch
 * works separately: it picks the record to report from the launch source and passes it to
 * reportEvent, which builds the parameter map.
 */
package com.huawei.fastapp.app;

import com.tortetia.litegames.BackgroundExecutor;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.MyAppDbLogic;
import com.huawei.fastapp.app.databasemanager.MyAppItem;
import com.huawei.fastapp.app.databasemanager.TrivialDbLogic;
import com.huawei.fastapp.app.databasemanager.bean.ShortcutInfoItem;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.event.AppEventReporter;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.bireport.api.DfxHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 分发上报
 */
public class PPSAppEventReporterUtils {

    public static final String CALLBACK_KEY = "callback";
    private static final String TAG = "PPSAppEventReporterUtils";

    /**
     * Maps package name to loader info and is shared between the background recorder and callers
     * of getLoaderInfo and putLoaderInfo. The synchronized wrapper serialises each single get, put
     * and remove, but a read followed by a write across calls is not atomic.
     */
    private static final Map<String, PPSLoaderInfo> loaderInfoMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * 通过包名查找快应用快捷方式
     *
     * @param context     context
     * @param packageName packageName
     * @return 快捷方式
     */
    public static ShortcutInfoItem queryShortcutInfo(Context context, String packageName) {
        // A new TrivialDbLogic is opened for each call and closed after the one query.
        TrivialDbLogic trivialDbLogic = new TrivialDbLogic(context);
        ShortcutInfoItem shortcutInfoItem = trivialDbLogic.queryShortcutInfo(packageName);
        trivialDbLogic.close();
        return shortcutInfoItem;
    }

    /**
     * 通过包名查找桌面快应用
     *
     * @param context     context
     * @param packageName packageName
     * @return 桌面快应用
     */
    public static MyAppItem queryMyAppItem(Context context, String packageName) {
        MyAppDbLogic myAppDbLogic = new MyAppDbLogic(context);
        List<MyAppItem> myAppItemList = myAppDbLogic.queryMyAppsByPkg(packageName);
        myAppDbLogic.closeDbHelper();
        // Only the first match is used when several rows share the package; an empty list gives
        // null.
        if (!CollectionUtil.isEmpty(myAppItemList)) {
            return myAppItemList.get(0);
        }
        return null;
    }

    /**
     * 是否是pps来源的安装应用
     *
     * @param installedAppItem 安装应用
     * @return 是pps应用返回true,非pps应用返回false
     */
    public static boolean isPpsInstalledApp(InstalledAppItem installedAppItem) {
        return installedAppItem != null && DfxHelper.isPpsChannelId(installedAppItem.getChannelId());
    }

    /**
     * 是否是大陆地区
     *
     * @return 是返回true, 否则false
     */
    public static boolean isChinaRegion() {
        // Both the service country and the product country must be China; isPpsChannel,
        // reportEvent and reportLaunch depend on this result.
        boolean isChina = AgreementStateManager.getInstance().isServiceCountryChina()
                && AgreementStateManager.getInstance().isProductCountryChina();
        FastLogUtils.d(TAG, "isChina：" + isChina);
        return isChina;
    }

    /**
     * 获取加载信息
     *
     * @param pkgName 包名
     * @return 加载信息
     */
    public static PPSLoaderInfo getLoaderInfo(String pkgName) {
        return loaderInfoMap.get(pkgName);
    }

    /**
     * 是否是大陆地区的pps渠道
     *
     * @param channelId 渠道id
     * @return 是大陆地区的pps渠道返回true， 否则返回false
     */
    public static boolean isPpsChannel(String channelId) {
        // Example: a PPS channel id outside China returns false here. DfxHelper.isPpsChannelId
        // alone, as used by isPpsInstalledApp, isPpsMyApp and isPpsShortcut, ignores the region.
        return DfxHelper.isPpsChannelId(channelId) && isChinaRegion();
    }


    private static boolean isHistorySource(String rpkLoaderSource) {
        // Exact, case-sensitive matches against four source names; a null source matches none.
        return TextUtils.equals(rpkLoaderSource, "homeHistory") || TextUtils.equals(rpkLoaderSource, "history_other")
                || TextUtils.equals(rpkLoaderSource, "historyList") || TextUtils.equals(rpkLoaderSource, "quickSearch");
    }


    /**
     * 判断是否来自我的快应用
     *
     * @param rpkLoaderSource 加载来源信息
     * @return 来自我的快应用返回true, 否则返回false
     */
    public static boolean isMyAppsSource(String rpkLoaderSource) {
        if (TextUtils.isEmpty(rpkLoaderSource)) {
            return false;
        }
        // Substring test, so both spellings are needed: "homeMyapps" does not contain lower-case
        // "myapps". A source such as "homeMyapps_list" matches the first test.
        return rpkLoaderSource.contains("homeMyapps") || rpkLoaderSource.contains("myapps");
    }

    /**
     * The intent is trusted first here: the channel id and callback come from the page parameters,
     * not from the database.
     */
    private static boolean tryLoadFromPps(Context context, Intent intent) {
        String packageName = intent.getStringExtra("rpk_load_package");
        String channelId = "";
        String callback = "";
        RpkPageInfo pageInfo = null;
        // A failed read or a page extra of another type leaves pageInfo null, so channelId and
        // callback keep their initial values.
        try {
            Serializable rpkPageInfo = intent.getSerializableExtra("rpk_load_page");
            if (rpkPageInfo instanceof RpkPageInfo) {
                pageInfo = (RpkPageInfo) rpkPageInfo;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "get value from intent exception");
        }
        if (pageInfo != null) {
            JSONObject params = pageInfo.getPageParam();
            if (params != null) {
                // fastjson getString returns null for a missing key, so channelId and callback may
                // become null here.
                channelId = params.getString("hw_fapp_channel_id");
                callback = params.getString(CALLBACK_KEY);
            }
        }

        FastAppDBManager fastAppDBManager = new FastAppDBManager(context);
        InstalledAppItem appItem = fastAppDBManager.queryInstalledAppByName(packageName);

        // The intent's channel is recorded when it is a PPS channel in China and either no
        // installed record exists or the installed record has that same channel id. Example: an
        // app installed under a different channel id falls to the else branch, and any old entry
        // is removed.
        if ((appItem == null && isPpsChannel(channelId))
                || (appItem != null && isPpsChannel(channelId) && TextUtils.equals(channelId, appItem.getChannelId()))) {
            loaderInfoMap.put(packageName, new PPSLoaderInfo(channelId, callback));
            return true;
        } else {
            loaderInfoMap.remove(packageName);
            return false;
        }
    }

    /**
     * 判断是否来自快捷方式
     *
     * @param rpkLoaderSource 加载来源信息
     * @return 从快捷方式加载返回true, 否则返回false
     */
    public static boolean isShortcutSource(String rpkLoaderSource) {
        // Substring tests against three shortcut source names; null returns false.
        return rpkLoaderSource != null && (rpkLoaderSource.contains("shortcut_api")
                || rpkLoaderSource.contains("shortcut_dialog")
                || rpkLoaderSource.contains("shortcut_interface"));
    }

    public static boolean isPpsMyApp(MyAppItem myAppItem) {
        if (myAppItem != null) {
            return DfxHelper.isPpsChannelId(myAppItem.getChannelId());
        }
        return false;
    }

    public static boolean isPpsShortcut(ShortcutInfoItem shortcutInfoItem) {
        if (null != shortcutInfoItem) {
            return DfxHelper.isPpsChannelId(shortcutInfoItem.getChannelId());
        }
        return false;
    }

    private static void recordLoaderInfo(Context context, Intent intent, String packageName) {
        // When this returns false it has already removed the package's entry, so each branch below
        // starts from no entry and either records one or leaves none.
        if (tryLoadFromPps(context, intent)) {
            FastLogUtils.d(TAG, "rpk load from pps");
            return;
        }
        String rpkLoaderSource = intent.getStringExtra("rpk_load_source");
        if (isHistorySource(rpkLoaderSource)) {
            FastLogUtils.d(TAG, "rpk load from history");
            FastAppDBManager fastAppDBManager = new FastAppDBManager(context);
            InstalledAppItem appItem = fastAppDBManager.queryInstalledAppByName(packageName);
            // A history launch with no installed record records nothing.
            if (appItem == null) {
                return;
            }
            if (isPpsChannel(appItem.getChannelId())) {
                loaderInfoMap.put(packageName, new PPSLoaderInfo(appItem.getChannelId(), appItem.getCallback()));
            }

        } else if (isMyAppsSource(rpkLoaderSource)) {
            FastLogUtils.d(TAG, "rpk load from my apps");
            MyAppItem myAppItem = queryMyAppItem(context, packageName);
            // Unlike the history and shortcut branches, this one checks only the channel id, not
            // isChinaRegion.
            if (myAppItem != null
                    && DfxHelper.isPpsChannelId(myAppItem.getChannelId())) {
                loaderInfoMap.put(packageName,
                        new PPSLoaderInfo(myAppItem.getChannelId(), myAppItem.getCallback()));
            }

        } else if (isShortcutSource(rpkLoaderSource)) {
            FastLogUtils.d(TAG, "rpk load from shortcut");
            TrivialDbLogic trivialDbLogic = new TrivialDbLogic(context);
            ShortcutInfoItem shortcutInfoItem = trivialDbLogic.queryShortcutInfo(packageName);
            trivialDbLogic.close();
            if (shortcutInfoItem == null) {
                loaderInfoMap.remove(packageName);
                return;
            }
            if (isPpsChannel(shortcutInfoItem.getChannelId())) {
                loaderInfoMap.put(packageName, new PPSLoaderInfo(shortcutInfoItem.getChannelId(),
                        shortcutInfoItem.getCallback()));
            }

        } else {
            FastLogUtils.d(TAG, "rpk load from other source");
            loaderInfoMap.remove(packageName);
        }
    }

    /**
     * 判断扩展参数中是否包含PPS渠道信息
     *
     * @param ppsExtraParams extra参数
     * @return 提供的参数中可找到渠道ID参数且为PPS渠道，返回true，反之返回false
     */
    public static boolean hasPpsChannelParam(JSONObject ppsExtraParams) {
        // The key must be present and its value must be a PPS channel id; the region is not
        // checked here.
        return ppsExtraParams != null && ppsExtraParams.containsKey("hw_fapp_channel_id") && DfxHelper.isPpsChannelId(ppsExtraParams.getString("hw_fapp_channel_id"));
    }

    /**
     * Overwrites any entry recorded by asyncRecordLoader for the same package.
     */
    public static void putLoaderInfo(String pkgName, PPSLoaderInfo info) {
        loaderInfoMap.put(pkgName, info);
    }

    /**
     * 分发上报接口
     *
     * @param context     context
     * @param installedAppItem installedAppItem
     * @param eventType eventType
     */
    public static void reportEvent(Context context, InstalledAppItem installedAppItem, String eventType) {
        if (context == null) {
            FastLogUtils.d(TAG, "context is null");
            return;
        }
        if (installedAppItem == null) {
            FastLogUtils.d(TAG, "item is null");
            return;
        }
        // In China a "delDesk" event is always reported, whatever the item's channel, with only
        // package, parent package and event type; the channel fields are left out and the PPS
        // check below is skipped.
        if (isChinaRegion() && TextUtils.equals(eventType, "delDesk")) {
            // LinkedHashMap keeps insertion order, so the logged map lists keys in the order they
            // were put.
            Map<String, String> parameters = new LinkedHashMap<>();
            parameters.put("pkgName", installedAppItem.getPackageName());
            parameters.put("parentPkg", context.getPackageName());
            parameters.put("eventType", eventType);
            AppEventReporter.reportEventData(context, parameters);
            FastLogUtils.d(TAG, "reportEventDataToPPS: " + parameters);
            return;
        }
        // Every other event type is reported only for a PPS channel in China, with the channel id
        // and callback attached.
        if (isPpsChannel(installedAppItem.getChannelId())) {
            Map<String, String> parameters = new LinkedHashMap<>();
            parameters.put("pkgName", installedAppItem.getPackageName());
            parameters.put("parentPkg", context.getPackageName());
            parameters.put("hw_fapp_channel_id", installedAppItem.getChannelId());
            parameters.put(CALLBACK_KEY, installedAppItem.getCallback());
            parameters.put("eventType", eventType);
            // Only fastAppActivation carries openTime, formatted as yyyyMMdd HH:mm:ss in the
            // device's default locale and time zone.
            if ("fastAppActivation".equals(eventType)) {
                // 上报唤起时间
                parameters.put("openTime", new SimpleDateFormat("yyyyMMdd HH:mm:ss",
                        Locale.getDefault()).format(new Date(System.currentTimeMillis())));
            }
            AppEventReporter.reportEventData(context, parameters);
            FastLogUtils.d(TAG, "reportEventDataToPPS: " + parameters);
        }
    }

    /**
     * 活跃度上报接口
     *
     * @param context     context
     * @param source      source
     * @param packageName packageName
     * @param ppsExtraParams extra
     * @param installedAppItem 已安装应用
     */
    public static void reportLaunch(Context context, String source, String packageName, JSONObject ppsExtraParams, InstalledAppItem installedAppItem) {
        FastLogUtils.d(TAG, "source:" + source + ";packageName:" + packageName);
        // The region gate runs first, so outside China none of the lookups below touch the
        // database.
        if (!isChinaRegion()) {
            FastLogUtils.d(TAG, "launch rpk not from china and not report");
            return;
        }
        // Checks run in a fixed order, and the first match reports "fastAppRetention" and returns.
        // A shortcut or my-apps source whose stored record is not PPS falls through to the next
        // check, ending with the extra-params test.
        if (isHistorySource(source) && isPpsInstalledApp(installedAppItem)) {
            reportEvent(context, installedAppItem, "fastAppRetention");
            FastLogUtils.d(TAG, "launch rpk from history");
            return;
        }
        if (isShortcutSource(source)) {
            ShortcutInfoItem shortcutInfoItem = queryShortcutInfo(context, packageName);
            if (isPpsShortcut(shortcutInfoItem)) {
                // A temporary InstalledAppItem is built from the shortcut row so reportEvent can
                // read package, channel and callback from one type.
                InstalledAppItem item = new InstalledAppItem();
                item.setPackageName(shortcutInfoItem.getPackageName());
                item.setChannelId(shortcutInfoItem.getChannelId());
                item.setCallback(shortcutInfoItem.getCallback());
                reportEvent(context, item, "fastAppRetention");
                FastLogUtils.d(TAG, "launch rpk from shortcut");
                return;
            } else {
                FastLogUtils.iF(TAG, "ShortCut not create by PPS,do not report to pps");
            }
        }
        if (isMyAppsSource(source)) {
            MyAppItem myAppItem = queryMyAppItem(context, packageName);
            if (isPpsMyApp(myAppItem)) {
                reportEvent(context, myAppItem.toInstalledAppItem(), "fastAppRetention");
                FastLogUtils.d(TAG, "launch rpk from my app");
                return;
            } else {
                FastLogUtils.iF(TAG, "MyApp not create by PPS,do not report to pps");
            }
        }
        // For any other source, the channel id in the launch extras and the installed record must
        // both be PPS; the two ids are not compared with each other.
        if (hasPpsChannelParam(ppsExtraParams)
                && isPpsInstalledApp(installedAppItem)) {
            FastLogUtils.d(TAG, "launch rpk from pps");
            reportEvent(context, installedAppItem, "fastAppRetention");
            return;
        }
        FastLogUtils.iF(TAG, "not launch From PPS , do not report to pps");
    }

    /**
     * 异步记录快应用的加载来源
     *
     * @param context 上下文
     * @param intent  启动意图携带的额外参数
     */
    public static void asyncRecordLoader(Context context, Intent intent) {
        // Nothing is recorded without an intent or a package name. The database lookups run on
        // BackgroundExecutor, so getLoaderInfo may not see the result immediately after this returns.
        if (intent == null) {
            return;
        }
        String packageName = intent.getStringExtra("rpk_load_package");
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // The lambda captures the intent, which is read again on the background thread.
        Runnable task = () -> recordLoaderInfo(context, intent, packageName);
        BackgroundExecutor.INSTANCE.execute(task);
    }

    /**
     * 加载信息
     */
    public static class PPSLoaderInfo {
        /**
         * Mutable holder: either field may be null when taken from page parameters or database
         * rows, and the setters can change an entry already stored in loaderInfoMap.
         */
        private String channelId;
        private String callback;

        public PPSLoaderInfo(String channelId, String callback) {
            this.channelId = channelId;
            this.callback = callback;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }
    }
}

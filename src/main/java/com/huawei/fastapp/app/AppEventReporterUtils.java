/*
 * Tracks which channel id and callback a quick app package was launched with, and reports launch,
 * retention and desktop events through AppEventReporter. onRpkLoad runs on the BiReportManager
 * executor. It fills the shared static cache first from the intent's page parameters, then from
 * the history, my-apps or shortcut database records, depending on the load source.
 * reportLaunchSource and reportEventToPps check locale and country, channel id and source before
 * sending a map of event fields. Both the database helpers and the cache are looked up by package
 * name.
 */
package com.huawei.fastapp.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.MyAppDbLogic;
import com.huawei.fastapp.app.databasemanager.TrivialDbLogic;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.MyAppItem;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.event.AppEventReporter;
import com.huawei.quickgame.bireport.api.BiReportManager;
import com.huawei.quickgame.bireport.api.DfxHelper;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.tortetia.litegames.AgreementUtil;
import com.huawei.fastapp.app.databasemanager.bean.ShortcutInfoItem;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppEventReporterUtils {
    /**
     * Maps package name to the channel id and callback of its latest accepted load. onRpkLoad's
     * background task and putCache write it, getCachedInfo reads it, and a load that cannot be
     * attributed removes the package's entry.
     */
    private static final Map<String, ChannelCallbackInfo> cache = new HashMap<>();

    /**
     * Immutable pair of channel id and callback, set once in the constructor.
     */
    public static class ChannelCallbackInfo {
        private String channelId;
        private String callback;

        public ChannelCallbackInfo(String channelId, String callback) {
            this.channelId = channelId;
            this.callback = callback;
        }

        public String getCallback() {
            return callback;
        }

        public String getChannelId() {
            return channelId;
        }
    }

    // 查询myapp表
    public static MyAppItem queryMyAppItem(Context context, String packageName) {
        MyAppItem myAppInfo = null;

        // The helper is closed right after the query, before the result is inspected, so the
        // returned item is read without an open helper.
        MyAppDbLogic appDbLogic = new MyAppDbLogic(context);

        List<MyAppItem> myAppInfos = appDbLogic.queryMyAppsByPkg(packageName);

        appDbLogic.closeDbHelper();

        // Only the first matching row is used, and null is returned when the query gives no rows.
        if (!CollectionUtils.isEmpty(myAppInfos)) {
            myAppInfo = myAppInfos.get(0);
        }

        return myAppInfo;
    }

    public static ChannelCallbackInfo getCachedInfo(String packageName) {
        // Returns null when onRpkLoad has not cached this package or has removed it.
        return cache.get(packageName);
    }

    // 查询快捷方式表
    public static ShortcutInfoItem queryShortcutItem(Context context, String packageName) {
        TrivialDbLogic databaseManager = new TrivialDbLogic(context);
        ShortcutInfoItem shortcut;

        // The result may be null when no shortcut record exists; callers check for that through
        // isValidShortcutItem.
        shortcut = databaseManager.queryShortcutInfo(packageName);

        databaseManager.close();

        return shortcut;
    }

    public static boolean isValidAppItem(InstalledAppItem appItem) {
        // A null item is rejected before its channel id is read.
        return appItem != null && DfxHelper.isPpsChannelId(appItem.getChannelId());
    }

    public static boolean isInChina() {
        boolean isChina;
        // Both checks must pass: a Chinese locale with another country, or the reverse, counts as
        // not in China.
        if (AgreementUtil.instance.isChineseLocale()
                && AgreementUtil.instance.isChinaCountry()) {
            isChina = true;
        } else {
            isChina = false;
        }
        FastLogUtils.d("PPSAppEventReporterUtils", "isChina：" + isChina);
        return isChina;
    }

    public static boolean isReportableChannel(String channelId) {
        // The channel check runs first, so for an unrecognised channel id the locale checks and
        // their debug log are skipped.
        return DfxHelper.isPpsChannelId(channelId) && isInChina();
    }

    private static boolean isHistorySource(String source) {

        // Exact matches only; a null source matches none of the literals and gives false.
        return TextUtils.equals(source, "homeHistory")
                || TextUtils.equals(source, "history_other")
                || TextUtils.equals(source, "historyList")
                || TextUtils.equals(source, "quickSearch");
    }

    public static boolean isMyAppsSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }

        // Matching is by substring and is case-sensitive, so "homeMyapps" is needed in its own
        // right: it does not contain "myapps" because of the capital M.
        return source.contains("homeMyapps") || source.contains("myapps");
    }

    private static boolean cacheLoadFromIntent(final Context context, final Intent intent) {
        // Channel id and callback default to empty strings when the intent carries no page or no
        // page parameters. A parameters object without those keys leaves them null.
        final String packageName = intent.getStringExtra("rpk_load_package");

        String channelId = "";
        String callback = "";
        RpkPageInfo page = null;

        try {
            // Reading a serializable extra can throw while unmarshalling. The exception is logged,
            // and page stays null so the empty defaults apply.
            Serializable p = intent.getSerializableExtra("rpk_load_page");
            if (p instanceof RpkPageInfo) {
                page = (RpkPageInfo) p;
            }
        } catch (Exception e) {
            FastLogUtils.eF("PPSAppEventReporterUtils", "get value from intent exception");
        }

        if (page != null) {
            JSONObject jsonObject = page.getPageParam();

            if (jsonObject != null) {
                channelId = jsonObject.getString("hw_fapp_channel_id");
                callback = jsonObject.getString("callback");
            }
        }

        FastAppDBManager dbManager = new FastAppDBManager(context);
        InstalledAppItem appItem = dbManager.queryInstalledAppByName(packageName);

        // Accepts a reportable channel when the app has no installed record, or when the installed
        // record has the same channel id. For example, page channel "A" with an installed record
        // on channel "B" is rejected, and the cache entry is dropped.
        if (appItem == null && isReportableChannel(channelId)
                || (appItem != null && isReportableChannel(channelId)
                        && TextUtils.equals(channelId, appItem.getChannelId()))) {
            cache.put(packageName, new ChannelCallbackInfo(channelId, callback));
            return true;
        } else {
            // Removing the entry keeps an earlier load's channel from being reused. onRpkLoad then
            // tries the source-based lookups.
            cache.remove(packageName);
            return false;
        }
    }

    public static boolean isShortcutSource(String source) {
        // A null source is not a shortcut source; any of the three substrings anywhere in the
        // source matches.
        return source != null && (source.contains("shortcut_api")
                || source.contains("shortcut_dialog")
                || source.contains("shortcut_interface"));
    }

    public static boolean isValidMyAppItem(MyAppItem myAppInfo) {
        // Unlike isReportableChannel, this checks only the channel id and not the locale or
        // country.
        if (myAppInfo != null) {
            return DfxHelper.isPpsChannelId(myAppInfo.getChannelId());
        } else {
            return false;
        }
    }

    public static boolean isValidShortcutItem(ShortcutInfoItem shortcut) {
        if (shortcut != null) {
            return DfxHelper.isPpsChannelId(shortcut.getChannelId());
        } else {
            return false;
        }
    }

    public static void putCache(String packageName, ChannelCallbackInfo info) {
        // Overwrites any entry already held for the package.
        cache.put(packageName, info);
    }

    public static void reportEventToPps(Context context, InstalledAppItem appItem, String eventType) {

        // Nothing is reported without both a context and an item; the two cases log different
        // messages.
        if (context == null) {
            FastLogUtils.d("PPSAppEventReporterUtils", "context is null");
            return;
        } else if (appItem == null) {
            FastLogUtils.d("PPSAppEventReporterUtils", "item is null");
            return;
        }

        // 境内的删除桌面事件只上报包名和事件类型，不校验渠道号
        if (isInChina() && TextUtils.equals(eventType, "delDesk")) {
            // LinkedHashMap keeps the insertion order, so the logged map lists the fields in the
            // order they are added. This branch sends no channel id or callback.
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("pkgName", appItem.getPackageName());
            map.put("parentPkg", context.getPackageName());
            map.put("eventType", eventType);

            AppEventReporter.reportEventData(context, map);
            FastLogUtils.d("PPSAppEventReporterUtils", "reportEventDataToPPS: " + map);
        } else if (isReportableChannel(appItem.getChannelId())) {
            // Any other event type, and delDesk outside China, reaches this branch, but only a
            // reportable channel id sends it.
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("pkgName", appItem.getPackageName());
            map.put("parentPkg", context.getPackageName());
            map.put("hw_fapp_channel_id", appItem.getChannelId());
            map.put("callback", appItem.getCallback());
            map.put("eventType", eventType);

            // Only activation events carry an open time. The pattern gives eight date digits, a
            // space, then the time, with HH as the 24-hour field.
            if ("fastAppActivation".equals(eventType)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault());
                String openTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                map.put("openTime", openTime);
            }

            AppEventReporter.reportEventData(context, map);
            FastLogUtils.d("PPSAppEventReporterUtils", "reportEventDataToPPS: " + map);
        }
    }

    public static void reportLaunchSource(Context context, String source, String packageName, JSONObject extras, InstalledAppItem appItem) {
        FastLogUtils.d("PPSAppEventReporterUtils", "source:" + source + ";packageName:" + packageName);

        // 非国内的快应用不统计
        if (!isInChina()) {
            FastLogUtils.d("PPSAppEventReporterUtils", "launch rpk not from china and not report");
            return;
        }

        // 1. 来自从history打开，且item有效
        if (isHistorySource(source) && isValidAppItem(appItem)) {
            reportEventToPps(context, appItem, "fastAppRetention");
            FastLogUtils.d("PPSAppEventReporterUtils", "launch rpk from history");
            return;
        }

        // 2. 来自快捷图标打开，且item有效
        if (isShortcutSource(source)) {
            ShortcutInfoItem item = queryShortcutItem(context, packageName);

            if (isValidShortcutItem(item)) {
                // The shortcut record is copied into an InstalledAppItem because reportEventToPps
                // reads only that type's package name, channel id and callback.
                InstalledAppItem entry = new InstalledAppItem();
                entry.setPackageName(item.getPackageName());
                entry.setChannelId(item.getChannelId());
                entry.setCallback(item.getCallback());

                reportEventToPps(context, entry, "fastAppRetention");
                FastLogUtils.d("PPSAppEventReporterUtils", "launch rpk from shortcut");
                return;
            } else {
                // When the shortcut check fails, control falls through to the my-apps and extras
                // checks.
                FastLogUtils.iF("PPSAppEventReporterUtils", "ShortCut not create by PPS,do not report to pps");
            }
        }

        // 3. 来自我的应用打开，且item有效
        if (isMyAppsSource(source)) {
            MyAppItem myAppInfo = queryMyAppItem(context, packageName);
            if (isValidMyAppItem(myAppInfo)) {
                // The my-apps record is converted with toInstalledAppItem for the same reason as
                // the shortcut copy.
                reportEventToPps(context, myAppInfo.toInstalledAppItem(), "fastAppRetention");
                FastLogUtils.d("PPSAppEventReporterUtils", "launch rpk from my app");
                return;
            } else {
                FastLogUtils.iF("PPSAppEventReporterUtils", "MyApp not create by PPS,do not report to pps");
            }
        }

        // 4. 来自pps, 且item有效
        if (DfxHelper.isPpsChannel(extras) && isValidAppItem(appItem)) {
            FastLogUtils.d("PPSAppEventReporterUtils", "launch rpk from pps");
            reportEventToPps(context, appItem, "fastAppRetention");
        } else {
            FastLogUtils.iF("PPSAppEventReporterUtils", "not launch From PPS , do not report to pps");
        }
    }

    public static void onRpkLoad(Context context, Intent intent) {
        // These null and empty checks run on the caller's thread; the database work is moved into
        // the runnable below.
        if (intent == null) {
            return;
        }

        final String packageName = intent.getStringExtra("rpk_load_package");
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        Runnable logic = () -> {
            // Page parameters in the intent take priority; the source-based lookups run only when
            // they are not accepted.
            if (cacheLoadFromIntent(context, intent)) {
                FastLogUtils.d("PPSAppEventReporterUtils", "rpk load from pps");
                return;
            }

            String source = intent.getStringExtra("rpk_load_source");

            if (isHistorySource(source)) {
                FastLogUtils.d("PPSAppEventReporterUtils", "rpk load from history");

                FastAppDBManager databaseManager = new FastAppDBManager(context);
                InstalledAppItem appItem = databaseManager.queryInstalledAppByName(packageName);
                // cacheLoadFromIntent already removed the entry when it returned false, so these
                // early returns leave the package uncached.
                if (appItem == null) {
                    return;
                }

                if (!isReportableChannel(appItem.getChannelId())) {
                    // 渠道号无效或不在境内
                    return;
                }

                cache.put(packageName, new ChannelCallbackInfo(appItem.getChannelId(), appItem.getCallback()));
                return;
            } else if (isMyAppsSource(source)) {
                FastLogUtils.d("PPSAppEventReporterUtils", "rpk load from my apps");
                MyAppItem myAppInfo = queryMyAppItem(context, packageName);

                // This branch checks only the channel id and not isInChina, unlike the history and
                // shortcut branches.
                if (myAppInfo == null || !DfxHelper.isPpsChannelId(myAppInfo.getChannelId())) {
                    return;
                }

                cache.put(packageName, new ChannelCallbackInfo(myAppInfo.getChannelId(), myAppInfo.getCallback()));
                return;
            } else if (isShortcutSource(source)) {
                FastLogUtils.d("PPSAppEventReporterUtils", "rpk load from shortcut");
                // Same lookup as queryShortcutItem, with the helper closed before the result is
                // checked.
                TrivialDbLogic databaseManager = new TrivialDbLogic(context);
                ShortcutInfoItem shortcut = databaseManager.queryShortcutInfo(packageName);
                databaseManager.close();

                if (shortcut == null) {
                    cache.remove(packageName);
                    return;
                }

                if (!isReportableChannel(shortcut.getChannelId())) {
                    return;
                }

                cache.put(packageName, new ChannelCallbackInfo(shortcut.getChannelId(), shortcut.getCallback()));
                return;
            }

            FastLogUtils.d("PPSAppEventReporterUtils", "rpk load from other source");
            // A source matching none of the three kinds leaves the package without a cache entry.
            cache.remove(packageName);
        };

        // The whole decision, database queries included, runs on the BiReportManager executor.
        // Cache updates therefore happen some time after onRpkLoad returns.
        BiReportManager.getInstance().execute(logic);
    }

}

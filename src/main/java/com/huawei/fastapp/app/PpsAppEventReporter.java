/*
 * Tracks, for each rpk package, the PPS channel id and callback that a load came with, and sends
 * launch, activation and desktop-deletion events through the HMS ads AppEventReporter. report()
 * works on BiReportManager's executor: it first checks the page params carried by the intent via
 * recordPpsLoad, then falls back on the load source to read channel info from the installed-app,
 * my-apps or shortcut databases, storing results in a shared synchronized map read through
 * getInfo. reportLaunch picks a stored item by source and passes it to reportEvent as a
 * "fastAppRetention" event. reportEvent applies the China and channel checks before sending.
 */
package com.huawei.fastapp.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.MyAppDbLogic;
import com.huawei.fastapp.app.databasemanager.MyAppItem;
import com.huawei.fastapp.app.databasemanager.TrivialDbLogic;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.event.AppEventReporter;
import com.huawei.quickgame.bireport.api.BiReportManager;
import com.huawei.quickgame.bireport.api.DfxHelper;
import com.huawei.fastapp.app.databasemanager.bean.ShortcutInfoItem;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.tortetia.litegames.AgreementUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PpsAppEventReporter {



    /**
     * Channel id and callback kept per package in infoByPackage; both are set only by the
     * constructor and have no setters.
     */
    public static class RpkLoadInfo {
        private String channelId;
        private String callback;

        public RpkLoadInfo(String channelId, String callback) {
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

    /**
     * Keyed by rpk package name. It is written by the runnable in report on BiReportManager's
     * executor and also by putInfo, so every single access goes through the synchronized wrapper.
     */
    private static final Map<String,RpkLoadInfo> infoByPackage = Collections.synchronizedMap(new HashMap<>());

    /**
     * Returns null when nothing was stored for the package or a later non-PPS load removed the
     * entry.
     */
    public static RpkLoadInfo getInfo(String pkgName){
        return infoByPackage.get(pkgName);
    }

    public static void putInfo(String pkgName, RpkLoadInfo info){
        infoByPackage.put(pkgName,info);
    }


    /**
     * Both conditions must hold, so outside China every channel id counts as non-PPS.
     */
    public static boolean isPpsChannel(String channelId){
        return DfxHelper.isPpsChannelId(channelId) && isChina();
    }

    public static boolean isChina(){
        AgreementUtil serverConfig = AgreementUtil.instance;
        // Requires both a Chinese product locale and China as the service country.
        boolean isChina = serverConfig.isChineseLocale() && serverConfig.isChinaCountry();
        FastLogUtils.d("PPSAppEventReporterUtils","isChina\uff1a"+ isChina);
        return isChina;
    }
    

    /**
     * Returns at once for a null intent or an empty package extra. Everything else runs on
     * BiReportManager, so infoByPackage may not be updated yet when this method returns.
     */
    public static void report(Context context,Intent intent){
        if(intent == null){
            return;
        }
        String rpkPackageName = intent.getStringExtra("rpk_load_package");

        if(TextUtils.isEmpty(rpkPackageName)){
            return;
        }

        // The page-param check in recordPpsLoad wins; the source is consulted only when it returns
        // false. In that case recordPpsLoad has already removed the entry, so any branch below
        // that finds no PPS channel leaves the package without info.
        Runnable runnable = () -> {

            if(recordPpsLoad(context,intent)){
                FastLogUtils.d("PPSAppEventReporterUtils","rpk load from pps");
                return;
            }

            String source = intent.getStringExtra("rpk_load_source");

            if(isHistorySource(source)){
                FastLogUtils.d("PPSAppEventReporterUtils","rpk load from history");
                FastAppDBManager fastAppDBManager =  new FastAppDBManager(context);
                InstalledAppItem item = fastAppDBManager.queryInstalledAppByName(rpkPackageName);

                if (item == null) {
                    return;
                }

                // Uses the channel stored with the installed app rather than the intent's, so a
                // history launch keeps the app's recorded attribution.
                if(isPpsChannel(item.getChannelId())){
                    infoByPackage.put(rpkPackageName,new RpkLoadInfo(item.getChannelId(),item.getCallback()));
                    return;
                }

            }else if(isMyAppsSource(source)){

                FastLogUtils.d("PPSAppEventReporterUtils","rpk load from my apps");

                // findMyAppItem yields the first matching row, or null when none match.
                MyAppItem shortcutChannelInfo = findMyAppItem(context,rpkPackageName);
                if (shortcutChannelInfo == null){
                    return;
                }

                if(isPpsChannel(shortcutChannelInfo.getChannelId())){
                    infoByPackage.put(rpkPackageName,new RpkLoadInfo(shortcutChannelInfo.getChannelId(),shortcutChannelInfo.getCallback()));
                    return;
                }

            }else if(isShortcutSource(source)){
                FastLogUtils.d("PPSAppEventReporterUtils","rpk load from shortcut");

                // Closed right after the single query because only this one record is needed.
                TrivialDbLogic trivialDbLogic = new TrivialDbLogic(context);
                ShortcutInfoItem fastAppRecord = trivialDbLogic.queryShortcutInfo(rpkPackageName);
                trivialDbLogic.close();
                if (fastAppRecord == null) {
                    infoByPackage.remove(rpkPackageName);
                    return;
                }

                if(isPpsChannel(fastAppRecord.getChannelId())){
                    infoByPackage.put(rpkPackageName,new RpkLoadInfo(fastAppRecord.getChannelId(),fastAppRecord.getCallback()));
                    return;
                }
            }else{
                FastLogUtils.d("PPSAppEventReporterUtils","rpk load from other source");
                infoByPackage.remove(rpkPackageName);
            }
        };
        BiReportManager.getInstance().execute(runnable);
    }




    // Records the channel info when the page params carry a PPS channel matching the stored app.
    private static boolean recordPpsLoad(Context context,Intent intent){
        String rpkPackageName = intent.getStringExtra("rpk_load_package");
        RpkPageInfo rpkPageInfo = null;
        try {
             // Any exception while reading the extra is only logged; rpkPageInfo then stays null
             // and the method goes on with empty channel values.
             Serializable serializableObj = intent.getSerializableExtra("rpk_load_page");
             if(serializableObj instanceof RpkPageInfo){
                 rpkPageInfo = (RpkPageInfo) serializableObj;
             }
        }catch (Exception e){
            FastLogUtils.eF("PPSAppEventReporterUtils","get value from intent exception");
        }

        // These stay empty when there is no page info or no page params; fastjson's getString
        // returns null for an absent key.
        String channelId ="";
        String callback = "";
        if(rpkPageInfo != null) {
            JSONObject pageParams = rpkPageInfo.getPageParam();
            if (pageParams != null) {
                channelId = pageParams.getString("hw_fapp_channel_id");
                callback = pageParams.getString("callback");
            }
        }

        FastAppDBManager fastAppDBManager =  new FastAppDBManager(context);
        InstalledAppItem item = fastAppDBManager.queryInstalledAppByName(rpkPackageName);

        // Accepts the page channel when no installed record exists, or when it equals the
        // installed record's channel. Example: page channel "A" is PPS and the installed app has
        // "A", so it is stored and true returned; if the installed app has "B", the entry is
        // removed and false lets report try the source-based lookups.
        if((item == null && isPpsChannel(channelId)) || (item !=null && isPpsChannel(channelId) && TextUtils.equals(channelId,item.getChannelId()))){
            infoByPackage.put(rpkPackageName,new RpkLoadInfo(channelId,callback));
            return true;
        }else{
            infoByPackage.remove(rpkPackageName);
        }
        return false;
    }

    /**
     * Exact matches only, so a null source or any variant spelling gives false.
     */
    private static boolean isHistorySource(String source){
        return  (TextUtils.equals(source,"homeHistory") ||
                TextUtils.equals(source,"history_other") ||
                TextUtils.equals(source,"historyList") ||
                TextUtils.equals(source,"quickSearch"));
    }

    /**
     * contains is case-sensitive, which is why "homeMyapps" needs its own check: it does not
     * contain the lowercase "myapps".
     */
    public static boolean isMyAppsSource(String source){
        if(TextUtils.isEmpty(source)){
            return false;
        }

        return (source.contains("homeMyapps") || source.contains("myapps"));
    }

    /**
     * Null-safe substring match, so a source such as "shortcut_dialog_x" also counts.
     */
    public static boolean isShortcutSource(String source){
        return (source != null) && (source.contains("shortcut_api")
                || source.contains("shortcut_dialog") || source.contains("shortcut_interface"));
    }


    /**
     * Returns silently on a null context or item. In China a "delDesk" event is sent without any
     * channel check and carries only pkgName, parentPkg and eventType. Every other event needs a
     * PPS channel on the item and also carries the channel id and callback.
     */
    public static void reportEvent(Context context, InstalledAppItem item,String eventType){
        if(context == null){
            FastLogUtils.d("PPSAppEventReporterUtils","context is null");
            return;
        }
        if(item == null){
            FastLogUtils.d("PPSAppEventReporterUtils","item is null");
            return;
        }

        if(isChina() && TextUtils.equals(eventType,"delDesk")){
            LinkedHashMap<String, String> eventContentMap = new LinkedHashMap<>();
            eventContentMap.put("pkgName",item.getPackageName());
            eventContentMap.put("parentPkg",context.getPackageName());
            eventContentMap.put("eventType",eventType);
            AppEventReporter.reportEventData(context, eventContentMap);
            FastLogUtils.d("PPSAppEventReporterUtils","reportEventDataToPPS: "+eventContentMap);
            return;
        }

        if(!isPpsChannel(item.getChannelId())){
            return;
        }

        // LinkedHashMap keeps insertion order, so the data handed to the reporter and the log line
        // list keys in this order.
        LinkedHashMap<String, String> applicationTrackInfo = new LinkedHashMap<>();
        applicationTrackInfo.put("pkgName",item.getPackageName());
        applicationTrackInfo.put("parentPkg",context.getPackageName());
        applicationTrackInfo.put("hw_fapp_channel_id", item.getChannelId());
        applicationTrackInfo.put("callback", item.getCallback());
        applicationTrackInfo.put("eventType", eventType);

        // openTime is added only for activation events; retention and other events go out without
        // it.
        if("fastAppActivation".equals(eventType)){
            // HH is the 24-hour clock, so a launch at 14:05:09 gets the time part 14:05:09.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault());
            Date date = new Date(System.currentTimeMillis());
            applicationTrackInfo.put("openTime", simpleDateFormat.format(date));
        }

        AppEventReporter.reportEventData(context, applicationTrackInfo);
        FastLogUtils.d("PPSAppEventReporterUtils","reportEventDataToPPS: "+applicationTrackInfo);
    }





    /**
     * Unlike isPpsChannel, these three checks skip the China test; reportLaunch checks isChina
     * before using them and reportEvent rechecks the channel with isPpsChannel.
     */
    public static boolean hasValidChannel(InstalledAppItem item){
        return item !=null && DfxHelper.isPpsChannelId(item.getChannelId());
    }

    public static boolean isShortcutValid(ShortcutInfoItem fastAppRecord){
        return fastAppRecord != null && DfxHelper.isPpsChannelId(fastAppRecord.getChannelId());
    }

    public static boolean isMyAppValid(MyAppItem shortcutChannelInfo){
        return shortcutChannelInfo != null && DfxHelper.isPpsChannelId(shortcutChannelInfo.getChannelId());
    }

    /**
     * Opens and closes its own TrivialDbLogic per lookup and returns whatever queryShortcutInfo
     * gives, including null.
     */
    public static ShortcutInfoItem findShortcutItem(Context context, String pkgName) {
        TrivialDbLogic trivialDbLogic = new TrivialDbLogic(context);
        ShortcutInfoItem item = trivialDbLogic.queryShortcutInfo(pkgName);
        trivialDbLogic.close();
        return item;
    }
    


    /**
     * Checks run in a fixed order and the first match reports once: history source with a PPS
     * installed item, shortcut record, my-apps record, then the launch params with the installed
     * item. A shortcut or my-apps source whose record is not PPS still falls through to the params
     * check. Example: source "shortcut_dialog" with a non-PPS shortcut row, but PPS launch params
     * and a PPS installed item, is reported by the last branch.
     */
    public static void reportLaunch(Context context,String source,String rpkPackageName,JSONObject intentMapParams,InstalledAppItem installedAppItem){

        FastLogUtils.d("PPSAppEventReporterUtils","source:"+source+";packageName:"+rpkPackageName);

        if(!isChina()){
            FastLogUtils.d("PPSAppEventReporterUtils","launch rpk not from china and not report");
            return;
        }

        if(isHistorySource(source) && hasValidChannel(installedAppItem)){
            reportEvent(context,installedAppItem,"fastAppRetention");
            FastLogUtils.d("PPSAppEventReporterUtils","launch rpk from history");
            return;
        }

        if(isShortcutSource(source)){
            ShortcutInfoItem fastAppRecord = findShortcutItem(context,rpkPackageName);
            if(isShortcutValid(fastAppRecord)){
                // Only package name, channel id and callback are copied, which are the fields
                // reportEvent reads from the item.
                InstalledAppItem itemShortCut = new InstalledAppItem();
                itemShortCut.setPackageName(fastAppRecord.getPackageName());
                itemShortCut.setChannelId(fastAppRecord.getChannelId());
                itemShortCut.setCallback(fastAppRecord.getCallback());
                reportEvent(context,itemShortCut,"fastAppRetention");
                FastLogUtils.d("PPSAppEventReporterUtils","launch rpk from shortcut");
                return;
            }
            FastLogUtils.iF("PPSAppEventReporterUtils","ShortCut not create by PPS,do not report to pps");
        }

        if(isMyAppsSource(source)){
            MyAppItem shortcutChannelInfo = findMyAppItem(context,rpkPackageName);
            if(isMyAppValid(shortcutChannelInfo)){
                // toInstalledAppItem converts the row so it can go through the same reportEvent
                // path as installed apps.
                reportEvent(context,shortcutChannelInfo.toInstalledAppItem(),"fastAppRetention");
                FastLogUtils.d("PPSAppEventReporterUtils","launch rpk from my app");
                return;
            }
            FastLogUtils.iF("PPSAppEventReporterUtils","MyApp not create by PPS,do not report to pps");
        }

        if(DfxHelper.isPpsChannel(intentMapParams) && hasValidChannel(installedAppItem)){
            FastLogUtils.d("PPSAppEventReporterUtils","launch rpk from pps");
            reportEvent(context,installedAppItem,"fastAppRetention");
            return;
        }

        FastLogUtils.iF("PPSAppEventReporterUtils","not launch From PPS , do not report to pps");
    }



    /**
     * When several rows match the package, only the first in the list from queryMyAppsByPkg is
     * used; an empty result gives null. The helper is closed before the list is read.
     */
    public static MyAppItem findMyAppItem(Context context, String pkgName) {
        MyAppDbLogic desktopAppDbLogic = new MyAppDbLogic(context);
        List<MyAppItem> list = desktopAppDbLogic.queryMyAppsByPkg(pkgName);
        desktopAppDbLogic.closeDbHelper();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }


}

/*
 * Supplies device and channel facts for BI reports. The device unique id is built once from
 * HwDeviceIdEx and cached in a static field. getUniqueId, getUniqueIdValue and getUniqueIdType all
 * share that cache until clearUniqueIdCache drops it. The other methods report whether the service
 * country is China and whether a channel id belongs to the PPS channel.
 */
package com.huawei.quickgame.bireport.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;

/**
 * BI上报获取必要信息帮助类
 *
 */
public class DfxHelper {

    /**
     * Filled on the first getUniqueId call and reused afterwards, so the context passed on later
     * calls is ignored.
     */
    private static HwDeviceIdEx.UniqueId uniqueIdCache;

    /**
     * 获取uniqueId类型
     *
     * @param context application Context
     * @return int uniqueId类型，context为空时返回-1
     */
    public static int getUniqueIdType(Context context) {
        // Only this entry point checks for null; the -1 result lets callers tell a missing context
        // from a real type.
        if (context == null) {
            return -1;
        }
        HwDeviceIdEx.UniqueId uniqueId = getUniqueId(context);
        FastLogUtils.d("DFXHelper", "getUniqueId.realType :" + uniqueId.realType);
        return uniqueId.realType;
    }

    /**
     * 获取uniqueId
     *
     * @param context application context
     * @return uniqueId
     */
    public static String getUniqueIdValue(Context context) {
        return getUniqueId(context).id;
    }

    /**
     * 获取uniqueId，首次获取后缓存
     *
     * @param context application context
     * @return uniqueId
     */
    public static HwDeviceIdEx.UniqueId getUniqueId(Context context) {
        if (uniqueIdCache == null) {
            // Built from the application context rather than from the context passed in.
            HwDeviceIdEx dfxDeviceIdEx = new HwDeviceIdEx(context.getApplicationContext());
            uniqueIdCache = dfxDeviceIdEx.getUniqueId();
        }

        FastLogUtils.d("DFXHelper", "getUniqueId :" + uniqueIdCache);
        return uniqueIdCache;
    }

    /**
     * 判断服务国是否是中国
     *
     * @return boolean 是：true；否：false
     */
    public static boolean isChinaService() {
        return AgreementStateManager.getInstance().isServiceCountryChina();
    }

    /**
     * 判断渠道号是否是PPS渠道
     *
     * @param channelId 渠道号
     * @return boolean 是：true；否：false
     */
    public static boolean isPpsChannelId(String channelId) {
        // A PPS id is exactly 10 characters long and starts with "0000012". "0000012345" passes,
        // while "000001234" (9 characters), an empty string or null fails.
        boolean isPpsChannelId = !TextUtils.isEmpty(channelId) && channelId.length() == 10 && channelId.startsWith("0000012");

        FastLogUtils.d("DFXHelper", "isPPSChannelId：" + isPpsChannelId);
        return isPpsChannelId;
    }

    /**
     * 判断渠道号是否是PPS渠道
     *
     * @param jsonObject 快游戏消息JSONObject
     * @return boolean 是：true；否：false
     */
    public static boolean isPpsChannel(JSONObject jsonObject) {
        // Reads hw_fapp_channel_id only when it is present; a null object or an absent key returns
        // false without logging.
        if (jsonObject != null && jsonObject.containsKey("hw_fapp_channel_id")) {
            String channelId = jsonObject.getString("hw_fapp_channel_id");
            return DfxHelper.isPpsChannelId(channelId);
        }
        return false;
    }

    /**
     * 清除uniqueIdCache缓存
     */
    public static void clearUniqueIdCache() {
        // The next getUniqueId call rebuilds the id from HwDeviceIdEx.
        uniqueIdCache = null;
    }

}

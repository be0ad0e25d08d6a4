/*
 * Maps the device's ROM vendor to an OAID provider class and builds an instance of it by
 * reflection. Callers get the key from detectVendor and pass it to createImpl, which returns null
 * when the key is unknown or construction fails.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class OaidFactory {

    private static final Map<String, Class<? extends OaidProvider2>> classByKey = new HashMap<>();
    private static final OaidFactory instance;

    static {
        // The map is filled before the singleton is created; Honor devices share the huawei key
        // through detectVendor.
        classByKey.put("huawei", HuaweiOaidImpl.class);
        classByKey.put("oppo", OppoOaidImpl.class);
        classByKey.put("vivo", VivoOaidProvider.class);
        classByKey.put("xiaomi", OaidProvider.class);
        instance = new OaidFactory();
    }

    private OaidFactory() {
    }

    /**
     * 获取单例对象
     *
     * @return OaidFactory实例
     */
    public static OaidFactory getInstance() {
        return instance;
    }

    /**
     * 获取oaid 实现工具类key值
     *
     * @return key值
     */
    public String detectVendor() {
        String vendor = "";
        // Checks run in this order and the first match wins; an unrecognised ROM yields an empty
        // key, which createImpl rejects.
        if (RomVendorUtils.isHuawei() || RomVendorUtils.isHonor()) {
            vendor = "huawei";
        } else if (RomVendorUtils.isOppo()) {
            vendor = "oppo";
        } else if (RomVendorUtils.isVivo()) {
            vendor = "vivo";
        } else if (RomVendorUtils.isXiaomi()) {
            vendor = "xiaomi";
        }
        return vendor;
    }

    /**
     * 通过key 获取oaid 实现工具类
     *
     * @param key 厂商key值
     * @return OaidProvider2，失败时为null
     */
    public OaidProvider2 createImpl(String key) {
        String msgValue = "getOaidImpl Exception.";
        AppLogger2.logInfo("OaidFactory", "getOaidImpl key : " + key);
        if (TextUtils.isEmpty(key) || !classByKey.containsKey(key)) {
            AppLogger2.logWarning("OaidFactory", "key is empty or getOaidImpl no match.");
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor; each failure type sets its
            // own log message before falling through to return null.
            return classByKey.get(key).newInstance();
        } catch (IllegalAccessException e) {
            msgValue = "getOaidImpl IllegalAccessException.";
        } catch (InstantiationException e) {
            msgValue = "getOaidImpl InstantiationException.";
        } catch (Exception e) {
            // 使用默认错误信息
        }
        AppLogger2.logError("OaidFactory", msgValue);
        return null;
    }
}

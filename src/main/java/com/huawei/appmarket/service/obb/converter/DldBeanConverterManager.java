/*
 * Maps each download type to a converter class in a shared registry when the class loads, then
 * builds a converter for a requested type by reflection. The static block runs before
 * getBeanConverter can execute, since both belong to this class, so every mapping below is in
 * place by the first lookup. Several types share one converter class, so one class may serve
 * several keys. Callers get null when a type has no mapping or the instance cannot be constructed.
 */
package com.huawei.appmarket.service.obb.converter;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.obb.converter.impl.BatchDownloadBeanConverter;
import com.huawei.appmarket.service.obb.converter.impl.DownloadButtonBeanConverter;
import com.tortetia.litegames.ApkUpgradeInfoConverter;
import com.tortetia.litegames.ApkUpgradeInfoConverter2;
import com.tortetia.litegames.ComponentRegistry;
import com.tortetia.litegames.Converter;
import com.tortetia.litegames.DownloadType;

import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.Nullable;

/**
 * 下载数据转换工厂类，给子类转换器注册数据支持
 *
 */
public class DldBeanConverterManager {
    private static final String TAG = "DldBeanConverterManager";

    static {
        ComponentRegistry.registerComponentClass(DownloadType.DOWNLOAD_BUTTON,
                DownloadButtonBeanConverter.class);

        ComponentRegistry.registerComponentClass(DownloadType.BATCH_DOWNLOAD_TYPE,
                BatchDownloadBeanConverter.class);

        // Pre-download, crash, OTA and update-SDK downloads all go through
        // ApkUpgradeInfoConverter2.
        ComponentRegistry.registerComponentClass(DownloadType.PRE_DOWNLOAD,
                ApkUpgradeInfoConverter2.class);

        ComponentRegistry.registerComponentClass(DownloadType.CRASH_DOWNLOAD_TYPE,
                ApkUpgradeInfoConverter2.class);

        ComponentRegistry.registerComponentClass(DownloadType.OTA_DOWNLOAD_TYPE,
                ApkUpgradeInfoConverter2.class);

        ComponentRegistry.registerComponentClass(DownloadType.UPDATE_SDK_DOWNLOAD_TYPE,
                ApkUpgradeInfoConverter2.class);

        // Third-party downloads use ApkUpgradeInfoConverter, not the ApkUpgradeInfoConverter2
        // shared by the four types above.
        ComponentRegistry.registerComponentClass(DownloadType.THIRD_DOWNLOAD_TYPE,
                ApkUpgradeInfoConverter.class);

        // Dependent-app downloads reuse the card converter, so the data passed to it must be a
        // BaseDistCardBean.
        ComponentRegistry.registerComponentClass(DownloadType.DEPEND_APP_DOWNLOAD,
                DownloadButtonBeanConverter.class);
    }

    /**
     * 根据数据类型获取数据转换器
     *
     * @param converterType 下载数据类型
     * @return 转换器对象
     */
    @Nullable
    public static Converter getBeanConverter(DownloadType converterType) {
        // Null when the type was never registered above, which skips construction and returns
        // null.
        Class convertCls = ComponentRegistry.getComponentClass(converterType);
        if (convertCls != null) {
            try {
                // Needs a public no-argument constructor; each call builds a new converter instead
                // of reusing one.
                return (Converter) convertCls.getConstructor().newInstance();
            } catch (NoSuchMethodException exp) {
                // Every reflection failure is only logged, under the label
                // getDownloadTaskAssembler, and control falls through to return null.
                HiAppLog.w(TAG, "getDownloadTaskAssembler NoSuchMethodException");
            } catch (SecurityException exp) {
                HiAppLog.w(TAG, "getDownloadTaskAssembler SecurityException");
            } catch (InstantiationException exp) {
                HiAppLog.w(TAG, "getDownloadTaskAssembler InstantiationException");
            } catch (IllegalAccessException exp) {
                HiAppLog.w(TAG, "getDownloadTaskAssembler IllegalAccessException");
            } catch (IllegalArgumentException exp) {
                HiAppLog.w(TAG, "getDownloadTaskAssembler IllegalArgumentException");
            } catch (InvocationTargetException exp) {
                HiAppLog.w(TAG, "getDownloadTaskAssembler InvocationTargetException");
            }
        }
        return null;
    }
}

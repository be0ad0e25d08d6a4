/*
 * Maps each DownloadType to a converter class and creates converter instances on demand. The
 * registrations run in the static block when this class is initialized. Calling createAssembler
 * initializes the class, so the map is filled before the first lookup. Types that share a
 * converter get separate instances of that same class.
 */
package com.tortetia.litegames;

import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.Nullable;

public class DownloadTaskAssemblers {
    static {
        ComponentRegistry.registerComponentClass(DownloadType.DOWNLOAD_BUTTON, DownloadButtonConverter.class);
        ComponentRegistry.registerComponentClass(DownloadType.BATCH_DOWNLOAD_TYPE, BatchDownloadConverter.class);
        // PRE_DOWNLOAD, CRASH, OTA and UPDATE_SDK downloads all share ApkUpgradeInfoConverter2.
        // DOWNLOAD_BUTTON and DEPEND_APP_DOWNLOAD share DownloadButtonConverter.
        ComponentRegistry.registerComponentClass(DownloadType.PRE_DOWNLOAD, ApkUpgradeInfoConverter2.class);
        ComponentRegistry.registerComponentClass(DownloadType.CRASH_DOWNLOAD_TYPE, ApkUpgradeInfoConverter2.class);
        ComponentRegistry.registerComponentClass(DownloadType.OTA_DOWNLOAD_TYPE, ApkUpgradeInfoConverter2.class);
        ComponentRegistry.registerComponentClass(DownloadType.UPDATE_SDK_DOWNLOAD_TYPE, ApkUpgradeInfoConverter2.class);
        ComponentRegistry.registerComponentClass(DownloadType.THIRD_DOWNLOAD_TYPE, ApkUpgradeInfoConverter.class);
        ComponentRegistry.registerComponentClass(DownloadType.DEPEND_APP_DOWNLOAD, DownloadButtonConverter.class);
    }

    @Nullable
    public static Converter createAssembler(DownloadType type) {
        Class<?> obj = ComponentRegistry.getComponentClass(type);
        if (obj != null) {
            // This default message is the one logged when the constructor itself throws.
            String cause = "getDownloadTaskAssembler InvocationTargetException";
            try {
                return (Converter) obj.getConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                cause = "getDownloadTaskAssembler NoSuchMethodException";
            } catch (SecurityException e) {
                cause = "getDownloadTaskAssembler SecurityException";
            } catch (InstantiationException e) {
                cause = "getDownloadTaskAssembler InstantiationException";
            } catch (IllegalAccessException e) {
                cause = "getDownloadTaskAssembler IllegalAccessException";
            } catch (IllegalArgumentException e) {
                cause = "getDownloadTaskAssembler IllegalArgumentException";
            } catch (InvocationTargetException e) {
                // the default message already names this case
            }
            AppLogger2.logWarning("DldBeanConverterManager", cause);
        }
        return null;
    }
}

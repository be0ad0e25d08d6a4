/*
 * Handles the kit version reply by parsing it into VersionKitInfo and validating its KitInfo. On
 * success it stores kitInfo and apiSupportMap as KitServerRemoteManager statics and sets
 * manager.initCode to 0, which together let canUseApi allow APIs. A rejected reply sets initCode
 * to -100, and a transport failure stores its own return code. The latch is counted down before
 * the method returns on every path, so a thread waiting on it sees initCode already written.
 */
package com.huawei.hag.abilitykit.proguard;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hag.abilitykit.entities.ApiSupport;
import com.huawei.hag.abilitykit.entities.KitInfo;
import com.huawei.hag.abilitykit.entities.VersionKitInfo;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 封装查询 kit 信息的回调处理器
 *
 */

public class VersionInfoResponseHandler implements ResponseCallback2<String> {
    public final KitServerRemoteManager manager;

    public final CountDownLatch latch;

    public VersionInfoResponseHandler(KitServerRemoteManager manager, CountDownLatch latch) {
        this.manager = manager;
        this.latch = latch;
    }

    @Override
    public void onResult(String responseData, int retCode) {
        if (retCode == 0) {
            // Gson returns null for a null or empty reply, which is handled like an unusable
            // reply.
            VersionKitInfo versionKitInfo = new Gson().fromJson(responseData, VersionKitInfo.class);
            if (versionKitInfo == null) {
                AbilityKitLog.info("KitServerRemoteManager", "versionKitInfo is null:");
                manager.initCode = -100;
            } else {
                KitInfo kitInfo = versionKitInfo.getKitInfo();
                AbilityKitLog.info("KitServerRemoteManager", "kitInfo is :" + new Gson().toJson(kitInfo));
                boolean isCompatible = false;
                // These checks match the ones canUseApi applies to the cached kitInfo, so anything
                // stored here passes them.
                if (kitInfo == null) {
                    AbilityKitLog.info("KitServerRemoteManager", "kitInfo is null");
                } else if (TextUtils.isEmpty(kitInfo.getSupportMinVer())) {
                    AbilityKitLog.info("KitServerRemoteManager", "kitInfo.supportMinVer is empty");
                } else if (TextUtils.isEmpty(kitInfo.getKitAPILevel())) {
                    AbilityKitLog.info("KitServerRemoteManager", "kitInfo.kitAPILevel is empty");
                } else if (!AbilityUtils.isVersionNumber(kitInfo.getSupportMinVer())) {
                    AbilityKitLog.info("KitServerRemoteManager", "kitInfo.supportMinVer is not number");
                } else if (!AbilityUtils.isVersionNumber(kitInfo.getKitAPILevel())) {
                    AbilityKitLog.info("KitServerRemoteManager", "kitInfo.kitAPILevel is not number");
                } else {
                    isCompatible = true;
                }
                if (isCompatible) {
                    // Stored before the SDK version check, so a kit that needs a newer SDK leaves
                    // kitInfo set while initCode -100 still blocks every API.
                    KitServerRemoteManager.kitInfo = kitInfo;
                    // 校验 supportMinVer 是否高于 kitsdk 当前的版本号
                    String KIT_SDK_VERSION = "6.0";
                    float kitSdkVersion = Float.parseFloat(KIT_SDK_VERSION);
                    // Example: supportMinVer "6.5" parses to 6.5, which is above 6.0, so init
                    // fails; "5.0" or "6.0" continue.
                    if (Float.parseFloat(kitInfo.getSupportMinVer()) > kitSdkVersion) {
                        AbilityKitLog.error("KitServerRemoteManager", "supportMinVer > kitSdkVersion is not available");
                        manager.initCode = -100;

                    } else {

                        List<ApiSupport> apiSupportList = versionKitInfo.getApiSupportList();
                        AbilityKitLog.debug("KitServerRemoteManager", "apiSupportList is :" + new Gson().toJson(
                                apiSupportList));
                        HashMap<String, List<String>> map = new HashMap<String, List<String>>();
                        // A null list yields an empty map, which canUseApi treats as no device
                        // restriction.
                        if (apiSupportList != null) {

                            for (ApiSupport apiSupport : apiSupportList) {
                                // A repeated apiName keeps the last entry's device list.
                                map.put(apiSupport.getApiName(), apiSupport.getSupportDevices());
                            }
                        }
                        KitServerRemoteManager.apiSupportMap = map;
                        AbilityKitLog.debug("KitServerRemoteManager",
                                "api support map: " + new Gson().toJson(KitServerRemoteManager.apiSupportMap));
                        manager.initCode = 0;
                    }
                } else {
                    manager.initCode = -100;
                }
            }
            latch.countDown();
        } else { // 返回码非0时记录返回码
            // canUseApi still accepts a retCode of -101 stored here, and then relies on any
            // kitInfo cached by an earlier reply.
            manager.initCode = retCode;
        }
        latch.countDown();
    }
}

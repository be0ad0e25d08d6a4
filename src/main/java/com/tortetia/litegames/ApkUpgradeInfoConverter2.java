/*
 * Builds a new DownloadDTO from an ApkUpgradeInfo by copying its identity, display, version,
 * integrity, size and download-URL fields one to one. It applies no checks, conversions or
 * defaults, and the input is marked not-null.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appmarket.service.obb.bean.DownloadDTO;

import org.jetbrains.annotations.NotNull;

public class ApkUpgradeInfoConverter2 implements Converter<ApkUpgradeInfo> {
    @Override
    public DownloadDTO convert(@NotNull ApkUpgradeInfo info) {
        // Each call returns a fresh DTO, and any DTO field not set below keeps whatever value its
        // constructor gives it.
        DownloadDTO upgradeInfoBean = new DownloadDTO();
        upgradeInfoBean.setPackageName(info.getPackage_());
        upgradeInfoBean.setPackingType(info.getPackingType_());
        upgradeInfoBean.setName(info.getName_());
        upgradeInfoBean.setAppID(info.getId_());
        upgradeInfoBean.setIconUrl(info.getIcon_());
        upgradeInfoBean.setVersionCode(info.getVersionCode_());
        upgradeInfoBean.setDetailID(info.getDetailId_());
        upgradeInfoBean.setMaple(info.getMaple_());
        upgradeInfoBean.setSha256(info.getSha256_());
        upgradeInfoBean.setSize(info.getSize_());
        upgradeInfoBean.setUniversalUrl(info.getFullDownUrl_());
        return upgradeInfoBean;
    }
}

/*
 * Builds a download bean from an app update record by copying the update's hash, size, icon, name,
 * version, download URL, package, ids, maple and packing type one to one.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appmarket.service.obb.bean.DownloadDTO;

import org.jetbrains.annotations.NotNull;

/**
 * Copies the update fields of an ApkUpgradeInfo into a new DownloadDTO; any bean field not set
 * here keeps its default.
 */
public class ApkUpgradeInfoConverter implements Converter<ApkUpgradeInfo> {
    @Override
    public DownloadDTO convert(@NotNull ApkUpgradeInfo from) {
        // A new bean is made on each call, so no two results share state.
        DownloadDTO upgradeInfoBean = new DownloadDTO();
        upgradeInfoBean.setSha256(from.getSha256_());
        upgradeInfoBean.setSize(from.getSize_());
        upgradeInfoBean.setIconUrl(from.getIcon_());
        upgradeInfoBean.setName(from.getName_());
        upgradeInfoBean.setVersionCode(from.getVersionCode_());
        // The update's download URL becomes the bean's universal URL.
        upgradeInfoBean.setUniversalUrl(from.getDownUrl_());
        upgradeInfoBean.setPackageName(from.getPackage_());
        upgradeInfoBean.setAppID(from.getId_());
        upgradeInfoBean.setDetailID(from.getDetailId_());
        upgradeInfoBean.setMaple(from.getMaple_());
        upgradeInfoBean.setPackingType(from.getPackingType_());
        return upgradeInfoBean;
    }
}

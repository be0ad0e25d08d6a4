package com.tortetia.litegames;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

import org.jetbrains.annotations.NotNull;

public class ApkUpgradeInfoConverter2 implements Converter<ApkUpgradeInfo> {
    @Override
    public UpgradeInfoBean convert(@NotNull ApkUpgradeInfo info) {
        UpgradeInfoBean upgradeInfoBean = new UpgradeInfoBean();
        upgradeInfoBean.setPackageName(info.getPackage_());
        upgradeInfoBean.setPackingType(info.getPackingType_());
        upgradeInfoBean.setName(info.getName_());
        upgradeInfoBean.setId(info.getId_());
        upgradeInfoBean.setIcon(info.getIcon_());
        upgradeInfoBean.setVersionCode(info.getVersionCode_());
        upgradeInfoBean.setDetailId(info.getDetailId_());
        upgradeInfoBean.setMaple(info.getMaple_());
        upgradeInfoBean.setSha256(info.getSha256_());
        upgradeInfoBean.setSize(info.getSize_());
        upgradeInfoBean.setFullDownUrl(info.getFullDownUrl_());
        return upgradeInfoBean;
    }
}

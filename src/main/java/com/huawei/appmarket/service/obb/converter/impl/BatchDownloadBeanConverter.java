/*
 * Builds a DownloadDTO for batch downloads from an AppInfoBean, copying its fields and parsing
 * size and version code from strings. A failed parse is logged and leaves that field unset, so the
 * rest of the DTO is still returned. When the package list service reports status 4 for the
 * package and upgrade info exists, the download URL, maple and detail ID are replaced with the
 * upgrade values.
 */
package com.huawei.appmarket.service.obb.converter.impl;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.PackageListService;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.obb.bean.DownloadDTO;
import com.tortetia.litegames.AppUpgradeUtil;
import com.tortetia.litegames.Converter;

import org.jetbrains.annotations.NotNull;

/**
 * 批量下载应用数据转换器
 *
 */
public class BatchDownloadBeanConverter implements Converter<AppInfoBean> {
    private static final String TAG = "DownloadButtonBeanConverter";

    @Override
    public DownloadDTO convert(@NotNull AppInfoBean appInfoBean) {
        DownloadDTO downloadDTO = new DownloadDTO();
        downloadDTO.setSha256(appInfoBean.getSha256_());
        try {
            // Size arrives as text, for example "1048576" becomes 1048576; null or non-numeric
            // text throws NumberFormatException and the size stays at the DTO default.
            long size = Long.parseLong(appInfoBean.getSize_());
            downloadDTO.setSize(size);
        } catch (NumberFormatException e) {
            HiAppLog.e(TAG, "can not get fileSize", e);
        }
        downloadDTO.setUniversalUrl(appInfoBean.getDownurl_());
        downloadDTO.setName(appInfoBean.getName_());
        downloadDTO.setPackageName(appInfoBean.getPackage_());
        downloadDTO.setAppID(appInfoBean.getId_());
        downloadDTO.setIconUrl(appInfoBean.getIcon_());
        downloadDTO.setDetailID(appInfoBean.getDetailId_());
        downloadDTO.setMaple(appInfoBean.getMaple_());
        // Extend here carries only the familyShare pair, with no trackId.
        downloadDTO.setExtend("familyShare=" + appInfoBean.getFamilyShare());
        downloadDTO.setPackingType(appInfoBean.getPackingType_());

        try {
            // Parsed the same way as size; on failure no version code is set at all.
            int sign = Integer.parseInt(appInfoBean.getVersionCode_());
            downloadDTO.setVersionCode(sign);
        } catch (NumberFormatException e) {
            HiAppLog.e(TAG, "can not get versionCode!!!!!", e);
        }

        // 应用状态为4时，使用更新信息中的下载数据
        if (InterfaceBusManager.callMethod(PackageListService.class)
                .getAppStatus(appInfoBean.getPackage_()) == 4) {
            // Null when there is no upgrade record, in which case the card values copied above are
            // kept.
            ApkUpgradeInfo apkUpgradeInfo =
                    AppUpgradeUtil.getUpgradeInfo(appInfoBean.getPackage_());
            if (apkUpgradeInfo != null) {
                // fresh url
                downloadDTO.setUniversalUrl(apkUpgradeInfo.getFullDownUrl_());
                downloadDTO.setMaple(apkUpgradeInfo.getMaple_());
                downloadDTO.setDetailID(apkUpgradeInfo.getDetailId_());
            }
        }
        return downloadDTO;
    }
}

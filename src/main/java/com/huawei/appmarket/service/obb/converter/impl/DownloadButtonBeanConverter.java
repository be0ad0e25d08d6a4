/*
 * Turns a card bean behind a download button into a DownloadDTO by copying its fields directly,
 * with size already numeric. The extend string starts as the familyShare pair and is rebuilt with
 * a URL-encoded trackId appended when one exists. Version code is parsed from text and falls back
 * to zero.
 */
package com.huawei.appmarket.service.obb.converter.impl;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.service.obb.bean.DownloadDTO;
import com.tortetia.litegames.Converter;

/**
 * 带下载按钮卡片的数据转换器
 *
 */
public class DownloadButtonBeanConverter implements Converter<BaseDistCardBean> {
    private static final String TAG = "DownloadButtonBeanConverter";

    @Override
    @NonNull
    public DownloadDTO convert(@NonNull BaseDistCardBean baseDistCardBean) {
        DownloadDTO downloadDTO = new DownloadDTO();
        downloadDTO.setUniversalUrl(baseDistCardBean.getDownurl_());
        downloadDTO.setSize(baseDistCardBean.getSize_());
        downloadDTO.setSha256(baseDistCardBean.getSha256_());
        downloadDTO.setName(baseDistCardBean.getName_());
        downloadDTO.setPackageName(baseDistCardBean.getPackage_());
        downloadDTO.setAppID(baseDistCardBean.getAppid_());
        downloadDTO.setIconUrl(baseDistCardBean.getIcon_());
        downloadDTO.setDetailID(baseDistCardBean.getDetailId_());
        downloadDTO.setTrace(baseDistCardBean.getTrace_());
        downloadDTO.setExtend("familyShare=" + baseDistCardBean.getFamilyShare());
        downloadDTO.setMaple(baseDistCardBean.getMaple_());
        downloadDTO.setPackingType(baseDistCardBean.getPackingType_());
        // Replaces the extend value set above; encoding keeps characters such as & inside the
        // trackId from splitting the query-style string, for example trackId a&b yields
        // "&trackId=a%26b".
        if (baseDistCardBean.getTrackId_() != null) {
            downloadDTO.setExtend("familyShare=" + baseDistCardBean.getFamilyShare() + "&trackId="
                + StringUtils.encodeByURLEncoder(baseDistCardBean.getTrackId_()));
        } else {
            HiAppLog.i(TAG, "trackId is null");
        }
        // Starting at zero means the DTO always gets a version code, even when the text is null or
        // non-numeric.
        int versionCode = 0;
        try {
            versionCode = Integer.parseInt(baseDistCardBean.getVersionCode_());
        } catch (NumberFormatException exception) {
            HiAppLog.e(TAG, "version code error " + exception.toString());
        }
        downloadDTO.setVersionCode(versionCode);
        return downloadDTO;
    }
}

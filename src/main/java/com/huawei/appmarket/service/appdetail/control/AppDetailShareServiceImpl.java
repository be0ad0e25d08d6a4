/*
 * Adapts the detail page's share requests to the Share component: share copies a DetailShareBean
 * into a ShareBean and passes it to the IShare created from the repository, while updateStatus and
 * getShareTitle write and read the ShareConfig singleton.
 */
package com.huawei.appmarket.service.appdetail.control;

import android.content.Context;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareService;
import com.huawei.appgallery.share.api.IShare;
import com.huawei.appgallery.share.api.ShareConfig;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ShareChannelManager;

public class AppDetailShareServiceImpl implements DetailShareService {

    @Override
    public void share(Context context, DetailShareBean detailShareBean) {
        ShareBean shareBean = new ShareBean();
        shareBean.setContent(detailShareBean.getContent());
        shareBean.setTitle(detailShareBean.getTitle());
        shareBean.setIconUrl(detailShareBean.getIconUrl());
        shareBean.setDeficon(detailShareBean.getDeficon());
        shareBean.setShareUrl(detailShareBean.getShareUrl());
        // Applied after content, title, icons and share URL are copied and before the remaining
        // fields, so the channel setup sees those values already set, and anything it writes to
        // the later fields is overwritten by the copies below.
        ShareChannelManager.applyShareConfig(context, shareBean, detailShareBean);
        shareBean.setFromWhere(detailShareBean.getFromWhere());
        shareBean.setAppId(detailShareBean.getAppId());
        shareBean.setPackageName(detailShareBean.getPackageName());
        shareBean.setAppIdType(detailShareBean.getAppIdType());
        shareBean.setH5App(detailShareBean.isH5App());
        shareBean.setShareType(detailShareBean.getShareType());
        shareBean.setCtype(detailShareBean.getCtype());
        shareBean.setDetailId(detailShareBean.getDetailId());
        shareBean.setNavigationColor(detailShareBean.getNavigationColor());
        ComponentRepository.getRepository().lookup("Share").create(IShare.class).share(context, shareBean);
    }

    @Override
    public void updateStatus(String authUrl, boolean isSupportAuth) {
        // Stored on the shared ShareConfig instance, so these settings apply to every later
        // share, not only to this service.
        ShareConfig.getInstance().setShareUrl(authUrl);
        ShareConfig.getInstance().setEnabled(isSupportAuth);
    }

    @Override
    public String getShareTitle() {
        // Returns the share URL held in ShareConfig, such as the authUrl last passed to
        // updateStatus, not a separate title value.
        return ShareConfig.getInstance().getShareUrl();
    }
}

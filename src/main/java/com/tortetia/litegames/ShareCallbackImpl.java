package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.application.pkgmanage.IShareManager;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.share.ShareFactory;
import com.huawei.appgallery.share.api.ShareBean;

/**
 * Shares the share info of a detail response through the share dialog. Registered for
 * IShareManager at start-up.
 */
public class ShareCallbackImpl implements IShareManager {
    private static final String TAG = "ShareCallbackImpl";

    /**
     * Returns false, and opens nothing, without an activity or without a share url.
     */
    @Override
    public boolean share(Activity activity, BaseDetailResponse.ShareInfo shareInfo) {
        if (activity == null || shareInfo == null || TextUtils.isEmpty(shareInfo.getShareUrl_())) {
            AppLogger2.logError(TAG, "nothing to share");
            return false;
        }
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(shareInfo.getShareTitle_());
        shareBean.setContent(shareInfo.getShareDesc_());
        shareBean.setIconUrl(shareInfo.getShareIcon_());
        shareBean.setShareUrl(shareInfo.getShareUrl_());
        ShareFactory.getInstance().share(activity, shareBean);
        return true;
    }
}

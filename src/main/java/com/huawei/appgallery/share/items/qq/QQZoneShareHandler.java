/*
 * Reuses the QQ friends flow for Qzone by overriding its hooks: BI key "06", flag bit 64, Qzone
 * title and icon, and request scene 2. The "qqzone" target selects QQShareZoneActivity and tags
 * the shared URL.
 */
package com.huawei.appgallery.share.items.qq;

import android.graphics.Bitmap;

import com.huawei.appgallery.share.R;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.items.ShareCommonHelp;

/**
 * QQ zone share handler.<br>
 */
public class QQZoneShareHandler extends QQFriendsShareHandler {

    private static String TAG = "QQZoneShareHandler";

    /**
     * qzone item flag.<br>
     */
    public static final int SHARE_QQ_ZONE_FLAG = 1 << 6;

    @Override
    protected String getBIKey() {
        return "06";
    }

    @Override
    protected String getShareTo() {
        return SHARE_TO_QQZONE;
    }

    public boolean filter(ShareBean shareBean) {
        return super.filter(shareBean.getShareType(), SHARE_QQ_ZONE_FLAG, shareBean.getFlag());
    }

    @Override
    protected int getIconRes() {
        return R.drawable.img_share_qqzone;
    }

    @Override
    protected Bitmap setShareBitmapBackground(Bitmap bitmap) {
        // Unlike the friends handler, the icon gets a background from ShareCommonHelp before it is
        // saved.
        return ShareCommonHelp.setShareBitmapBackground(bitmap);
    }

    @Override
    protected int getReqScene() {
        return 2 ;
    }

    @Override
    protected int getTitle() {
        return R.string.share_to_qq_zone;
    }
}

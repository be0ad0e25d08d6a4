/*
 * Share target built on the QQ friends share item that supplies its own title, icon, platform
 * name, type codes and image handling. Each override returns a fixed value or delegates to a
 * helper.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareIcons;
import com.huawei.appgallery.share.items.ShareHelper;

public class QZoneShare extends QqFriendsShareItem {

    public QZoneShare() {

    }

    @Override
    protected int getTitleResId() {
        return ShareConstants.QZONE_TITLE;
    }

    @Override
    protected String getPlatformName() {
        return "qqzone";
    }

    @Override
    protected String getShareTypeCode() {
        return "06";
    }

    @Override
    protected int getIconResId() {
        return ShareIcons.QZONE_ICON;
    }

    @Override
    protected int getShareType() {
        return 2;
    }

    @Override
    protected Bitmap processBitmap(Bitmap bitmap) {
        return ShareHelper.withBackground(bitmap);
    }

    @Override
    public boolean isShareable(ShareBean shareBean) {
        // Visibility comes entirely from the inherited isVisibleFor check, given the bean's share
        // type and flag plus the fixed value 64.
        return super.isVisibleFor(shareBean.getShareType(), 64, shareBean.getFlag());
    }
}

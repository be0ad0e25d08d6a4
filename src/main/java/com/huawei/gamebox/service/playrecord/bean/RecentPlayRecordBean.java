/*
 * Holds one recent-play entry, filled from JSON through the @JsonField fields. The grid item card
 * uses the app name as the title, decodes the icon string into a bitmap, and launches by the
 * package name when tapped.
 */
package com.huawei.gamebox.service.playrecord.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.JsonField;

public class RecentPlayRecordBean extends BaseCardBean {

    @JsonField
    private String appName;

    /**
     * A string that GameRecordGridItemCard passes to BitmapUtils2.decodeBitmap, not a resource id.
     */
    @JsonField
    private String imageIcon;

    @JsonField
    private String packageName;

    public void setAppName(String str) {
        this.appName = str;
    }

    public void setImageIcon(String str) {
        this.imageIcon = str;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getImageIcon() {
        return this.imageIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}

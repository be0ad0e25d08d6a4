package com.huawei.appmarket.framework.startevents.control;

import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * One tab's downloaded icons, stored as JSON by TabIconCacheManager: the paths of the normal and
 * the clicked image, and the id of the tab they belong to.
 */
public class TabIconCache extends JsonBean {
    private String normalIconPath_;

    private String clickedIconPath_;

    private String tabId_;

    public void setNormalIconPath(String normalIconPath) {
        this.normalIconPath_ = normalIconPath;
    }

    public void setClickedIconPath(String clickedIconPath) {
        this.clickedIconPath_ = clickedIconPath;
    }

    public void setTabId(String tabId) {
        this.tabId_ = tabId;
    }
}

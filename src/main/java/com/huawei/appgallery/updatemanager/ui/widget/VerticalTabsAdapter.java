/*
 * Interface for tab pages that get resume-state changes and carry a read-write string tag.
 */
package com.huawei.appgallery.updatemanager.ui.widget;

public interface VerticalTabsAdapter {

    void onResumeChanged(boolean resumeChanged);

    String getPageTag();

    void setPageTag(String pageTag);

}

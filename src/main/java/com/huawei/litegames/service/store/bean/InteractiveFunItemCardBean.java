/*
 * Card bean for an interactive item that adds a file type, a release date and a subtitle to the
 * horizontal slide video item bean, each marked for network transmission. equals and hashCode
 * defer to the parent, so two beans that differ only in these three fields still compare as equal.
 */
package com.huawei.litegames.service.store.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;

public class InteractiveFunItemCardBean extends HorizontalSlideVideoItemCardBean {

    /**
     * Known fileType values; setFileType accepts any int and does not check it against these.
     */
    public static final int FILE_TYPE_PICTURE = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    private static final long serialVersionUID = 3806321365660949024L;
    @NetworkTransmission
    private int fileType;

    @NetworkTransmission
    private long releaseDate;

    @NetworkTransmission
    private String subTitle_;

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int getFileType() {
        return this.fileType;
    }

    public long getReleaseDate() {
        return this.releaseDate;
    }

    public String getSubTitle_() {
        return this.subTitle_;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setReleaseDate(long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSubTitle_(String subTitle) {
        this.subTitle_ = subTitle;
    }
}

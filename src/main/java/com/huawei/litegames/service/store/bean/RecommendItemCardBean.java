/*
 * Recommendation card bean that adds a topic name, an upload time and a file type to the
 * horizontal slide video item bean, each marked for network transmission. equals and hashCode
 * defer to the parent, so these fields play no part in equality.
 */
package com.huawei.litegames.service.store.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;

public class RecommendItemCardBean extends HorizontalSlideVideoItemCardBean {

    private static final long serialVersionUID = -7878963910299833642L;
    /**
     * 主题名称。
     */
    @NetworkTransmission
    private String subTopic;
    /**
     * 上传时间。
     */
    @NetworkTransmission
    private Long releaseDate;

    /**
     * 文件类型
     */
    @NetworkTransmission
    private int fileType;

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int getFileType() {
        return this.fileType;
    }

    /**
     * releaseDate is a boxed Long, so this returns null when no date was set, and unboxing that
     * into a long throws NullPointerException.
     */
    public Long getReleaseDate() {
        return this.releaseDate;
    }

    public String getSubTopic() {
        return this.subTopic;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setReleaseDate(Long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSubTopic(String subTopic) {
        this.subTopic = subTopic;
    }

}

package com.huawei.appgallery.exposureframe.exposureframe.api.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * One exposed item: its detail id, how long it was shown in milliseconds, which share of it was
 * visible in percent (-1 when unknown) and the kind of exposure, such as a card name or "click".
 */
public class ExposureDetailInfo extends JsonBean {
    @NetworkTransmission
    private String detailId;

    @NetworkTransmission
    private long time;

    @NetworkTransmission
    private int area = -1;

    @NetworkTransmission
    private String exposureType;

    public ExposureDetailInfo(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailId() {
        return detailId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getExposureType() {
        return exposureType;
    }

    public void setExposureType(String exposureType) {
        this.exposureType = exposureType;
    }

    /**
     * The length of this item's JSON text, by which uploads are cut into batches.
     */
    public int getLength() {
        try {
            return toJson().length();
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return 0;
        }
    }
}

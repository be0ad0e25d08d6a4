/*
 * Holds one usage event as five fields, each annotated for network transmission, so the JSON kit
 * writes them when the bean is serialized. ReportEventRequestBean turns a list of these into its
 * reportEventItems string through toJson.
 */
package com.huawei.appgallery.distreport.impl.gep;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class ReportEventBean extends JsonBean {
    /**
     * Unset fields keep Java defaults: 0 for area, eventType and time, and null for detailId and
     * extInfo.
     */
    @NetworkTransmission
    private int area;
    @NetworkTransmission
    private String detailId;
    @NetworkTransmission
    private int eventType;
    @NetworkTransmission
    private String extInfo;
    @NetworkTransmission
    private long time;

    public int getArea() {
        return this.area;
    }

    public String getDetailId() {
        return this.detailId;
    }

    public int getEventType() {
        return this.eventType;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public long getTime() {
        return this.time;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

/*
 * Mutable holder for one exposure record: id, slot, start time, duration, area, layout, type and
 * raw JSON info, with a copy constructor and a text form for logs.
 */
package com.tortetia.litegames;

import com.alibaba.fastjson.JSONObject;

public class ExposureBean2 {
    protected String exposureId;
    protected JSONObject originInfo;
    protected int slotId;
    /**
     * Starts at -1 until a start time is set.
     */
    protected long startTime = -1;
    protected long duration;
    /**
     * Also -1 until set. The copy constructor carries it over through setArea.
     */
    private int area = -1;
    private String layoutId;
    private String exposureType;

    public ExposureBean2() {
    }

    /**
     * Copies six fields. layoutId and exposureType stay null in the new bean. originInfo is copied
     * by reference, so changes to that JSON object show in both beans.
     */
    public ExposureBean2(ExposureBean2 exposeRegion) {
        setArea(exposeRegion.getArea());
        setDuration(exposeRegion.getDuration());
        setSlotId(exposeRegion.getSlotId());
        setExposureId(exposeRegion.getExposureId());
        setOriginInfo(exposeRegion.getOriginInfo());
        setStartTime(exposeRegion.getStartTime());
    }

    public int getArea() {
        return this.area;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getExposureType() {
        return this.exposureType;
    }

    public String getExposureId() {
        return this.exposureId;
    }

    public String getLayoutId() {
        return this.layoutId;
    }

    public JSONObject getOriginInfo() {
        return this.originInfo;
    }

    public int getSlotId() {
        return this.slotId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExposureType(String exposureType) {
        this.exposureType = exposureType;
    }

    public void setExposureId(String exposureId) {
        this.exposureId = exposureId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setOriginInfo(JSONObject originInfo) {
        this.originInfo = originInfo;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "FastAppExposureBean{id='" + this.exposureId + '\'' + ", slotId=" + this.slotId + ", startTime=" + this.startTime + ", duration=" + this.duration + ", area=" + this.area + ", layoutId='" + this.layoutId + '\'' + ", exposureType='" + this.exposureType + '\'' + ", originInfo=" + this.originInfo + '}';
    }
}

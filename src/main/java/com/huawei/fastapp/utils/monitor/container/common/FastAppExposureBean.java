/*
 * Holds the data of one exposure: id, slot, start time, measured duration, visible area and origin
 * JSON, plus layout, type and jump-target fields. ExposureLogic fills the id, slot, origin and
 * start time when an exposure begins and sets the duration when it ends.
 */
package com.huawei.fastapp.utils.monitor.container.common;

import com.alibaba.fastjson.JSONObject;

/**
 * 曝光数据
 */
public class FastAppExposureBean {
    /**
     * Used as the key of ExposureLogic's exposureMap.
     */
    protected String id;
    /**
     * 坑位
     */
    protected int slotId;
    /**
     * Stays -1 until a start time is set.
     */
    protected long startTime = -1;
    /**
     * 曝光时长
     */
    protected long duration;
    /**
     * 曝光区域占控件的比例
     */
    private int area = -1;
    private String layoutId;
    private String exposureType;
    protected JSONObject originInfo;
    /**
     * Layout ids of the page and tab a jump opens, and the delay before they count as exposed.
     */
    private String targetPage;
    private String targetPageTab;
    private long delayMillis;

    public FastAppExposureBean() {
    }

    /**
     * Copies only area, duration, slot, id, origin and start time; layoutId, exposureType,
     * targetPage, targetPageTab and delayMillis keep their defaults, and originInfo refers to the
     * same object as in the source bean.
     */
    public FastAppExposureBean(FastAppExposureBean origin) {
        this.setArea(origin.getArea());
        this.setDuration(origin.getDuration());
        this.setSlotId(origin.getSlotId());
        this.setId(origin.getId());
        this.setOriginInfo(origin.getOriginInfo());
        this.setStartTime(origin.getStartTime());
    }

    public int getArea() {
        return area;
    }

    public long getDuration() {
        return duration;
    }

    public String getExposureType() {
        return exposureType;
    }

    public String getId() {
        return id;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public JSONObject getOriginInfo() {
        return originInfo;
    }

    public int getSlotId() {
        return slotId;
    }

    public long getStartTime() {
        return startTime;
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

    public void setId(String id) {
        this.id = id;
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

    public String getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }

    public String getTargetPageTab() {
        return targetPageTab;
    }

    public void setTargetPageTab(String targetPageTab) {
        this.targetPageTab = targetPageTab;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * targetPage, targetPageTab and delayMillis are left out of this text.
     */
    @Override
    public String toString() {
        return ("FastAppExposureBean{" + "id='" + id + '\'' + ", slotId=" + slotId + ", startTime=" + startTime
                + ", duration=" + duration + ", area=" + area + ", layoutId='" + layoutId + '\''
                + ", exposureType='" + exposureType + '\'' + ", originInfo=" + originInfo
                + '}');
    }
}

/*
 * Holds the display and link settings of one cached splash item, serialised through JsonBean with
 * every field marked @NetworkTransmission. StartImageDownloadTask.fillFragmentBean copies them
 * from a StartImageInfo into the entry's existing bean. The id is the key that the task uses to
 * match stored entries against server items.
 */
package com.huawei.appgallery.splashscreen.impl.cache;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class FragmentCacheBean extends JsonBean {
    @NetworkTransmission
    private String linkUrl;
    /**
     * The 3000 default holds only until a value is set; fillFragmentBean always overwrites it with
     * the server value.
     */
    @NetworkTransmission
    private long stopSec = 3000;
    @NetworkTransmission
    private int skipStyle;
    @NetworkTransmission
    private int countStyle;
    /**
     * Key of the download task's cacheById map; an entry whose id is null is skipped when stored
     * entries are loaded.
     */
    @NetworkTransmission
    private String id;
    /**
     * Starts at -1 rather than the 0 that the other int fields start at, until it is set from
     * server info.
     */
    @NetworkTransmission
    private int mediaType = -1;
    @NetworkTransmission
    private String appDetailId;
    @NetworkTransmission
    private String appName;
    @NetworkTransmission
    private int adFlag;
    @NetworkTransmission
    private String hotAreaDesc;
    @NetworkTransmission
    private int hotAreaOption;
    /**
     * Set only when the server item carries ad info; otherwise a reused entry keeps its earlier
     * value.
     */
    @NetworkTransmission
    private String serviceCode;


    public int getAdFlag() {
        return adFlag;
    }

    public String getAppDetailId() {
        return appDetailId;
    }

    public String getAppName() {
        return appName;
    }

    public int getCountStyle() {
        return countStyle;
    }

    public String getHotAreaDesc() {
        return hotAreaDesc;
    }

    public int getHotAreaOption() {
        return hotAreaOption;
    }

    public String getId() {
        return id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public int getSkipStyle() {
        return skipStyle;
    }

    public long getStopSec() {
        return stopSec;
    }

    public void setAdFlag(int adFlag) {
        this.adFlag = adFlag;
    }

    public void setAppDetailId(String appDetailId) {
        this.appDetailId = appDetailId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCountStyle(int countStyle) {
        this.countStyle = countStyle;
    }

    public void setHotAreaDesc(String hotAreaDesc) {
        this.hotAreaDesc = hotAreaDesc;
    }

    public void setHotAreaOption(int hotAreaOption) {
        this.hotAreaOption = hotAreaOption;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setSkipStyle(int skipStyle) {
        this.skipStyle = skipStyle;
    }

    public void setStopSec(long stopSec) {
        this.stopSec = stopSec;
    }
}

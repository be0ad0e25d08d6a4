/*
 * A plain data holder for one start image, filled from the server's JSON through the
 * @NetworkTransmission fields that JsonBean handles. It has getters only and no setters, so every
 * value comes from that parse. adInfo nests the same ClientAdInfo type that
 * SplashInquiryResponseBean returns, so a task that arrives with an image and one returned by an
 * inquiry are read through the same getters.
 */
package com.huawei.appgallery.splashscreen.impl.server;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * One start image as the server describes it: where to download it, when and how long to show it,
 * and the ad task it belongs to.
 */
public class StartImageInfo extends JsonBean {
    @NetworkTransmission
    private String id;

    @NetworkTransmission
    private String url;

    @NetworkTransmission
    private String hImgUrl;

    @NetworkTransmission
    private String linkUrl;

    /**
     * Java defaults primitive fields to 0, so a field the parse leaves unset reads 0, just as a 0
     * sent by the server would.
     */
    @NetworkTransmission
    private long startTime;

    @NetworkTransmission
    private long endTime;

    @NetworkTransmission
    private long stopSec;

    @NetworkTransmission
    private int skipStyle;

    @NetworkTransmission
    private int countStyle;

    @NetworkTransmission
    private int mediaType;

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

    @NetworkTransmission
    private String sha256;

    @NetworkTransmission
    private String hSha256;

    @NetworkTransmission
    private long unitTime;

    @NetworkTransmission
    private int unitNum;

    @NetworkTransmission
    private int rate;

    @NetworkTransmission
    private String flashSource;

    /**
     * Object fields such as this one stay null when the parse assigns nothing, so callers check
     * for null before reading the task fields.
     */
    @NetworkTransmission
    private SplashInquiryResponseBean.ClientAdInfo adInfo;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String gethImgUrl() {
        return hImgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStopSec() {
        return stopSec;
    }

    public int getSkipStyle() {
        return skipStyle;
    }

    public int getCountStyle() {
        return countStyle;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getAppDetailId() {
        return appDetailId;
    }

    public String getAppName() {
        return appName;
    }

    public int getAdFlag() {
        return adFlag;
    }

    public String getHotAreaDesc() {
        return hotAreaDesc;
    }

    public int getHotAreaOption() {
        return hotAreaOption;
    }

    public String getSha256() {
        return sha256;
    }

    public String gethSha256() {
        return hSha256;
    }

    public long getUnitTime() {
        return unitTime;
    }

    public int getUnitNum() {
        return unitNum;
    }

    public int getRate() {
        return rate;
    }

    public String getFlashSource() {
        return flashSource;
    }

    public SplashInquiryResponseBean.ClientAdInfo getAdInfo() {
        return adInfo;
    }
}

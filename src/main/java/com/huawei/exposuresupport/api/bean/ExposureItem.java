package com.huawei.exposuresupport.api.bean;

/**
 * A entity for exposureItem
 */
public class ExposureItem {
    /**
     * default value of visibleAreaPercentage
     */
    public static final int DEFAULT_VISIBLE_PERCENTAGE = -1;

    /**
     * cardType
     */
    public String cardType;

    /**
     * cardDetailId
     */
    public String detailId;

    /**
     * visibleDuration
     */
    public long visibleDuration;

    /**
     * visibleAreaPercentage
     */
    public int visibleAreaPercentage = DEFAULT_VISIBLE_PERCENTAGE;

    /**
     * reset config of exposureItem
     */
    public void reset() {
        // Restores visibleAreaPercentage to DEFAULT_VISIBLE_PERCENTAGE rather than 0, so a reused
        // item does not carry over a measured-looking value.
        detailId = null;
        cardType = null;
        visibleDuration = 0;
        visibleAreaPercentage = DEFAULT_VISIBLE_PERCENTAGE;
    }
}

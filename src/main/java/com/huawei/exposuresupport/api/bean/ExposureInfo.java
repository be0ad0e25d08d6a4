package com.huawei.exposuresupport.api.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A entity for exposure data
 */
public class ExposureInfo {
    /**
     * layout identifyID
     */
    public String layoutId;

    /**
     * step of the report
     */
    public int step;

    /**
     * time stamp at which the card became visible
     */
    public long layoutTime;

    /**
     * exposData：item card info
     */
    public List<ExposureItem> exposureItemList = new ArrayList<>();


    /**
     * reset config of exposureInfo
     */
    public void reset() {
        // Clears every field so that the same instance can be filled again for the next report.
        exposureItemList.clear();
        layoutId = null;
        step = 0;
        layoutTime = 0;
    }
}

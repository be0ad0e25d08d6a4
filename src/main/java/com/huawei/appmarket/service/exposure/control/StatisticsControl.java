/*
 * Process-wide counters for exposure records. addStatistics sorts each record into one area bucket
 * and one time bucket and adds to the total. ExposureBIReporter reads the counters through the
 * getters and then calls clearStatistics.
 */
package com.huawei.appmarket.service.exposure.control;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.tortetia.litegames.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class StatisticsControl {
    private static StatisticsControl INSTANCE;
    private static final Object LOCK = new Object();
    /**
     * 曝光数量
     */
    private int amount;
    /**
     * 曝光面积未知
     */
    private int areaDefault;
    /**
     * 曝光面积为0到49
     */
    private int areaIn0To49;
    /**
     * 曝光面积为50到99
     */
    private int areaIn50To99;
    /**
     * 曝光面积为100
     */
    private int areaAt100;
    /**
     * 曝光时间在0毫秒到499毫秒之间
     */
    private int timeIn0To499;
    /**
     * 曝光时间在500毫秒到999毫秒之间
     */
    private int timeIn500To999;
    /**
     * 曝光时间超过1000毫秒
     */
    private int timeOver1000;


    /**
     * Creates the single instance on first call while holding LOCK.
     */
    public static StatisticsControl getInstance() {
        synchronized (LOCK) {
            if (INSTANCE == null) {
                INSTANCE = new StatisticsControl();
            }
            return INSTANCE;
        }
    }

    /**
     * Details whose info list is empty are skipped. The total grows by the number of infos, so it
     * always equals the sum of the area buckets and also the sum of the time buckets.
     */
    public void addStatistics(List<ExposureDetail> list) {
        for (ExposureDetail detail : list) {
            ArrayList<ExposureDetailInfo> infos = detail.getDetailInfos();
            if (ListUtils.isEmpty(infos)) {
                continue;
            }
            this.amount += infos.size();
            for (ExposureDetailInfo info : infos) {
                // Only -1 counts as unknown. Other values go by threshold: 49 or any other
                // negative goes to 0-49, 50 to 50-99, and 100 or more to the 100 bucket.
                if (info.getArea() == -1) {
                    this.areaDefault++;
                } else if (info.getArea() < 50) {
                    this.areaIn0To49++;
                } else if (info.getArea() < 100) {
                    this.areaIn50To99++;
                } else {
                    this.areaAt100++;
                }
                // Example: 499 ms goes to 0-499, 500 to 500-999, and exactly 1000 to the over-1000
                // bucket.
                if (info.getTime() < 500L) {
                    this.timeIn0To499++;
                } else if (info.getTime() < 1000L) {
                    this.timeIn500To999++;
                } else {
                    this.timeOver1000++;
                }
            }
        }
    }

    /**
     * Sets every counter back to zero, including the total.
     */
    public void clearStatistics() {
        this.amount = 0;
        this.areaDefault = 0;
        this.areaIn0To49 = 0;
        this.areaIn50To99 = 0;
        this.areaAt100 = 0;
        this.timeIn0To499 = 0;
        this.timeIn500To999 = 0;
        this.timeOver1000 = 0;
    }

    public int getAmount() {
        return amount;
    }

    public int getAreaDefault() {
        return areaDefault;
    }

    public int getAreaIn0To49() {
        return areaIn0To49;
    }

    public int getAreaIn50To99() {
        return areaIn50To99;
    }

    public int getAreaAt100() {
        return areaAt100;
    }

    public int getTimeIn0To499() {
        return timeIn0To499;
    }

    public int getTime500To999() {
        return timeIn500To999;
    }

    public int getTimeOver1000() {
        return timeOver1000;
    }

}

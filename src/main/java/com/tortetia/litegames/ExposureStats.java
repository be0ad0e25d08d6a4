/*
 * Keeps one process-wide set of counters that tally exposure detail records by visible area and by
 * exposure time. Callers feed lists through accumulate, read the buckets through the getters, and
 * call reset to start a fresh count. Each record lands in the total, in exactly one area bucket
 * and in exactly one time bucket.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExposureStats {
    private static ExposureStats instance;
    private static final Object lock = new Object();
    private int totalCount;
    private int largeAreaCount;
    private int noAreaCount;
    private int shortTimeCount;
    private int smallAreaCount;
    private int mediumTimeCount;
    private int longTimeCount;
    private int mediumAreaCount;

    /**
     * Creates the shared instance lazily inside the lock, so two threads making the first call
     * still get the same object.
     */
    public static ExposureStats getInstance() {
        ExposureStats exposureStats;
        synchronized (lock) {
            if (instance == null) {
                instance = new ExposureStats();
            }
            exposureStats = instance;
        }
        return exposureStats;
    }

    public void accumulate(List<ExposureDetail> list) {
        for (ExposureDetail exposureDetail : list) {
            ArrayList<ExposureDetailInfo> detailInfos = exposureDetail.getDetailInfos();
            // Details whose info list ListUtils reports as empty add nothing, not even to the
            // total.
            if (ListUtils.isEmpty(detailInfos)) {
                continue;
            }
            // The total grows by the list size before the loop, and each element then adds one to
            // an area bucket and one to a time bucket, so the area buckets sum to the total and so
            // do the time buckets.
            this.totalCount += detailInfos.size();
            Iterator<ExposureDetailInfo> it = detailInfos.iterator();
            while (it.hasNext()) {
                ExposureDetailInfo next = it.next();
                // Area -1 means no area. Other values split at 50 and 100: for example 49 is
                // small, 50 is medium and 100 is large, and any other negative value falls into
                // small.
                if (next.getArea() == -1) {
                    this.noAreaCount++;
                } else if (next.getArea() < 50) {
                    this.smallAreaCount++;
                } else if (next.getArea() < 100) {
                    this.mediumAreaCount++;
                } else {
                    this.largeAreaCount++;
                }
                // Time splits at 500 and 1000: 499 is short, 500 is medium and 1000 is long.
                if (next.getTime() < 500) {
                    this.shortTimeCount++;
                } else if (next.getTime() < 1000) {
                    this.mediumTimeCount++;
                } else {
                    this.longTimeCount++;
                }
            }
        }
    }

    public int getLargeAreaCount() {
        return this.largeAreaCount;
    }

    public int getLongTimeCount() {
        return this.longTimeCount;
    }

    public int getMediumAreaCount() {
        return this.mediumAreaCount;
    }

    public int getMediumTimeCount() {
        return this.mediumTimeCount;
    }

    public int getNoAreaCount() {
        return this.noAreaCount;
    }

    public int getShortTimeCount() {
        return this.shortTimeCount;
    }

    public int getSmallAreaCount() {
        return this.smallAreaCount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    /**
     * Zeroes the total along with every bucket, so the sums stay consistent after a reset.
     */
    public void reset() {
        this.totalCount = 0;
        this.noAreaCount = 0;
        this.smallAreaCount = 0;
        this.mediumAreaCount = 0;
        this.largeAreaCount = 0;
        this.shortTimeCount = 0;
        this.mediumTimeCount = 0;
        this.longTimeCount = 0;
    }
}

package com.huawei.exposuresupport.api;

import android.view.View;

import com.huawei.exposuresupport.api.bean.ExposureInfo;

/**
 * Interface for Exposure Reporting Service
 */
public interface IExposureDelegate {
    /**
     * report exposure event
     *
     * @param exposureInfo ExposureInfo to report
     */
    void reportExposure(ExposureInfo exposureInfo);

    /**
     * calculate exposure item view visibility percents
     *
     * @param targetView the item view to calculate.
     * @return percents of target view visibility
     */
    int calVisibilityPercents(View targetView);

    /**
     * get the current step
     *
     * @return the step value
     */
    int getStep();
}

package com.tortetia.litegames;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

import java.util.List;

/**
 * Collects exposure and click records per service type and uploads them to the server.
 */
public interface ExposureApi {
    /**
     * Adds one exposure record to the bucket of the service type.
     */
    void addExposure(int serviceType, ExposureDetail exposureDetail);

    /**
     * Adds a click record for the card to the bucket of the service type.
     */
    void addClickExposure(int serviceType, BaseCardBean baseCardBean);

    /**
     * Uploads what every bucket holds.
     */
    void uploadAll();

    /**
     * Adds several exposure records to the bucket of the service type.
     */
    void addExposures(int serviceType, List<ExposureDetail> details);
}

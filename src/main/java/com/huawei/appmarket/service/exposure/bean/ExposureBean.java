/*
 * Holds one report type's name and the exposure details listed under it as plain JSON fields. The
 * list is kept as given, so later changes the caller makes to it show in the report.
 */
package com.huawei.appmarket.service.exposure.bean;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

/**
 * The exposures of one report type, turned into JSON for the exposure report.
 */
public class ExposureBean extends JsonBean {
    private String typeName;

    private List<ExposureDetail> details;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<ExposureDetail> getDetails() {
        return details;
    }

    public void setDetails(List<ExposureDetail> details) {
        this.details = details;
    }
}

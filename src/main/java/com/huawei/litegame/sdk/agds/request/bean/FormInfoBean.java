/*
 * Holds the form name, module name and dimensions of a request as three string fields, all marked
 * for network transmission through the JsonBean base. Setters store values as given, with no
 * checks, trimming or defaults.
 */
package com.huawei.litegame.sdk.agds.request.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * 请求中的formName，moduleName，dimensions
 *
 */
public class FormInfoBean extends JsonBean {
    @NetworkTransmission
    private String dimensions;
    @NetworkTransmission
    private String formName;
    @NetworkTransmission
    private String moduleName;

    /**
     * Each getter returns exactly what its setter stored, and null until that setter has been
     * called.
     */
    public String getDimensions() {
        return dimensions;
    }

    public String getFormName() {
        return formName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}

/*
 * One province in the area tree returned by AreaInfoQueryRes: its name and its cities as CityInfo
 * entries, each with its own district list.
 */
package com.huawei.litegames.service.personal.prizeaddress.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;
import java.util.List;

/**
 * 省信息
 */
public class ProvinceInfo extends JsonBean implements Serializable {

    private static final long serialVersionUID = -3286845399165616626L;
    /**
     * <p>城市列表<p>
     */
    @NetworkTransmission
    private List<CityInfo> cities;

    /**
     * <p>省份<p>
     */
    @NetworkTransmission
    private String province;

    /**
     * Null until set or filled from JSON, not an empty list, so callers should check before
     * iterating.
     */
    public List<CityInfo> getCities() {
        return cities;
    }

    public String getProvince() {
        return province;
    }

    public void setCities(List<CityInfo> cities) {
        this.cities = cities;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}

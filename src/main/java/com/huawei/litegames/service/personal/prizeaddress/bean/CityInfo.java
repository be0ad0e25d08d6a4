/*
 * One city in the area tree: its name and the names of the districts below it, both filled from
 * the area query reply; ProvinceInfo holds a list of these.
 */
package com.huawei.litegames.service.personal.prizeaddress.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;
import java.util.List;

/**
 * 城市信息
 */
public class CityInfo extends JsonBean implements Serializable {
    private static final long serialVersionUID = 6375323474935116294L;
    /**<p>城市<p>
     */
    @NetworkTransmission
    private String city;
    /**<p>地区列表<p>
     */
    @NetworkTransmission
    private List<String> district;

    public String getCity() {
        return city;
    }

    /**
     * Null until set or filled from JSON, so callers should check before iterating.
     */
    public List<String> getDistrict() {
        return district;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(List<String> district) {
        this.district = district;
    }
}

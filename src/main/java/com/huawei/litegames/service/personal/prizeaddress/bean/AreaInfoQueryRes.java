/*
 * Response to the area query: a list of ProvinceInfo, each holding its cities as CityInfo, each of
 * which lists its district names; the list stays null until set or filled from the reply.
 */
package com.huawei.litegames.service.personal.prizeaddress.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

/**
 * 省市区查询响应
 */
public class AreaInfoQueryRes extends BaseResponseBean {
    /**<p>区域信息<p>
     */
    @NetworkTransmission
    private List<ProvinceInfo> areaInfo;

    public List<ProvinceInfo> getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(List<ProvinceInfo> areaInfo) {
        this.areaInfo = areaInfo;
    }
}

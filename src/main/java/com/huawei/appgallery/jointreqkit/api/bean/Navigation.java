/*
 * Serializable JSON bean with one transmitted field, gameSpace, returned by
 * WiseJointDetailResponse.getNavigation.
 */
package com.huawei.appgallery.jointreqkit.api.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;

public class Navigation extends JsonBean implements Serializable {
    /**
     * A fixed ID keeps stored instances readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -8191223516082063840L;

    @NetworkTransmission
    private String gameSpace;

    public String getGameSpace() {
        return gameSpace;
    }

    public void setGameSpace(String gameSpace) {
        this.gameSpace = gameSpace;
    }
}

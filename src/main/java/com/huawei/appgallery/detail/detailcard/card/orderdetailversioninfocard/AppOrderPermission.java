/*
 * Permission data extending AppPermission with a detailId and a permissionName, both read from
 * network JSON via @NetworkTransmission. The accessors store and return values with no checks, so
 * either may be null.
 */
package com.huawei.appgallery.detail.detailcard.card.orderdetailversioninfocard;

import com.huawei.appgallery.detail.detailcard.appdetailservicecard.AppPermission;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class AppOrderPermission extends AppPermission {
    @NetworkTransmission
    private String detailId;
    @NetworkTransmission
    private String permissionName;

    public String getDetailId() {
        return this.detailId;
    }

    public String getPermissionName() {
        return this.permissionName;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }
}

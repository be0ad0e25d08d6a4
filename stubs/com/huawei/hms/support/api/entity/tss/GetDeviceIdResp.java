// Stand-in for HMS Core's GetDeviceIdResp: the device id of the trusted security service, its type
// and a return code (0 success).
package com.huawei.hms.support.api.entity.tss;

public class GetDeviceIdResp {
    private final int rtnCode;
    private final int idType;
    private final String idValue;

    public GetDeviceIdResp(int rtnCode, int idType, String idValue) {
        this.rtnCode = rtnCode;
        this.idType = idType;
        this.idValue = idValue;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public int getIdType() {
        return idType;
    }

    public String getIdValue() {
        return idValue;
    }
}

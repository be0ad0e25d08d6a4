/*
 * Builds the request bean for the card template preload call. The constructor sets the method
 * name, stores the caller's hashes string and reads mcc and mnc from the device info helper once.
 * Every field marked for network transmission is carried in the request, including requireType,
 * which defaults to 3 and can be replaced through its setter.
 */
package com.huawei.appgallery.pageframe.preload.request;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * 预加载请求类
 */
public class PreLoadFlexibleCardRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.preloadCardTemplate";

    /**
     * Starting value of requireType. It stays in effect unless setRequireType is called
     * afterwards, as the GS subclass does.
     */
    private static final int REQ_FLEXIBLE_CARD_ALL = 3;

    @NetworkTransmission
    private String hashes;

    @NetworkTransmission
    private String mcc;

    @NetworkTransmission
    private String mnc;

    @NetworkTransmission
    private int requireType = REQ_FLEXIBLE_CARD_ALL;

    public PreLoadFlexibleCardRequest(String hashes) {
        setMethod_(APIMETHOD);
        this.hashes = hashes;
        // Read once at construction, so later network changes reach the request only through
        // setMnc and setMcc.
        this.mnc = DeviceInfoUtil2.getMnc();
        this.mcc = DeviceInfoUtil2.getMcc();
    }

    public String getHashes() {
        return hashes;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public int getRequireType() {
        return requireType;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setRequireType(int requireType) {
        this.requireType = requireType;
    }
}

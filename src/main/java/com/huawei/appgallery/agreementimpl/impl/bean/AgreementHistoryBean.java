/*
 * Holds one record of an agree or reject choice: home country, version, operation code and
 * timestamp, each marked for network transmission by the JSON kit. The constructor is private and
 * there are no setters, so outside code cannot build or change a record directly.
 */
package com.huawei.appgallery.agreementimpl.impl.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class AgreementHistoryBean extends JsonBean {

    /**
     * 用户操作类型：拒绝
     */
    public static final int OPERATION_REJECT = 0;

    /**
     * 用户操作类型：同意
     */
    public static final int OPERATION_AGREE = 1;


    @NetworkTransmission
    private String homeCountry;

    @NetworkTransmission
    private String version;

    @NetworkTransmission
    private int operation;

    @NetworkTransmission
    private long timestamp;

    private AgreementHistoryBean() {
    }

    public String getHomeCountry() {
        return homeCountry;
    }

    public int getOperation() {
        return operation;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

}

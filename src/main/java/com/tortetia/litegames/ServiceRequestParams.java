/*
 * Holds an integer service type, readable and writable, and a sign that is only written here.
 */
package com.tortetia.litegames;

public class ServiceRequestParams extends AbstractNodeHolder {
    private int serviceType;

    private String sign;

    public int getServiceType() {
        return this.serviceType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }
}

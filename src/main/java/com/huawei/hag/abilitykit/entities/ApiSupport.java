/*
 * Pairs an API name with the list of device identifiers it applies to.
 */
package com.huawei.hag.abilitykit.entities;

import java.util.List;

public class ApiSupport {
    private String apiName;
    private List<String> supportDevices;
    public String getApiName() {
        return this.apiName;
    }

    public List<String> getSupportDevices() {
        return this.supportDevices;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    /**
     * Keeps the passed list itself, so later changes to that list show through getSupportDevices.
     */
    public void setSupportDevices(List<String> supportDevices) {
        this.supportDevices = supportDevices;
    }
}

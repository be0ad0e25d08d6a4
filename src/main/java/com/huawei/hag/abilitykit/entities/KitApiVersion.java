package com.huawei.hag.abilitykit.entities;

/**
 * One entry of the kit's API table: an API name and the kit version it needs, as a decimal string
 * such as "3.0".
 */
public class KitApiVersion {
    private final String apiName;
    private final String apiVersion;

    public KitApiVersion(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }
}

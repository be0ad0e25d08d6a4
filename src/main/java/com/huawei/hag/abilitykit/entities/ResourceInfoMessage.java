/*
 * Holds a resource's dimension and type as two plain strings, for use inside ResourceId.
 */
package com.huawei.hag.abilitykit.entities;

public class ResourceInfoMessage {
    /**
     * A plain String; this class applies no format check to it.
     */
    private String resourceDimension;
    private String resourceType;

    public String getResourceDimension() {
        return this.resourceDimension;
    }

    public String getResourceType() {
        return this.resourceType;
    }

    public void setResourceDimension(String resourceDimension) {
        this.resourceDimension = resourceDimension;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}

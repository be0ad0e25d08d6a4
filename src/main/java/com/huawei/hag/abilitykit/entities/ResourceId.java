/*
 * Wraps a resource id string together with its ResourceInfoMessage details.
 */
package com.huawei.hag.abilitykit.entities;

/**
 * 查询能力上报mbl曝光消息中的查询分发资源ID
 */
public class ResourceId {
    private ResourceInfoMessage resourceInfo;
    /**
     * Lowercase name, matched by the getResourceid and setResourceid accessors.
     */
    private String resourceid;

    public ResourceInfoMessage getResourceInfo() {
        return this.resourceInfo;
    }

    public String getResourceid() {
        return this.resourceid;
    }

    public void setResourceInfo(ResourceInfoMessage resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }
}

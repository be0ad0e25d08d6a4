package com.huawei.appgallery.detail.detailcard.common;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;
import java.util.List;

/**
 * One group of app permissions from the detail response: the group name and the permissions in it.
 * Serializable so that a group list can travel in a permission page protocol.
 */
public class CommonPermissionGroupBean extends JsonBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @NetworkTransmission
    private String name;

    @NetworkTransmission
    private List<DetailPermissionItemBean> list;

    public String getName() {
        return name;
    }

    public List<DetailPermissionItemBean> getList() {
        return list;
    }

    /**
     * One permission: its title and the text that explains it.
     */
    public static class DetailPermissionItemBean extends JsonBean implements Serializable {
        private static final long serialVersionUID = 1L;

        @NetworkTransmission
        private String title;

        @NetworkTransmission
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}

/*
 * JSON-mapped data for the permission part of the service card: a display name plus a list of
 * title and description entries, exposed through plain getters and setters.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailservicecard;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

public class AppPermission extends JsonBean {
    /**
     * The card shows the permission row only when this list is non-null and non-empty, and uses
     * the first entry's title as that row's memo.
     */
    private List<PermissionDesc> permissionDesc_;
    private String name_;
    private int permissions_;

    /**
     * One permission entry, which the permission screen renders as a title and description pair.
     */
    public static class PermissionDesc extends JsonBean {
        private String title_;
        private String desc_;

        public String getTitle_() {
            return title_;
        }

        public void setTitle_(String title_) {
            this.title_ = title_;
        }

        public String getDesc_() {
            return desc_;
        }

        public void setDesc_(String desc_) {
            this.desc_ = desc_;
        }
    }

    public List<PermissionDesc> getPermissionDesc_() {
        return permissionDesc_;
    }

    public void setPermissionDesc_(List<PermissionDesc> permissionDesc_) {
        this.permissionDesc_ = permissionDesc_;
    }

    public String getName_() {
        return name_;
    }

    public void setName_(String name_) {
        this.name_ = name_;
    }

    public int getPermissions_() {
        return permissions_;
    }

    public void setPermissions_(int permissions_) {
        this.permissions_ = permissions_;
    }
}

package com.huawei.appmarket.service.apppermission.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

/**
 * Response of the app-permission query (client.getAppPermission): one entry per requested
 * permission of each app to download.
 */
public class DownloadPermissionResponse extends BaseResponseBean {
    private List<AppPermissionInfo> appPermission_;

    public List<AppPermissionInfo> getAppPermission_() {
        return appPermission_;
    }

    public void setAppPermission_(List<AppPermissionInfo> appPermission) {
        this.appPermission_ = appPermission;
    }

    /**
     * One permission of one app: the app's package and target SDK, the permission's label and
     * the description of its group.
     */
    public static class AppPermissionInfo extends JsonBean {
        private String pkg_;

        private int targetSDK_;

        private String permissionLabel_;

        private String groupDesc_;

        public String getPkg_() {
            return pkg_;
        }

        public void setPkg_(String pkg) {
            this.pkg_ = pkg;
        }

        public int getTargetSDK_() {
            return targetSDK_;
        }

        public void setTargetSDK_(int targetSDK) {
            this.targetSDK_ = targetSDK;
        }

        public String getPermissionLabel_() {
            return permissionLabel_;
        }

        public void setPermissionLabel_(String permissionLabel) {
            this.permissionLabel_ = permissionLabel;
        }

        public String getGroupDesc_() {
            return groupDesc_;
        }

        public void setGroupDesc_(String groupDesc) {
            this.groupDesc_ = groupDesc;
        }
    }
}

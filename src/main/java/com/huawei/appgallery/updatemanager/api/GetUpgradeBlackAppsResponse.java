/*
 * Response bean for an upgrade blacklist request. It carries a list of blacklisted app entries and
 * an interval value. Each entry holds an app name, a package name, a start time and an update
 * interval.
 */
package com.huawei.appgallery.updatemanager.api;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class GetUpgradeBlackAppsResponse extends BaseResponseBean {
    /**
     * The NetworkTransmission annotation marks the fields that take part in network transmission.
     */
    @NetworkTransmission
    private List<DiffUpgradeBlackAppRsp> diffUpgradeBlackAppRspList;
    @NetworkTransmission
    private int reqIntervalTime = 86400;

    /**
     * Returns the stored reference itself, which stays null until a value is assigned.
     */
    public List<DiffUpgradeBlackAppRsp> getDiffUpgradeBlackAppRspList() {
        return this.diffUpgradeBlackAppRspList;
    }

    public int getReqIntervalTime() {
        return this.reqIntervalTime;
    }

    /**
     * startTime carries no NetworkTransmission annotation, unlike the other fields, and starts at
     * 0 until setStartTime is called.
     */
    public static class DiffUpgradeBlackAppRsp extends JsonBean {
        @NetworkTransmission
        private String appName;
        @NetworkTransmission
        private String pkgName;
        private long startTime;
        @NetworkTransmission
        private int updateIntervalTime = 604800;

        public String getAppName() {
            return this.appName;
        }

        public String getPkgName() {
            return this.pkgName;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public int getUpdateIntervalTime() {
            return this.updateIntervalTime;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setUpdateIntervalTime(int updateIntervalTime) {
            this.updateIntervalTime = updateIntervalTime;
        }
    }
}

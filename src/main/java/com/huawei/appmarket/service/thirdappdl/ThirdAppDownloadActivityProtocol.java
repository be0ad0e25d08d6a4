/*
 * Carries the launch parameters for the third-party download activity in a single Request, set
 * through setRequest and read with getRequest. ThirdAppDownloadManager fills the package, version
 * code and detail id before launching. ThirdAppDownloadActivity reads back the package name and
 * the update package name.
 */
package com.huawei.appmarket.service.thirdappdl;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * 第三方应用下载/更新页（show.update.activity）的启动参数。
 */
public class ThirdAppDownloadActivityProtocol implements Protocol {
    /**
     * Null until setRequest is called; ThirdAppDownloadActivity checks for null before reading it.
     */
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    /**
     * Mutable holder with no validation: any field may be null or left at its Java default, such
     * as 0 for installType and false for silentMode when never set.
     */
    public static class Request implements Protocol.Request {
        /**
         * 要下载或更新的应用包名
         */
        private String packageName;

        /**
         * 需要更新的应用包名
         */
        private String updatePackageName;

        /**
         * 要求的版本号
         */
        private String versionCode;

        /**
         * 支持的安装方式
         */
        private int installType;

        /**
         * 上一次处理的结果码
         */
        private int resultCode;

        /**
         * 是否静默处理
         */
        private boolean silentMode;

        /**
         * 是否需要回传结果
         */
        private boolean needResult;

        /**
         * 下载后是否自动安装
         */
        private boolean autoInstall;

        /**
         * 时长类型
         */
        private int durationType;

        /**
         * 更新类型
         */
        private int updateType;

        /**
         * 调用来源
         */
        private String source;

        /**
         * 调用方任务 id
         */
        private int taskId;

        /**
         * 分发来源
         */
        private int distFrom;

        /**
         * A null or empty value makes ThirdAppDownloadActivity use updatePackageName instead.
         */
        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        /**
         * ThirdAppDownloadActivity consults this only when packageName is null or empty.
         */
        public String getUpdatePackageName() {
            return updatePackageName;
        }

        public void setUpdatePackageName(String updatePackageName) {
            this.updatePackageName = updatePackageName;
        }

        /**
         * Kept as a String; ThirdAppDownloadManager copies it from the card's versionCode_.
         */
        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public int getInstallType() {
            return installType;
        }

        public void setInstallType(int installType) {
            this.installType = installType;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public boolean isSilentMode() {
            return silentMode;
        }

        public void setSilentMode(boolean silentMode) {
            this.silentMode = silentMode;
        }

        public boolean isNeedResult() {
            return needResult;
        }

        public void setNeedResult(boolean needResult) {
            this.needResult = needResult;
        }

        public boolean isAutoInstall() {
            return autoInstall;
        }

        public void setAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
        }

        public int getDurationType() {
            return durationType;
        }

        public void setDurationType(int durationType) {
            this.durationType = durationType;
        }

        public int getUpdateType() {
            return updateType;
        }

        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getDistFrom() {
            return distFrom;
        }

        public void setDistFrom(int distFrom) {
            this.distFrom = distFrom;
        }

        /**
         * 深链下载：已安装的版本号、深链中的版本参数、提示文案与卡片的 detailId
         */
        private int installedVersion;

        private String versionParam;

        private String tipContent;

        /**
         * Filled from the card bean's detail id by ThirdAppDownloadManager.
         */
        private String detailId;

        public void setInstalledVersion(int installedVersion) {
            this.installedVersion = installedVersion;
        }

        public void setVersionParam(String versionParam) {
            this.versionParam = versionParam;
        }

        public void setTipContent(String tipContent) {
            this.tipContent = tipContent;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }
    }
}

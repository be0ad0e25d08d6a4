/*
 * Plain holder for page details used by the audio player: page URL, icon URL, page name, resource
 * path and an extra info string. AudioLoaderHolder fills it through the setters. extraInfo has no
 * setter, so it always reads as the empty string.
 */
package com.huawei.fastapp.api.module.audio;

/**
     * Audio extraPlayerInfo
     */
    public class PageInfo {
        private String pageUrl;
        private String iconUrl;
        private String extraInfo = "";
        private String pageName;
        private String resourcePath;

        public String getPageUrl() {
            return pageUrl;
        }

        public String getResourcePath() {
            return resourcePath;
        }

        public String getPageName() {
            return pageName;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public void setResourcePath(String resourcePath) {
            this.resourcePath = resourcePath;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

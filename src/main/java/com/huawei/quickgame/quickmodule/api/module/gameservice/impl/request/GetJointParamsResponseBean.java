/*
 * Holds the getJointParams reply as fastjson fills it through setters: channel, user and general
 * config objects plus the raw service list array. getDisChannelId and getSrvCountryCode each read
 * one field from a nested object and fall back to "" when that object is absent.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request;

import com.alibaba.fastjson.JSONArray;

/**
 * 获取参数响应bean
 *
 */
public class GetJointParamsResponseBean extends JGWResponseBean {
    /**
     * 渠道信息
     */
    private ChannelInfo channelInfo;

    /**
     *  用户信息
     */
    private UserInfo userInfo;

    /**
     *  通用配置
     */
    private GeneralConfig generalConfig;

    /**
     * 返回请求的服务参数
     */
    private JSONArray serviceList;

    /**
     * 通用配置
     */
    public static class GeneralConfig {
        /**
         * 防沉迷开关
         */
        private Integer loginControl = 0;

        /**
         * loginControl starts at 0, so a generalConfig object without the key reads as 0, while a
         * reply without generalConfig leaves getGeneralConfig() null.
         */
        public Integer getLoginControl() {
            return loginControl;
        }

        public void setLoginControl(Integer loginControl) {
            this.loginControl = loginControl;
        }
    }

    /**
     * 渠道信息
     */
    public static class ChannelInfo {
        // 分发渠道ID
        private String channelId;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }
    }


    /**
     * 用户信息
     */
    public static class UserInfo {
        // 服务国家地区码
        private String srvNationalCode;

        public String getSrvNationalCode() {
            return srvNationalCode;
        }

        public void setSrvNationalCode(String srvNationalCode) {
            this.srvNationalCode = srvNationalCode;
        }
    }

    /**
     * 应用信息
     */
    public static class AppInfo {

        private String catId;

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }
    }


    private static <T> T get(T value) {
        return value;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    /**
     * 获取分发渠道ID
     * @return 分发渠道ID
     */
    public String getDisChannelId() {
        // Gives "" only when channelInfo is missing; a present channelInfo without channelId gives
        // null, so callers must check for both.
        return channelInfo != null ? channelInfo.channelId : "";
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    /**
     * Returned as the parsed fastjson array with no typed elements, so callers read each entry
     * themselves.
     */
    public JSONArray getServiceList() {
        return serviceList;
    }

    /**
     * 获取服务国家地区码
     * @return 服务国家地区码
     */
    public String getSrvCountryCode() {
        // Same fallback as getDisChannelId: "" with no userInfo, and null when userInfo lacks
        // srvNationalCode.
        return userInfo != null ? userInfo.srvNationalCode : "";
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
    }

    public void setServiceList(JSONArray serviceList) {
        this.serviceList = serviceList;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}

/*
 * Holds the parameters for app initialization: an app type that starts at APP_TYPE_NOT_DEFINED
 * (-1), a channel id that starts at JOS_DEFAULT_CHANNEL, and optional caller info that stays null
 * until set. The nested CallerInfo has two string fields and declares getters but no setters.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.init;

import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.JosBean;

public class InitAppParams extends JosBean {
    /**
     * Stays -1 unless set, so callers can compare it with APP_TYPE_NOT_DEFINED to tell that no
     * type was supplied.
     */
    private int appType = JosInitConst.APP_TYPE_NOT_DEFINED;
    private CallerInfo callerInfo;
    private String channelId = JosInitConst.JOS_DEFAULT_CHANNEL;

    public int getAppType() {
        return appType;
    }

    public CallerInfo getCallerInfo() {
        return callerInfo;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setCallerInfo(CallerInfo callerInfo) {
        this.callerInfo = callerInfo;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public static class CallerInfo extends JosBean {
        private String gepInfo;
        private String thirdId;

        public String getGepInfo() {
            return this.gepInfo;
        }

        public String getThirdId() {
            return this.thirdId;
        }
    }
}

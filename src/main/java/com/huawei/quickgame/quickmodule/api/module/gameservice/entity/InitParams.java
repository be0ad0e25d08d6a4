package com.huawei.quickgame.quickmodule.api.module.gameservice.entity;

/**
 * init params.
 */
public class InitParams {

    /**
     * Caller identity sent on init. It cannot change after construction because there are no
     * setters.
     */
    public static class CallerInfo {
        private String thirdId;

        private String gepInfo;

        public CallerInfo(String thirdId, String gepInfo) {
            this.thirdId = thirdId;
            this.gepInfo = gepInfo;
        }

        public String getGepInfo() {
            return gepInfo;
        }

        public String getThirdId() {
            return thirdId;
        }
    }

    /**
     * Builder class. to create InitParams instance more conveniently.
     */
    public static class Builder {
        // caller info
        private CallerInfo callerInfo;

        private String channelId;

        /**
         * Build InitParams instance
         *
         * @return InitParams instance
         */
        public InitParams build() {
            // Each build returns a new InitParams that holds the same CallerInfo reference as the
            // builder, not a copy.
            InitParams result = new InitParams();
            result.setCallerInfo(this.callerInfo);
            result.setChannelId(this.channelId);
            return result;
        }

        /**
         * set calllerInfo param into InitParams
         *
         * @param callerInfo caller info
         * @return Builder
         */
        public Builder setCallerInfo(CallerInfo callerInfo) {
            this.callerInfo = callerInfo;
            return this;
        }

        /**
         * Set channelId param
         *
         * @param channelId channelId
         * @return Builder
         */
        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

    }

    /**
     * May be null; GameServiceClientImpl.init then sends no callerInfo field.
     */
    private CallerInfo callerInfo;

    public CallerInfo getCallerInfo() {
        return callerInfo;
    }

    public void setCallerInfo(CallerInfo callerInfo) {
        this.callerInfo = callerInfo;
    }

    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}

/*
 * Records one quick app startup action as an immutable set of final fields. Values are collected
 * in the nested Builder, and build() hands the builder to the package-private constructor, which
 * copies each one once. The public five-argument constructor takes the same route with only
 * package, event, type, open type and open status set. All other fields then keep the builder
 * defaults: 0 for numbers, false for flags, "" for jumpType and openCacheStatus, and null for
 * source and virtualPackageName.
 */
package com.huawei.fastapp.commons.bi.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * start app action info.
 *
 */
public class StartupActionBean {

    private static final String TAG = "StartupActionBean";

    private final String packageName;

    private final String event;

    private final int type;

    /**
     * 打开类型
     */
    private final String openType;

    /**
     * 打开状态
     */
    private final String openStatus;

    /**
     * 是否强制更新
     */
    private final boolean isForceUpdate;

    /**
     * 虚拟包名
     */
    private final String virtualPackageName;

    /**
     * 上报的启动来源
     */
    private final String source;

    /**
     * 上报启动应用的耗时
     */
    private final long costTime;

    /**
     * 跳转类型
     */
    private final String jumpType;

    /**
     * cache信息统计
     */
    private final String openCacheStatus;

    /**
     * 应用启动失败的errorCode
     */

    private final int errorCode;

    /**
     * 是否用户按返回键返回
     */
    private final boolean userPressBack;

    /**
     * 是否用户按一次返回键返回
     */
    private final boolean userPressBackOnce;

    /**
     * 是否用户按两次或以上返回键返回
     */
    private final boolean userPressBackTwice;

    /**
     * Copies every builder field into a final field. Each one is a primitive or a String, so
     * changing the builder afterwards leaves this bean unchanged.
     */
    StartupActionBean(Builder builder) {
        this.packageName = builder.packageName;
        this.source = builder.source;
        this.type = builder.type;
        this.openType = builder.openType;
        this.openStatus = builder.openStatus;
        this.errorCode = builder.errorCode;
        this.event = builder.event;
        this.isForceUpdate = builder.isForceUpdate;
        this.virtualPackageName = builder.virtualPackageName;
        this.costTime = builder.costTime;
        this.jumpType = builder.jumpType;
        this.openCacheStatus = builder.openCacheStatus;
        this.userPressBack = builder.userPressBack;
        this.userPressBackOnce = builder.userPressBackOnce;
        this.userPressBackTwice = builder.userPressBackTwice;
    }

    /**
     * Equivalent to new Builder() with these five values followed by build(). For example,
     * errorCode comes out as 0 and jumpType as "".
     */
    public StartupActionBean(String packageName, String event, int type, String openType, String openStatus) {
        this(new Builder().withPackageName(packageName).withEvent(event).withType(type).withOpenType(openType)
            .withOpenStatus(openStatus));
    }

    public String getJumpType() {
        return jumpType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getCostTime() {
        return costTime;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public String getOpenType() {
        return openType;
    }

    public String getEvent() {
        return event;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public String getVirtualPackageName() {
        return virtualPackageName;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public boolean isUserPressBack() {
        return userPressBack;
    }

    public boolean isUserPressBackOnce() {
        return userPressBackOnce;
    }

    public boolean isUserPressBackTwice() {
        return userPressBackTwice;
    }

    /**
     * Mutable collector for the bean's values. Every with-method returns the same builder for
     * chaining, and each build() call makes a new bean from the values held at that moment.
     */
    public static class Builder {
        private String packageName;

        private int type;

        private String openType;

        private String openStatus;

        private int errorCode = 0;

        private String event;

        private boolean isForceUpdate = false;

        private String virtualPackageName;

        private String source;

        private long costTime = 0;

        /**
         * Defaults to "" rather than null, so a bean built without withJumpType prints jumpType=''
         * in toString.
         */
        private String jumpType = "";

        private String openCacheStatus = "";

        private boolean userPressBack;

        private boolean userPressBackOnce;

        private boolean userPressBackTwice;

        public Builder() {
        }

        /**
         * The builder can be changed and built again. Beans built earlier keep their own copies.
         */
        public StartupActionBean build() {
            return new StartupActionBean(this);
        }

        public Builder withCostTime(long costTime) {
            this.costTime = costTime;
            return this;
        }

        public Builder withErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder withEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder withForceUpdate(boolean forceUpdate) {
            isForceUpdate = forceUpdate;
            return this;
        }

        public Builder withJumpType(String jumpType) {
            this.jumpType = jumpType;
            return this;
        }

        public Builder withOpenCacheStatus(String openCacheStatus) {
            this.openCacheStatus = openCacheStatus;
            return this;
        }

        public Builder withOpenStatus(String openStatus) {
            this.openStatus = openStatus;
            return this;
        }

        public Builder withOpenType(String openType) {
            this.openType = openType;
            return this;
        }

        public Builder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder withUserPressBack(boolean userPressBack) {
            this.userPressBack = userPressBack;
            return this;
        }

        /**
         * An empty or null source is still stored, but an error is logged first. The log names
         * whatever packageName the builder holds at that moment, so call withPackageName first or
         * the message shows null.
         */
        public Builder withSource(String source) {
            if (TextUtils.isEmpty(source)) {
                FastLogUtils.eF(TAG, "unknown source package:" + this.packageName);
            }
            this.source = source;
            return this;
        }

        public Builder withType(int type) {
            this.type = type;
            return this;
        }

        public Builder withUserPressBackOnce(boolean userPressBackOnce) {
            this.userPressBackOnce = userPressBackOnce;
            return this;
        }

        public Builder withUserPressBackTwice(boolean userPressBackTwice) {
            this.userPressBackTwice = userPressBackTwice;
            return this;
        }

        /**
         * Despite the parameter name, this sets only virtualPackageName and leaves packageName
         * untouched.
         */
        public Builder withVirtualPackageName(String packageName) {
            this.virtualPackageName = packageName;
            return this;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // source is printed under the label startSrc, and costTime is shown in quotes even though
        // it is a long.
        return new StringBuffer("StartupActionBean{")
                .append("packageName='").append(packageName).append('\'')
                .append(", event='").append(event).append('\'')
                .append(", type=").append(type)
                .append(", openType='").append(openType).append('\'')
                .append(", openStatus='").append(openStatus).append('\'')
                .append(", isForceUpdate=").append(isForceUpdate)
                .append(", startSrc='").append(source).append('\'')
                .append(", costTime='").append(costTime).append('\'')
                .append(", jumpType='").append(jumpType).append('\'')
                .append(", openCacheStatus='").append(openCacheStatus).append('\'')
                .append(", errorCode=").append(errorCode).append('}').toString();
    }
}

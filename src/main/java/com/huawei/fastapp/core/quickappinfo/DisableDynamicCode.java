/*
 * Tracks whether the dynamic code feature is blocked through four states: allowed, disabled,
 * decided by a time, or decided by a version. The setters move the state, and
 * isDynamicCodeDisabled reads it. A passing time check settles the state into disabled, and a
 * failed time or version check settles it into allowed.
 */
package com.huawei.fastapp.core.quickappinfo;

import com.huawei.fastapp.core.QuickAppInfo;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * disable dynamic code
 *
 */
public class DisableDynamicCode {
    private static final String TAG = "DisableDynamicCode";
    /**
     * 表示允许使用动态字节码功能。
     */
    private static final int STATE_ALLOWED = 0;
    /**
     * 表示不允许使用动态字节码功能。
     */
    private static final int STATE_DISABLED = 1;
    /**
     * 表示按禁用时间判断是否允许使用动态字节码功能。
     */
    private static final int STATE_UNSET = -1;
    /**
     * 表示按版本判断是否允许使用动态字节码功能。
     */
    private static final int STATE_BY_VERSION = -2;
    private int state;
    private long disableTime;
    private long disableVersion;

    public DisableDynamicCode() {
        state = STATE_ALLOWED;
        // -1 marks that no time and no version have been given.
        disableTime = -1;
        disableVersion = -1;
    }

    /**
     * disableCode: 设置为true时，不允许使用。
     *
     * @param disableCode disableCode
     */
    public void setDisableDynamicCode(boolean disableCode) {
        // Once disabled, passing false keeps it disabled; passing false in any other state leaves
        // the state unchanged.
        if (this.state == STATE_DISABLED || disableCode) {
            this.state = STATE_DISABLED;
            FastLogUtils.iF(TAG, "setDisableDynamicCode" + disableCode);
        }
    }

    /**
     * 判断
     *
     * @param lastUpdateTime lastUpdateTime
     * @return 是否禁用动态字节码功能
     */
    public boolean isDynamicCodeDisabled(long lastUpdateTime) {
        if (state == STATE_ALLOWED) {
            FastLogUtils.iF(TAG, "false1");
            return false;
        } else if (state == STATE_DISABLED) {
            FastLogUtils.iF(TAG, "true1");
            return true;
        } else if (state == STATE_BY_VERSION && QuickAppInfo.getInstance().getVersionCode() >= this.disableVersion) {
            FastLogUtils.iF(TAG, "true2");
            return true;
        } else if (state == STATE_UNSET && lastUpdateTime > disableTime) {
            this.state = STATE_DISABLED;
            FastLogUtils.iF(TAG, "true3");
            return true;
        } else {
            // A failed time or version check lands here and sets ALLOWED, so later calls return
            // false without repeating that check.
            this.state = STATE_ALLOWED;
            FastLogUtils.iF(TAG, "false2");
            return false;
        }
    }

    /**
     * forceDisableDynamicCode
     */
    public void forceDisableDynamicCode() {
        this.state = STATE_DISABLED;
    }

    /**
     * setDisableDynamicCodeWithVersion
     *
     * @param disableCodeVersion disableCodeVersion
     */
    public void setDisableDynamicCodeWithVersion(long disableCodeVersion) {
        // -1 means no version was given, and that disables outright.
        if (disableCodeVersion != -1) {
            this.disableVersion = disableCodeVersion;
            this.state = STATE_BY_VERSION;
            FastLogUtils.iF(TAG, "setDisableDynamicCodeWithVersion" + disableCodeVersion);
        } else {
            this.state = STATE_DISABLED;
        }
    }

    /**
     * setDisableDynamicCodeTime
     *
     * @param disableCodeTime disableCodeTime
     */
    public void setDisableDynamicCodeTime(long disableCodeTime) {
        // Replaces any earlier state, including DISABLED.
        this.disableTime = disableCodeTime;
        this.state = STATE_UNSET;
        FastLogUtils.iF(TAG, "setDisableDynamicCode" + disableCodeTime);
    }
}

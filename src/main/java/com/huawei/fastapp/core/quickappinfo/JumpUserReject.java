/*
 * Records a rejection time in milliseconds and reports how long ago it was; -1 means no rejection
 * was recorded, and getRejectedDuration then returns -1.
 */
package com.huawei.fastapp.core.quickappinfo;

/**
 * jump user reject
 *
 */
public class JumpUserReject {
    private long rejectTime;

    public JumpUserReject() {
        rejectTime = -1;
    }

    public long getRejectedDuration() {
        if (-1 != rejectTime) {
            return System.currentTimeMillis() - rejectTime;
        }
        return -1;
    }

    public JumpUserReject(long rejectTime) {
        this.rejectTime = rejectTime;
    }
}

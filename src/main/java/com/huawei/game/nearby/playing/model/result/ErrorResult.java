package com.huawei.game.nearby.playing.model.result;

/**
 * Base of every result: a code, where 0 is success, and a reason text. Both are stored as
 * given; the reason is null until set.
 */
public class ErrorResult {
    private int code;

    private String reason;

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

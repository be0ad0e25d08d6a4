package com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login;

/**
 * 失败信息: the code and message that the host's ILoginNoHMS reports with a failed login or
 * refresh. Code "2" means the service country changed.
 */
public class ErrorMessage {
    private String errorCode;

    private String errorMsg;

    public ErrorMessage(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

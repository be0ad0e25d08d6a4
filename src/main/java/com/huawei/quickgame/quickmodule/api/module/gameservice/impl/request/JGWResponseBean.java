package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request;

import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

/**
 * JGW response
 */
public class JGWResponseBean extends ResponseBean {

    /**
     * success code
     */
    private static final int CODE_SUCCESS = 0;

    private String errMsg;

    /**
     * Stays 0 unless set, and 0 is the value isSuccess treats as success.
     */
    private int rtnCode;

    /**
     * getErrMsg
     *
     * @return errMsg
     */
    public String getErrMsg() {
        return errMsg;
    }

    /**
     * getRtnCode
     *
     * @return rtnCode
     */
    public int getRtnCode() {
        return rtnCode;
    }

    /**
     * isSuccess
     *
     * @return boolean
     */
    public boolean isSuccess() {
        // Only 0 is success. Any other code, negative or positive, is a failure.
        return rtnCode == CODE_SUCCESS;
    }

    /**
     * setErrMsg
     *
     * @param errMsg errMsg
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * setRtnCode
     *
     * @param rtnCode rtnCode
     */
    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }
}

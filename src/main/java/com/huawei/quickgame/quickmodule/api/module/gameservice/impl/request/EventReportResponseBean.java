/*
 * Event report reply: the base gateway fields plus rtnParams, the application side's returned
 * string, which stays null when the reply lacks it.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request;

/**
 *  事件上报结果
 */
public class EventReportResponseBean extends JGWResponseBean {
    /**
     *  事件上报应用侧返回的参数
     */
    private String rtnParams = null;

    public String getRtnParams() {
        return rtnParams;
    }

    public void setRtnParams(String rtnParams) {
        this.rtnParams = rtnParams;
    }


}

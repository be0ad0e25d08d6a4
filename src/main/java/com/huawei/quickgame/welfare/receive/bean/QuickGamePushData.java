/*
 * Holds the outer part of a push message as parsed from JSON by NotifyMessageReceiver. Each field
 * is bound through @JSONField to a key ending in an underscore, so "cmd_" fills cmd and "param_"
 * fills param. Of its fields, the receiver reads only cmd and param. Fields whose keys are absent
 * stay null.
 */
package com.huawei.quickgame.welfare.receive.bean;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * 推送消息相关内容
 *
 */
public class QuickGamePushData {
    /**
     * The JSON key carries a trailing underscore, so renaming the field does not change which key
     * it binds to.
     */
    @JSONField(name = "cmd_")
    private String cmd;

    @JSONField(name = "content_")
    private String content;

    @JSONField(name = "msgProcessor_")
    private String msgProcessor;

    /**
     * A nested JSON object, parsed into QuickGamePushParam; the receiver drops the whole message
     * when it is null.
     */
    @JSONField(name = "param_")
    private QuickGamePushParam param;

    @JSONField(name = "sessionID_")
    private String sessionID;

    @JSONField(name = "title_")
    private String title;

    public String getCmd() {
        return cmd;
    }

    public String getContent() {
        return content;
    }

    public String getMsgProcessor() {
        return msgProcessor;
    }

    public QuickGamePushParam getParam() {
        return param;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getTitle() {
        return title;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgProcessor(String msgProcessor) {
        this.msgProcessor = msgProcessor;
    }

    public void setParam(QuickGamePushParam param) {
        this.param = param;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

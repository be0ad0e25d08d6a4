/*
 * Holds one message sent to a plugin: a JSON content object, a keep-alive flag and a string ID set
 * at construction. PluginSdkInstance reads all three when it forwards the message, and it tags the
 * ReplyPlatformMessage built from the plugin's answer with the same ID so the reply can be matched
 * to this message. The message type comes from the content's "msgId" key.
 */
package com.huawei.fastapp.plugin;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * message from platform which transmits through fastapp.
 */
public class PlatformMessage implements Serializable {
    private static final long serialVersionUID = -1;

    /**
     * transmits content
     */
    private JSONObject msgContent;

    /**
     * run on alive
     */
    private boolean keepAlive = false;

    /**
     * messageID
     */
    private String messageID;

    public PlatformMessage(JSONObject msgContent) {
        this.msgContent = msgContent;
        // The ID is the creation time in milliseconds as decimal text, and setMessageID can
        // replace it later.
        messageID = "" + System.currentTimeMillis();
    }

    public PlatformMessage(JSONObject msgContent, boolean keepAlive) {
        this.msgContent = msgContent;
        this.keepAlive = keepAlive;
        messageID = "" + System.currentTimeMillis();
    }

    /**
     * Returns an empty string when there is no content. Otherwise it returns the "msgId" value,
     * which fastjson gives as null when that key is absent.
     */
    public String getMessageType() {
        if (msgContent == null) {
            return "";
        }
        return msgContent.getString("msgId");
    }

    public JSONObject getMsgContent() {
        return msgContent;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setMsgContent(JSONObject msgContent) {
        this.msgContent = msgContent;
    }

    @Override
    public String toString() {
        return "PlatformMessage{"
            + "msgContent=" + msgContent
            + ", keepAlive=" + keepAlive
            + ", messageID='" + messageID
            + '\'' + '}';
    }

    /**
     * toString
     *
     * @param message message
     * @return String
     */
    public static String toString(PlatformMessage message) {
        // Null-tolerant form of toString, so logging code can pass a possibly null message without
        // a check.
        if (message == null) {
            return "null";
        }
        return message.toString();
    }
}

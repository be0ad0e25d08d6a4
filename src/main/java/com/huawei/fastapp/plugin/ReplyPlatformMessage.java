/*
 * Carries a plugin's answer to a PlatformMessage: the reply JSON, the ID of the message it
 * answers, and a keep-alive flag that PluginSdkInstance copies from the original message. It is
 * built in sendPlatformMessage's completion callback and handed to the host through
 * onPluginMessage.
 */
package com.huawei.fastapp.plugin;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * message from platform which transmits through fastapp.
 */
public class ReplyPlatformMessage implements Serializable {
    private static final long serialVersionUID = -1;

    /**
     * Public, so it can be read or changed directly as well as through the accessors.
     */
    public String messageID;
    /**
     * transmits content
     */
    private JSONObject replayContent;

    /**
     * run on alive
     */
    private boolean keepAlive = false;

    /**
     * The keep-alive flag starts false and has to be set separately, as sendPlatformMessage does.
     */
    public ReplyPlatformMessage(String messageID, JSONObject replayContent) {
        this.replayContent = replayContent;
        this.messageID = messageID;
    }

    public String getMessageID() {
        return messageID;
    }

    public JSONObject getReplayContent() {
        return replayContent;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setReplayContent(JSONObject replayContent) {
        this.replayContent = replayContent;
    }

    @Override
    public String toString() {
        // The keep-alive flag is left out of this text.
        return "ReplyPlatformMessage{"
            + "messageID='" + messageID
            + '\'' + ", replayContent=" + replayContent
            + '}';
    }

    /**
     * to string
     *
     * @param message replay message
     * @return String
     */
    public static String toString(ReplyPlatformMessage message) {
        // Null-tolerant form of toString for logging.
        if (message == null) {
            return "null";
        }
        return message.toString();
    }
}

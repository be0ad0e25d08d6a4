package com.huawei.jmessage.sources.channel;

import com.tortetia.litegames.MessageChannelPayload;

/**
 * A channel message meant for one target: the payload plus the object it is addressed to.
 */
public class TargetedMessage {
    private Object target;
    private MessageChannelPayload messageChannelPayload;

    public void setTarget(Object target) {
        this.target = target;
    }

    public void setMessageChannelPayload(MessageChannelPayload messageChannelPayload) {
        this.messageChannelPayload = messageChannelPayload;
    }

    public Object getTarget() {
        return target;
    }

    public MessageChannelPayload getMessageChannelPayload() {
        return messageChannelPayload;
    }
}

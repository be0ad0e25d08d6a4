package com.huawei.fastapp.quickcard.action;

import androidx.annotation.Nullable;

/**
 * Keeps its own message field, so getMessage returns null until setMessage is called. The message
 * held by Exception is not used.
 */
public class ActionException extends Exception {
    private static final long serialVersionUID = -150833672964732966L;

    private String message;

    /**
     * Set message.
     *
     * @param message Message content of actionException.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Get message.
     *
     * @return Message content of ActionException.
     */
    @Nullable
    @Override
    public String getMessage() {
        return message;
    }
}

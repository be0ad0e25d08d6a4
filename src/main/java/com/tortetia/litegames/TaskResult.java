package com.tortetia.litegames;

import java.io.Serializable;

/**
 * Class of the task result
 */
public class TaskResult implements Serializable {
    /**
     * Indicates where the result type is a payload.
     */
    public static final int TYPE_PAYLOAD = 0;

    /**
     * Indicates where the result type is a message.
     */
    public static final int TYPE_MESSAGE = 1;

    /**
     * Fixed so stored instances keep deserializing. Changing it makes them unreadable.
     */
    private static final long serialVersionUID = -8557579734842445026L;
    private int type;
    private TaskPayload payload;
    private String message;

    /**
     * It's used to constructor a payload TaskResult
     *
     * @param payload The payload of the result
     */
    public TaskResult(TaskPayload payload) {
        // The message stays null for payload results.
        this.type = TYPE_PAYLOAD;
        this.payload = payload;
    }

    /**
     * It's used to constructor a message TaskResult
     *
     * @param message The general message without payload
     */
    public TaskResult(String message) {
        // The payload stays null for message results, so check getType before reading either.
        this.type = TYPE_MESSAGE;
        this.message = message;
    }

    /**
     * Get the message
     *
     * @return If the "type" is "TYPE_MESSAGE", the message not empty
     */
    public String getMessage() {
        return message;
    }

    /**
     * Get the type
     *
     * @return 0:payload   1:message
     */
    public int getType() {
        return type;
    }

    /**
     * Get the payload
     *
     * @return the payload if the "type" is "TYPE_PAYLOAD"
     */
    public TaskPayload getPayload() {
        return payload;
    }
}

package com.huawei.game.nearby.playing.internal.client.domain;

/**
 * define an application fixed format message to send.
 */
public class ClientMsg {
    /**
     * Message type code of the request
     */
    private int code;

    /**
     * Request sequence id
     */
    private String seq;

    /**
     * Message sequence number
     */
    private int msgNo;

    /**
     * Room ID of message delivery
     */
    private String roomId;

    /**
     * Which player send the message?
     */
    private String openId;

    /**
     * Message body
     */
    private String msg;

    /**
     * Plain data holder filled by ReqMsgHandler.buildClientMsg and serialized with Gson, so each
     * field name becomes a JSON key and renaming one changes the message format.
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgNo() {
        return msgNo;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSeq() {
        return seq;
    }

    /**
     * Setters do no checks. Gson leaves null fields out of the JSON by default, so an unset string
     * is absent rather than null.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgNo(int msgNo) {
        this.msgNo = msgNo;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}

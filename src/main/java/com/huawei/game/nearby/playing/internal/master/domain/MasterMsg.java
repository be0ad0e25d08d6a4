/*
 * Holds the reply the master sends to clients. ClientMsgEventHandler fills and serializes it with
 * Gson: code is the operation, seq echoes the request, msgNo is a running number and msg is a JSON
 * body.
 */
package com.huawei.game.nearby.playing.internal.master.domain;

/**
 * MasterMsg
 *
 */
public class MasterMsg {

    private String seq;
    private int code;
    private String msg;
    private int msgNo;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgNo() {
        return msgNo;
    }

    public String getSeq() {
        return seq;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgNo(int msgNo) {
        this.msgNo = msgNo;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}

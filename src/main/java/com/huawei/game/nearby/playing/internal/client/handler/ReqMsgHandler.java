/*
 * Base for a client request that registers itself by seq, connects if needed and sends a JSON
 * ClientMsg over the GATT client. sendData puts the handler into RequestManager, connects through
 * GattClientManager when the connection state is not CONNECT, and then startSend serializes the
 * request through buildClientMsg and the subclass getters. Any connect or send failure removes the
 * entry and reports through callbackHandle. A successful send leaves the entry registered for a
 * later reply or timeoutHandle.
 */
package com.huawei.game.nearby.playing.internal.client.handler;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.domain.ClientMsg;
import com.tortetia.litegames.ClientContext;
import com.tortetia.litegames.ConnectState;
import com.tortetia.litegames.ConnectionManager;
import com.tortetia.litegames.GattClientManager;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.RequestManager;
import com.tortetia.litegames.RoomStore;

import java.util.UUID;

/**
 * request message handler class
 */
public abstract class ReqMsgHandler {
    private static final String TAG = ReqMsgHandler.class.getSimpleName();

    /**
     * Request timeout time, in milliseconds
     */
    private static final int REQ_MSG_TIME_OUT = 15 * 1000;

    /**
     * Request primary key
     */
    private String seq = UUID.randomUUID().toString();

    /**
     * Request sequence number
     */
    private int msgNo = ClientContext.getInstance().getNextMsgNo();

    /**
     * Request creation time
     */
    private long timestamp = System.currentTimeMillis();

    /**
     * Get game-defined message type
     */
    public abstract int getReqCode();

    /**
     * Get a game-defined request body
     */
    public abstract String getReqMsg();

    /**
     * Get room id
     */
    public abstract String getRoomId();

    /**
     * Build client message
     *
     * @return the client message as JSON
     */
    public String buildClientMsg() {
        // Reads the subclass getters and the current openId from ClientContext at call time, so
        // each build reflects their values at that moment.
        ClientMsg clientMsg = new ClientMsg();
        clientMsg.setCode(getReqCode());
        clientMsg.setSeq(getSeq());
        clientMsg.setMsgNo(getMsgNo());
        clientMsg.setRoomId(getRoomId());
        clientMsg.setOpenId(ClientContext.getInstance().getOpenId());
        clientMsg.setMsg(getReqMsg());

        return new Gson().toJson(clientMsg);
    }

    public int getMsgNo() {
        return msgNo;
    }

    public String getSeq() {
        return seq;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Age is measured from construction, not from sending: with a creation time of 1000 ms, a
     * clock of 16000 gives 15000 and is not yet timed out, while 16001 is.
     */
    public boolean isTimeOut() {
        return (System.currentTimeMillis() - getTimestamp()) > REQ_MSG_TIME_OUT;
    }

    /**
     * send data
     */
    public void sendData() {
        // Registered first, and every failure path below removes it again before callbackHandle,
        // so only a request that was sent stays in RequestManager.
        RequestManager.getInstance().put(getSeq(), this);

        if (ConnectionManager.getInstance().getState() == ConnectState.CONNECT) {
            startSend();
            return;
        }

        // Connects to the room's device only when not already connected, and passes a non-success
        // code unchanged to callbackHandle.
        int result = GattClientManager.getInstance().connect(getRoomId());
        if (result != GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
            Logger4.info(TAG, "[player] sendData connect failed, by "  + result);
            RequestManager.getInstance().remove(getSeq());
            callbackHandle(result, "sendData failed");
            return;
        }

        startSend();
    }

    private void startSend() {
        Logger4.debug(TAG, "[player] send data is end, seq = " + getSeq() + ", code=" + getReqCode());

        int result = GattClientManager.getInstance().sendMsg(buildClientMsg());
        if (result == GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
            return;
        }
        Logger4.info(TAG, "[player] sendData failed, by "  + result);

        // A failed send is reported as ROOM_NOT_EXIST instead of the raw code when RoomStore no
        // longer knows the room.
        if (!RoomStore.getInstance().isRoomExist(getRoomId())) {
            Logger4.info(TAG, "[player] room is not exist, by code = " + result);
            RequestManager.getInstance().remove(getSeq());
            callbackHandle(GameNearbyPlayingErrorCode.ROOM_NOT_EXIST.getCode(), "room is not exist");
            return;
        }

        RequestManager.getInstance().remove(getSeq());
        callbackHandle(result, "sendData failed");
    }

    /**
     * if data timeout handle.
     */
    public void timeoutHandle() {
        Logger4.info(TAG, "handleEvent timeout, seq = " + getSeq() + " ReqCode = " + getReqCode() + ", roomId = " + getRoomId());
        callbackHandle(GameNearbyPlayingErrorCode.CLIENT_REQUEST_TIMEOUT.getCode(), "request timeout");
    }

    /**
     * if data success handle.
     */
    public abstract void resultHandle(String msg);

    /**
     * request callback
     */
    public abstract void callbackHandle(int code, String errInfo);
}

/*
 * Sends an app message to the master, wrapped as JSON in a SendToMasterMessage. Every outcome goes
 * to onSendToMaster as a SendToMasterResult, success included. Set the text with setMsg before the
 * body is built.
 */
package com.huawei.game.nearby.playing.internal.client.handler.req;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.handler.ReqMsgHandler;
import com.huawei.game.nearby.playing.model.request.SendToMasterMessage;
import com.huawei.game.nearby.playing.model.result.SendToMasterResult;
import com.tortetia.litegames.ClientContext;
import com.tortetia.litegames.ClientMsgType;

public class SendToMasterReqMsgHandler extends ReqMsgHandler {
    private String roomId;

    /**
     * Text wrapped into the request body; it is read when getReqMsg runs.
     */
    private String msg;

    @Override
    public int getReqCode() {
        return ClientMsgType.SEND_TO_MASTER_REQ.getCode();
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getReqMsg() {
        // A null msg is passed into the message object as is.
        SendToMasterMessage message = new SendToMasterMessage();
        message.setMessage(msg);
        Gson gson = new Gson();
        return gson.toJson(message);
    }

    @Override
    public void resultHandle(String msgBody) {
        Gson gson = new Gson();
        // A null or empty reply body gives null here, which is replaced by an inner-error result.
        SendToMasterResult sendToMasterResult = gson.fromJson(msgBody, SendToMasterResult.class);
        if (sendToMasterResult == null) {
            sendToMasterResult = new SendToMasterResult();
            sendToMasterResult.setCode(GameNearbyPlayingErrorCode.INNER_ERR.getCode());
            sendToMasterResult.setReason("send msg failed by inner error");
        }
        // Unlike join and leave, a successful send is also reported.
        ClientContext.getInstance().getCallback().onSendToMaster(sendToMasterResult);
    }

    @Override
    public void callbackHandle(int resultCode, String reason) {
        // No room id is set on results from this path or from the fallback above.
        SendToMasterResult sendToMasterResult = new SendToMasterResult();
        sendToMasterResult.setCode(resultCode);
        sendToMasterResult.setReason(reason);
        ClientContext.getInstance().getCallback().onSendToMaster(sendToMasterResult);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

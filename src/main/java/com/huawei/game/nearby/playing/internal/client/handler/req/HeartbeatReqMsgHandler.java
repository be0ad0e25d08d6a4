/*
 * Sends heartbeats to the master with an empty body and uses a 15-second timeout of its own. A
 * reply, or a success code, resets the HeartbeatManager. Any other code asks HeartbeatManager to
 * retry. Once the retry count passes the limit, the room is dismissed through RoomManager.
 */
package com.huawei.game.nearby.playing.internal.client.handler.req;

import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.handler.ReqMsgHandler;
import com.tortetia.litegames.GattClientManager;
import com.tortetia.litegames.HeartbeatManager;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.ClientMsgType;
import com.tortetia.litegames.RoomManager;

public class HeartbeatReqMsgHandler extends ReqMsgHandler {
    /**
     * This handler logs under the GattClientManager tag.
     */
    private final static String TAG = GattClientManager.class.getSimpleName();

    /**
     * Timeout in milliseconds (15 s), used by the isTimeOut override below.
     */
    private static final int REQ_MSG_TIME_OUT = 15000;

    private String roomId;

    /**
     * Compared with '>', so with a count of 2 the heartbeat still retries, and with 3 the room is
     * dismissed.
     */
    private static final int MAX_HEARTBEAT_COUNT = 2;

    @Override
    public int getReqCode() {
        return ClientMsgType.SEND_TO_MASTER_HEART_REQ.getCode();
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getReqMsg() {
        return null;
    }

    @Override
    public void resultHandle(String msgBody) {
        // Any reply counts as success; the body is not read.
        HeartbeatManager.getInstance().reset();

        Logger4.info(TAG, "[player] gatt client heartbeat success");
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public boolean isTimeOut() {
        // With a timestamp of 1000, a clock of 16001 gives 15001 > 15000, which is timed out.
        // Exactly 15000 ms is not yet a timeout.
        return System.currentTimeMillis() - getTimestamp() > REQ_MSG_TIME_OUT;
    }

    @Override
    public void callbackHandle(int resultCode, String reason) {
        if (resultCode == GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
            HeartbeatManager.getInstance().reset();
        } else {
            int retryCount = HeartbeatManager.getInstance().getRetryCount();
            Logger4.debug(TAG, "[player] gatt client heartbeat start retry count = " + retryCount);
            // The count is read before this failure's retry is requested, so the check uses the
            // number of retries already made.
            if (retryCount > MAX_HEARTBEAT_COUNT) {
                Logger4.warn(TAG, new StringBuilder(63).append("[player] gatt client heartbeat by exceed max retry count, dismiss room, roomId = ")
                    .append(roomId).toString());
                RoomManager.getInstance().dismissRoom(roomId);
                // Reset after dismissing, as on success.
                HeartbeatManager.getInstance().reset();
            } else {
                // retry
                HeartbeatManager.getInstance().retry();
            }
        }

    }
}

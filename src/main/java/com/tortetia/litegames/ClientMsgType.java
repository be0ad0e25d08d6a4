package com.tortetia.litegames;

/**
 * Message type codes of the nearby playing protocol. A player sends the requests, and the master
 * answers with the results and pushes the notifies; both ends key their handlers by these codes.
 */
public enum ClientMsgType {

    // ==================== player requests ====================
    JOIN_ROOM_REQ(1),
    LEAVE_ROOM_REQ(2),
    GET_ROOM_INFO_REQ(3),
    UPDATE_PLAYER_REQ(4),
    SEND_TO_MASTER_REQ(5),
    SEND_TO_MASTER_HEART_REQ(6),

    // ==================== master results ====================
    JOIN_ROOM_RESULT(101),
    LEAVE_ROOM_RESULT(102),
    GET_ROOM_INFO_RESULT(103),
    UPDATE_PLAYER_INFO_RESULT(104),
    SEND_MSG_RESULT(105),
    SEND_TO_MASTER_HEART_RESULT(106),
    SYNC_MSG_RESULT(107),

    // ==================== master notifies ====================
    JOIN_ROOM_NOTIFY(201),
    LEAVE_ROOM_NOTIFY(202),
    DISMISS_ROOM_NOTIFY(203),
    UPDATE_PLAYER_INFO_NOTIFY(204),
    UPDATE_ROOM_INFO_NOTIFY(205),
    RECV_MASTER_MSG_NOTIFY(206);

    /**
     * The number sent in a message's code field.
     */
    private final int code;

    ClientMsgType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}

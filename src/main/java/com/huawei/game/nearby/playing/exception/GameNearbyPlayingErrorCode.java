/*
 * Enumerates result codes, each holding a fixed int returned by getCode: 0 is success, -1 an
 * internal error, the 1001 to 1009 block covers Bluetooth, scanning and connection failures, and
 * the 2001 to 2014 block covers room and messaging rules.
 */
package com.huawei.game.nearby.playing.exception;

/**
 * GameNearbyPlayingErrorCode
 *
 */
public enum GameNearbyPlayingErrorCode {

    // ==================== 系统错误码 ====================
    SUCCESS(0),
    INNER_ERR(-1),
    BLE_LOCATION_SWITCH_IS_OFF(1001),
    PARAM_INVALID(1002),
    NO_BLUETOOTH_PERMISSION(1003),
    DISCONNECTION(1004),
    CLIENT_REQUEST_TIMEOUT(1005),
    BROADCAST_FAILED(1006),
    SCAN_FAILED(1007),
    MASTER_START_FAILED(1008),
    BLE_IS_NOT_SUPPORTED(1009),

    // ==================== 业务错误码 ====================
    CREATE_ROOM_COUNT_EXCEED_LIMIT(2001),
    ROOM_NOT_EXIST(2002),
    HAS_ALREADY_JOIN_ROOM(2003),
    JOIN_ROOM_COUNT_EXCEED_LIMIT(2004),
    PLAYER_IS_NOT_IN_ROOM(2005),
    ROOM_NUM_IS_FULL(2006),
    ROOM_IS_GAMING(2007),
    SEND_TO_MASTER_FAILED(2008),
    SEND_TO_PLAYER_FAILED(2009),
    ROOM_IS_NOT_FULL(2010),
    HAS_PLAYER_IS_NOT_READY(2011),
    ROOM_HAS_ALREADY_START(2012),
    ROOM_IS_NOT_START(2013),
    REQUEST_TOO_FREQUENT(2014);

    private final int code;

    GameNearbyPlayingErrorCode(int code) {
        this.code = code;
    }

    /**
     * Returns the number given at declaration; the player BLE callback passes INNER_ERR as -1 and
     * NO_BLUETOOTH_PERMISSION as 1003 this way.
     */
    public int getCode() {
        return this.code;
    }

}

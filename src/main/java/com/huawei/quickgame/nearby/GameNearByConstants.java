/*
 * Holds the string keys that HwGameNearBy.callJniMethod compares against the event name handed to
 * its callback. The match decides which JNI proxy completion method receives the JSON text. Each
 * event kind has its own key, and a name that matches none of them is only logged as unknown.
 * Apart from the routing switch, no other use of these values is shown.
 */
package com.huawei.quickgame.nearby;

/**
 * Every value is a compile-time String constant, so the routing switch can use it directly as a
 * case label. Changing a value changes which incoming name is routed to which proxy method. Each
 * value therefore has to stay equal to the name passed to the callback's invokeMethod; otherwise
 * that event falls into the unknown branch.
 */
public class GameNearByConstants {
    /**
     * 初始化成功
     */
    public static final String KEY_CALLBACK_ON_INIT = "callbackOnInit";

    /**
     * 错误信息返回
     */
    public static final String KEY_CALLBACK_ON_ERROR = "callbackOnError";

    /**
     * 创建房间成功
     */
    public static final String KEY_CALLBACK_ON_CREATE_ROOM = "callbackOnCreateRoom";

    /**
     * 创建房间通知
     */
    public static final String KEY_CALLBACK_ON_NEARBY_ROOM_NOTIFY = "callbackOnNearbyRoomNotify";

    /**
     * 获取范围内的房间成功
     */
    public static final String KEY_CALLBACK_ON_GET_ROOM = "callbackOnGetRoom";

    /**
     * 新的玩家加入房间
     */
    public static final String KEY_CALLBACK_ON_JOIN_ROOM_NOTIFY = "callbackOnJoinRoomNotify";

    /**
     * 加入房间成功
     */
    public static final String KEY_CALLBACK_ON_JOIN_ROOM = "callbackOnJoinRoom";

    /**
     * 离开房间
     */
    public static final String KEY_CALLBACK_ON_LEAVE_ROOM = "callbackOnLeaveRoom";

    /**
     * 其他玩家离开的消息通知
     */
    public static final String KEY_CALLBACK_ON_LEAVE_ROOM_NOTIFY = "callbackOnLeaveRoomNotify";

    /**
     * 房主解散房间的通知
     */
    public static final String KEY_CALLBACK_ON_DISMISS_ROOM_NOTIFY = "callbackOnDismissRoomNotify";

    /**
     * 创建房主发出的房间属性更新成功
     */
    public static final String KEY_CALLBACK_ON_UPDATE_ROOM = "callbackOnUpdateRoom";

    /**
     * 房主收到玩家发出的房间属性更新成功
     */
    public static final String KEY_CALLBACK_ON_UPDATE_ROOM_NOTIFY = "callbackOnUpdateRoomNotify";

    /**
     * 玩家自身信息更新成功
     */
    public static final String KEY_CALLBACK_ON_UPDATE_PLAYER = "callbackOnUpdatePlayer";

    /**
     * 玩家收到其他玩家更新自身信息的通知
     */
    public static final String KEY_CALLBACK_ON_UPDATE_PLAYER_NOTIFY = "callbackOnUpdatePlayerNotify";

    /**
     * 玩家给房主发消息
     */
    public static final String KEY_CALLBACK_ON_SEND_TO_MASTER = "callbackOnSendToMaster";

    /**
     * 房主给玩家发消息
     */
    public static final String KEY_CALLBACK_ON_SEND_TO_PLAYER = "callbackOnSendToPlayer";

    /**
     * 房主收到来自某个玩家的消息
     */
    public static final String KEY_CALLBACK_ON_RECEIVE_FROM_PLAYER = "callbackOnReceiveFromPlayer";

    /**
     * 玩家收到房主的消息
     */
    public static final String KEY_CALLBACK_ON_RECEIVE_FROM_MASTER = "callbackOnReceiveFromMaster";

    /**
     * 连接状态改变通知
     */
    public static final String KEY_CALLBACK_ON_CONNECTION_CHANGED = "callbackOnConnectionChanged";

    /**
     * 卸载处理逻辑
     */
    public static final String KEY_CALLBACK_ON_DESTROY = "callbackOnDestroy";
}

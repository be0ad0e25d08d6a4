package com.huawei.quickgame.nearby;

import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * nearby 内容对外接口
 */
public interface NearByModuleInterface {
    /**
     * 初始化成功
     */
    void onInit(JSCallback callback);

    /**
     * 错误信息返回
     */
    void onError(JSCallback callback);

    /**
     *创建房间监听回调
     */
    void onCreateRoom(JSCallback callback);

    /**
     * 创建房间通知, 关注创建房间事件
     */
    void onNearbyRoomNotify(JSCallback callback);

    /**
     *获取范围内的房间监听回调
     */
    void onGetRoom(JSCallback callback);

    /**
     * 新的玩家加入房间
     */
    void onJoinRoomNotify(JSCallback callback);

    /**
     * 加入房间监听回调
     */
    void onJoinRoom(JSCallback callback);

    /**
     * 玩家离开房间回调
     */
    void onLeaveRoom(JSCallback callback);

    /**
     * 其他玩家离开房间消息推送
     */
    void onLeaveRoomNotify(JSCallback callback);

    /**
     *房主解散房间的消息推送
     */
    void onDismissRoomNotify(JSCallback callback);

    /**
     *创建房主发出的房间属性更新成功
     */
    void onUpdateRoom(JSCallback callback);

    /**
     * 房主收到玩家发出的房间属性更新成功
     */
    void onUpdateRoomNotify(JSCallback callback);

    /**
     * 玩家自身信息更新成功
     */
    void onUpdatePlayer(JSCallback callback);

    /**
     *玩家收到其他玩家更新自身信息的通知
     */
    void onUpdatePlayerNotify(JSCallback callback);

    /**
     * 玩家给房主发消息
     */
    void onSendToMaster(JSCallback callback);

    /**
     *房主给玩家发消息
     */
    void onSendToPlayer(JSCallback callback);

    /**
     * 房主收到来自某个玩家的消息
     */
    void onReceiveFromPlayer(JSCallback callback);

    /**
     *玩家收到房主的消息
     */
    void onReceiveFromMaster(JSCallback callback);

    /**
     *连接状态改变通知
     */
    void onConnectionChanged(JSCallback callback);

    /**
     * 卸载处理逻辑
     */
    void onDestroy(JSCallback callback);

    /**
     * 初始化成功
     */
    void offInit();

    /**
     * 错误信息返回
     */
    void offError();

    /**
     *创建房间监听回调
     */
    void offCreateRoom();

    /**
     * 创建房间通知, 关注创建房间事件
     */
    void offNearbyRoomNotify();

    /**
     *获取范围内的房间监听回调
     */
    void offGetRoom();

    /**
     * 新的玩家加入房间
     */
    void offJoinRoomNotify();

    /**
     * 加入房间监听回调
     */
    void offJoinRoom();

    /**
     * 玩家离开房间回调
     */
    void offLeaveRoom();

    /**
     * 其他玩家离开房间消息推送
     */
    void offLeaveRoomNotify();

    /**
     *房主解散房间的消息推送
     */
    void offDismissRoomNotify();

    /**
     *创建房主发出的房间属性更新成功
     */
    void offUpdateRoom();

    /**
     * 房主收到玩家发出的房间属性更新成功
     */
    void offUpdateRoomNotify();

    /**
     * 玩家自身信息更新成功
     */
    void offUpdatePlayer();

    /**
     *玩家收到其他玩家更新自身信息的通知
     */
    void offUpdatePlayerNotify();

    /**
     * 玩家给房主发消息
     */
    void offSendToMaster();

    /**
     *房主给玩家发消息
     */
    void offSendToPlayer();

    /**
     * 房主收到来自某个玩家的消息
     */
    void offReceiveFromPlayer();

    /**
     *玩家收到房主的消息
     */
    void offReceiveFromMaster();

    /**
     *连接状态改变通知
     */
    void offConnectionChanged();

    /**
     * 卸载处理逻辑
     */
    void offDestroy();
}

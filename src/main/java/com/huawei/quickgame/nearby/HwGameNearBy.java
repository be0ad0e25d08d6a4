/*
 * Bridges native game code and the "game.nearby" module. Request methods forward their JSON string
 * argument to GameModuleManager.callMethod under a fixed method name; the off* methods call the
 * same entry with no argument, and the on* methods register a new OnGameNearByCallback. When the
 * module invokes that callback, the first argument is serialized to JSON text if it is a
 * JSONObject, and callJniMethod routes the text by event name to the matching JNI proxy completion
 * method. Every module call catches and logs its own exception, so none reaches the caller, and
 * the class keeps no mutable state between calls.
 */
package com.huawei.quickgame.nearby;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

/**
 * 游戏fast侧NearBy实现
 */
public class HwGameNearBy {
    /**
     * Log tag shared by every FastLogUtils call in the class, including the static routing path
     * that callbacks run through.
     */
    private static final String TAG = "HwGameNearBy";

    /**
     * First argument of every GameModuleManager.callMethod call here, so requests, on*
     * registrations and off* calls all address this one module name.
     */
    private static final String MODULE_NAME = "game.nearby";

    /**
     * Static nested class, so an instance holds no reference to any HwGameNearBy object. It also
     * holds no fields, which means each instance routes purely by the methodName it receives, not
     * by which on* method registered it.
     */
    private static class OnGameNearByCallback extends GameJsCallback {
        /**
         * Turns the module's reply into text before handing it on. Only a JSONObject in args[0] is
         * serialized. A null args array, an empty array, a null first element, or a first element
         * of another type such as a String all leave the result as the empty string, and the call
         * is still forwarded.
         */
        @Override
        public void invokeMethod(String methodName, Object[] args) {
            // Starting value, so callJniMethod always receives a non-null string even when nothing
            // usable arrived.
            String result = "";
            if (args != null) {
                if (args.length > 0) {
                    // instanceof is false for null, so a null first element also keeps the empty
                    // string.
                    if (args[0] instanceof JSONObject) {
                        JSONObject tmpResult = (JSONObject) args[0];
                        // fastjson writes the object as JSON text; for example, an object with
                        // roomId set to 1 becomes {"roomId":1}.
                        result = JSON.toJSONString(tmpResult);
                    }
                }
            }
            // Forwarded even when the result is empty, so the native side still learns that the
            // event fired.
            callJniMethod(methodName, result);
        }
    }

    /**
     * Maps one event name to one JNI proxy method and passes the result text through unchanged.
     * For example, key callbackOnJoinRoom with text {"roomId":1} reaches onJoinRoomComplete with
     * that same text. The proxy is fetched again in every branch rather than being cached.
     */
    private static void callJniMethod(String key, String result) {
        // Logged at info level before matching, so an unknown name appears twice in the log: once
        // here and once as an error in the default branch.
        FastLogUtils.iF(TAG, "callJniMethod method: " + key);
        // Switching on a String calls hashCode on it, so key must be non-null; a null key throws
        // NullPointerException before any case is tried.
        switch (key) {
            case GameNearByConstants.KEY_CALLBACK_ON_INIT://初始化成功
                JNI.getProxy().onInitNearByComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_ERROR://错误信息返回
                JNI.getProxy().onErrorComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_CREATE_ROOM://创建房间成功
                JNI.getProxy().onCreateRoomComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_NEARBY_ROOM_NOTIFY://创建房间通知
                JNI.getProxy().onNearbyRoomNotifyComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_GET_ROOM://获取范围内的房间成功
                JNI.getProxy().onGetRoomComplete(result);
                break;
            // The sender-side result of updateRoom; the notify case that follows is the receiving
            // side of the same kind of change.
            case GameNearByConstants.KEY_CALLBACK_ON_UPDATE_ROOM://创建房主发出的房间属性更新成功
                JNI.getProxy().onUpdateRoomComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_UPDATE_ROOM_NOTIFY://房主收到玩家发出的房间属性更新成功
                JNI.getProxy().onUpdateRoomNotifyComplete(result);
                break;
            // Announcement that another player joined, kept apart from the joining player's own
            // result two cases below.
            case GameNearByConstants.KEY_CALLBACK_ON_JOIN_ROOM_NOTIFY://新的玩家加入房间
                JNI.getProxy().onJoinRoomNotifyComplete(result);
                break;
            // Result for the player who called joinRoom, as opposed to the notify event that other
            // members receive.
            case GameNearByConstants.KEY_CALLBACK_ON_JOIN_ROOM://玩家加入房间
                JNI.getProxy().onJoinRoomComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_LEAVE_ROOM://离开房间
                JNI.getProxy().onLeaveRoomComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_LEAVE_ROOM_NOTIFY://其他玩家离开的消息通知
                JNI.getProxy().onLeaveRoomNotifyComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_UPDATE_PLAYER://玩家自身信息更新成功
                JNI.getProxy().onUpdatePlayerComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_UPDATE_PLAYER_NOTIFY://同步玩家信息
                JNI.getProxy().onUpdatePlayerNotifyComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_DISMISS_ROOM_NOTIFY://房主解散房间的通知
                JNI.getProxy().onDismissRoomNotifyComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_CONNECTION_CHANGED://连接状态改变通知
                JNI.getProxy().onConnectionChangedComplete(result);
                break;
            // Result of this player's own send; the message that actually arrives at the other
            // side comes through the receive cases further down.
            case GameNearByConstants.KEY_CALLBACK_ON_SEND_TO_MASTER://玩家给房主发消息
                JNI.getProxy().onSendToMasterComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_SEND_TO_PLAYER://房主给玩家发消息
                JNI.getProxy().onSendToPlayerComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_RECEIVE_FROM_PLAYER://房主收到来自某个玩家的消息
                JNI.getProxy().onReceiveFromPlayerComplete(result);
                break;
            case GameNearByConstants.KEY_CALLBACK_ON_RECEIVE_FROM_MASTER://玩家收到房主的消息
                JNI.getProxy().onReceiveFromMasterComplete(result);
                break;
            // Teardown result; it is routed like every other event and causes no local cleanup.
            case GameNearByConstants.KEY_CALLBACK_ON_DESTROY://卸载处理逻辑
                JNI.getProxy().onDestroyNearByComplete(result);
                break;
            // Unmatched names are only logged, and no proxy method is called. Adding a new event
            // therefore needs both a new constant and a new case here.
            default:
                FastLogUtils.e(TAG, "Unknown method: " + key);
                break;
        }
    }

    /**
     * Does not contact the module at all. It builds a success result with GameJsCallback.result
     * and hands it to onCreateNearByPlayingComplete on the calling thread before returning.
     */
    public void createGameNearbyPlayingManager() {
        FastLogUtils.d(TAG, "createGameNearbyPlayingManager begin");
        // A single-element array holding the autoboxed Integer 0, used as the argument list of the
        // success result.
        Object[] resultArgs = {0};
        JNI.getProxy().onCreateNearByPlayingComplete(GameJsCallback.result("success", resultArgs));
    }

    /**
     * 游戏创建房间
     */
    public void createRoom(String roomInfo) {
        // roomInfo is passed through as is, and no null or format check is done on it in this
        // method.
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "createRoom", roomInfo);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call createRoom Exception. ");
        }
    }

    /**
     * 注销
     */
    public void destroy() {
        // Unlike the payload-carrying requests, only the method name is passed, with no extra
        // argument.
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "destroy");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call destroy Exception. ");
        }
    }

    /**
     * 获取房间信息
     */
    public void getRoom(String roomInfo) {
        try {
            // Same pass-through pattern as createRoom, and the string is not inspected here.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "getRoom", roomInfo);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call getRoom Exception. ");
        }
    }

    /**
     * 初始化
     */
    public void init(String initInfo) {
        // Forwards initInfo unchanged, and nothing in this class requires init to be called before
        // the other methods.
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "init", initInfo);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call init Exception. ");
        }
    }

    /**
     * 快游戏加入房间
     */
    public void joinRoom(String createInfo) {
        // The parameter named createInfo is what reaches the module's joinRoom call; the name is
        // not checked against anything.
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "joinRoom", createInfo);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call joinRoom Exception. ");
        }
    }

    /**
     * 快游戏离开房间
     */
    public void leaveRoom(String leaveInfo) {
        // leaveInfo goes to the module untouched, and the outcome is reported only through a
        // registered callback, never through a return value.
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "leaveRoom", leaveInfo);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call leaveRoom Exception. ");
        }
    }

    /**
     * Each off* method passes no callback object, so the event is identified by method name alone
     * and not by which instance was registered.
     */
    public void offConnectionChanged() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offConnectionChanged");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offConnectionChanged Exception. ");
        }
    }

    public void offCreateRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offCreateRoom");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offCreateRoom Exception. ");
        }
    }

    public void offDestroy() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offDestroy");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offDestroy Exception. ");
        }
    }

    public void offDismissRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offDismissRoomNotify");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offDismissRoomNotify Exception. ");
        }
    }

    /**
     * Same no-argument pattern as the other off* calls.
     */
    public void offError() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offError");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offError Exception. ");
        }
    }

    public void offGetRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offGetRoom");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offGetRoom Exception. ");
        }
    }

    public void offInit() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offInit");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offInit Exception. ");
        }
    }

    public void offJoinRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offJoinRoom");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offJoinRoom Exception. ");
        }
    }

    public void offJoinRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offJoinRoomNotify");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offJoinRoomNotify Exception. ");
        }
    }

    public void offLeaveRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offLeaveRoom");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offLeaveRoom Exception. ");
        }
    }

    public void offLeaveRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offLeaveRoomNotify");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offLeaveRoomNotify Exception. ");
        }
    }

    public void offNearbyRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offNearbyRoomNotify");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offNearbyRoomNotify Exception. ");
        }
    }

    /**
     * Same no-argument pattern as the other off* calls.
     */
    public void offReceiveFromMaster() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offReceiveFromMaster");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offReceiveFromMaster Exception. ");
        }
    }

    public void offReceiveFromPlayer() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offReceiveFromPlayer");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offReceiveFromPlayer Exception. ");
        }
    }

    public void offSendToMaster() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offSendToMaster");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offSendToMaster Exception. ");
        }
    }

    public void offSendToPlayer() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offSendToPlayer");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offSendToPlayer Exception. ");
        }
    }

    public void offUpdatePlayer() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offUpdatePlayer");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offUpdatePlayer Exception. ");
        }
    }

    public void offUpdatePlayerNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offUpdatePlayerNotify");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offUpdatePlayerNotify Exception. ");
        }
    }

    public void offUpdateRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offUpdateRoom");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offUpdateRoom Exception. ");
        }
    }

    /**
     * Last of the off* methods, and it follows the same pattern as the rest.
     */
    public void offUpdateRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offUpdateRoomNotify");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offUpdateRoomNotify Exception. ");
        }
    }

    /**
     * Each call creates a new callback instance, so calling it twice hands the module two distinct
     * objects. Anything the module later delivers to them goes through invokeMethod and
     * callJniMethod.
     */
    public void onConnectionChanged() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onConnectionChanged", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onConnectionChanged Exception. ");
        }
    }

    /**
     * Registers a new routing callback; any event name delivered to it is routed, not only
     * room-creation events.
     */
    public void onCreateRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onCreateRoom", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onCreateRoom Exception. ");
        }
    }

    /**
     * Registration for teardown events follows the same pattern as every other on* method.
     */
    public void onDestroy() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onDestroy", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onDestroy Exception. ");
        }
    }

    public void onDismissRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onDismissRoomNotify", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onDismissRoomNotify Exception. ");
        }
    }

    /**
     * Error events reach the native side through the same routing path, under the key
     * callbackOnError.
     */
    public void onError() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onError", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onError Exception. ");
        }
    }

    public void onGetRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onGetRoom", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onGetRoom Exception. ");
        }
    }

    /**
     * A new callback is created per call, exactly as in the other on* registrations.
     */
    public void onInit() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onInit", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onInit Exception. ");
        }
    }

    public void onJoinRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onJoinRoom", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onJoinRoom Exception. ");
        }
    }

    public void onJoinRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onJoinRoomNotify", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onJoinRoomNotify Exception. ");
        }
    }

    public void onLeaveRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onLeaveRoom", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onLeaveRoom Exception. ");
        }
    }

    public void onLeaveRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onLeaveRoomNotify", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onLeaveRoomNotify Exception. ");
        }
    }

    public void onNearbyRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onNearbyRoomNotify", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onNearbyRoomNotify Exception. ");
        }
    }

    /**
     * Messages from the room master arrive through the callback and are routed by the name the
     * module passes.
     */
    public void onReceiveFromMaster() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onReceiveFromMaster", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onReceiveFromMaster Exception. ");
        }
    }

    /**
     * Counterpart to onReceiveFromMaster; the same kind of callback is registered, and routing is
     * decided by name.
     */
    public void onReceiveFromPlayer() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onReceiveFromPlayer", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onReceiveFromPlayer Exception. ");
        }
    }

    public void onSendToMaster() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onSendToMaster", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onSendToMaster Exception. ");
        }
    }

    public void onSendToPlayer() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onSendToPlayer", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onSendToPlayer Exception. ");
        }
    }

    public void onUpdatePlayer() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onUpdatePlayer", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onUpdatePlayer Exception. ");
        }
    }

    public void onUpdatePlayerNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onUpdatePlayerNotify", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onUpdatePlayerNotify Exception. ");
        }
    }

    public void onUpdateRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onUpdateRoom", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onUpdateRoom Exception. ");
        }
    }

    /**
     * Last on* registration, and it follows the same pattern as the others.
     */
    public void onUpdateRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onUpdateRoomNotify", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onUpdateRoomNotify Exception. ");
        }
    }

    /**
     * messageInfo goes to the module unchanged; the local result comes back later under the
     * send-to-master event key.
     */
    public void sendToMaster(String messageInfo) {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "sendToMaster", messageInfo);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call sendToMaster Exception. ");
        }
    }

    /**
     * Mirror of sendToMaster in the other direction, using the same pass-through and catch-and-log
     * handling.
     */
    public void sendToPlayer(String messageInfo) {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "sendToPlayer", messageInfo);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call sendToPlayer Exception. ");
        }
    }

    /**
     * playerInfo is forwarded unchanged, and any exception is caught and logged without details.
     */
    public void updatePlayer(String playerInfo) {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "updatePlayer", playerInfo);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call updatePlayer Exception. ");
        }
    }

    /**
     * roomInfo is forwarded unchanged. Its outcome can come back under either update-room key,
     * depending on which side receives it.
     */
    public void updateRoom(String roomInfo) {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "updateRoom", roomInfo);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call updateRoom Exception. ");
        }
    }
}

/*
 * Connects native game code with the "game.nearby" module in both directions. Outgoing calls such
 * as createRoom, joinRoom or sendToMaster pass the module name, a method name and an optional JSON
 * string to GameModuleManager.callMethod. Each on* method also registers a fresh
 * OnGameNearByCallback with the matching module event. When the module invokes that callback, its
 * first JSONObject argument is serialized and routed by callJniMethod to the matching JNI proxy
 * completion method. Each off* method sends only the event name, with no callback. All module
 * calls catch every Exception and log it, so the native caller never sees a failure.
 */
package com.huawei.quickgame.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

/**
 * HwGameNearBy bridges the native JNI calls and the game.nearby module.
 */
public class HwGameNearBy {
    // name of current module
    private static final String MODULE_NAME = "game.nearby";

    // log tag of current class
    private static final String TAG = "HwGameNearBy";

    /**
     * Maps a callback name reported by the module to one JNI proxy method, passing the JSON text
     * through unchanged; it is the single place that decides which native hook receives which
     * event, so the string cases must match the names the module uses exactly.
     */
    private static void callJniMethod(String method, String jsonPara) {
        // Only the method name is logged, not the payload, so message contents do not reach the
        // info log.
        FastLogUtils.iF(TAG, "callJniMethod method: " + method);
        // Java string switches compare with equals and are case-sensitive, so "CallbackOnInit"
        // falls to default; a null method would throw NullPointerException here, and the caller in
        // invokeMethod does not catch it.
        switch (method) {
            case "callbackOnCreateRoom":
                JNI.getProxy().onCreateRoomComplete(jsonPara);
                break;
            case "callbackOnDismissRoomNotify":
                JNI.getProxy().onDismissRoomNotifyComplete(jsonPara);
                break;
            // The native names do not always mirror the event name: the destroy event goes to
            // onDestroyNearByComplete rather than an onDestroyComplete, so check the proxy's
            // method name when adding cases.
            case "callbackOnDestroy":
                JNI.getProxy().onDestroyNearByComplete(jsonPara);
                break;
            case "callbackOnError":
                JNI.getProxy().onErrorComplete(jsonPara);
                break;
            // Like destroy, init is routed to a NearBy-suffixed proxy method,
            // onInitNearByComplete.
            case "callbackOnInit":
                JNI.getProxy().onInitNearByComplete(jsonPara);
                break;
            case "callbackOnJoinRoom":
                JNI.getProxy().onJoinRoomComplete(jsonPara);
                break;
            case "callbackOnJoinRoomNotify":
                JNI.getProxy().onJoinRoomNotifyComplete(jsonPara);
                break;
            case "callbackOnLeaveRoom":
                JNI.getProxy().onLeaveRoomComplete(jsonPara);
                break;
            case "callbackOnNearbyRoomNotify":
                JNI.getProxy().onNearbyRoomNotifyComplete(jsonPara);
                break;
            case "callbackOnReceiveFromMaster":
                JNI.getProxy().onReceiveFromMasterComplete(jsonPara);
                break;
            case "callbackOnReceiveFromPlayer":
                JNI.getProxy().onReceiveFromPlayerComplete(jsonPara);
                break;
            case "callbackOnSendToMaster":
                JNI.getProxy().onSendToMasterComplete(jsonPara);
                break;
            // Connection changes follow the same pattern: the event name prefixed with
            // "callbackOn" selects a proxy method ending in "Complete".
            case "callbackOnConnectionChanged":
                JNI.getProxy().onConnectionChangedComplete(jsonPara);
                break;
            case "callbackOnSendToPlayer":
                JNI.getProxy().onSendToPlayerComplete(jsonPara);
                break;
            case "callbackOnUpdatePlayer":
                JNI.getProxy().onUpdatePlayerComplete(jsonPara);
                break;
            case "callbackOnUpdateRoom":
                JNI.getProxy().onUpdateRoomComplete(jsonPara);
                break;
            case "callbackOnLeaveRoomNotify":
                JNI.getProxy().onLeaveRoomNotifyComplete(jsonPara);
                break;
            // This case and the two notify cases after it are listed out of alphabetical order;
            // order has no effect because a string switch matches by value.
            case "callbackOnGetRoom":
                JNI.getProxy().onGetRoomComplete(jsonPara);
                break;
            case "callbackOnUpdatePlayerNotify":
                JNI.getProxy().onUpdatePlayerNotifyComplete(jsonPara);
                break;
            case "callbackOnUpdateRoomNotify":
                JNI.getProxy().onUpdateRoomNotifyComplete(jsonPara);
                break;
            // Any name without a case is only logged at error level and dropped, so native code
            // gets no call for it; a new event registered through an on* method needs a matching
            // case here, or its results are lost silently.
            default:
                FastLogUtils.e(TAG, "Unknown method: " + method);
        }
    }

    /**
     * Stateless adapter handed to the module at each on* registration; it keeps no fields, so
     * every instance behaves the same and all of them funnel into callJniMethod.
     */
    private static class OnGameNearByCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String method, Object[] params) {
            // Defaults to an empty string rather than null, so the JNI side always receives a
            // non-null String even when the module supplies no usable payload.
            String jsonPara = "";
            // Only the first parameter is considered, and only if it is a fastjson JSONObject; for
            // example params of {"text"} or {} or null all leave jsonPara as "", and any further
            // elements are ignored.
            if (params != null && params.length > 0 && params[0] instanceof JSONObject) {
                // Serializes the JSONObject back to compact JSON text, since the native proxy
                // methods take a String rather than an object.
                jsonPara = JSON.toJSONString(params[0]);
            }
            // The module's method name is forwarded as is, so routing depends entirely on the
            // names matched in callJniMethod.
            callJniMethod(method, jsonPara);
        }
    }

    /**
     * create game nearby playing manager
     */
    public void createGameNearbyPlayingManager() {
        // Unlike the other entry points, this one never calls the module; it reports success to
        // native code immediately.
        FastLogUtils.d(TAG, "createGameNearbyPlayingManager begin");
        // The status sent is the ordinal of ErrorCode.SUCCESS_CODE, that is its position in the
        // enum declaration, so reordering that enum's constants would change the number native
        // code receives.
        Object[] args = {ErrorCode.SUCCESS_CODE.ordinal()};
        // GameJsCallback.result builds the payload from the "success" label and the args array,
        // and the result goes directly to the proxy's completion hook.
        JNI.getProxy().onCreateNearByPlayingComplete(GameJsCallback.result("success", args));
    }

    /**
     * Create a room with the specified configuration
     *
     * @param api the api param
     */
    public void createRoom(String api) {
        try {
            // The api string is passed through unparsed; any outcome comes back through the event
            // registered by onCreateRoom, not as a return value.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "createRoom", api);
        } catch (Exception e) {
            // The exception is swallowed and its details are not logged, so a failed call leaves
            // native code waiting for a completion callback that may never arrive.
            FastLogUtils.e(TAG, "call createRoom Exception. ");
        }
    }

    /**
     * Destroy the nearby instance
     */
    public void destroy() {
        try {
            // Sends no argument; destroy results reach native code only if onDestroy registered a
            // callback first.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "destroy");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call destroy Exception. ");
        }
    }

    /**
     * Get room information
     *
     * @param api the api param
     */
    public void getRoom(String api) {
        try {
            // The room query result arrives asynchronously through the callback registered by
            // onGetRoom, which callJniMethod routes to onGetRoomComplete.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "getRoom", api);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call getRoom Exception. ");
        }
    }

    /**
     * Initialize the nearby instance
     *
     * @param api the api param
     */
    public void init(String api) {
        try {
            // Init takes its configuration as a raw JSON string; pair it with onInit beforehand to
            // receive callbackOnInit.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "init", api);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call init Exception. ");
        }
    }

    /**
     * Join a room
     *
     * @param api the api param
     */
    public void joinRoom(String api) {
        try {
            // Join results come back through onJoinRoom, while other players joining arrive
            // separately through onJoinRoomNotify.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "joinRoom", api);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call joinRoom Exception. ");
        }
    }

    /**
     * Leave a room
     *
     * @param api the api param
     */
    public void leaveRoom(String api) {
        try {
            // The local player's leave result and other players' leave notifications use separate
            // events, onLeaveRoom and onLeaveRoomNotify.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "leaveRoom", api);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call leaveRoom Exception. ");
        }
    }

    /**
     * Cancel monitoring connection changes
     */
    public void offConnectionChanged() {
        try {
            // Off calls pass no callback object; the module receives only the event name.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offConnectionChanged");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offConnectionChanged Exception. ");
        }
    }

    /**
     * Cancel monitoring the completion of nearby to create a room
     */
    public void offCreateRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offCreateRoom");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offCreateRoom Exception. ");
        }
    }

    /**
     * Cancel monitoring nearby destroy
     */
    public void offDestroy() {
        try {
            // Cancelling destroy monitoring stops callbackOnDestroy from reaching
            // onDestroyNearByComplete, provided the module honors the removal.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offDestroy");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offDestroy Exception. ");
        }
    }

    /**
     * Cancel monitoring room dissolution notifications
     */
    public void offDismissRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offDismissRoomNotify");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offDismissRoomNotify Exception. ");
        }
    }

    /**
     * Cancel abnormal monitoring errors
     */
    public void offError() {
        try {
            // With error monitoring off, module-side errors no longer reach onErrorComplete;
            // failures inside these bridge methods are still only logged here.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offError");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offError Exception. ");
        }
    }

    /**
     * Cancel monitoring room information completion
     */
    public void offGetRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offGetRoom");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offGetRoom Exception. ");
        }
    }

    /**
     * Cancel monitoring Nearby initialization completion
     */

    public void offInit() {
        try {
            // Each off* method mirrors one on* method by name, differing only in the prefix and
            // the absence of a callback.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offInit");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offInit Exception. ");
        }
    }

    /**
     * Cancel monitoring join room completion
     */
    public void offJoinRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offJoinRoom");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offJoinRoom Exception. ");
        }
    }

    /**
     * Cancel monitoring non-self player joining the Nearby room
     */
    public void offJoinRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offJoinRoomNotify");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offJoinRoomNotify Exception. ");
        }
    }

    /**
     * Cancel the completion of monitoring leaving the room
     */
    public void offLeaveRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offLeaveRoom");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offLeaveRoom Exception. ");
        }
    }

    /**
     * Cancel monitoring non-self player leaving Nearby room
     */
    public void offLeaveRoomNotify() {
        try {
            // Like every method in this class, a failure is logged with a fixed message naming the
            // module method, which is the only trace it leaves.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offLeaveRoomNotify");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offLeaveRoomNotify Exception. ");
        }
    }

    /**
     * Stop listening for nearby room notifications
     */
    public void offNearbyRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offNearbyRoomNotify");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offNearbyRoomNotify Exception. ");
        }
    }

    /**
     * Cancel monitoring messages received by the host
     */
    public void offReceiveFromMaster() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offReceiveFromMaster");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offReceiveFromMaster Exception. ");
        }
    }

    /**
     * Cancel monitoring messages received by the guest
     */
    public void offReceiveFromPlayer() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offReceiveFromPlayer");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offReceiveFromPlayer Exception. ");
        }
    }

    /**
     * Cancel monitoring completion of messages sent to host
     */
    public void offSendToMaster() {
        try {
            // Cancels the completion event for sendToMaster; messages can still be sent, but
            // native code gets no completion call for them.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offSendToMaster");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offSendToMaster Exception. ");
        }
    }

    /**
     * Cancel monitoring the sending message to guest completion
     */
    public void offSendToPlayer() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offSendToPlayer");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offSendToPlayer Exception. ");
        }
    }

    /**
     * Cancel monitoring the completion of the native player information update
     */
    public void offUpdatePlayer() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offUpdatePlayer");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offUpdatePlayer Exception. ");
        }
    }

    /**
     * Cancel monitoring player information change
     */
    public void offUpdatePlayerNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offUpdatePlayerNotify");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offUpdatePlayerNotify Exception. ");
        }
    }

    /**
     * Cancel monitoring room configuration changes completed
     */
    public void offUpdateRoom() {
        try {
            // Stops updateRoom completions; other players' room changes are a separate event
            // handled by offUpdateRoomNotify.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offUpdateRoom");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offUpdateRoom Exception. ");
        }
    }

    /**
     * Cancel monitoring room update notifications
     */
    public void offUpdateRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "offUpdateRoomNotify");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offUpdateRoomNotify Exception. ");
        }
    }


    /**
     * Monitor connection changes
     */
    public void onConnectionChanged() {
        try {
            // A new callback instance is created per registration; because it holds no state,
            // registering the same event again simply hands the module another equivalent
            // callback.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onConnectionChanged", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onConnectionChanged Exception. ");
        }
    }

    /**
     * Monitor whether the completion of nearby to create a room
     */
    public void onCreateRoom() {
        try {
            // Create-room completions are delivered as "callbackOnCreateRoom" and routed to
            // onCreateRoomComplete.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onCreateRoom", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onCreateRoom Exception. ");
        }
    }

    /**
     * Monitor nearby destroy
     */
    public void onDestroy() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onDestroy", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onDestroy Exception. ");
        }
    }

    /**
     * Monitor room dissolution notifications
     */
    public void onDismissRoomNotify() {
        try {
            // The arguments are split over two lines only for length; the call has the same shape
            // as the other registrations.
            GameModuleManager.getInstance().callMethod(MODULE_NAME,
                    "onDismissRoomNotify", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onDismissRoomNotify Exception. ");
        }
    }

    /**
     * Monitor abnormal errors
     */
    public void onError() {
        try {
            // Error events share the same callback path, so their first JSONObject argument is
            // what native code receives as the error payload.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onError", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onError Exception. ");
        }
    }

    /**
     * Monitor whether the room acquisition information is completed
     */
    public void onGetRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onGetRoom", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onGetRoom Exception. ");
        }
    }

    /**
     * Monitor Nearby initialization completion
     */
    public void onInit() {
        try {
            // Register this before calling init, otherwise the init result is not forwarded to
            // onInitNearByComplete.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onInit", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onInit Exception. ");
        }
    }

    /**
     * Monitor to join room completion
     */
    public void onJoinRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onJoinRoom", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onJoinRoom Exception. ");
        }
    }

    /**
     * Monitor join room notifications
     */
    public void onJoinRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onJoinRoomNotify", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onJoinRoomNotify Exception. ");
        }
    }

    /**
     * Monitor whether to complete the exit from room
     */
    public void onLeaveRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onLeaveRoom", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onLeaveRoom Exception. ");
        }
    }

    /**
     * Monitor leave room notifications
     */
    public void onLeaveRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onLeaveRoomNotify", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onLeaveRoomNotify Exception. ");
        }
    }

    /**
     * Monitor nearby room notifications
     */
    public void onNearbyRoomNotify() {
        try {
            // Nearby room notifications arrive as "callbackOnNearbyRoomNotify"; a payload that is
            // not a JSONObject reaches native code as an empty string.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onNearbyRoomNotify", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onNearbyRoomNotify Exception. ");
        }
    }

    /**
     * Monitor host receiving messages
     */

    public void onReceiveFromMaster() {
        try {
            // Incoming host messages are routed to onReceiveFromMasterComplete with the message
            // serialized as JSON text.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onReceiveFromMaster", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onReceiveFromMaster Exception. ");
        }
    }

    /**
     * Message monitor guest received message
     */
    public void onReceiveFromPlayer() {
        try {
            // Messages addressed to players go to onReceiveFromPlayerComplete, and are kept apart
            // from host messages by the callback name.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onReceiveFromPlayer", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onReceiveFromPlayer Exception. ");
        }
    }

    /**
     * Monitor completion of sending message to host
     */
    public void onSendToMaster() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onSendToMaster", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onSendToMaster Exception. ");
        }
    }

    /**
     * Message to guest to monitor completion
     */
    public void onSendToPlayer() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onSendToPlayer", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onSendToPlayer Exception. ");
        }
    }

    /**
     * Monitor native player information update
     */
    public void onUpdatePlayer() {
        try {
            // Completion of this player's own update, triggered by updatePlayer, arrives here,
            // while changes by others use onUpdatePlayerNotify.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onUpdatePlayer", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onUpdatePlayer Exception. ");
        }
    }

    /**
     * Receive other player information change notifications
     */
    public void onUpdatePlayerNotify() {
        try {
            // Notifications about other players' changes are dispatched to
            // onUpdatePlayerNotifyComplete.
            GameModuleManager.getInstance().callMethod(MODULE_NAME,
                    "onUpdatePlayerNotify", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onUpdatePlayerNotify Exception. ");
        }
    }

    /**
     * Monitor the completion of room modification
     */
    public void onUpdateRoom() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onUpdateRoom", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onUpdateRoom Exception. ");
        }
    }

    /**
     * Receive other player revision room notifications
     */
    public void onUpdateRoomNotify() {
        try {
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "onUpdateRoomNotify", new OnGameNearByCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onUpdateRoomNotify Exception. ");
        }
    }

    /**
     * Send message to host
     *
     * @param api the api param
     */
    public void sendToMaster(String api) {
        try {
            // The message body is passed as the raw api string; completion is reported only if
            // onSendToMaster was registered.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "sendToMaster", api);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call sendToMaster Exception. ");
        }
    }

    /**
     * Send message to guest
     *
     * @param api the api param
     */
    public void sendToPlayer(String api) {
        try {
            // Mirrors sendToMaster with a different module method name; its completion uses the
            // separate "callbackOnSendToPlayer" route.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "sendToPlayer", api);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call sendToPlayer Exception. ");
        }
    }

    /**
     * Update the game information of the player's own objects
     *
     * @param api the api param
     */
    public void updatePlayer(String api) {
        try {
            // Updates the local player's data; the result returns through the onUpdatePlayer
            // registration.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "updatePlayer", api);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call updatePlayer Exception. ");
        }
    }

    /**
     * Update the game configuration information of the current room
     *
     * @param api the api param
     */
    public void updateRoom(String api) {
        try {
            // Room configuration changes are sent as a JSON string, and their completion is
            // reported through onUpdateRoom and onUpdateRoomComplete.
            GameModuleManager.getInstance().callMethod(MODULE_NAME, "updateRoom", api);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call updateRoom Exception. ");
        }
    }
}

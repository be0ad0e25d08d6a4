/*
 * Keeps a registry of script callbacks for each nearby-room event and passes an event's JSON
 * payload to every callback registered for that event. Each event uses one map through three
 * methods. The on method stores a callback under its callback id. The off method empties the map.
 * The protected callback method, called by a subclass when the event happens, invokes each stored
 * callback with a result that names the dispatch method and carries the payload. Nothing is
 * delivered for an event until a callback has been stored, and after the off method runs nothing
 * is delivered until a new registration.
 */
package com.huawei.quickgame.nearby;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry maps belong to each instance and are HashMaps keyed by callback id. A second
 * registration with an id already present replaces the first. When an event has several callbacks,
 * they are invoked in HashMap iteration order, not in registration order.
 */
public abstract class NearbyModuleAbstract extends QAModule implements NearByModuleInterface {

    /**
     * 存储回调函数的 map: onInit
     */
    protected Map<String, JSCallback> onInitMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onDestroy
     */
    protected Map<String, JSCallback> onDestroyMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onCreateRoom
     */
    protected Map<String, JSCallback> onCreateRoomMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onGetRoom
     */
    protected Map<String, JSCallback> onGetRoomMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onJoinRoomNotify
     */
    protected Map<String, JSCallback> onJoinRoomNotifyMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onLeaveRoom
     */
    protected Map<String, JSCallback> onLeaveRoomMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onSendToMaster
     */
    protected Map<String, JSCallback> onSendToMasterMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onSendToPlayer
     */
    protected Map<String, JSCallback> onSendToPlayerMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onNearbyRoomNotify
     */
    protected Map<String, JSCallback> onNearbyRoomNotifyMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onReceiveFromPlayer
     */
    protected Map<String, JSCallback> onReceiveFromPlayerMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onReceiveFromMaster
     */
    protected Map<String, JSCallback> onReceiveFromMasterMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onError
     */
    protected Map<String, JSCallback> onErrorMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onDismissRoomNotify
     */
    protected Map<String, JSCallback> onDismissRoomNotifyMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onConnectionChanged
     */
    protected Map<String, JSCallback> onConnectionChangedMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onUpdatePlayer
     */
    protected Map<String, JSCallback> onUpdatePlayerMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onUpdateRoom
     */
    protected Map<String, JSCallback> onUpdateRoomMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onUpdatePlayerNotify
     */
    protected Map<String, JSCallback> onUpdatePlayerNotifyMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onUpdateRoomNotify
     */
    protected Map<String, JSCallback> onUpdateRoomNotifyMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onJoinRoom
     */
    protected Map<String, JSCallback> onJoinRoomMap = new HashMap<>();

    /**
     * 存储回调函数的 map: onLeaveRoomNotify
     */
    protected Map<String, JSCallback> onLeaveRoomNotifyMap = new HashMap<>();

    /**
     * 回调: onConnectionChanged
     *
     * @param object
     */
    protected void callbackOnConnectionChanged(JSONObject object) {
        // With callbacks stored under ids "a" and "b", one call here invokes both with the same
        // payload. With none stored, the loop does nothing and the payload is dropped.
        for (JSCallback callback : onConnectionChangedMap.values()) {
            // The call name is the literal name of the dispatch method,
            // "callbackOnConnectionChanged", not the name of the on method the script used to
            // register.
            callback.invoke(
                    Result.builder().call("callbackOnConnectionChanged").data(object));
        }
    }

    /**
     * 回调: onCreateRoom
     *
     * @param object
     */
    protected void callbackOnCreateRoom(JSONObject object) {
        // The map must not gain or lose entries while this loop iterates. HashMap's iterator is
        // fail-fast, so a callback that synchronously calls onCreateRoom or offCreateRoom from
        // inside invoke would make it throw ConcurrentModificationException.
        for (JSCallback callback : onCreateRoomMap.values()) {
            // The same payload reference is handed to the builder for each callback. A separate
            // result is built per invocation.
            callback.invoke(Result.builder().call("callbackOnCreateRoom").data(object));
        }
    }

    /**
     * 回调: onDestroy
     *
     * @param object
     */
    protected void callbackOnDestroy(JSONObject object) {
        // The map is not cleared after dispatch, so destroy listeners stay registered until
        // offDestroy empties the map.
        for (JSCallback callback : onDestroyMap.values()) {
            callback.invoke(Result.builder().call("callbackOnDestroy").data(object));
        }
    }

    /**
     * 回调: onDismissRoomNotify
     *
     * @param object
     */
    protected void callbackOnDismissRoomNotify(JSONObject object) {
        // The payload is not checked, so a null object is passed straight to data for every
        // dismiss listener.
        for (JSCallback callback : onDismissRoomNotifyMap.values()) {
            callback.invoke(
                    Result.builder().call("callbackOnDismissRoomNotify").data(object));
        }
    }

    /**
     * 回调: onError
     *
     * @param object
     */
    protected void callbackOnError(JSONObject object) {
        // Only callbacks stored through onError are reached. Error payloads sent while no error
        // listener is registered are dropped without any trace here.
        for (JSCallback callback : onErrorMap.values()) {
            callback.invoke(Result.builder().call("callbackOnError").data(object));
        }
    }

    /**
     * 回调: onGetRoom
     *
     * @param object
     */
    protected void callbackOnGetRoom(JSONObject object) {
        // Only the values are read. The callback ids serve solely to collapse duplicate
        // registrations and never reach the script.
        for (JSCallback callback : onGetRoomMap.values()) {
            callback.invoke(Result.builder().call("callbackOnGetRoom").data(object));
        }
    }

    /**
     * 回调: onInit
     *
     * @param object
     */
    protected void callbackOnInit(JSONObject object) {
        // The init listeners are invoked once per call of this method. Calling it twice delivers
        // twice to every listener still stored.
        for (JSCallback callback : onInitMap.values()) {
            callback.invoke(Result.builder().call("callbackOnInit").data(object));
        }
    }

    /**
     * 回调: onJoinRoom
     *
     * @param object
     */
    protected void callbackOnJoinRoom(JSONObject object) {
        // Join results and join notifications use separate maps. A callback registered with
        // onJoinRoom is not invoked by callbackOnJoinRoomNotify, and the reverse also holds.
        for (JSCallback callback : onJoinRoomMap.values()) {
            callback.invoke(Result.builder().call("callbackOnJoinRoom").data(object));
        }
    }

    /**
     * 回调: onJoinRoomNotify
     *
     * @param object
     */
    protected void callbackOnJoinRoomNotify(JSONObject object) {
        // This loop reads onJoinRoomNotifyMap only, and the result names
        // "callbackOnJoinRoomNotify", so the script can tell it apart from a join result.
        for (JSCallback callback : onJoinRoomNotifyMap.values()) {
            callback.invoke(
                    Result.builder().call("callbackOnJoinRoomNotify").data(object));
        }
    }

    /**
     * 回调: onLeaveRoom
     *
     * @param object
     */
    protected void callbackOnLeaveRoom(JSONObject object) {
        // This loop reaches only callbacks stored through onLeaveRoom. Notifications about other
        // players leaving go through callbackOnLeaveRoomNotify and its own map.
        for (JSCallback callback : onLeaveRoomMap.values()) {
            callback.invoke(Result.builder().call("callbackOnLeaveRoom").data(object));
        }
    }

    /**
     * 回调: onLeaveRoomNotify
     *
     * @param object
     */
    protected void callbackOnLeaveRoomNotify(JSONObject object) {
        for (JSCallback callback : onLeaveRoomNotifyMap.values()) {
            callback.invoke(
                    Result.builder().call("callbackOnLeaveRoomNotify").data(object));
        }
    }

    /**
     * 回调: onNearbyRoomNotify
     *
     * @param object
     */
    protected void callbackOnNearbyRoomNotify(JSONObject object) {
        // Each nearby-room notification is delivered to all stored listeners. Duplicate ids were
        // already merged at registration, so one id gets one invocation per event.
        for (JSCallback callback : onNearbyRoomNotifyMap.values()) {
            callback.invoke(
                    Result.builder().call("callbackOnNearbyRoomNotify").data(object));
        }
    }

    /**
     * 回调: onReceiveFromMaster
     *
     * @param object
     */
    protected void callbackOnReceiveFromMaster(JSONObject object) {
        // Messages from the master and messages from players travel through separate maps and
        // separate call names. The subclass must pick the matching dispatch method.
        for (JSCallback callback : onReceiveFromMasterMap.values()) {
            callback.invoke(
                    Result.builder().call("callbackOnReceiveFromMaster").data(object));
        }
    }

    /**
     * 回调: onReceiveFromPlayer
     *
     * @param object
     */
    protected void callbackOnReceiveFromPlayer(JSONObject object) {
        for (JSCallback callback : onReceiveFromPlayerMap.values()) {
            callback.invoke(
                    Result.builder().call("callbackOnReceiveFromPlayer").data(object));
        }
    }

    /**
     * 回调: onSendToMaster
     *
     * @param object
     */
    protected void callbackOnSendToMaster(JSONObject object) {
        // A send confirmation reaches only the send-to-master listeners. An empty map makes the
        // call a no-op.
        for (JSCallback callback : onSendToMasterMap.values()) {
            callback.invoke(Result.builder().call("callbackOnSendToMaster").data(object));
        }
    }

    /**
     * 回调: onSendToPlayer
     *
     * @param object
     */
    protected void callbackOnSendToPlayer(JSONObject object) {
        for (JSCallback callback : onSendToPlayerMap.values()) {
            callback.invoke(Result.builder().call("callbackOnSendToPlayer").data(object));
        }
    }

    /**
     * 回调: onUpdatePlayer
     *
     * @param object
     */
    protected void callbackOnUpdatePlayer(JSONObject object) {
        // Player-update results and player-update notifications are kept apart, and each needs its
        // own on method to be registered.
        for (JSCallback callback : onUpdatePlayerMap.values()) {
            callback.invoke(Result.builder().call("callbackOnUpdatePlayer").data(object));
        }
    }

    /**
     * 回调: onUpdatePlayerNotify
     *
     * @param object
     */
    protected void callbackOnUpdatePlayerNotify(JSONObject object) {
        for (JSCallback callback : onUpdatePlayerNotifyMap.values()) {
            callback.invoke(
                    Result.builder().call("callbackOnUpdatePlayerNotify").data(object));
        }
    }

    /**
     * 回调: onUpdateRoom
     *
     * @param object
     */
    protected void callbackOnUpdateRoom(JSONObject object) {
        // As in every dispatch method, a listener removed by offUpdateRoom before this call is not
        // invoked.
        for (JSCallback callback : onUpdateRoomMap.values()) {
            callback.invoke(Result.builder().call("callbackOnUpdateRoom").data(object));
        }
    }

    /**
     * 回调: onUpdateRoomNotify
     *
     * @param object
     */
    protected void callbackOnUpdateRoomNotify(JSONObject object) {
        for (JSCallback callback : onUpdateRoomNotifyMap.values()) {
            callback.invoke(
                    Result.builder().call("callbackOnUpdateRoomNotify").data(object));
        }
    }

    /**
     * 注销 onConnectionChanged监听
     */
    @JSMethod
    public void offConnectionChanged() {
        // This removes every connection listener at once. No id is taken, so a single script
        // callback cannot be unregistered alone.
        this.onConnectionChangedMap.clear();
    }

    /**
     * 注销 onCreateRoom监听
     */
    @JSMethod
    public void offCreateRoom() {
        // Clearing an already empty map is harmless, so off methods may be called any number of
        // times.
        this.onCreateRoomMap.clear();
    }

    /**
     * 注销 onDestroy监听
     */
    @JSMethod
    public void offDestroy() {
        // Only the destroy registry is emptied. Listeners for all other events keep receiving
        // their events.
        this.onDestroyMap.clear();
    }

    /**
     * 注销 onDismissRoomNotify监听
     */
    @JSMethod
    public void offDismissRoomNotify() {
        this.onDismissRoomNotifyMap.clear();
    }

    /**
     * 注销 onError监听
     */
    @JSMethod
    public void offError() {
        this.onErrorMap.clear();
    }

    /**
     * 注销 onGetRoom监听
     */
    @JSMethod
    public void offGetRoom() {
        this.onGetRoomMap.clear();
    }

    /**
     * 注销 onInit监听
     */
    @JSMethod
    public void offInit() {
        this.onInitMap.clear();
    }

    /**
     * 注销 onJoinRoom监听
     */
    @JSMethod
    public void offJoinRoom() {
        // This clears onJoinRoomMap but leaves onJoinRoomNotifyMap unchanged, so join
        // notifications still arrive.
        this.onJoinRoomMap.clear();
    }

    /**
     * 注销 onJoinRoomNotify监听
     */
    @JSMethod
    public void offJoinRoomNotify() {
        this.onJoinRoomNotifyMap.clear();
    }

    /**
     * 注销 onLeaveRoom监听
     */
    @JSMethod
    public void offLeaveRoom() {
        this.onLeaveRoomMap.clear();
    }

    /**
     * 注销 onLeaveRoomNotify监听
     */
    @JSMethod
    public void offLeaveRoomNotify() {
        this.onLeaveRoomNotifyMap.clear();
    }

    /**
     * 注销 onNearbyRoomNotify监听
     */
    @JSMethod
    public void offNearbyRoomNotify() {
        this.onNearbyRoomNotifyMap.clear();
    }

    /**
     * 注销 onReceiveFromMaster监听
     */
    @JSMethod
    public void offReceiveFromMaster() {
        // This affects only messages from the master. Listeners for messages from players stay
        // registered.
        this.onReceiveFromMasterMap.clear();
    }

    /**
     * 注销 onReceiveFromPlayer监听
     */
    @JSMethod
    public void offReceiveFromPlayer() {
        this.onReceiveFromPlayerMap.clear();
    }

    /**
     * 注销 onSendToMaster监听
     */
    @JSMethod
    public void offSendToMaster() {
        this.onSendToMasterMap.clear();
    }

    /**
     * 注销 onSendToPlayer监听
     */
    @JSMethod
    public void offSendToPlayer() {
        this.onSendToPlayerMap.clear();
    }

    /**
     * 注销 onUpdatePlayer监听
     */
    @JSMethod
    public void offUpdatePlayer() {
        this.onUpdatePlayerMap.clear();
    }

    /**
     * 注销 onUpdatePlayerNotify监听
     */
    @JSMethod
    public void offUpdatePlayerNotify() {
        this.onUpdatePlayerNotifyMap.clear();
    }

    /**
     * 注销 onUpdateRoom监听
     */
    @JSMethod
    public void offUpdateRoom() {
        this.onUpdateRoomMap.clear();
    }

    /**
     * 注销 onUpdateRoomNotify监听
     */
    @JSMethod
    public void offUpdateRoomNotify() {
        // After this, callbackOnUpdateRoomNotify finds an empty map and delivers nothing until
        // onUpdateRoomNotify stores a callback again.
        this.onUpdateRoomNotifyMap.clear();
    }

    /**
     * 监听 onConnectionChanged事件
     *
     * @param callback
     */
    @JSMethod
    public void onConnectionChanged(JSCallback callback) {
        // A null callback returns early, so getCallbackId is never called on null and the map
        // stays unchanged.
        if (null == callback) {
            return;
        }
        // Keying by callback id makes registration idempotent. Registering the callback with id
        // "7" twice leaves one entry, and each later event invokes it once.
        onConnectionChangedMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onCreateRoom事件
     *
     * @param callback
     */
    @JSMethod
    public void onCreateRoom(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onCreateRoomMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onDestroy事件
     *
     * @param callback
     */
    @JSMethod
    public void onDestroy(JSCallback callback) {
        // Registration only stores the callback. Nothing is invoked here, even if the event has
        // already happened.
        if (null == callback) {
            return;
        }
        // Storing under an existing id overwrites the earlier callback for that id without
        // warning.
        onDestroyMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onDismissRoomNotify事件
     *
     * @param callback
     */
    @JSMethod
    public void onDismissRoomNotify(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onDismissRoomNotifyMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onError事件
     *
     * @param callback
     */
    @JSMethod
    public void onError(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onErrorMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onGetRoom事件
     *
     * @param callback
     */
    @JSMethod
    public void onGetRoom(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onGetRoomMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onInit事件
     *
     * @param callback
     */
    @JSMethod
    public void onInit(JSCallback callback) {
        // Init listeners must be registered before the subclass calls callbackOnInit, because
        // dispatch reads the map at that moment and keeps no backlog.
        if (null == callback) {
            return;
        }
        onInitMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onJoinRoom事件
     *
     * @param callback
     */
    @JSMethod
    public void onJoinRoom(JSCallback callback) {
        // Every on method follows the same pattern of a null guard and then a put. A change to
        // keying would have to be repeated in all of them.
        if (null == callback) {
            return;
        }
        onJoinRoomMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onJoinRoomNotify事件
     *
     * @param callback
     */
    @JSMethod
    public void onJoinRoomNotify(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onJoinRoomNotifyMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onLeaveRoom事件
     *
     * @param callback
     */
    @JSMethod
    public void onLeaveRoom(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onLeaveRoomMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onLeaveRoomNotify事件
     *
     * @param callback
     */
    @JSMethod
    public void onLeaveRoomNotify(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onLeaveRoomNotifyMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onNearbyRoomNotify事件
     *
     * @param callback
     */
    @JSMethod
    public void onNearbyRoomNotify(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onNearbyRoomNotifyMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onReceiveFromMaster事件
     *
     * @param callback
     */
    @JSMethod
    public void onReceiveFromMaster(JSCallback callback) {
        // Master and player message listeners are independent. Registering here does not subscribe
        // to onReceiveFromPlayer.
        if (null == callback) {
            return;
        }
        onReceiveFromMasterMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onReceiveFromPlayer事件
     *
     * @param callback
     */
    @JSMethod
    public void onReceiveFromPlayer(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onReceiveFromPlayerMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onSendToMaster事件
     *
     * @param callback
     */
    @JSMethod
    public void onSendToMaster(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onSendToMasterMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onSendToPlayer事件
     *
     * @param callback
     */
    @JSMethod
    public void onSendToPlayer(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onSendToPlayerMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onUpdatePlayer事件
     *
     * @param callback
     */
    @JSMethod
    public void onUpdatePlayer(JSCallback callback) {
        if (null == callback) {
            return;
        }
        // The map grows by one entry per distinct callback id and shrinks only when
        // offUpdatePlayer clears it.
        onUpdatePlayerMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onUpdatePlayerNotify事件
     *
     * @param callback
     */
    @JSMethod
    public void onUpdatePlayerNotify(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onUpdatePlayerNotifyMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onUpdateRoom事件
     *
     * @param callback
     */
    @JSMethod
    public void onUpdateRoom(JSCallback callback) {
        if (null == callback) {
            return;
        }
        onUpdateRoomMap.put(callback.getCallbackId(), callback);
    }

    /**
     * 监听 onUpdateRoomNotify事件
     *
     * @param callback
     */
    @JSMethod
    public void onUpdateRoomNotify(JSCallback callback) {
        if (null == callback) {
            return;
        }
        // The stored entry stays until offUpdateRoomNotify clears the map. It is never removed
        // after a delivery.
        onUpdateRoomNotifyMap.put(callback.getCallbackId(), callback);
    }
}

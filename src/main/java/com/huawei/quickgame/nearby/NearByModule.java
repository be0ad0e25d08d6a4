/*
 * Bridges a quick-game JavaScript layer to the nearby multiplayer SDK: each @JSMethod takes a JSON
 * string, checks its required keys, converts it to an SDK request object and hands it to the
 * GameNearbyPlayingManager held in mGameNearByPlayingEngine. Results never come back as return
 * values; they arrive later through the GameNearbyPlayingCallback registered in init, whose
 * handlers rebuild each SDK result or notify as a fastjson JSONObject and pass it to the matching
 * inherited callbackOn... method. init must run first, since every other request reports "init
 * first" while the engine field is null. Engines created by init are also kept in a static list
 * shared by all instances, which destroy and the static destroyManager clear after calling the
 * SDK's static destroy. Failures found locally go through the same callbacks, with code 202 for
 * bad or missing parameters and 200 for missing state, null SDK results or exceptions.
 */
package com.huawei.quickgame.nearby;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.game.nearby.playing.GameNearbyPlayingManager;
import com.huawei.game.nearby.playing.callback.GameNearbyPlayingCallback;
import com.huawei.game.nearby.playing.model.notify.ConnectionChangeNotify;
import com.huawei.game.nearby.playing.model.notify.DismissRoomNotify;
import com.huawei.game.nearby.playing.model.notify.JoinRoomNotify;
import com.huawei.game.nearby.playing.model.notify.LeaveRoomNotify;
import com.huawei.game.nearby.playing.model.notify.NearbyRoom;
import com.huawei.game.nearby.playing.model.notify.NearbyRoomNotify;
import com.huawei.game.nearby.playing.model.notify.ReceivedMessage;
import com.huawei.game.nearby.playing.model.notify.UpdatePlayerNotify;
import com.huawei.game.nearby.playing.model.notify.UpdateRoomNotify;
import com.huawei.game.nearby.playing.model.request.CreateRoomParam;
import com.huawei.game.nearby.playing.model.request.GetRoomParam;
import com.huawei.game.nearby.playing.model.request.InitParam;
import com.huawei.game.nearby.playing.model.request.JoinRoomParam;
import com.huawei.game.nearby.playing.model.request.LeaveRoomParam;
import com.huawei.game.nearby.playing.model.request.SendToMasterMessage;
import com.huawei.game.nearby.playing.model.request.SendToPlayerMessage;
import com.huawei.game.nearby.playing.model.request.UpdatePlayerParam;
import com.huawei.game.nearby.playing.model.request.UpdateRoomParam;
import com.huawei.game.nearby.playing.model.result.CreateRoomResult;
import com.huawei.game.nearby.playing.model.result.DestroyResult;
import com.huawei.game.nearby.playing.model.result.ErrorResult;
import com.huawei.game.nearby.playing.model.result.GetRoomResult;
import com.huawei.game.nearby.playing.model.result.InitResult;
import com.huawei.game.nearby.playing.model.result.JoinRoomResult;
import com.huawei.game.nearby.playing.model.result.LeaveRoomResult;
import com.huawei.game.nearby.playing.model.result.Player;
import com.huawei.game.nearby.playing.model.result.Room;
import com.huawei.game.nearby.playing.model.result.SendToMasterResult;
import com.huawei.game.nearby.playing.model.result.SendToPlayerResult;
import com.huawei.game.nearby.playing.model.result.UpdatePlayerResult;
import com.huawei.game.nearby.playing.model.result.UpdateRoomResult;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.bean.AppInfo;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every public request method returns void, so a caller learns the outcome only from the
 * callbackOn... method that matches the request, whether the result comes from local validation
 * here or later from the SDK.
 */
public class NearByModule extends NearbyModuleAbstract {
    private static final String TAG = "NearByModule";

    /**
     * Static, so it is shared by every NearByModule instance; it holds each non-null engine
     * returned by init, and the shown code reads only its size, as a sign that the SDK was
     * initialized and still needs a static destroy. The copy-on-write list lets add and clear run
     * from different threads without a ConcurrentModificationException, at the cost of a copy on
     * each write.
     */
    private static final List<GameNearbyPlayingManager>
            nearByManagerList = new CopyOnWriteArrayList<>();

    /**
     * Engine returned by the last init call; null until init returns one and again after destroy.
     * Each request method checks it only after validating parameters, so a bad request gets 202
     * even before init.
     */
    private GameNearbyPlayingManager mGameNearByPlayingEngine = null;


    /**
     * Sends a notify of the form {"nearbyRooms": []}, so the JS side receives an array both when
     * the SDK passes a null notify and when its room list is null or empty.
     */
    private void callbackEmptyRoom() {
        JSONObject result = new JSONObject();
        JSONArray array = new JSONArray();
        // Uses the same key as the non-empty path in onNearbyRoomNotify, so both paths give the JS
        // side one shape.
        result.put("nearbyRooms", array);
        callbackOnNearbyRoomNotify(result);
    }

    /**
     * Packs the three values init has already checked (non-empty openId, non-null context,
     * non-empty package name) into the SDK's init request; it does no checks of its own.
     */
    private InitParam createInitParam(String openId, Context context, String gamePkgName) {
        InitParam initParam = new InitParam();
        initParam.setContext(context);
        initParam.setGamePackageName(gamePkgName);
        initParam.setOpenId(openId);
        return initParam;
    }

    /**
     * Public and static so it can be used without an instance. A null room yields an empty object
     * rather than null, so the array built in onNearbyRoomNotify holds no null entries. Keys are
     * put in order, so if a put throws, the keys written before it stay in the returned object and
     * only the rest are missing; the exception is logged and swallowed.
     */
    public static JSONObject createNearbyRoomNotifyInfo(NearbyRoom nearbyRoom) {
        JSONObject object = new JSONObject();
        if (nearbyRoom == null) {
            return object;
        }
        try {
            object.put("roomName", nearbyRoom.getRoomName());
            object.put("roomId", nearbyRoom.getRoomId());
            object.put("minPlayerNum", nearbyRoom.getMinPlayerNum());
            object.put("maxPlayerNum", nearbyRoom.getMaxPlayerNum());
        } catch (JSONException | com.alibaba.fastjson2.JSONException
                | ClassCastException exception) {
            // Exceptions from both fastjson and fastjson2 are caught here, so an error from either
            // library leaves a partly filled object instead of failing the whole notify.
            FastLogUtils.eF(TAG, "createNearbyRoomNotifyInfo: JSONException.");
        }
        return object;
    }

    /**
     * Same shape of handling as createNearbyRoomNotifyInfo but for one room member: a null player
     * becomes an empty object, and a failing put leaves earlier keys in place. customProperties is
     * put as whatever object the SDK returns, so its JSON form depends on how fastjson serializes
     * that type.
     */
    private JSONObject createPlayerInfo(Player player) {
        JSONObject object = new JSONObject();
        if (player == null) {
            return object;
        }
        try {
            object.put("openId", player.getOpenId());
            object.put("roomId", player.getRoomId());
            object.put("status", player.getStatus());
            object.put("customProperties", player.getCustomProperties());
        } catch (JSONException | com.alibaba.fastjson2.JSONException
                | ClassCastException exception) {
            FastLogUtils.eF(TAG, "createPlayerInfo: JSONException.");
        }
        return object;
    }

    /**
     * Static teardown used on activity destroy. The list size is the guard: it is non-zero only
     * after an init that returned an engine and before any clear, so init followed by
     * onActivityDestroy calls GameNearbyPlayingManager.destroy once and empties the list, and a
     * second call finds size 0 and does nothing. It does not touch any instance's
     * mGameNearByPlayingEngine field.
     */
    public static void destroyManager() {
        if (nearByManagerList.size() > 0) {
            GameNearbyPlayingManager.destroy();
            FastLogUtils.iF(TAG, "destroyManager");
            nearByManagerList.clear();
        }
    }

    /**
     * Builds the {code, reason} object used for each locally detected failure and for SDK results
     * that carry only a code and reason, such as onInit and onDestroy.
     */
    private JSONObject getCommonResult(int code, String reason) {
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("reason", reason);
        return object;
    }

    /**
     * Any exception from parsing, including malformed text, is turned into null, so callers treat
     * unparsable input the same as absent input and report 202.
     */
    private JSONObject getJsonObject(String jsonDataStr) {
        try {
            return JSON.parseObject(jsonDataStr);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Shared by onReceiveFromMaster and onReceiveFromPlayer; a null message becomes an empty
     * object so the JS callback still fires. The message is passed on as the SDK returned it,
     * without parsing.
     */
    private JSONObject getMessageResult(ReceivedMessage result) {
        if (result == null) {
            FastLogUtils.eF(TAG, "getMessageResult message empty");
            return new JSONObject();
        }
        JSONObject object = new JSONObject();
        object.put("roomId", result.getRoomId());
        object.put("openId", result.getOpenId());
        object.put("message", result.getMessage());
        return object;
    }

    /**
     * Checks, in order, that params parse, roomName is non-empty, and minPlayerNum and
     * maxPlayerNum are present; the first failed check ends the call with a 202 result. Only
     * presence is checked, so values like 0 or a max below the min reach the SDK unchanged. For
     * example {"roomName":"a","minPlayerNum":2} stops at the maxPlayerNum check with reason
     * "maxPlayerNum empty".
     */
    @JSMethod
    public void createRoom(String params) {
        try {
            JSONObject reqJsonParam = getJsonObject(params);
            if (reqJsonParam == null) {
                FastLogUtils.eF(TAG, "createRoom reqJsonParam empty");
                callbackOnCreateRoom(getCommonResult(202, "reqJsonParam empty"));
                return;
            }

            // getString turns a non-string value into its text form, so a numeric roomName passes;
            // a missing key gives null, which isEmpty treats as empty.
            if (TextUtils.isEmpty(reqJsonParam.getString("roomName"))) {
                FastLogUtils.eF(TAG, "createRoom roomName empty");
                callbackOnCreateRoom(getCommonResult(202, "roomName empty"));
                return;
            }
            // get returns null both for a missing key and for an explicit JSON null, so both fail
            // here.
            if (reqJsonParam.get("minPlayerNum") == null) {
                FastLogUtils.eF(TAG, "createRoom minPlayerNum empty");
                callbackOnCreateRoom(getCommonResult(202, "minPlayerNum empty"));
                return;
            }
            if (reqJsonParam.get("maxPlayerNum") == null) {
                FastLogUtils.eF(TAG, "createRoom maxPlayerNum empty");
                callbackOnCreateRoom(getCommonResult(202, "maxPlayerNum empty"));
                return;
            }

            // Checked after the parameter checks, so a malformed request reports 202 even when
            // init has not run.
            if (mGameNearByPlayingEngine == null) {
                FastLogUtils.eF(TAG, "createRoom mGameNearByPlayingEngine null");
                callbackOnCreateRoom(getCommonResult(200, "GameNearbyPlayingManager null, init first"));
                return;
            }
            // The already parsed object is serialized back to text and parsed again into the SDK
            // request type, so only keys that match CreateRoomParam properties carry over; the SDK
            // answer arrives later through onCreateRoom.
            CreateRoomParam createRoomParam = JSON.parseObject(reqJsonParam.toString(),
                    CreateRoomParam.class);
            mGameNearByPlayingEngine.createRoom(createRoomParam);
        } catch (Exception exception) {
            // Any exception from the conversion or from the SDK call is reported as 200 through
            // the same callback, so a thrown error still reaches the JS side as a createRoom
            // result.
            FastLogUtils.eF(TAG, "createRoom: Exception");
            callbackOnCreateRoom(getCommonResult(200, "createRoom Exception"));
        }
    }

    /**
     * Tears down the SDK and forgets the engine. Returns quietly when no engine is held, so a call
     * before init or a second call has no effect and sends no callback from here. Clearing the
     * static list afterwards keeps a later onActivityDestroy from calling the SDK's destroy again.
     */
    @JSMethod
    public void destroy() {
        FastLogUtils.iF(TAG, "destroy");
        if (mGameNearByPlayingEngine == null) {
            FastLogUtils.iF(TAG, "destroy mGameNearByPlayingEngine empty");
            return;
        }
        // destroy is static on the manager rather than called on the held engine, so it acts on
        // the SDK as a whole.
        GameNearbyPlayingManager.destroy();
        mGameNearByPlayingEngine = null;
        nearByManagerList.clear();
    }

    /**
     * Needs a non-empty roomId; the room details come back through onGetRoom, not from this call.
     */
    @JSMethod
    public void getRoom(String params) {
        FastLogUtils.iF(TAG, "getRoom begin params : " + params);
        try {
            JSONObject reqJsonParam = getJsonObject(params);
            if (reqJsonParam == null) {
                FastLogUtils.eF(TAG, "getRoom params empty");
                callbackOnGetRoom(getCommonResult(202, "getRoom params empty"));
                return;
            }
            if (TextUtils.isEmpty(reqJsonParam.getString("roomId"))) {
                FastLogUtils.eF(TAG, "getRoom roomId empty");
                callbackOnGetRoom(getCommonResult(202, "getRoom roomId empty"));
                return;
            }
            // As in the other requests, the engine check comes after the parameter checks, so it
            // only decides between a 200 "init first" result and forwarding.
            if (mGameNearByPlayingEngine == null) {
                FastLogUtils.eF(TAG, "getRoom mGameNearByPlayingEngine null");
                callbackOnGetRoom(getCommonResult(200, "GameNearbyPlayingManager null, init first"));
                return;
            }
            // Round-trips through text to map roomId and any other matching keys onto
            // GetRoomParam.
            GetRoomParam getRoomParam = JSON.parseObject(reqJsonParam.toString(),
                    GetRoomParam.class);
            mGameNearByPlayingEngine.getRoom(getRoomParam);
        } catch (Exception exception) {
            FastLogUtils.eF(TAG, "getRoom: Exception");
            callbackOnGetRoom(getCommonResult(200, "getRoomInfo Exception"));
        }
    }

    /**
     * Unlike the other requests, init has no try block, so an exception thrown while reading
     * params or by the SDK's init propagates to the caller instead of becoming a callback. It
     * needs a non-empty openId from params, reported as 202 when missing; the context and the game
     * package name come from the host application, and a missing one reports 200.
     */
    @JSMethod
    public void init(String params) {
        FastLogUtils.iF(TAG, "init begin params : " + params);
        JSONObject reqJsonParam = getJsonObject(params);
        if (reqJsonParam == null) {
            FastLogUtils.eF(TAG, "params empty");
            callbackOnInit(getCommonResult(202, "params empty"));
            return;
        }
        String openId = reqJsonParam.getString("openId");
        if (TextUtils.isEmpty(openId)) {
            FastLogUtils.eF(TAG, "openId empty");
            callbackOnInit(getCommonResult(202, "openId empty"));
            return;
        }
        // The context comes from the application wrapper rather than from params; a null context
        // ends init with 200.
        Context context = ApplicationWrapper.getInstance().getContext();
        if (context == null) {
            FastLogUtils.eF(TAG, "context empty");
            callbackOnInit(getCommonResult(200, "context empty"));
            return;
        }
        // The package name is taken from the started app's info and never from params; a null info
        // or empty name ends init with 200.
        AppInfo info = AppInfoManager.getInstance().getStartAppInfo();
        if (info == null || TextUtils.isEmpty(info.getPackageName())) {
            FastLogUtils.eF(TAG, "game package name empty");
            callbackOnInit(getCommonResult(200, "game package name empty"));
            return;
        }
        InitParam initParam = createInitParam(openId, context, info.getPackageName());
        // Each call to init replaces the engine field and registers a new callback; the init
        // outcome is delivered later through onInit, while the returned value only tells whether
        // an engine object exists.
        mGameNearByPlayingEngine = GameNearbyPlayingManager
                .init(initParam, new GameNearbyPlayingCallback() {
                    // Connection changes are forwarded as {status, reason}; a null notify becomes
                    // an empty object so the JS handler still runs.
                    @Override
                    public void onConnectionChanged(ConnectionChangeNotify connectionChangeNotify) {
                        if (connectionChangeNotify == null) {
                            FastLogUtils.eF(TAG, "ConnectionChangeNotify empty");
                            callbackOnConnectionChanged(new JSONObject());
                            return;
                        }
                        JSONObject result = new JSONObject();
                        result.put("status", connectionChangeNotify.getStatus());
                        result.put("reason", connectionChangeNotify.getReason());
                        callbackOnConnectionChanged(result);
                    }

                    // Request results with a null body are reported as code 200 with a reason
                    // naming the missing type; otherwise the SDK's code and reason are passed on
                    // with the room's id, name and player limits.
                    @Override
                    public void onCreateRoom(CreateRoomResult createRoomResult) {
                        if (createRoomResult == null) {
                            FastLogUtils.eF(TAG, "CreateRoomResult empty");
                            callbackOnCreateRoom(getCommonResult(200, "CreateRoomResult empty"));
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("code", createRoomResult.getCode());
                        callbackResult.put("reason", createRoomResult.getReason());
                        callbackResult.put("roomId", createRoomResult.getRoomId());
                        callbackResult.put("roomName", createRoomResult.getRoomName());
                        callbackResult.put("minPlayerNum", createRoomResult.getMinPlayerNum());
                        callbackResult.put("maxPlayerNum", createRoomResult.getMaxPlayerNum());
                        callbackOnCreateRoom(callbackResult);
                    }

                    // Forwards the outcome of destroy as {code, reason}, or a 200 result when the
                    // SDK passes null.
                    @Override
                    public void onDestroy(DestroyResult result) {
                        if (result == null) {
                            FastLogUtils.eF(TAG, "DestroyResult empty");
                            callbackOnDestroy(getCommonResult(200, "DestroyResult empty"));
                            return;
                        }
                        callbackOnDestroy(getCommonResult(result.getCode(), result.getReason()));
                    }

                    // Dismiss notifies carry the room id and openId; like the other notify
                    // handlers, a null input sends an empty object instead of an error code,
                    // unlike the request result handlers.
                    @Override
                    public void onDismissRoomNotify(DismissRoomNotify result) {
                        if (result == null) {
                            FastLogUtils.eF(TAG, "DismissRoomNotify empty");
                            callbackOnDismissRoomNotify(new JSONObject());
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("roomId", result.getRoomId());
                        callbackResult.put("openId", result.getOpenId());
                        callbackOnDismissRoomNotify(callbackResult);
                    }

                    // Forwards SDK errors as {code, reason}; a null error becomes a 200 result.
                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (errorResult == null) {
                            FastLogUtils.eF(TAG, "ErrorResult empty");
                            callbackOnError(getCommonResult(200, "ErrorResult empty"));
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("code", errorResult.getCode());
                        callbackResult.put("reason", errorResult.getReason());
                        callbackOnError(callbackResult);
                    }

                    // Builds the fullest result: code whenever the result is non-null, reason only
                    // when non-empty, and a room object only when the SDK returns one.
                    @Override
                    public void onGetRoom(GetRoomResult result) {
                        if (result == null) {
                            FastLogUtils.eF(TAG, "GetRoomResult empty");
                            callbackOnGetRoom(new JSONObject());
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("code", result.getCode());
                        String reason = result.getReason();
                        // An empty or null reason is left out rather than sent as an empty value.
                        if (!TextUtils.isEmpty(reason)) {
                            callbackResult.put("reason", reason);
                        }
                        Room room = result.getRoom();
                        if (room != null) {
                            JSONObject roomJson = new JSONObject();
                            roomJson.put("roomId", room.getRoomId());
                            roomJson.put("roomName", room.getRoomName());
                            roomJson.put("minPlayerNum", room.getMinPlayerNum());
                            roomJson.put("maxPlayerNum", room.getMaxPlayerNum());
                            roomJson.put("roomType", room.getRoomType());
                            roomJson.put("ownerId", room.getOwnerId());
                            roomJson.put("status", room.getStatus());
                            roomJson.put("customProperties", room.getCustomProperties());
                            // The players key is added only for a non-empty list, so a room with a
                            // null or zero-length player list has no players key at all and the JS
                            // side must read a missing key as no players. Each entry goes through
                            // createPlayerInfo, so a null player becomes {}.
                            List<Player> players = room.getPlayers();
                            JSONArray playerArray = new JSONArray();
                            if (players != null && players.size() > 0) {
                                for (Player player : players) {
                                    playerArray.add(createPlayerInfo(player));
                                }
                                roomJson.put("players", playerArray);
                            }
                            callbackResult.put("room", roomJson);
                        }
                        callbackOnGetRoom(callbackResult);
                    }

                    // Carries the asynchronous init outcome; the SDK's code and reason arrive
                    // here, not through the return value of init.
                    @Override
                    public void onInit(InitResult initResult) {
                        if (initResult == null) {
                            FastLogUtils.eF(TAG, "InitResult empty");
                            callbackOnInit(getCommonResult(200, "InitResult empty"));
                            return;
                        }
                        callbackOnInit(getCommonResult(initResult.getCode(),
                                initResult.getReason()));
                    }

                    // Join results add the room id to code and reason; a null result becomes a 200
                    // result.
                    @Override
                    public void onJoinRoom(JoinRoomResult joinRoomResult) {
                        if (joinRoomResult == null) {
                            FastLogUtils.eF(TAG, "JoinRoomResult empty");
                            callbackOnJoinRoom(getCommonResult(200, "JoinRoomResult empty"));
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("code", joinRoomResult.getCode());
                        callbackResult.put("reason", joinRoomResult.getReason());
                        callbackResult.put("roomId", joinRoomResult.getRoomId());
                        callbackOnJoinRoom(callbackResult);
                    }

                    // A join notify is reported as {roomId, openId}, or {} when null.
                    @Override
                    public void onJoinRoomNotify(JoinRoomNotify result) {
                        if (result == null) {
                            FastLogUtils.eF(TAG, "JoinRoomNotify empty");
                            callbackOnJoinRoomNotify(new JSONObject());
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("roomId", result.getRoomId());
                        callbackResult.put("openId", result.getOpenId());
                        callbackOnJoinRoomNotify(callbackResult);
                    }

                    // Mirrors onJoinRoom for leaving: code, reason and room id.
                    @Override
                    public void onLeaveRoom(LeaveRoomResult leaveRoomResult) {
                        if (leaveRoomResult == null) {
                            FastLogUtils.eF(TAG, "LeaveRoomResult empty");
                            callbackOnLeaveRoom(getCommonResult(200, "LeaveRoomResult empty"));
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("code", leaveRoomResult.getCode());
                        callbackResult.put("reason", leaveRoomResult.getReason());
                        callbackResult.put("roomId", leaveRoomResult.getRoomId());
                        callbackOnLeaveRoom(callbackResult);
                    }

                    // Leave notifies also carry leaveType, passed on as the SDK gives it.
                    @Override
                    public void onLeaveRoomNotify(LeaveRoomNotify result) {
                        if (result == null) {
                            FastLogUtils.eF(TAG, "LeaveRoomNotify empty");
                            callbackOnLeaveRoomNotify(new JSONObject());
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("roomId", result.getRoomId());
                        callbackResult.put("openId", result.getOpenId());
                        callbackResult.put("leaveType", result.getLeaveType());
                        callbackOnLeaveRoomNotify(callbackResult);
                    }

                    // Nearby room scans are flattened to {nearbyRooms: [...]}, one entry per room
                    // via createNearbyRoomNotifyInfo. For example two rooms give an array of two
                    // objects, while a null notify, a null list or an empty list all go through
                    // callbackEmptyRoom and give an empty array.
                    @Override
                    public void onNearbyRoomNotify(NearbyRoomNotify result) {
                        if (result == null) {
                            FastLogUtils.eF(TAG, "NearbyRoomNotify empty");
                            callbackEmptyRoom();
                            return;
                        }
                        List<NearbyRoom> rooms = result.getNearbyRooms();
                        JSONObject resultObject = new JSONObject();
                        if (rooms != null && rooms.size() > 0) {
                            JSONArray array = new JSONArray();
                            for (NearbyRoom room : rooms) {
                                array.add(createNearbyRoomNotifyInfo(room));
                            }
                            resultObject.put("nearbyRooms", array);
                            callbackOnNearbyRoomNotify(resultObject);
                        } else {
                            callbackEmptyRoom();
                        }
                    }

                    // Messages from the room master and from players share getMessageResult, so
                    // both yield {roomId, openId, message}, or {} for null.
                    @Override
                    public void onReceiveFromMaster(ReceivedMessage result) {
                        callbackOnReceiveFromMaster(getMessageResult(result));
                    }

                    @Override
                    public void onReceiveFromPlayer(ReceivedMessage result) {
                        callbackOnReceiveFromPlayer(getMessageResult(result));
                    }

                    // Send results for master and player have the same shape: code, reason and
                    // room id, or a 200 result naming the type when null.
                    @Override
                    public void onSendToMaster(SendToMasterResult result) {
                        if (result == null) {
                            FastLogUtils.eF(TAG, "SendToMasterResult empty");
                            callbackOnSendToMaster(getCommonResult(200, "SendToMasterResult empty"));
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("code", result.getCode());
                        callbackResult.put("reason", result.getReason());
                        callbackResult.put("roomId", result.getRoomId());
                        callbackOnSendToMaster(callbackResult);
                    }

                    @Override
                    public void onSendToPlayer(SendToPlayerResult result) {
                        if (result == null) {
                            FastLogUtils.eF(TAG, "SendToPlayerResult empty");
                            callbackOnSendToPlayer(getCommonResult(200, "SendToPlayerResult empty"));
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("code", result.getCode());
                        callbackResult.put("reason", result.getReason());
                        callbackResult.put("roomId", result.getRoomId());
                        callbackOnSendToPlayer(callbackResult);
                    }

                    // Player update results pass on code, reason and room id.
                    @Override
                    public void onUpdatePlayer(UpdatePlayerResult result) {
                        if (result == null) {
                            FastLogUtils.eF(TAG, "UpdatePlayerResult empty");
                            callbackOnUpdatePlayer(getCommonResult(200, "UpdatePlayerResult empty"));
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("code", result.getCode());
                        callbackResult.put("reason", result.getReason());
                        callbackResult.put("roomId", result.getRoomId());
                        callbackOnUpdatePlayer(callbackResult);
                    }

                    // Player status notifies are reported as {roomId, openId, status}, or {} when
                    // null.
                    @Override
                    public void onUpdatePlayerNotify(UpdatePlayerNotify result) {
                        if (result == null) {
                            FastLogUtils.eF(TAG, "UpdatePlayerNotify empty");
                            callbackOnUpdatePlayerNotify(new JSONObject());
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("roomId", result.getRoomId());
                        callbackResult.put("openId", result.getOpenId());
                        callbackResult.put("status", result.getStatus());
                        callbackOnUpdatePlayerNotify(callbackResult);
                    }

                    // Room update results use the same code, reason and room id shape as the other
                    // request results.
                    @Override
                    public void onUpdateRoom(UpdateRoomResult result) {
                        if (result == null) {
                            FastLogUtils.eF(TAG, "UpdateRoomResult empty");
                            callbackOnUpdateRoom(getCommonResult(200, "UpdateRoomResult empty"));
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("code", result.getCode());
                        callbackResult.put("reason", result.getReason());
                        callbackResult.put("roomId", result.getRoomId());
                        callbackOnUpdateRoom(callbackResult);
                    }

                    // Room status notifies carry roomId, openId and status.
                    @Override
                    public void onUpdateRoomNotify(UpdateRoomNotify result) {
                        if (result == null) {
                            FastLogUtils.eF(TAG, "UpdateRoomNotify empty");
                            callbackOnUpdateRoomNotify(new JSONObject());
                            return;
                        }
                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("roomId", result.getRoomId());
                        callbackResult.put("openId", result.getOpenId());
                        callbackResult.put("status", result.getStatus());
                        callbackOnUpdateRoomNotify(callbackResult);
                    }
                });
        // Only a non-null engine is recorded, so destroyManager calls the SDK's destroy only when
        // init produced one. A repeated init adds another entry, but since the list is only
        // checked for size and then cleared, the static destroy still runs once per teardown.
        if (mGameNearByPlayingEngine != null) {
            nearByManagerList.add(mGameNearByPlayingEngine);
        }
        // Debug log only; init sends no callback of its own when the engine is null, and later
        // requests then report "init first".
        FastLogUtils.d(TAG, "mGameNearByPlayingEngine is null: "
                + (mGameNearByPlayingEngine == null));
    }

    /**
     * Needs a non-empty roomId; the join outcome comes through onJoinRoom.
     */
    @JSMethod
    public void joinRoom(String params) {
        FastLogUtils.iF(TAG, "joinRoom begin params : " + params);
        try {
            JSONObject reqJsonParam = getJsonObject(params);
            if (reqJsonParam == null) {
                FastLogUtils.eF(TAG, "params empty");
                callbackOnJoinRoom(getCommonResult(202, "params empty"));
                return;
            }
            if (TextUtils.isEmpty(reqJsonParam.getString("roomId"))) {
                FastLogUtils.eF(TAG, "roomId empty");
                callbackOnJoinRoom(getCommonResult(202, "roomId empty"));
                return;
            }
            if (mGameNearByPlayingEngine == null) {
                FastLogUtils.eF(TAG, "joinRoom mGameNearByPlayingEngine null");
                callbackOnJoinRoom(getCommonResult(200, "GameNearbyPlayingManager null, init first"));
                return;
            }
            // The round-trip through text maps matching keys onto JoinRoomParam; keys with no
            // matching property are ignored by fastjson.
            JoinRoomParam joinRoomParam = JSON.parseObject(reqJsonParam.toString(),
                    JoinRoomParam.class);
            mGameNearByPlayingEngine.joinRoom(joinRoomParam);
        } catch (Exception exception) {
            FastLogUtils.eF(TAG, "joinRoom: Exception");
            callbackOnJoinRoom(getCommonResult(200, "joinRoom Exception"));
        }
    }

    /**
     * Same check order as joinRoom: parsed params, non-empty roomId, then an initialized engine;
     * the outcome comes through onLeaveRoom.
     */
    @JSMethod
    public void leaveRoom(String params) {
        FastLogUtils.iF(TAG, "leaveRoom begin params : " + params);
        try {
            JSONObject reqJsonParam = getJsonObject(params);
            if (reqJsonParam == null) {
                FastLogUtils.eF(TAG, "leaveRoom params empty");
                callbackOnLeaveRoom(getCommonResult(202, "leaveRoom params empty"));
                return;
            }
            if (TextUtils.isEmpty(reqJsonParam.getString("roomId"))) {
                FastLogUtils.eF(TAG, "leaveRoom roomId empty");
                callbackOnLeaveRoom(getCommonResult(202, "leaveRoom roomId empty"));
                return;
            }
            if (mGameNearByPlayingEngine == null) {
                FastLogUtils.eF(TAG, "leaveRoom mGameNearByPlayingEngine null");
                callbackOnLeaveRoom(getCommonResult(200, "GameNearbyPlayingManager null, init first"));
                return;
            }
            LeaveRoomParam leaveRoomParam = JSON.parseObject(reqJsonParam.toString(),
                    LeaveRoomParam.class);
            mGameNearByPlayingEngine.leaveRoom(leaveRoomParam);
        } catch (Exception exception) {
            FastLogUtils.eF(TAG, "leaveRoom: Exception");
            callbackOnLeaveRoom(getCommonResult(200, "leaveRoom Exception"));
        }
    }

    /**
     * Runs the parent's teardown first, then the static destroyManager, which shuts down the SDK
     * if any init produced an engine since the last clear; the instance engine field keeps its
     * value.
     */
    @Override
    public void onActivityDestroy() {
        FastLogUtils.iF(TAG, "onActivityDestroy");
        super.onActivityDestroy();
        destroyManager();
    }

    /**
     * Requires a non-empty message; no target or room key is checked here, so those are left to
     * the SDK.
     */
    @JSMethod
    public void sendToMaster(String params) {
        FastLogUtils.iF(TAG, "sendToMaster begin params : " + params);
        try {
            JSONObject reqJsonParam = getJsonObject(params);
            if (reqJsonParam == null) {
                FastLogUtils.eF(TAG, "sendToMaster params empty");
                callbackOnSendToMaster(getCommonResult(202, "sendToMaster params empty"));
                return;
            }
            // A message that is a JSON object rather than a string still passes, since getString
            // returns its text form.
            if (TextUtils.isEmpty(reqJsonParam.getString("message"))) {
                FastLogUtils.eF(TAG, "sendToMaster message empty");
                callbackOnSendToMaster(getCommonResult(202, "sendToMaster message empty"));
                return;
            }
            if (mGameNearByPlayingEngine == null) {
                FastLogUtils.eF(TAG, "sendToMaster mGameNearByPlayingEngine null");
                callbackOnSendToMaster(getCommonResult(200, "GameNearbyPlayingManager null, init first"));
                return;
            }
            SendToMasterMessage sendToMasterMessage = JSON.parseObject(reqJsonParam.toString(),
                    SendToMasterMessage.class);
            mGameNearByPlayingEngine.sendToMaster(sendToMasterMessage);
        } catch (Exception exception) {
            FastLogUtils.eF(TAG, "sendToMaster: Exception");
            callbackOnSendToMaster(getCommonResult(200, "sendToMaster Exception"));
        }
    }

    /**
     * Same checks as sendToMaster; the message is required but the recipient is not checked here,
     * and the outcome comes through onSendToPlayer.
     */
    @JSMethod
    public void sendToPlayer(String params) {
        FastLogUtils.iF(TAG, "sendToPlayer begin params : " + params);
        try {
            JSONObject reqJsonParam = getJsonObject(params);
            if (reqJsonParam == null) {
                FastLogUtils.eF(TAG, "sendToPlayer params empty");
                callbackOnSendToPlayer(getCommonResult(202, "sendToPlayer params empty"));
                return;
            }
            if (TextUtils.isEmpty(reqJsonParam.getString("message"))) {
                FastLogUtils.eF(TAG, "sendToPlayer message empty");
                callbackOnSendToPlayer(getCommonResult(202, "sendToPlayer message empty"));
                return;
            }
            if (mGameNearByPlayingEngine == null) {
                FastLogUtils.eF(TAG, "sendToPlayer mGameNearByPlayingEngine null");
                callbackOnSendToPlayer(getCommonResult(200, "GameNearbyPlayingManager null, init first"));
                return;
            }
            SendToPlayerMessage sendToPlayerMessage = JSON.parseObject(reqJsonParam.toString(),
                    SendToPlayerMessage.class);
            mGameNearByPlayingEngine.sendToPlayer(sendToPlayerMessage);
        } catch (Exception exception) {
            FastLogUtils.eF(TAG, "sendToPlayer: Exception");
            callbackOnSendToPlayer(getCommonResult(200, "sendToPlayer Exception"));
        }
    }

    /**
     * Only the presence of action is checked; its value and any other keys are left to the
     * UpdatePlayerParam conversion and the SDK. An action of 0 or false passes, while a missing
     * key or JSON null fails with 202.
     */
    @JSMethod
    public void updatePlayer(String params) {
        FastLogUtils.iF(TAG, "updatePlayer begin params : " + params);
        try {
            JSONObject reqJsonParam = getJsonObject(params);
            if (reqJsonParam == null) {
                FastLogUtils.eF(TAG, "updatePlayer params empty");
                callbackOnUpdatePlayer(getCommonResult(202, "updatePlayer params empty"));
                return;
            }

            if (reqJsonParam.get("action") == null) {
                FastLogUtils.eF(TAG, "updatePlayer action empty");
                callbackOnUpdatePlayer(getCommonResult(202, "updatePlayer action empty"));
                return;
            }
            if (mGameNearByPlayingEngine == null) {
                FastLogUtils.eF(TAG, "updatePlayer mGameNearByPlayingEngine null");
                callbackOnUpdatePlayer(getCommonResult(200, "GameNearbyPlayingManager null, init first"));
                return;
            }
            // A value that cannot be converted to UpdatePlayerParam's field types throws here and
            // is reported as 200 by the catch below, not 202.
            UpdatePlayerParam updatePlayerParam = JSON.parseObject(reqJsonParam.toString(),
                    UpdatePlayerParam.class);
            mGameNearByPlayingEngine.updatePlayer(updatePlayerParam);
        } catch (Exception exception) {
            FastLogUtils.eF(TAG, "updatePlayer: Exception");
            callbackOnUpdatePlayer(getCommonResult(200, "updatePlayer Exception"));
        }
    }

    /**
     * Same pattern as updatePlayer with the room-side param type: action must be present, the
     * engine must exist, and the outcome comes through onUpdateRoom.
     */
    @JSMethod
    public void updateRoom(String params) {
        FastLogUtils.iF(TAG, "updateRoom begin params : " + params);
        try {
            JSONObject reqJsonParam = getJsonObject(params);
            if (reqJsonParam == null) {
                FastLogUtils.eF(TAG, "updateRoom params empty");
                callbackOnUpdateRoom(getCommonResult(202, "updateRoom params empty"));
                return;
            }
            if (reqJsonParam.get("action") == null) {
                FastLogUtils.eF(TAG, "updateRoom action empty");
                callbackOnUpdateRoom(getCommonResult(202, "updateRoom action empty"));
                return;
            }
            if (mGameNearByPlayingEngine == null) {
                FastLogUtils.eF(TAG, "updateRoom mGameNearByPlayingEngine null");
                callbackOnUpdateRoom(getCommonResult(200, "GameNearbyPlayingManager null, init first"));
                return;
            }
            // As in updatePlayer, a conversion failure here surfaces as a 200 "updateRoom
            // Exception" result rather than a parameter error.
            UpdateRoomParam updateRoomParam = JSON.parseObject(reqJsonParam.toString(),
                    UpdateRoomParam.class);
            mGameNearByPlayingEngine.updateRoom(updateRoomParam);
        } catch (Exception exception) {
            FastLogUtils.eF(TAG, "updateRoom: Exception");
            callbackOnUpdateRoom(getCommonResult(200, "updateRoom Exception"));
        }
    }
}

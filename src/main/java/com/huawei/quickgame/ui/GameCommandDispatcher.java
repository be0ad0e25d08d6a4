/*
 * Routes custom commands sent from a Cocos game either to native UI actions or back to the game as
 * typed values, through the command handle. onCallCustomCommand walks the bundle's arguments by
 * index. Each argument's type is read from the key "type" plus the index, and its value from the
 * index itself used as a string key. A string argument ends the walk: it either runs a UI command
 * (at index 0) or is pushed as a plain value. The fields hasError, needsResult and errorMessage
 * are reset on each call and set by the helpers, and at the end they decide whether the handle
 * gets failure, success or no reply here.
 */
package com.huawei.quickgame.ui;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.dynamicloader.dexlib.api.ICocosGameHandle;
import com.tortetia.litegames.GameResourceInfo;

public class GameCommandDispatcher implements ICocosGameHandle.GameCustomCommandListener {
    private boolean hasError = false;

    /**
     * Cleared only by the modal and action-sheet handlers; when it is false, onCallCustomCommand
     * sends neither success nor failure for that call.
     */
    private boolean needsResult = true;

    private InterfaceInteraction interaction;

    private String errorMessage = "";

    public GameCommandDispatcher(Context context, GameRootView rootView, GameResourceInfo basePath) {
        this.interaction = new InterfaceInteraction(context, rootView, basePath);
    }

    /**
     * Needs the argument at index 1 to be typed "string" under key "type1"; on success it returns
     * early with needsResult cleared, while a wrong type or a JSONException falls through to the
     * "data error!" failure.
     */
    private void handleShowModal(Bundle bundle, ICocosGameHandle.GameCustomCommandHandle handle) {
        if ("string".equals(bundle.getString("type" + 1))) {
            try {
                this.interaction.showModal(handle, bundle.getString(String.valueOf(1)));
                this.needsResult = false;
                return;
            } catch (JSONException e) {
                FastLogUtils.e("showModal fail");
            }
        }

        this.hasError = true;
        this.errorMessage = "data error!";
    }

    /**
     * Uses the same argument check as handleShowModal, but needsResult stays true, so success is
     * sent right after showLoading returns.
     */
    private void handleShowLoading(Bundle bundle, ICocosGameHandle.GameCustomCommandHandle handle) {
        if ("string".equals(bundle.getString("type" + 1))) {
            try {
                this.interaction.showLoading(bundle.getString(String.valueOf(1)), handle);
            } catch (JSONException e) {
                FastLogUtils.e("showLoading fail");
                this.hasError = true;
                this.errorMessage = "data error!";
            }
        } else {
            this.errorMessage = "data error!";
            this.hasError = true;
        }

    }

    /**
     * As with loading, needsResult stays true; for example type1 "string" with a payload runs
     * showToast and then gets an immediate success reply.
     */
    private void handleShowToast(Bundle bundle, ICocosGameHandle.GameCustomCommandHandle handle) {
        if ("string".equals(bundle.getString("type" + 1))) {
            try {
                this.interaction.showToast(bundle.getString(String.valueOf(1)), handle);
                return;
            } catch (JSONException e) {
                FastLogUtils.e("showToast fail");
            }
        }

        this.hasError = true;
        this.errorMessage = "data error!";
    }

    /**
     * Leaves needsResult false after showActionSheet, so onCallCustomCommand sends no final reply
     * for this command.
     */
    private void handleShowActionSheet(Bundle bundle, ICocosGameHandle.GameCustomCommandHandle handle) {
        if ("string".equals(bundle.getString("type" + 1))) {
            try {
                this.interaction.showActionSheet(handle, bundle.getString(String.valueOf(1)));
                this.needsResult = false;
            } catch (JSONException e) {
                FastLogUtils.e("showActionSheet fail");
                this.hasError = true;
                this.errorMessage = "data error!";
            }
        } else {
            this.errorMessage = "data error!";
            this.hasError = true;
        }

    }

    /**
     * Command names match only at index 0; a string at any later index, or an unmatched name at
     * index 0, is pushed back as a plain result, and hideToast and hideLoading take no argument
     * and end in success.
     */
    private void dispatchStringCommand(Bundle bundle, int index, ICocosGameHandle.GameCustomCommandHandle handle) {
        String command = bundle.getString(String.valueOf(index));
        if (index == 0 && "rt.showToast".equals(command)) {
            this.handleShowToast(bundle, handle);
        } else if (index == 0 && "rt.hideToast".equals(command)) {
            this.interaction.hideToast();
        } else if (index == 0 && "rt.showModal".equals(command)) {
            this.handleShowModal(bundle, handle);
        } else if (index == 0 && "rt.showActionSheet".equals(command)) {
            this.handleShowActionSheet(bundle, handle);
        } else if (index == 0 && "rt.showLoading".equals(command)) {
            this.handleShowLoading(bundle, handle);
        } else if (index == 0 && "rt.hideLoading".equals(command)) {
            this.interaction.hideLoading();
        } else {
            handle.pushResult(command);
        }

    }

    /**
     * Pushes the value at index according to its type name. "[number]" and "Float64Array" both
     * read double arrays. An unknown type records an error for the single final response.
     */
    private void dispatchTypedResult(String type, int index, Bundle bundle, ICocosGameHandle.GameCustomCommandHandle handle) {
        switch (type) {
            case "Int32Array":
                handle.pushResult(bundle.getIntArray(String.valueOf(index)));
                break;
            case "[string]":
                handle.pushResult(bundle.getStringArray(String.valueOf(index)));
                break;
            case "[boolean]":
                handle.pushResult(bundle.getBooleanArray(String.valueOf(index)));
                break;
            case "[number]":
                handle.pushResult(bundle.getDoubleArray(String.valueOf(index)));
                break;
            case "double":
                handle.pushResult(bundle.getDouble(String.valueOf(index)));
                break;
            case "long":
                handle.pushResult(bundle.getLong(String.valueOf(index)));
                break;
            case "Int8Array":
                handle.pushResult(bundle.getByteArray(String.valueOf(index)));
                break;
            case "null":
                handle.pushResultNull();
                break;
            case "boolean":
                handle.pushResult(bundle.getBoolean(String.valueOf(index)));
                break;
            case "Int16Array":
                handle.pushResult(bundle.getShortArray(String.valueOf(index)));
                break;
            case "Float32Array":
                handle.pushResult(bundle.getFloatArray(String.valueOf(index)));
                break;
            case "Float64Array":
                handle.pushResult(bundle.getDoubleArray(String.valueOf(index)));
                break;
            default:
                this.hasError = true;
                this.errorMessage = "error type " + type;
        }

    }

    /**
     * Hides the loading indicator directly, without sending any reply through a command handle.
     */
    public void dismissLoading() {
        if (this.interaction != null) {
            this.interaction.hideLoading();
        }

    }

    @Override
    public void onCallCustomCommand(ICocosGameHandle.GameCustomCommandHandle handle, Bundle bundle) {
        // A null bundle gets only a log line, and the handle receives no success or failure.
        if (bundle == null) {
            FastLogUtils.d("onCallCustomCommand: bundle is null!");
        } else {
            // These fields persist across calls on this instance, so without the reset an earlier
            // error would fail every later command.
            this.hasError = false;
            this.needsResult = true;
            this.errorMessage = "";
            int argc = bundle.getInt("argc");

            // Example: argc 2 with type0 "double" and type1 "[boolean]" pushes a double and then a
            // boolean array and ends in success; argc 0 skips the loop and replies success.
            for (int index = 0; index < argc; ++index) {
                String type = bundle.getString("type" + index);
                // The first string argument ends the loop, so any arguments after it are neither
                // read nor pushed.
                if ("string".equals(type)) {
                    this.dispatchStringCommand(bundle, index, handle);
                    break;
                }

                this.dispatchTypedResult(type, index, bundle, handle);
                // Stops at the first unknown type; values already pushed stay pushed before
                // failure is sent.
                if (this.hasError) {
                    break;
                }
            }

            if (this.hasError) {
                handle.failure(this.errorMessage);
            } else if (this.needsResult) {
                handle.success();
            } else {
                FastLogUtils.d("other case");
            }

        }
    }
}

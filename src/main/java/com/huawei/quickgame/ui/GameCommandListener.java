/*
 * Turns one custom command from the Cocos game runtime into UI calls or pushed return values, then
 * reports one outcome per command through the runtime handle. onCallCustomCommand walks the
 * bundle's arguments, each stored under its index key ("0", "1", …) with its type tag under "type"
 * plus that index. It pushes typed values directly and hands the first string argument to
 * dispatchStringCommand, which either routes an "rt." command to InterfaceInteraction or pushes
 * the string as a plain result. The handlers share three fields that are reset for every command
 * and read once the loop ends to choose between failure, success or no callback yet.
 */
package com.huawei.quickgame.ui;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.huawei.fastapp.utils.FastLogUtils;
import com.cocos.game.CocosGameHandle;
import com.tortetia.litegames.GameInfo;

/**
 * 快游戏rt接口命令字
 *
 */
public class GameCommandListener implements CocosGameHandle.GameCustomCommandListener {
    /**
     * Owns every view this listener shows. Created once in the constructor, so toast, loading and
     * dialog state outlives single commands.
     */
    private InterfaceInteraction interfaceInteraction;

    /**
     * Set by any handler or type branch that rejects its input; once true, the whole command ends
     * in handler.failure(errorMessage).
     */
    private boolean hasError = false;

    /**
     * 是否在命令处理结束后直接回调成功
     */
    private boolean isHandleEventPushList = true;

    /**
     * Message passed to handler.failure; only the last error written during a command is kept.
     */
    private String errorMessage = "";

    public GameCommandListener(Context context, GameRootView gameRootView, GameInfo gameInfo) {
        interfaceInteraction = new InterfaceInteraction(context, gameRootView, gameInfo);
    }

    /**
     * Called when the activity trims its memory: a toast still on screen is dismissed and its view
     * released. A loading view stays, since the game hides it itself.
     */
    public void onTrimMemory() {
        interfaceInteraction.hideToast();
    }

    /**
     * Shared shape of the four "rt.show*" handlers: the command name sits at index 0, and index 1
     * must be tagged "string" and hold the JSON payload. Any other tag counts as a data error.
     */
    private void handleShowToast(Bundle bundle, final CocosGameHandle.GameCustomCommandHandle handler) {
        String type = bundle.getString("type1");
        if ("string".equals(type)) {
            try {
                // String.valueOf(1) is the bundle key "1", the payload argument.
                interfaceInteraction.showToast(bundle.getString(String.valueOf(1)), handler);
            } catch (JSONException e) {
                FastLogUtils.e("showToast fail");
                hasError = true;
                errorMessage = "data error!";
            }
        } else {
            hasError = true;
            errorMessage = "data error!";
        }
    }

    private void handleShowModal(Bundle bundle, final CocosGameHandle.GameCustomCommandHandle handler) {
        String type = bundle.getString("type1");
        if ("string".equals(type)) {
            try {
                interfaceInteraction.showModal(handler, bundle.getString(String.valueOf(1)));
                // Modal results arrive later from a button click, so the automatic success after
                // the loop is turned off. This line is not reached when showModal throws.
                isHandleEventPushList = false;
            } catch (JSONException e) {
                FastLogUtils.e("showModal fail");
                hasError = true;
                errorMessage = "data error!";
            }
        } else {
            hasError = true;
            errorMessage = "data error!";
        }
    }

    private void handleShowActionSheet(Bundle bundle, final CocosGameHandle.GameCustomCommandHandle handler) {
        String type = bundle.getString("type1");
        if ("string".equals(type)) {
            try {
                interfaceInteraction.showActionSheet(handler, bundle.getString(String.valueOf(1)));
                // As with the modal, the action sheet reports its own result when an item, the
                // cancel button or the backdrop is tapped.
                isHandleEventPushList = false;
            } catch (JSONException e) {
                FastLogUtils.e("showActionSheet fail");
                hasError = true;
                errorMessage = "data error!";
            }
        } else {
            hasError = true;
            errorMessage = "data error!";
        }
    }

    private void handleShowLoading(Bundle bundle, final CocosGameHandle.GameCustomCommandHandle handler) {
        String type = bundle.getString("type1");
        if ("string".equals(type)) {
            try {
                interfaceInteraction.showLoading(bundle.getString(String.valueOf(1)), handler);
            } catch (JSONException e) {
                FastLogUtils.e("showLoading fail");
                hasError = true;
                errorMessage = "data error!";
            }
        } else {
            hasError = true;
            errorMessage = "data error!";
        }
    }

    /**
     * Public entry for the host to remove a loading view; it has no effect while a plain toast is
     * on screen.
     */
    public void dismissLoading() {
        if (interfaceInteraction != null) {
            interfaceInteraction.dismissLoading();
        }
    }

    /**
     * Command names are matched only at index 0; a string at any other index, or an unknown name,
     * is pushed back as an ordinary result. For example, type0 = "double" followed by type1 =
     * "string" pushes the double and then the string.
     */
    private void dispatchStringCommand(Bundle bundle, int index, final CocosGameHandle.GameCustomCommandHandle handler) {
        String returnStr = bundle.getString(String.valueOf(index));
        if ((index == 0) && "rt.showToast".equals(returnStr)) {
            handleShowToast(bundle, handler);
        } else if ((index == 0) && "rt.hideToast".equals(returnStr)) {
            // Hiding needs no payload, so the command still ends in success.
            interfaceInteraction.hideToast();
        } else if ((index == 0) && "rt.showModal".equals(returnStr)) {
            // rt接口展示模态框
            handleShowModal(bundle, handler);
        } else if ((index == 0) && "rt.showActionSheet".equals(returnStr)) {
            // rt接口展示上拉列表
            handleShowActionSheet(bundle, handler);
        } else if ((index == 0) && "rt.showLoading".equals(returnStr)) {
            // rt接口展示loading
            handleShowLoading(bundle, handler);
        } else if ((index == 0) && "rt.hideLoading".equals(returnStr)) {
            // rt接口隐藏loading
            interfaceInteraction.dismissLoading();
        } else {
            // Reached for every string that is not a known command at index 0, so the game gets
            // its own string back as a result.
            handler.pushResult(returnStr);
        }
    }

    /**
     * Pushes the value under this index with the Bundle getter matching its type tag. An unknown
     * tag records an error, reported after the loop, but the loop goes on.
     */
    private void dispatchTypedResult(String type, int index, Bundle bundle,
        final CocosGameHandle.GameCustomCommandHandle handler) {
        // Each type tag picks the matching Bundle getter. Float64Array and [number] share
        // double[], and Int8Array maps to byte[].
        switch(type) {
            case "boolean":
                handler.pushResult(bundle.getBoolean(String.valueOf(index)));
                break;
            case "long":
                handler.pushResult(bundle.getLong(String.valueOf(index)));
                break;
            case "double":
                handler.pushResult(bundle.getDouble(String.valueOf(index)));
                break;
            // The "null" tag has no stored value and pushes a null result.
            case "null":
                handler.pushResultNull();
                break;
            case "Float64Array":
            case "[number]":
                handler.pushResult(bundle.getDoubleArray(String.valueOf(index)));
                break;
            case "Int16Array":
                handler.pushResult(bundle.getShortArray(String.valueOf(index)));
                break;
            case "Float32Array":
                handler.pushResult(bundle.getFloatArray(String.valueOf(index)));
                break;
            case "[boolean]":
                handler.pushResult(bundle.getBooleanArray(String.valueOf(index)));
                break;
            case "Int8Array":
                handler.pushResult(bundle.getByteArray(String.valueOf(index)));
                break;
            case "Int32Array":
                handler.pushResult(bundle.getIntArray(String.valueOf(index)));
                break;
            case "[string]":
                handler.pushResult(bundle.getStringArray(String.valueOf(index)));
                break;
            // The loop keeps running, so later arguments are still pushed before failure is
            // reported.
            default:
                hasError = true;
                errorMessage = "error type " + type;
                break;
        }
    }

    @Override
    public void onCallCustomCommand(CocosGameHandle.GameCustomCommandHandle handler, Bundle bundle) {
        // A null bundle ends here without any success or failure callback.
        if (bundle == null) {
            FastLogUtils.d("onCallCustomCommand: bundle is null!");
            return;
        }
        // 每条命令重新计算处理状态
        hasError = false;
        isHandleEventPushList = true;
        errorMessage = "";
        // A missing "argc" reads as 0; the loop then does not run and the command reports success
        // with no results.
        int argc = bundle.getInt("argc");
        for (int i = 0; i < argc; ++i) {
            String type = bundle.getString("type" + i);
            if ("string".equals(type)) {
                dispatchStringCommand(bundle, i, handler);
                // Processing stops at the first string argument: it is either a command or the
                // last pushed value, and later arguments are ignored.
                break;
            }
            dispatchTypedResult(type, i, bundle, handler);
        }
        // Example: argc = 2, type0 = "string", "0" = "rt.showModal", type1 = "string" with a valid
        // JSON payload. No error is set and isHandleEventPushList is false, so neither callback
        // fires here and the modal's click reports the result.
        if (hasError) {
            handler.failure(errorMessage);
        } else if (isHandleEventPushList) {
            handler.success();
        } else {
            // Reached only after a modal or action sheet was shown; its click handlers later call
            // success or failure on the same handle.
            FastLogUtils.d("other case");
        }
    }
}

/*
 * Answers script calls from a Cocos game: each call arrives as a Bundle holding "argc", a type tag
 * under "type"+i and a value under the index i as a string key. onCallCustomCommand walks the
 * arguments, echoing non-string values back through the handle until the first string argument,
 * which either dispatches one of the rt.* UI commands to InterfaceInteraction or is echoed and
 * ends the walk. Helpers report through the shared isErr, isResponse and errMsg fields, which are
 * reset at the start of every call and read once the walk ends to pick failure, success or no
 * reply.
 */
package com.huawei.fastapp.app.ui;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.cocos.game.CocosGameHandle;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Handles custom commands sent from the Cocos game.
 */
public class CustomCommand implements CocosGameHandle.GameCustomCommandListener {
    /**
     * Created once in the constructor and shared by all commands and by hideLoading.
     */
    private InterfaceInteraction interfaceInteraction;
    /**
     * Set by any helper that meets bad input; a later successful argument does not clear it.
     */
    private boolean isErr;
    /**
     * Cleared by showModal and showActionSheet, so that no immediate success is sent for them.
     */
    private boolean isResponse;
    /**
     * Only the last error written survives, since each error overwrites it.
     */
    private String errMsg;

    /**
     * Constructor
     *
     * @param context context
     * @param gameRootView gameRootView
     * @param packageInfo app info
     */
    public CustomCommand(Context context, GameRootView gameRootView, AppInfo packageInfo) {
        // The flags are given their defaults here and again at the start of each command.
        isErr = false;
        isResponse = true;
        errMsg = "";
        interfaceInteraction = new InterfaceInteraction(context, gameRootView, packageInfo);
    }

    /**
     * Example: argc=3 with types "double", "long", "string" and value "hi" at index 2 pushes the
     * double, the long, then "hi", stops, and calls success.
     */
    @Override
    public void onCallCustomCommand(final CocosGameHandle.GameCustomCommandHandle handle, Bundle bundle) {
        if (bundle == null) {
            FastLogUtils.d("onCallCustomCommand: bundle is null!");
            return;
        }
        // Reset per call because the fields keep whatever the previous command left in them.
        isErr = false;
        isResponse = true;
        errMsg = "";
        int argc = bundle.getInt("argc");
        for (int i = 0; i < argc; i++) {
            String type = bundle.getString("type" + i);
            if ("string".equals(type)) {
                handleStringCase(bundle, i, handle);
                // The walk ends at the first string argument, so any arguments after it are never
                // read, including the JSON at index 1 that the rt.* helpers read themselves.
                break;
            } else {
                handleType(type, i, bundle, handle);
            }
        }
        // An error wins over the response flag, so a failed modal still gets failure.
        if (isErr) {
            handle.failure(errMsg);
        } else {
            // False only after a modal or action sheet opened without a JSON error.
            if (isResponse) {
                handle.success();
            } else {
                FastLogUtils.d("other case");
            }
        }
    }

    /**
     * Handle a string argument got from JS
     *
     * @param bundle bundle
     * @param i index
     * @param handle cocos handle
     */
    private void handleStringCase(Bundle bundle, int i, final CocosGameHandle.GameCustomCommandHandle handle) {
        String str = bundle.getString(String.valueOf(i));
        // Command names are matched only at index 0; the same text at any later index is just
        // echoed.
        if (i == 0 && "rt.showToast".equals(str)) {
            showToast(bundle, handle);
        } else if (i == 0 && "rt.hideToast".equals(str)) {
            interfaceInteraction.hideToast();
        } else if (i == 0 && "rt.showModal".equals(str)) {
            showModal(bundle, handle);
        } else if (i == 0 && "rt.showActionSheet".equals(str)) {
            showActionSheet(bundle, handle);
        } else if (i == 0 && "rt.showLoading".equals(str)) {
            showLoading(bundle, handle);
        } else if (i == 0 && "rt.hideLoading".equals(str)) {
            interfaceInteraction.hideLoading();
        } else {
            // Unknown names at index 0 are echoed too, which still ends the walk and then reports
            // success.
            handle.pushResult(str);
        }
    }

    /**
     * Push a non-string argument got from JS according to its type
     *
     * @param type type
     * @param i index
     * @param bundle bundle
     * @param handle cocos handle
     */
    private void handleType(String type, int i, Bundle bundle, CocosGameHandle.GameCustomCommandHandle handle) {
        // Each tag maps to the Bundle getter of the matching Java type, so a mismatched tag makes
        // the getter return its default or null.
        switch (type) {
            case "boolean":
                handle.pushResult(bundle.getBoolean(String.valueOf(i)));
                break;
            case "double":
                handle.pushResult(bundle.getDouble(String.valueOf(i)));
                break;
            case "long":
                handle.pushResult(bundle.getLong(String.valueOf(i)));
                break;
            case "Int8Array":
                handle.pushResult(bundle.getByteArray(String.valueOf(i)));
                break;
            case "Int16Array":
                handle.pushResult(bundle.getShortArray(String.valueOf(i)));
                break;
            case "Int32Array":
                handle.pushResult(bundle.getIntArray(String.valueOf(i)));
                break;
            case "Float64Array":
            // A plain JS number array travels as a double array, the same as Float64Array.
            case "[number]":
                handle.pushResult(bundle.getDoubleArray(String.valueOf(i)));
                break;
            case "Float32Array":
                handle.pushResult(bundle.getFloatArray(String.valueOf(i)));
                break;
            case "[string]":
                handle.pushResult(bundle.getStringArray(String.valueOf(i)));
                break;
            case "[boolean]":
                handle.pushResult(bundle.getBooleanArray(String.valueOf(i)));
                break;
            case "null":
                handle.pushResultNull();
                break;
            default:
                // Unlisted tags do not stop the walk; later arguments are still pushed before
                // failure is reported.
                isErr = true;
                errMsg = "error type " + type;
                break;
        }
    }

    /**
     * Resolve data and show an action sheet
     *
     * @param bundle data get from JS
     * @param handle handle
     */
    private void showActionSheet(Bundle bundle, final CocosGameHandle.GameCustomCommandHandle handle) {
        // The command's payload must be a string at index 1; any other tag is rejected without
        // calling the UI.
        String type = bundle.getString("type1");
        if ("string".equals(type)) {
            try {
                interfaceInteraction.showActionSheet(handle, bundle.getString(String.valueOf(1)));
                // Only reached when showActionSheet returned without throwing.
                isResponse = false;
            } catch (JSONException exception) {
                FastLogUtils.e("showActionSheet fail");
                isErr = true;
                errMsg = "data error!";
            }
        } else {
            isErr = true;
            errMsg = "data error!";
        }
    }

    /**
     * Resolve data and show a loading view
     *
     * @param bundle data get from JS
     * @param handle handle
     */
    private void showLoading(Bundle bundle, final CocosGameHandle.GameCustomCommandHandle handle) {
        String type = bundle.getString("type1");
        if ("string".equals(type)) {
            try {
                // No isResponse change here, so success is sent as soon as the loading view call
                // returns.
                interfaceInteraction.showLoading(bundle.getString(String.valueOf(1)), handle);
            } catch (JSONException exception) {
                FastLogUtils.e("showLoading fail");
                isErr = true;
                errMsg = "data error!";
            }
        } else {
            isErr = true;
            errMsg = "data error!";
        }
    }

    /**
     * Resolve data and show a modal dialog
     *
     * @param bundle data get from JS
     * @param handle handle
     */
    private void showModal(Bundle bundle, final CocosGameHandle.GameCustomCommandHandle handle) {
        String type = bundle.getString("type1");
        if ("string".equals(type)) {
            try {
                interfaceInteraction.showModal(handle, bundle.getString(String.valueOf(1)));
                isResponse = false;
            } catch (JSONException exception) {
                FastLogUtils.e("showModal fail");
                isErr = true;
                errMsg = "data error!";
            }
        } else {
            isErr = true;
            errMsg = "data error!";
        }
    }

    /**
     * Resolve data and show a toast
     *
     * @param bundle data get from JS
     * @param handle handle
     */
    private void showToast(Bundle bundle, final CocosGameHandle.GameCustomCommandHandle handle) {
        String type = bundle.getString("type1");
        if ("string".equals(type)) {
            try {
                // Like showLoading, the toast gets an immediate success once this call returns.
                interfaceInteraction.showToast(bundle.getString(String.valueOf(1)), handle);
            } catch (JSONException exception) {
                FastLogUtils.e("showToast fail");
                isErr = true;
                errMsg = "data error!";
            }
        } else {
            isErr = true;
            errMsg = "data error!";
        }
    }

    /**
     * Hide loading view.
     */
    public void hideLoading() {
        // Guards the public entry point that hides the loading view without going through a game
        // command.
        if (interfaceInteraction != null) {
            interfaceInteraction.hideLoading();
        }
    }
}

/*
 * Handles custom commands from the Cocos game runtime, reading a Bundle where "argc" gives the
 * argument count, "type<n>" the type name of argument n and the key "<n>" its value.
 * onCallCustomCommand walks the arguments in order. It sends typed values to dispatchTypedArg,
 * which pushes them onto the callback, and hands the first string argument to dispatchRtCommand,
 * which either opens a UI element through InterfaceInteraction or pushes the string. The handlers
 * report back through the shared hasError, autoSucceed and errorMessage fields.
 * onCallCustomCommand then ends with failure, with success, or with neither when a handler kept
 * the callback for itself.
 */
package com.huawei.quickgame.ui;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.cocos.game.CocosGameHandle;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.InteractionManager;

public class CustomCommandHandler implements CocosGameHandle.GameCustomCommandListener {
    /**
     * Created once in the constructor and used for every UI command; release hides its loading
     * indicator.
     */
    private InterfaceInteraction interfaceInteraction;
    /**
     * The handlers set these flags and onCallCustomCommand reads them at its end. onCallCustomCommand
     * resets them at the start of each call.
     */
    private boolean hasError = false;
    /**
     * Cleared by handlers that pass valueCallback on to InterfaceInteraction, which then answers
     * the command itself.
     */
    private boolean autoSucceed = true;
    private String errorMessage = "";

    public CustomCommandHandler(Context context, GameRootView gameRootView, InteractionManager manager) {
        interfaceInteraction = new InterfaceInteraction(context, gameRootView, manager);
    }

    /**
     * Hides the loading indicator through interfaceInteraction; no other state is cleared.
     */
    public void release() {
        if (interfaceInteraction != null) {
            interfaceInteraction.hideLoading();
        }
    }


    /**
     * Only argument 0 can name an rt command. The handlers read their payload from argument 1, and
     * "type1" must be "string". Any other string is passed straight to valueCallback.pushResult.
     */
    private void dispatchRtCommand(Bundle bundle, int i, CocosGameHandle.GameCustomCommandHandle valueCallback) {
        // Example: type0 "string" with "0" = "rt.showModal" opens a modal from argument 1, while
        // the same string at index 2 is only pushed as a plain value.
        String string = bundle.getString(String.valueOf(i));
        if (i == 0 && "rt.showToast".equals(string)) {
            handleShowToast(bundle, valueCallback);
        } else if (i == 0 && "rt.hideToast".equals(string)) {
            // rt.hideToast and rt.hideLoading take no payload and leave autoSucceed set, so the
            // caller sends success right after.
            interfaceInteraction.hideToast();
        } else if (i == 0 && "rt.showModal".equals(string)) {
            handleShowModal(bundle, valueCallback);
        } else if (i == 0 && "rt.showActionSheet".equals(string)) {
            handleShowActionSheet(bundle, valueCallback);
        } else if (i == 0 && "rt.showLoading".equals(string)) {
            handleShowLoading(bundle, valueCallback);
        } else if (i == 0 && "rt.hideLoading".equals(string)) {
            interfaceInteraction.hideLoading();
        } else {
            valueCallback.pushResult(string);
        }
    }

    private void handleShowActionSheet(Bundle bundle, CocosGameHandle.GameCustomCommandHandle valueCallback) {
        if ("string".equals(bundle.getString("type1"))) {
            try {
                interfaceInteraction.showActionSheet(valueCallback, bundle.getString(String.valueOf(1)));
                // The callback was handed to showActionSheet, so onCallCustomCommand must not send
                // success itself.
                autoSucceed = false;
            } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException e) {
                // The call throws before autoSucceed is cleared, so autoSucceed stays true, but
                // onCallCustomCommand checks hasError first and reports "data error!".
                FastLogUtils.e("showActionSheet fail");
                hasError = true;
                errorMessage = "data error!";
            }
        } else {
            errorMessage = "data error!";
            hasError = true;
        }
    }

    private void handleShowLoading(Bundle bundle, CocosGameHandle.GameCustomCommandHandle valueCallback) {
        if ("string".equals(bundle.getString("type1"))) {
            try {
                // Unlike showModal and showActionSheet, showLoading and showToast leave
                // autoSucceed true, so onCallCustomCommand calls success once this returns.
                interfaceInteraction.showLoading(bundle.getString(String.valueOf(1)), valueCallback);
            } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException e) {
                FastLogUtils.e("showLoading fail");
                hasError = true;
                errorMessage = "data error!";
            }
        } else {
            errorMessage = "data error!";
            hasError = true;
        }
    }

    /**
     * Pushes argument i as the Java value matching its declared type name; "[number]" and
     * "Float64Array" both map to a double array, and "null" pushes an explicit null.
     */
    private void dispatchTypedArg(String str, int i, Bundle bundle, CocosGameHandle.GameCustomCommandHandle valueCallback) {
      switch (str) {
        case "boolean":
          valueCallback.pushResult(bundle.getBoolean(String.valueOf(i)));
          return;
        case "long":
          valueCallback.pushResult(bundle.getLong(String.valueOf(i)));
          return;
        case "double":
          valueCallback.pushResult(bundle.getDouble(String.valueOf(i)));
          return;
        case "[number]":
        case "Float64Array":
          valueCallback.pushResult(bundle.getDoubleArray(String.valueOf(i)));
          return;
        case "[boolean]":
          valueCallback.pushResult(bundle.getBooleanArray(String.valueOf(i)));
          return;
        case "[string]":
          valueCallback.pushResult(bundle.getStringArray(String.valueOf(i)));
          return;
        case "Int8Array":
          valueCallback.pushResult(bundle.getByteArray(String.valueOf(i)));
          return;
        case "Int16Array":
          valueCallback.pushResult(bundle.getShortArray(String.valueOf(i)));
          return;
        case "Int32Array":
          valueCallback.pushResult(bundle.getIntArray(String.valueOf(i)));
          return;
        case "Float32Array":
          valueCallback.pushResult(bundle.getFloatArray(String.valueOf(i)));
          return;
        case "null":
          valueCallback.pushResultNull();
          return;
        default:
          // An unknown type sets hasError, so onCallCustomCommand reports it instead of reaching
          // valueCallback.success afterwards.
          hasError = true;
          errorMessage = "error type " + str;
          return;
      }
    }

    private void handleShowModal(Bundle bundle, CocosGameHandle.GameCustomCommandHandle valueCallback) {
        if ("string".equals(bundle.getString("type1"))) {
            try {
                interfaceInteraction.showModal(valueCallback, bundle.getString(String.valueOf(1)));
                autoSucceed = false;
            } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException e) {
                FastLogUtils.e("showModal fail");
                hasError = true;
                errorMessage = "data error!";
            }
        } else {
            hasError = true;
            errorMessage = "data error!";
        }
    }

    private void handleShowToast(Bundle bundle, CocosGameHandle.GameCustomCommandHandle valueCallback) {
        if ("string".equals(bundle.getString("type1"))) {
            try {
                interfaceInteraction.showToast(bundle.getString(String.valueOf(1)), valueCallback);
            } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException e) {
                FastLogUtils.e("showToast fail");
                hasError = true;
                errorMessage = "data error!";
            }
        } else {
            hasError = true;
            errorMessage = "data error!";
        }
    }

    @Override
    public void onCallCustomCommand(CocosGameHandle.GameCustomCommandHandle valueCallback, Bundle bundle) {
        if (bundle == null) {
            FastLogUtils.d("onCallCustomCommand: bundle is null!");
            return;
        }
        // The fields outlive a single command, so they are reset on every call; without this an
        // error left by an earlier command would fail this one.
        hasError = false;
        autoSucceed = true;
        errorMessage = "";
        // getInt returns 0 when "argc" is missing, so the loop is skipped and success is sent
        // straight away.
        int i = bundle.getInt("argc");
        // Example: argc 3 with types long, string, boolean pushes the long, pushes the string at
        // index 1, and never reads the boolean.
        for (int i2 = 0; i2 < i; i2++) {
            String string = bundle.getString("type" + i2);
            if ("string".equals(string)) {
                dispatchRtCommand(bundle, i2, valueCallback);
                // a string command ends the argument loop
                i2 = i;
            } else {
                dispatchTypedArg(string, i2, bundle, valueCallback);
            }
        }
        // Failure is checked first, so an unknown type reported by dispatchTypedArg overrides
        // success.
        if (hasError) {
            valueCallback.failure(errorMessage);
        } else if (autoSucceed) {
            valueCallback.success();
        } else {
            // Reached only after showModal or showActionSheet took the callback, so no answer is
            // sent here.
            FastLogUtils.d("other case");
        }
    }
}

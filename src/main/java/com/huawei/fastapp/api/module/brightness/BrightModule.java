/*
 * Exposes screen brightness and keep-screen-on controls to JS callers, replying through a
 * callback. Each method needs the UI context to be an Activity and otherwise replies with a fail.
 * setValue and setMode share two fields. setValue stores the last value set and switches to manual
 * mode 0. setMode(0) reapplies that value to the window, and setMode(1) hands brightness back to
 * the system. onActivityDestroy resets both fields. Bad or missing parameters are reported with
 * code 202 through notifyFail.
 */
package com.huawei.fastapp.api.module.brightness;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.tortetia.litegames.BrightnessUtils;

public class BrightModule extends QAModule {
    private static final String PARAM_MODE = "mode";
    private static final String PARAM_VALUE = "value";
    /**
     * Last value accepted by setValue, or -1 when none has been set; setMode(0) reapplies it only
     * when it is above 0.
     */
    private float lastScreenBrightness = -1f;
    /**
     * 1 means brightness follows the system and 0 means a manual value is in force; getMode
     * reports this field.
     */
    private int brightMode = 1;

    /**
     * Fails with the given code and message, and does nothing when no callback was passed.
     */
    private void notifyFail(int code, String msg, JSCallback cb) {
        if (cb != null) {
            cb.invoke(Result.builder().fail(msg, code));
        }
    }

    /**
     * Reports the cached brightMode rather than anything read from the window or system settings;
     * with no callback there is nothing to answer, so it returns at once.
     */
    @JSMethod(uiThread = true)
    public void getMode(JSCallback cb) {
        if (cb == null) {
            return;
        }
        Result.Payload result = null;
        Context context = mQASDKInstance.getUIContext();
        if (context instanceof Activity) {
            JSONObject res = new JSONObject();
            res.put(PARAM_MODE, brightMode);
            result = Result.builder().success(res);
        } else {
            result = Result.builder().fail("get mode fail due to not activity");
        }
        cb.invoke(result);
    }

    @JSMethod(uiThread = true)
    public void getValue(JSCallback cb) {
        if (cb == null) {
            return;
        }
        Context context = mQASDKInstance.getUIContext();
        Result.Payload result = null;
        if (context instanceof Activity) {
            // The float from BrightnessUtils is truncated to an int, and -1 is treated as failure.
            int value = (int) BrightnessUtils.getCurrentBrightness((Activity) context);
            if (value != -1) {
                JSONObject res = new JSONObject();
                res.put(PARAM_VALUE, value);
                result = Result.builder().success(res);
            } else {
                result = Result.builder().fail("get brightness fail");
            }
        } else {
            result = Result.builder().fail("get value fail due to not activity");
        }
        cb.invoke(result);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Resets so a later activity starts in mode 1 with no stored value for setMode(0) to
        // restore.
        lastScreenBrightness = -1f;
        brightMode = 1;
    }

    @JSMethod(uiThread = true)
    public void setKeepScreenOn(Object jsonParams, JSCallback cb) {
        if (!(jsonParams instanceof JSONObject)) {
            notifyFail(202, "The params is illegal", cb);
            return;
        }
        Context context = mQASDKInstance.getUIContext();
        if (context instanceof Activity) {
            try {
                // fastjson's getBoolean gives null for a missing key and throws JSONException for
                // a value it cannot convert; both cases end in the same 202 message.
                Boolean keepScreenOn = ((JSONObject) jsonParams).getBoolean("keepScreenOn");
                if (keepScreenOn == null) {
                    notifyFail(202,
                        "KeepScreenOn param must be boolean", cb);
                    return;
                }
                // The flag only affects this Activity's window and stays set until it is cleared
                // or the window goes away.
                if (keepScreenOn) {
                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                if (cb != null) {
                    cb.invoke(Result.builder().success("Set KeepScreenOn success"));
                }
            } catch (JSONException e) {
                notifyFail(202, "KeepScreenOn param must be boolean", cb);
            }
        } else {
            if (cb != null) {
                cb.invoke(Result.builder().fail("Set failed due to not activity"));
            }
        }
    }


    @JSMethod(uiThread = true)
    public void setMode(Object jsonParams, JSCallback cb) {
        if (null == jsonParams || !(jsonParams instanceof JSONObject)) {
            notifyFail(202, "invalidParam", cb);
            return;
        }
        Context context = mQASDKInstance.getUIContext();
        if (context instanceof Activity) {
            try {
                // getInteger throws for a value that is not numeric, which the catch below reports
                // as a 202 fail.
                Integer mode = ((JSONObject) jsonParams).getInteger(PARAM_MODE);
                if (mode == null) {
                    notifyFail(202, "invalidParam mode can not null", cb);
                    return;
                }
                int value = mode;
                Window win = ((Activity) context).getWindow();
                WindowManager.LayoutParams lp = win.getAttributes();
                if (1 == value) {
                    brightMode = 1;
                    // BRIGHTNESS_OVERRIDE_NONE (-1) removes the window override, so the system
                    // brightness setting applies again.
                    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                } else if (0 == value) {
                    brightMode = 0;
                    // The stored value is treated as a 0–255 level and scaled to the window's 0–1
                    // range; for example, 128 gives 128/255 ≈ 0.502. If no value is stored, the
                    // mode still becomes 0 but the window brightness is left as it is.
                    if (lastScreenBrightness > 0) {
                        lp.screenBrightness = lastScreenBrightness * (1f / 255f);
                    }
                } else {
                    notifyFail(202, "mode value is wrong", cb);
                    return;
                }
                // The LayoutParams from getAttributes take effect only once they are passed back
                // through setAttributes.
                win.setAttributes(lp);
                if (cb != null) {
                    cb.invoke(Result.builder().success("set setMode  success"));
                }
            } catch (Exception e) {
                notifyFail(202, "invalidParam param must be number", cb);
            }
        } else {
            if (cb != null) {
                cb.invoke(Result.builder().fail("set  fail due to not activity"));
            }
            return;
        }
    }


    @JSMethod(uiThread = true)
    public void setValue(Object jsonParams, JSCallback cb) {
        if (null == jsonParams || !(jsonParams instanceof JSONObject)) {
            notifyFail(202, "invalidParam", cb);
            return;
        }
        Context context = mQASDKInstance.getUIContext();
        if (context instanceof Activity) {
            try {
                Integer value = ((JSONObject) jsonParams).getInteger(PARAM_VALUE);
                if (value == null) {
                    notifyFail(202, "invalidParam param can not be null", cb);
                    return;
                }
                int realValue = value;

                // Only when BrightnessUtils reports success are the value and manual mode 0
                // recorded, so getMode shows manual and a later setMode(0) can restore this level.
                boolean result = BrightnessUtils.setBrightness((Activity) context, realValue);

                if (result) {
                    lastScreenBrightness = realValue;
                    brightMode = 0;
                    if (cb != null) {
                        cb.invoke(Result.builder().success("setValue suc"));
                    }
                } else {
                    if (cb != null) {
                        cb.invoke(Result.builder().fail("setValue fail"));
                    }
                }
            } catch (Exception e) {
                notifyFail(202, "invalidParam param must be int", cb);
            }
        }
    }
}

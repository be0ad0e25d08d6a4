/*
 * Turns the captcha page's JavaScript callbacks for load, error and verification into dialog
 * changes and listener calls. The constructor copies the dialog, tip dialog and listener from the
 * shared HuaweiCaptcha singleton, so that singleton must be set up first. onReady swaps the tip
 * dialog for the captcha dialog, and onError closes the captcha and shows an error tip. onVerify
 * either reveals the verify view or reports the result and closes the dialog on success. Once the
 * captcha is marked cancelled, each callback stops early.
 */
package com.huawei.csc.captcha;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tortetia.litegames.CaptchaStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback used by the JavaScript
 *
 */
public class CaptchaJsCallback {
    /**
     * Cast to Activity for runOnUiThread and isFinishing, so it must be an Activity.
     */
    private final Context context;
    private final CaptchaDialog dialog;
    private final HuaweiCaptchaListener listener;
    private final HuaweiCaptcha captcha;
    /**
     * Captured once at construction; dismissTipDialog rereads the singleton's current tip dialog
     * instead.
     */
    private final CaptchaTipDialog tipDialog;

    public CaptchaJsCallback(Context context) {
        this.context = context;
        this.captcha = HuaweiCaptcha.getInstance();
        this.dialog = captcha.getCaptchaDialog();
        this.listener = captcha.getConfig().getCaptchaListener();
        this.tipDialog = captcha.getTipDialog();
    }

    private void dismissTipDialog() {
        if (captcha.getTipDialog() != null) {
            captcha.getTipDialog().dismiss();
        }
    }

    /**
     * JavaScript interface calls arrive off the main thread, so showing is posted to the UI
     * thread; the isShowing check avoids a second show.
     */
    private void showCaptchaDialog() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    private void showVerifyView() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    return;
                }
                // Dims the area behind the dialog to half only while the activity is alive. The
                // verify view is switched on only from INVISIBLE, so a GONE view stays hidden.
                if (!((Activity) context).isFinishing()) {
                    dialog.getWindow().setDimAmount(0.5f);
                }
                if (dialog.getVerifyView().getVisibility() == View.INVISIBLE) {
                    CaptchaUtils.logInfo("%s", "显示验证码视图");
                    dialog.getVerifyView().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @JavascriptInterface
    public void onError(String result) {
        CaptchaUtils.logError("%s", "onError is callback" + result);
        if (captcha.isCanceled()) {
            return;
        }
        // Validate type 3 is set and the dialog closed before parsing, so both happen even for a
        // malformed payload.
        captcha.setValidateType(3);
        dialog.dismiss();
        // Expects {"errorCode":<int>,"errorMsg":<string>}; a non-JSON payload or a missing key
        // falls to the catch, which reports code 2000 with the exception text.
        try {
            JSONObject json = new JSONObject(result);
            int errorCode = json.getInt("errorCode");
            String errorMsg = json.getString("errorMsg");
            if (listener != null) {
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("errorCode", errorCode);
                parameters.put("errorMsg", errorMsg);
                listener.onError(parameters);
            }
        } catch (JSONException e) {
            CaptchaUtils.logError(e.getMessage());
            CaptchaUtils.logError("%s", "onError is callback" + result);
            if (listener != null) {
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("errorCode", 2000);
                parameters.put("errorMsg", e.toString());
                listener.onError(parameters);
            }
        }
        // Reuses the tip dialog for the error tip, which per showTip also switches to the fail
        // icon and shows the close button.
        if (tipDialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!tipDialog.isShowing()) {
                        tipDialog.show();
                    }
                    tipDialog.showTip(CaptchaStrings.errorTip);
                }
            });
        }
    }

    @JavascriptInterface
    public void onReady(String result) {
        CaptchaUtils.logInfo("%s %d", "加载总耗时为:", System.currentTimeMillis() - captcha.startTime);
        CaptchaUtils.logInfo("%s", "onReady is callback visible：" + result);
        // Runs before the cancel check, so the loading tip closes even when the user already
        // cancelled.
        dismissTipDialog();
        if (captcha.isCanceled()) {
            return;
        }
        showCaptchaDialog();
        // Case-sensitive: only the exact string "true" sets visible.
        captcha.visible = result.equals("true");
        if (listener != null) {
            listener.onLoad();
        }
    }

    @JavascriptInterface
    public void onVerify(String result) {
        CaptchaUtils.logInfo("result=%s", result);
        if (captcha.isCanceled()) {
            return;
        }
        // Only resultCode and resultMsg are required; if either is missing the catch only logs, so
        // the listener gets nothing. Absent optional strings become "" and hct becomes 0, and
        // those values are then left out of the map.
        try {
            JSONObject json = new JSONObject(result);
            int resultCode = json.getInt("resultCode");
            String resultMsg = json.getString("resultMsg");
            String validate = json.has("validate") ? json.getString("validate") : "";
            String type = json.has("type") ? json.getString("type") : "";
            String challenge = json.has("challenge") ? json.getString("challenge") : "";
            String hcg = json.has("hcg") ? json.getString("hcg") : "";
            String lang = json.has("lang") ? json.getString("lang") : "";
            long hct = json.has("hct") ? json.getLong("hct") : 0;

            // 判断visible是否存在且是否为true.
            boolean isVisible = json.has("visible") && json.getBoolean("visible");
            // A visible result means the user still has to act: the verify view is shown, and this
            // call neither closes the dialog nor notifies the listener.
            if (isVisible) {
                showVerifyView();
            } else {
                // A non-empty validate means success; the configured success type closes the
                // dialog now, closes it 500 ms later, or leaves it open.
                if (!TextUtils.isEmpty(validate)) {
                    switch (captcha.getConfig().getVerifySuccessType()) {
                        case CLOSE:
                            captcha.setValidateType(0);
                            if (captcha.getCaptchaDialog() != null) {
                                captcha.getCaptchaDialog().dismiss();
                            }
                            if (listener != null) {
                                listener.onClose(HuaweiCaptcha.CloseType.VERIFY_SUCCESS_CLOSE);
                            }
                            break;
                        case CLOSE_DELAYED:
                            if (captcha.getCaptchaDialog() != null) {
                                // The delayed task rereads and null-checks the dialog because it
                                // runs after this callback has returned.
                                captcha.getCaptchaDialog().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        captcha.setValidateType(0);
                                        if (captcha.getCaptchaDialog() != null) {
                                            captcha.getCaptchaDialog().dismiss();
                                        }
                                        if (listener != null) {
                                            listener.onClose(HuaweiCaptcha.CloseType.VERIFY_SUCCESS_CLOSE);
                                        }
                                    }
                                }, 500);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            if (listener != null && !isVisible) {
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("resultCode", resultCode);
                parameters.put("resultMsg", resultMsg);

                if (!TextUtils.isEmpty(validate)) {
                    parameters.put("validate", validate);
                }
                if (!TextUtils.isEmpty(type)) {
                    parameters.put("type", type);
                }
                if (!TextUtils.isEmpty(challenge)) {
                    parameters.put("challenge", challenge);
                }
                if (!TextUtils.isEmpty(hcg)) {
                    parameters.put("hcg", hcg);
                }
                // Example: {"resultCode":0,"resultMsg":"ok","validate":"v1","hct":0} yields
                // resultCode, resultMsg and validate only, since an hct of 0 counts as absent.
                if (0 != hct) {
                    parameters.put("hct", hct);
                }
                if (!TextUtils.isEmpty(lang)) {
                    parameters.put("lang", lang);
                }
                // Passed through whenever present, including when false.
                if (json.has("isFallback")) {
                    parameters.put("isFallback", json.getBoolean("isFallback"));
                }
                listener.onVerify(parameters);
            }
        } catch (JSONException e) {
            CaptchaUtils.logError(e.getMessage());
        }

        // Also reached after a parse failure, so the tip dialog closes whatever the payload.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}

/*
 * Decides whether starting an rpk needs a risk warning first, then either starts it directly or
 * shows a dialog whose buttons start or cancel it. showRiskTips reads three intent extras and
 * checks them with isRiskTipsNeeded, then reads a provider-backed "don't show again" flag. If a
 * warning is due, it builds the dialog and submits a thread-pool task that requests the pop-up
 * text; the request callbacks show the dialog or start the rpk. The static riskListPopText holds
 * the latest text from a successful response. A null starter or canceler is skipped by runStarter
 * and cancelQuietly.
 */
package com.huawei.fastapp.app.management.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.R;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.app.management.server.IntegrateDataRequest;
import com.huawei.fastapp.app.search.bean.SearchFastAppResponseBean;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.app.management.ThreadPoolManager;

/**
 * Risk warning pop-up window.
 *
 */
public class RiskTipsDialog {
    // Exemption type: dialog
    private static final int EXEMPTION_TYPE_DIALOG = SearchFastAppResponseBean.ExemptionType.DIALOG.getType();
    // Detail type: H5 app
    private static final int DETAIL_TYPE_H5APP = SearchFastAppResponseBean.DetailType.H5APP.getType();

    private static final String TAG = "RiskTipsDialog";

    /**
     * Pop-up notification text
     */
    static String riskListPopText = "";

    /**
     * Starts the rpk.
     */
    @FunctionalInterface
    public interface IRpkStarter {
        /**
         * start
         */
        void start();
    }

    /**
     * Cancels the rpk start.
     */
    @FunctionalInterface
    public interface IRpkCanceler {
        /**
         * cancel
         */
        void cancel();
    }

    /**
     * Lets callers pass null to mean that declining or dismissing the warning needs no extra
     * action.
     */
    private static void cancelQuietly(@Nullable IRpkCanceler canceler) {
        if (canceler != null) {
            canceler.cancel();
        }
    }

    /**
     * All three conditions must hold: detail type is H5 app, exemption type is dialog, and the
     * into-path extra is 0; any other into-path value, such as 1, skips the warning.
     */
    static boolean isRiskTipsNeeded(int detailType, int exemptionType, int rpkDetailInto) {
        return detailType == DETAIL_TYPE_H5APP && exemptionType == EXEMPTION_TYPE_DIALOG && rpkDetailInto == 0;
    }

    /**
     * The dialog is dismissed before the canceler runs, so the launch is aborted with no warning
     * left on screen.
     */
    private static void onNegativeClick(IRpkCanceler canceler, DialogInterface dialog, int which) {
        dialog.dismiss();
        cancelQuietly(canceler);
    }

    /**
     * The dialog is dismissed before the starter runs, so the launch begins with the warning
     * already closed.
     */
    private static void onPositiveClick(IRpkStarter starter, DialogInterface dialog, int which) {
        dialog.dismiss();
        runStarter(starter);
    }

    /**
     * Reached on back press or an outside touch, both enabled on the dialog; the framework closes
     * the dialog itself, so only the canceler is needed here.
     */
    private static void onDialogCancel(IRpkCanceler canceler, DialogInterface di) {
        cancelQuietly(canceler);
    }

    /**
     * Ticking the box stores false under key_flag_risk_tips, which showRiskTips reads with default
     * true, so later launches skip the warning; unticking stores true again. Each toggle writes
     * immediately, so the choice persists even if the user then cancels.
     */
    private static void onRiskTipsCheckedChanged(Context context, CompoundButton button, boolean isChecked) {
        FastLogUtils.i(TAG, "showRiskTipsDialog isChecked: " + isChecked);
        if (isChecked) {
            FastAppPreferences.getInstance(context).putBooleanByProvider("key_flag_risk_tips", false);
        } else {
            FastAppPreferences.getInstance(context).putBooleanByProvider("key_flag_risk_tips", true);
        }
    }

    /**
     * Displays the risk warning pop-up if needed, otherwise starts directly.
     *
     * @param context context
     * @param starter starter
     * @param canceler canceler
     * @param intent intent
     */
    public static void showRiskTips(@NonNull Context context, @Nullable IRpkStarter starter,
                                    @Nullable IRpkCanceler canceler, Intent intent) {
        // With no intent, neither the starter nor the canceler is called.
        if (intent == null) {
            FastLogUtils.e(TAG, "RiskTipsDialog intent is null");
            return;
        }
        // A missing extra reads as 0, which makes the into-path check in isRiskTipsNeeded pass.
        int detailType = intent.getIntExtra("rpk_detail_type", 0);
        int exemptionType = intent.getIntExtra("rpk_exemption_type", 0);
        int rpkDetailInto = intent.getIntExtra("rpk_detail_into_path", 0);

        FastLogUtils.i(TAG, "--------detailType: " + detailType);
        FastLogUtils.i(TAG, "--------exemptionType: " + exemptionType);
        FastLogUtils.i(TAG, "--------rpkDetailInto: " + rpkDetailInto);

        // No warning needed, so the rpk starts at once and no dialog or request is made.
        if (!isRiskTipsNeeded(detailType, exemptionType, rpkDetailInto)) {
            runStarter(starter);
            return;
        }

        // Defaults to true, so the warning appears until the user ticks the checkbox.
        boolean showRiskTips =
                FastAppPreferences.getInstance(context).getBooleanByProvider("key_flag_risk_tips", true);
        FastLogUtils.i(TAG, "KEY_FLAG_RISK_TIPS: " + showRiskTips);

        if (!showRiskTips) {
            runStarter(starter);
            return;
        }
        // The body text starts as the built-in string Oi and may later be replaced by text from
        // the server.
        AlertDialog.Builder builder = DialogUtil.createAlertBuilder(context);
        builder.setTitle(context.getString(R.string.Pi));
        builder.setNegativeButton(context.getString(R.string.U2), (di, i) -> onNegativeClick(canceler, di, i));
        builder.setPositiveButton(context.getString(R.string.V2), (di, i) -> onPositiveClick(starter, di, i));
        builder.setOnCancelListener((di) -> onDialogCancel(canceler, di));
        final View view = View.inflate(context, R.layout.V0, null);
        CheckBox checkBox = view.findViewById(R.id.Yi);
        TextView tvText = view.findViewById(R.id.Sn);
        tvText.setText(context.getResources().getString(R.string.Oi));
        // Without the checkbox the user could not opt out, so the launch proceeds with no warning.
        if (checkBox == null) {
            runStarter(starter);
            FastLogUtils.e(TAG, "Checkbox not existed");
            return;
        }
        checkBox.setOnCheckedChangeListener((button, isChecked) -> onRiskTipsCheckedChanged(context, button, isChecked));
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        // The dialog is only created here; it is shown from the request callbacks below.
        dialog.setCanceledOnTouchOutside(true);
        // Fetch the pop-up text before showing the dialog
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IntegrateDataRequest integrateDataRequest = new IntegrateDataRequest(context);
                integrateDataRequest.requestData(1L, new IntegrateDataRequest.IntegrateDataCallback<String>() {
                    @Override
                    public void onFail2(long requestId, int statusCode, String msg) {
                        FastLogUtils.d(TAG, "-----result------onFail---->" + msg);
                        if (!isRiskTipsNeeded(detailType, exemptionType, rpkDetailInto)) {
                            runStarter(starter);
                            return;
                        }
                        dialog.show();
                    }

                    @Override
                    public void onHttpError2(long requestId, int errorCode, @Nullable Throwable throwable) {
                        FastLogUtils.d(TAG, "-----result----onHttpError------>" + errorCode);
                        if (!isRiskTipsNeeded(detailType, exemptionType, rpkDetailInto)) {
                            runStarter(starter);
                            return;
                        }
                        dialog.show();
                    }

                    @Override
                    public void onSuccess3(long requestId, String result) {
                        FastLogUtils.d(TAG, "-----result-----onSuccess----->" + result);
                        try {
                            // Parsing happens before the finishing check, so a parse error reaches
                            // the catch block even when the activity is finishing.
                            JSONObject jsonObject = JSON.parseObject(result);
                            // If the activity is finishing, nothing is shown and neither callback
                            // runs.
                            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                FastLogUtils.e(TAG, "activity is finished");
                                return;
                            }
                            if (jsonObject != null) {
                                if (jsonObject.getJSONObject("appPopConfig") != null) {
                                    if (jsonObject.getJSONObject("appPopConfig").getJSONObject(
                                            "data") != null) {
                                        // Overwrites the shared static text; a missing listPopStr
                                        // key leaves it null.
                                        riskListPopText = jsonObject.getJSONObject(
                                                "appPopConfig").getJSONObject(
                                                "data").getString("listPopStr");
                                        // The pair detail type 1 with into-path 1 starts the rpk
                                        // without the dialog.
                                        if (detailType == 1 && rpkDetailInto == 1) {
                                            runStarter(starter);
                                            return;
                                        } else {
                                            // Non-empty server text replaces the body and the
                                            // dialog is shown with it.
                                            if (riskListPopText != null && !riskListPopText.isEmpty()) {
                                                tvText.setText(riskListPopText);
                                                dialog.show();
                                                return;
                                            }
                                            // A null or empty listPopStr restores the built-in
                                            // text, then control falls through to the show call
                                            // below.
                                            tvText.setText(context.getResources().getString(R.string.Oi));
                                            if (!isRiskTipsNeeded(detailType, exemptionType, rpkDetailInto)) {
                                                runStarter(starter);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            // Also reached when the response has no appPopConfig or data object;
                            // the dialog then keeps the built-in text.
                            dialog.show();
                        } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException e) {
                            FastLogUtils.d(TAG, "JSONObject error");
                            dialog.show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Package-visible so the other decision paths share one null check; a null starter means
     * nothing is started.
     */
    static void runStarter(@Nullable IRpkStarter starter) {
        if (starter != null) {
            starter.start();
        }
    }
}

/*
 * Lets quick-app scripts send an SMS after the user confirms it. send checks the SEND_SMS
 * permission, cleans and validates the number and text, and then shows a dialog with the calling
 * package, the number and the text. On confirm, the message is either sent at once through
 * SmsSender or, on API 23 and up with an Activity context, sent from the permission result. The
 * module is the SmsSender listener, so success and fail unregister the reporting receiver and
 * answer the stored JS callback. mContext, messageBean and callback hold the latest send call's
 * state for these later callbacks.
 */
package com.huawei.fastapp.api.module.message;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.tortetia.litegames.StringResIds7;

import java.util.regex.Pattern;

public class WXSendMessageModule extends QAModule implements SmsSender.SendResultListener {

    private static final String PARAM_ADDRESS = "address";
    private static final String PARAM_CONTENT = "content";
    private static final String TAG = "WXSendMessageModule";

    /**
     * Content longer than this many characters is rejected with code 202 before any dialog is
     * shown.
     */
    private static final Integer MAX_LENGTH = 70;
    /**
     * Set by send and used both to send after the permission result and to unregister receivers;
     * while null, unRegisterAllReceiver skips every receiver.
     */
    private Context mContext;
    private SmsSender messageHandler;
    private MessageBean messageBean;
    /**
     * Overwritten by each send through init, so notifyFail and notifySuc only answer the latest
     * call.
     */
    private JSCallback callback;

    @TargetApi(Build.VERSION_CODES.M)
    private void acquirePer(Context context) {
        if (context instanceof Activity) {
            SystemDynamicPermission.requestPermissions((Activity) context,
                new String[] {Manifest.permission.SEND_SMS}, 14,
                new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions,
                        int[] grantResults) {
                        WXSendMessageModule.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
        }
    }

    private String formatMessageInfo(MessageBean message, Context context) {
        // Joins three lines with the platform line separator: a formatted resource string with the
        // package name in double quotes, then a resource string followed by the number, then one
        // followed by the content.
        return context.getString(StringResIds7.v, '"' + message.getDestination() + '"')
            + System.lineSeparator() + context.getString(StringResIds7.t) + message.getPhoneNumber()
            + System.lineSeparator() + context.getString(StringResIds7.u) + message.getContent();
    }

    /**
     * Runs before any input check, so even invalid input is answered through the new callback;
     * each call makes a fresh SmsSender with this module as its listener.
     */
    private void init(JSCallback callback) {
        this.callback = callback;
        messageHandler = new SmsSender();
        messageHandler.setResultListener(this);
    }

    private boolean isNumeric(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // matches() needs the whole string to be ASCII digits, so "861380000" passes while
        // "138-00" fails.
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(address).matches();
    }

    private void notifyFail(int code, String res) {
        if (callback != null) {
            callback.invoke(Result.builder().fail(res, code));
        }
    }

    private void notifySuc() {
        if (callback != null) {
            callback.invoke(Result.builder().success());
        }
    }

    private void showMessageTip(MessageBean message, Context context) {
        AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(context);
        builder.setMessage(formatMessageInfo(message, context));
        builder.setPositiveButton(context.getString(StringResIds7.I),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int whichButton) {
                    // From API 23 with an Activity context the permission is requested first and the
                    // message is sent from the permission result. Otherwise the message is sent at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context instanceof Activity) {
                        acquirePer(context);
                    } else {
                        messageHandler.sendSms(context, message.getContent(), message.getPhoneNumber());
                    }
                }
            });
        builder.setNegativeButton(context.getString(StringResIds7.H),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int whichButton) {
                    AlertDialog temp = builder.create();
                    temp.dismiss();
                    // Rejecting in the dialog answers with code 201, the same code used when the
                    // permission is denied.
                    notifyFail(201, "User Reject");
                }
            });
        AlertDialog windowDialog = builder.create();
        // A non-Activity context cannot host an ordinary dialog window, so the dialog is shown as
        // an overlay: TYPE_APPLICATION_OVERLAY from API 26, TYPE_SYSTEM_ALERT before that.
        if (!(context instanceof Activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                windowDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        // With cancelling disabled, the dialog closes only through one of its two buttons.
        windowDialog.setCanceledOnTouchOutside(false);
        windowDialog.setCancelable(false);
        windowDialog.setOnDismissListener(new EmptyDismissListener());
        windowDialog.show();
    }

    /**
     * Skips a null array, null entries and a null mContext without error.
     */
    private void unRegisterAllReceiver(BroadcastReceiver... receiver) {
        if (receiver == null) {
            return;
        }
        for (BroadcastReceiver receiverTemp : receiver) {
            if (receiverTemp == null || mContext == null) {
                continue;
            }
            mContext.unregisterReceiver(receiverTemp);
        }
    }

    /**
     * 发送短信失败
     *
     * @param receiver 被注销的广播接收者
     */
    @Override
    public void fail(BroadcastReceiver... receiver) {
        unRegisterAllReceiver(receiver);
        // Code 200 marks a failed send, apart from 201 for rejection, 202 for bad input and 203
        // for a missing permission.
        final int code = 200;
        notifyFail(code, "Send Failure");
    }

    /**
     * 处理权限请求响应结果
     *
     * @param requestCode 请求码
     * @param permissions 请求的权限组
     * @param grantResults 访问授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (14 == requestCode) {
            // A grant means the first result entry is PERMISSION_GRANTED; the message stored by
            // send is then sent through mContext.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                messageHandler.sendSms(mContext, messageBean.getContent(), messageBean.getPhoneNumber());
            } else {
                notifyFail(201, "User Reject");
            }
            // The result is handed on to SystemDynamicPermission whichever way the user chose.
            Activity activity = SystemUtils.cast(mQASDKInstance.getContext(), Activity.class, true);
            SystemDynamicPermission.onRequestPermissionsResult(activity, permissions, grantResults);
        }
    }

    /**
     * 此平台不支持该接口，直接返回失败
     *
     * @param options JSON格式请求参数
     * @param callback Js回调接口
     *
     */
    @JSMethod(uiThread = false)
    public void readSafely(Object options, JSCallback callback) {
        if (callback != null) {
            callback.invoke(Result.builder().fail("华为平台不支持此接口", 200));
        }
    }

    /**
     * Send sms message.
     *
     * @param options address:发送目标地址，content：发送文本内容
     * @param callback callback
     */
    @JSMethod(uiThread = false)
    public void send(Object options, JSCallback callback) {
        Context context = mQASDKInstance.getContext();
        // Without SEND_SMS already granted, the call ends with code 203 before init, so an earlier
        // call's stored callback is not replaced.
        if (!SystemDynamicPermission.checkSelfPermission(context, Manifest.permission.SEND_SMS)) {
            FastLogUtils.w("WXSendMessageModule", "messsage.send stub!");
            callback.invoke(Result.builder().fail("the service is unavailable", 203));
            return;
        }

        init(callback);
        if (options == null || !(options instanceof JSONObject)) {
            notifyFail(202, "invalidParam");
            return;
        }
        // For other instance types the call returns without answering the callback.
        if (!(mQASDKInstance instanceof FastSDKInstance)) {
            return;
        }
        //获取上下文环境
        JSONObject params = (JSONObject) options;
        Context context1 = mQASDKInstance.getContext();
        mContext = context1;

        String address = params.getString(PARAM_ADDRESS);
        String content = params.getString(PARAM_CONTENT);
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(content)) {
            notifyFail(202, "address or content is empty.");
            return;
        }
        // 去除空格及开头的+号
        String number = address.replace(" ", "");
        // The length check leaves a lone "+" unchanged so it fails the digit test; for example
        // "+86 138 0000" becomes "+861380000" and then "861380000".
        if (number.startsWith("+") && number.length() > 1) {
            number = number.substring(1);
        }

        if (!isNumeric(number)) {
            final int code = 202;
            notifyFail(code, "address contains illegal characters.");
            return;
        }
        // String.length counts UTF-16 code units, and this check runs before SmsSender could split
        // the text.
        if (content.length() > MAX_LENGTH) {
            final int code = 202;
            notifyFail(code, "content cannot be longer than " + MAX_LENGTH + " characters.");
            return;
        }

        // The destination shown in the dialog is the quick app's own package name, taken from the
        // SDK instance.
        String packageName = ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName();
        messageBean = new MessageBean();
        messageBean.setDestination(packageName);
        messageBean.setContent(content);
        messageBean.setPhoneNumber(number);
        showMessageTip(messageBean, mContext);
    }

    @Override
    public void success(BroadcastReceiver... receiver) {
        unRegisterAllReceiver(receiver);
        notifySuc();
    }

    /**
     * Does nothing on dismiss; the button handlers do all the work.
     */
    private static class EmptyDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    }
}

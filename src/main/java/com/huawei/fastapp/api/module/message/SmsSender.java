/*
 * Sends a text message through the default SmsManager and reports the outcome to a listener.
 * sendSms first builds a broadcast PendingIntent and registers a receiver for it, then splits the
 * content and sends each part with that intent. When the send result is broadcast, the inner
 * receiver passes itself to the listener's success or fail, so the listener can unregister it.
 * setResultListener must come before the result arrives, because the receiver reads the listener
 * only at that point.
 */
package com.huawei.fastapp.api.module.message;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.List;

/**
 * 短信发送类
 *
 */
public class SmsSender {
    /**
     * While null, send results are only logged.
     */
    private SendResultListener resultListener;

    /**
     * Replaced by a new registered receiver on every createSentIntent call.
     */
    private BroadcastReceiver sentReceiver;

    private PendingIntent createSentIntent(Context context) {
        sentReceiver = new SentStatusReceiver();
        Intent sentIntent = new Intent("SENT_SMS_ACTION");
        try {
            String packageName = context.getApplicationContext().getPackageName();
            // Limiting the intent to the app's own package keeps the broadcast inside the app; if
            // this throws, the intent stays unrestricted and only a log is written.
            sentIntent.setPackage(packageName);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("MessageHandler", "setPackage throw");
        }
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String permission = context.getPackageName() + ".MESSAGE_SENDSTATUS_BROADCAST";
        // Only broadcasters holding this app-specific permission can reach the receiver.
        context.registerReceiver(sentReceiver, new IntentFilter("SENT_SMS_ACTION"), permission, null);

        return sentPI;
    }

    public void sendSms(Context context, String content, String address) {
        if (context == null) {
            return;
        }

        PendingIntent sendIntent = createSentIntent(context);
        SmsManager smsManager = SmsManager.getDefault();
        // Every part shares one PendingIntent, so each completed part can fire the receiver again.
        List<String> contents = smsManager.divideMessage(content);
        for (String text : contents) {
            smsManager.sendTextMessage(address, null, text, sendIntent, null);
        }
    }

    void setResultListener(SendResultListener sendResultListener) {
        this.resultListener = sendResultListener;
    }

    class SentStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String content = "Other cases.";
            if ("SENT_SMS_ACTION".equals(intent.getAction())) {
                // Any result code other than RESULT_OK is a failure: the listener is told, the
                // code is logged, and the success path is skipped.
                if (getResultCode() != Activity.RESULT_OK) {
                    if (resultListener != null) {
                        resultListener.fail(this);
                    }
                    FastLogUtils.e("MessageHandler", "send error. errorCode:" + getResultCode());
                    FastLogUtils.print2Ide(6, "send error. errorCode:" + getResultCode());
                    return;
                }

                if (resultListener != null) {
                    resultListener.success(this);
                }
                content = "send success.";
            } else if ("DELIVERED_SMS_ACTION".equals(intent.getAction())) {
                content = "onReceive.";
            }
            FastLogUtils.d("MessageHandler", content);
        }
    }

    /**
     * 短信发送回调监听者
     *
     */
    interface SendResultListener {
        /**
         * 发送成功时回调这个接口
         *
         * @param receiver 需要被注销的接收者
         */
        void success(BroadcastReceiver... receiver);

        /**
         * 发送失败时回调这个接口
         *
         * @param receiver 需要被注销的接收者
         */
        void fail(BroadcastReceiver... receiver);
    }
}

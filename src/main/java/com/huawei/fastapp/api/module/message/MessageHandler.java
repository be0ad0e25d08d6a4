/*
 * Sends a text message through the default SmsManager and reports the sent status through a
 * listener. sendSms first builds a sent PendingIntent and registers a new broadcast receiver for
 * the sent action, guarded by a permission named after the app package. It then splits the text
 * and sends each part with that same PendingIntent. The receiver checks the broadcast result code
 * and calls the listener's success or fail, passing itself so the listener can tell which receiver
 * fired.
 */
package com.huawei.fastapp.api.module.message;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.util.Log;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;

/**
 * send message by SmsManager.
 *
 */
public class MessageHandler {
    /**
     * The same action string is used for the Intent, the IntentFilter and the check in onReceive,
     * so all three must match.
     */
    private static final String ACTION_SENT_SMS = "SENT_SMS_ACTION";
    private static final String ACTION_DELIVERED_SMS = "DELIVERED_SMS_ACTION";

    private static final String TAG = "MessageHandler";
    private MessageHandlerListener listener;

    private BroadcastReceiver messageReceiver;

    public MessageHandler() {

    }

    /**
     * Each call creates a new receiver and stores it in messageReceiver; the listener callbacks
     * are passed the receiver that fired.
     */
    private PendingIntent createSentPendingIntent(Context context) {
        messageReceiver = new MessageBroadcastReceiver();

        // Configure intents, broadcasts, and pending intents ACTION_SENT_SMS
        Intent intent = new Intent(ACTION_SENT_SMS);
        try {
            // Limits the broadcast to this app's package; if that fails, the error is only logged
            // and sending goes on.
            intent.setPackage(context.getApplicationContext().getPackageName());
        } catch (IllegalArgumentException ex) {
            FastLogUtils.e(TAG, "setPackage throw");
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls map to the same
        // PendingIntent for this action, and FLAG_IMMUTABLE keeps the SMS service from altering
        // the intent.
        PendingIntent sentPI = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // With the permission argument, only broadcasters holding that package-named permission
        // reach this receiver.
        context.registerReceiver(
                messageReceiver, new IntentFilter(ACTION_SENT_SMS),
                            context.getPackageName() + ".MESSAGE_SENDSTATUS_BROADCAST",
                            null);
        return sentPI;
    }

    /**
     * send SMS
     *
     * @param msgContent phone message
     * @param phonenum   SMS phone number
     */
    public void sendSms(Context context, String msgContent, String phonenum) {
        // A null context sends nothing and fires no listener callback.
        if (context == null) {
            return;
        }
        PendingIntent sentPI = createSentPendingIntent(context);

        SmsManager smsManager = SmsManager.getDefault();

        // Split the text into parts that fit the single SMS length limit.
        ArrayList<String> contents = smsManager.divideMessage(msgContent);

        // Every part carries the same sent intent, so a message split into three parts produces
        // three sent broadcasts and three listener calls.
        for (String sms : contents) {
            smsManager.sendTextMessage(phonenum, null, sms, sentPI, null);
        }
    }

    /**
     * Package-private; the listener may stay null because each callback checks for it first.
     */
    void setListener(MessageHandler.MessageHandlerListener listener) {
        this.listener = listener;
    }

    interface MessageHandlerListener {
        void success(BroadcastReceiver... packageNames);

        void fail(BroadcastReceiver... packageNames);
    }

    class MessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A result code other than RESULT_OK counts as a failure, and that code is logged.
            if (ACTION_SENT_SMS.equals(intent.getAction())) {
                if (getResultCode() != Activity.RESULT_OK) {
                    if (listener != null) {
                        listener.fail(this);
                    }
                    FastLogUtils.e(TAG, "send error. errorCode:" + getResultCode());
                    FastLogUtils.print2Ide(Log.ERROR, "send error. errorCode:" + getResultCode());
                } else {
                    if (listener != null) {
                        listener.success(this);
                    }
                    FastLogUtils.d(TAG, "send success.");
                }
            } else if (ACTION_DELIVERED_SMS.equals(intent.getAction())) {
                FastLogUtils.d(TAG, "onReceive.");
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }

        }
    }
}

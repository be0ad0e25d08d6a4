/*
 * Turns phone calls, clock-app alarms and audio focus changes into audio interrupt begin and end
 * signals for native code through JNI. The constructor registers this receiver with the activity
 * and adds a focus listener to Cocos2dxAudioFocusManager.b. Both paths go through the same two
 * handlers, so the interrupted flag is shared by all sources. onReceiveMsg also keeps the last
 * seen call state, so an end is sent for a call only when the state returns to idle.
 */
package com.cocos.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.cocos.game.JNI;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import org.cocos2dx.lib.Cocos2dxAudioFocusManager;

public class CustomPhoneStateUtil extends SafeBroadcastReceiver {

    /**
     * Idle call state, which callState starts at and is compared against.
     */
    public static final int defaultValue = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Call state read at the last phone-state broadcast.
     */
    public int callState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * True between a begin and an end signal from any source; alarm-done acts only while it is
     * set.
     */
    public boolean interrupted;
    /**
     * Holds the listener that registerPhoneStateReceiver adds to Cocos2dxAudioFocusManager.b.
     */
    public Cocos2dxAudioFocusManager.O000000000 focusListener;

    /**
     * When true, broadcasts are dropped while the last call state is idle, except alarm-done.
     */
    public boolean suppressed;
    public CustomPhoneStateUtil(Activity aty) {
        registerPhoneStateReceiver(aty);
    }

    public final void handleInterruptBegin() {
        interrupted = true;
        JNI.onAudioInterrupted();
    }

    public final void handleInterruptEnd() {
        interrupted = false;
        JNI.onAudioInterruptedEnd();
    }

    public final void registerPhoneStateReceiver(Activity aty) {
        FastLogUtils.d("PhoneStateListener", "registerBeginReceiver");
        final IntentFilter phoneStateReceiverIntentFilter = new IntentFilter();
        phoneStateReceiverIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneStateReceiverIntentFilter.addAction("com.android.deskclock.ALARM_ALERT");
        phoneStateReceiverIntentFilter.addAction("com.android.deskclock.ALARM_DONE");
        // The alarm actions come from the clock app, so from API 33 the receiver is registered as
        // exported; without a flag, API 34 refuses a filter that holds non-system broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            aty.registerReceiver(CustomPhoneStateUtil.this, phoneStateReceiverIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            aty.registerReceiver(CustomPhoneStateUtil.this, phoneStateReceiverIntentFilter);
        }

        // Focus changes reuse the begin and end handlers, so a focus loss also sets interrupted
        // and lets a later alarm-done end it.
        Cocos2dxAudioFocusManager.O000000000 local = new Cocos2dxAudioFocusManager.O000000000() {
            @Override
            public final void a(boolean interrupt){
                FastLogUtils.d("PhoneStateListener","onAudioFocusChange: is interrupted:" + interrupt);
                if(interrupt){
                    handleInterruptBegin();
                }else{
                    handleInterruptEnd();
                }
            }
        };
        this.focusListener = local;
        Cocos2dxAudioFocusManager.b.add(local);
    }

    /**
     * 接收广播
     */
    @Override
    public final void onReceiveMsg(Context context, Intent intent) {
        boolean startAlarm = "com.android.deskclock.ALARM_ALERT".equals(intent.getAction());
        boolean endAlarm  = "com.android.deskclock.ALARM_DONE".equals(intent.getAction());
        // With suppressed true and callState idle, an alarm alert or a ringing broadcast is
        // ignored and callState stays idle. Alarm-done still passes, and once callState is not
        // idle nothing is ignored.
        if(suppressed && !endAlarm && callState == defaultValue){
            return;
        }
        if (startAlarm) {
            FastLogUtils.d("PhoneStateListener","onReceive: alarm alert");
            handleInterruptBegin();
        }else if(endAlarm && interrupted){
            FastLogUtils.d("PhoneStateListener","onReceive: alarm done");
            handleInterruptEnd();
        }else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Trace: idle to ringing sends begin; ringing to offhook sends nothing; offhook to
            // idle sends end. Starting a call from idle straight to offhook sends neither.
            if (callState == defaultValue && tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                FastLogUtils.d("PhoneStateListener","onReceive: phone ringing");
                handleInterruptBegin();
            } else if (callState != defaultValue && tm.getCallState() == defaultValue) {
                FastLogUtils.d("PhoneStateListener","onReceive: phone no call");
                handleInterruptEnd();
            }
            // The state is read again and stored, so the next broadcast compares against it.
            callState = tm.getCallState(); // 更新状态
        }
    }
}

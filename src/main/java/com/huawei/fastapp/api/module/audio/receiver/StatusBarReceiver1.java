/*
 * Hands every broadcast to StatusBarReceiver first, then logs; the started service comes from
 * process_action, not from this subclass.
 */
package com.huawei.fastapp.api.module.audio.receiver;

import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.utils.FastLogUtils;

public class StatusBarReceiver1 extends StatusBarReceiver {
    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        super.onReceiveMsg(context, intent);
        FastLogUtils.d("StatusBarReceiver1", "onReceive");
    }
}

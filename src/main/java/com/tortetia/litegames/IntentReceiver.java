/*
 * Callback taking a context, an intent and an int value.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

public interface IntentReceiver {
    void onIntentReceived(Context context, Intent intent, int i);
}

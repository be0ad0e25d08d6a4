/*
 * Declares a launcher, also a PrivacyPolicyGate, that builds an intent, reports whether it can
 * handle or is available in a context, and launches with LaunchParams.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

public interface ActivityLauncher extends PrivacyPolicyGate {

    Intent createIntent(Context context, String str, Intent onLaunchFinish);

    boolean canHandle(Context context);

    void launch(Context context, LaunchParams protocolRequest);

    boolean isAvailable(Context context);
}

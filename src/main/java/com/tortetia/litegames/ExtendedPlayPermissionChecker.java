package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

/**
 * A play permission checker that also owns the protocol (agreement) flow: it decides on its own
 * whether the protocol is signed, builds the intent that shows it and opens it.
 */
public interface ExtendedPlayPermissionChecker extends PlayPermissionChecker {
    boolean checkProtocol(Context context);

    Intent getProtocolIntent(Context context, String url, Intent originalIntent);

    boolean isProtocolPending(Context context);

    void jumpToProtocol(Context context, LaunchParams launchParams);
}

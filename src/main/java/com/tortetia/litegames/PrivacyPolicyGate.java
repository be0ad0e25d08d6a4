package com.tortetia.litegames;

import android.content.Context;

/**
 * Agreement check, either overall or against a given LaunchParams.
 */
public interface PrivacyPolicyGate {

    boolean isAgreed(Context context);

    boolean isAgreedWithPolicy(Context context, LaunchParams request);

}

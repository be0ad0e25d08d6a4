/*
 * Declares the checks for whether a video may be shown for given launch parameters and whether
 * network use is allowed.
 */
package com.tortetia.litegames;

import android.content.Context;

public interface PlayPermissionChecker {
    boolean canShowVideo(Context context, LaunchParams launchParams);

    boolean isNetworkAllowed(Context context);
}

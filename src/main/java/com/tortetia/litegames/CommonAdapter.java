package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * What the quick-game engine asks of the host app: leaving a game for another page or app, the
 * AG sign and facts about installed quick apps. The host passes its implementation (RouterAdapter)
 * to FastInitConfig; FastAppRegistry.getPageHandler and FastSDKInstance.getPlatformCache return it.
 */
public interface CommonAdapter {
    /**
     * router.push to a link outside the game, after the user confirms the jump.
     *
     * @param packageName the quick app asking
     * @return true only if the link was opened at once
     */
    boolean routerPush(Context context, String packageName, Uri uri);

    /**
     * Requests the AG sign; callback gets "success" with a JSON object holding "AGSign", or a
     * failure.
     *
     * @param params the request parameters as a JSON string, may be null
     */
    void requestAgSign(Context context, String params, JSCallback callback);

    /**
     * Opens intent's link through the transit activity, after the user confirms.
     *
     * @return true if the confirmation was asked for
     */
    boolean startTransitActivity(Context context, Intent intent);

    /**
     * The user's web-page protection setting for quick apps.
     */
    String getWebViewProtectStatus(Context context);

    /**
     * Display name of an installed quick app.
     */
    String getAppName(Context context, String packageName);

    /**
     * Install type of a quick app; -1 when it is not installed.
     */
    int getRpkType(Context context, String packageName);

    /**
     * Leaves the game for anti-addiction reasons.
     */
    void exitGame(Activity activity, String packageName);
}

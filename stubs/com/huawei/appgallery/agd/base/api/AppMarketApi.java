// Stand-in for the AGD kit's link to the app store: opens installed apps and fast apps with
// Android's own intents; the service country is the device's, as no store app answers here.
package com.huawei.appgallery.agd.base.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.Locale;

public final class AppMarketApi {
    private AppMarketApi() {
    }

    /**
     * Opens the fast app through its hap:// link.
     */
    public static Pair<Boolean, String> openFastApp(Activity activity, String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return Pair.create(false, "params invalid");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/" + packageName));
        try {
            activity.startActivity(intent);
            return Pair.create(true, "open fast app success");
        } catch (ActivityNotFoundException e) {
            return Pair.create(false, "no fast app engine for " + packageName);
        }
    }

    /**
     * Starts the installed app's launcher activity.
     */
    public static Pair<Boolean, String> openNative(Activity activity, String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return Pair.create(false, "params invalid");
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return Pair.create(false, "no launch intent for " + packageName);
        }
        try {
            activity.startActivity(intent);
            return Pair.create(true, "open app success");
        } catch (ActivityNotFoundException e) {
            return Pair.create(false, "open app failed: " + e.getMessage());
        }
    }

    public static String getServiceCountry(Context context) {
        return Locale.getDefault().getCountry();
    }
}

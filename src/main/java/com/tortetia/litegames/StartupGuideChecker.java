package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class for checking start up guide in Huawei's device
 *
 */
public class StartupGuideChecker {

    private static final List<String> guideActivityNames =
            Arrays.asList("LanguageSelectActivity", "WizardActivity");

    /**
     * Checks if any start up guide activity has handled the Home action.
     */
    public static boolean hasStartupGuide(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addCategory(Intent.CATEGORY_HOME)
                .setPackage("com.huawei.hwstartupguide");

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolve : resolves) {
            ActivityInfo activityInfo = resolve.activityInfo;
            if (activityInfo != null && activityInfo.name != null) {

                // gets the class name of resolver
                String ri = activityInfo.name;
                for (String name : guideActivityNames) {

                    // if resolver contains any of specific class name, we would consider it's the
                    // startup guide activity.
                    if (ri.contains(name)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}

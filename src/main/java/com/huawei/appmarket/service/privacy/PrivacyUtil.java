/*
 * Two privacy-flow checks: whether the EMUI version code reaches a threshold, and whether the
 * device's setup-guide package currently offers a home activity whose class name contains one of
 * two known names.
 */
package com.huawei.appmarket.service.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.huawei.appgallery.aguikit.emui.EMUISupportUtil;

import java.util.Arrays;
import java.util.List;

public class PrivacyUtil {
    private static final List<String> OOBE_ACTIVITIES_NAMES = Arrays.asList("LanguageSelectActivity", "WizardActivity");
    private static final String OOBE_PACKAGE_NAME = "com.huawei.hwstartupguide";


    public static boolean isEmui10x() {
        // Inclusive comparison against version code 21.
        return EMUISupportUtil.getInstance().getEmuiVersion() >= 21;
    }

    public static boolean isOOBE(Context context) {

        // Limiting a MAIN/HOME intent to one package means only that package's home-capable
        // activities are resolved.
        Intent oobeIntent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addCategory(Intent.CATEGORY_HOME)
                .setPackage(OOBE_PACKAGE_NAME);

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> infoList = packageManager.queryIntentActivities(oobeIntent, 0);
        for(ResolveInfo resolveInfo : infoList) {
            if(null != resolveInfo.activityInfo && null != resolveInfo.activityInfo.name) {

                String activityName = resolveInfo.activityInfo.name;
                for(String name : OOBE_ACTIVITIES_NAMES) {
                    // A substring match, so fully qualified class names also match. The method
                    // returns on the first hit and returns false when no activity resolves.
                    if(activityName.contains(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

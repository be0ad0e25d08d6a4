/*
 * Builds the list of share target package names: when the agreement country is China it holds the
 * HMS core package, the WeChat package and a fixed custom entry, in that order, and otherwise it
 * stays empty.
 */
package com.huawei.fastapp.app.share;

import android.content.Context;

import com.huawei.hms.utils.HMSPackageManager;
import com.tortetia.litegames.AgreementUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareTargets {
    public static List<String> getSharePackageNames(Context context) {
        List<String> sharePackageNames = new ArrayList<String>();
        if (AgreementUtil.instance.isChinaCountry()) {
            // The application context is passed so the package manager lookup never holds on to
            // the caller's context.
            sharePackageNames.add(
                HMSPackageManager.getInstance(context.getApplicationContext()).getHMSPackageName());
            sharePackageNames.add("com.tencent.mm");
            sharePackageNames.add("#WiseDist.customMore#");
            return sharePackageNames;
        }
        // Outside China the caller gets an empty, mutable list.
        return sharePackageNames;
    }
}

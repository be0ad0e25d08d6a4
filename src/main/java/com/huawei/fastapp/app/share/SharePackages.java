/*
 * Builds the ordered list of package names offered as share targets: empty when the
 * service-country configuration reports sharing disabled, otherwise three entries in fixed order.
 */
package com.huawei.fastapp.app.share;

import android.content.Context;

import com.huawei.hms.utils.HMSPackageManager;
import com.tortetia.litegames.ServiceCountryConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以支持分享的包名
 */
public class SharePackages {
    /**
     * 获取支持分享的包名列表
     */
    public static List<String> getSharePackageNames(Context context) {
        List<String> packages = new ArrayList<>();
        if (ServiceCountryConfig.INSTANCE.isShareEnabled()) {
            // The first entry is looked up at runtime through the HMS package manager, using the
            // application context.
            packages.add(HMSPackageManager.getInstance(context.getApplicationContext()).getHMSPackageName());
            packages.add("com.tencent.mm");
            packages.add("#WiseDist.customMore#");
        }
        return packages;
    }
}

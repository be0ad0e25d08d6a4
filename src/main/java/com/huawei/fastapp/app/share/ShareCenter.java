/*
 * Decides which share targets to offer, and ShareFrom.SHARE_FROM is the value appendShareParams
 * writes as the shareFrom parameter.
 */
package com.huawei.fastapp.app.share;

import android.content.Context;

import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.quickapp.ipcapi.AgreementStateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ShareCenter
 */
public class ShareCenter {
    /**
     * getShareTargets
     *
     * @param context context
     * @return list
     */
    public static List<String> getShareTargets(Context context) {
        ArrayList<String> list = new ArrayList<>();
        // The list gets three entries only when the service country is China; otherwise the empty
        // list is returned, never null.
        if (AgreementStateManager.getInstance().isServiceCountryChina()) {
            // Entries keep insertion order: the HMS package name first, then the two fixed
            // strings.
            list.add(
                    HMSPackageManager.getInstance(context.getApplicationContext())
                            .getHMSPackageName());
            list.add("com.tencent.mm");
            list.add("#WiseDist.customMore#");
        }
        return list;
    }

    /**
     * share from
     */
    public interface ShareFrom {
        /**
         * share from
         */
        String SHARE_FROM = "fastappcenter";
    }
}

/*
 * Special-topic list item whose filter depends on the install status PackageListService reports
 * for its package, tested against flag bits in versionCode.
 */
package com.huawei.appgallery.search.ui.cardbean;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.tortetia.litegames.PackageListService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class SearchSpecialTopicItemBean extends NormalCardBean {
    @Override
    public boolean filter(int versionCode) {
        // Items with no package, or with need-install flag "0", are never filtered.
        if (TextUtils.isEmpty(getPackage_()) || getNeedInstallFilter_().equals("0")) {
            return false;
        }
        // Bit 0 filters on status 2, and bit 1 filters on status 3 or 4. With versionCode 3 and
        // status 3, the bit 0 check fails and bit 1 returns true.
        if ((versionCode & 1) == 1) {
            if (InterfaceBusManager.callMethod(PackageListService.class).getAppStatus(getPackage_()) == 2) {
                return true;
            }
        }
        if ((versionCode & 2) == 2) {
            int installStateCode = InterfaceBusManager.callMethod(PackageListService.class).getAppStatus(getPackage_());
            return (installStateCode == 3) || (installStateCode == 4);
        }

        return false;
    }
}

/*
 * Decides whether a search result card is dropped, by looking up its package status through
 * PackageListService and testing it against bits in the filter mask.
 */
package com.huawei.appgallery.search.ui.cardbean;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.tortetia.litegames.PackageListService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class SearchNormalCardBean extends NormalCardBean {
    @Override
    public boolean filter(int i) {
        if (TextUtils.isEmpty(getPackage_())) {
            return false;
        }
        // A value of "0" keeps the card whatever the mask.
        if (getNeedInstallFilter_().equals("0")) {
            return false;
        }
        // With mask 3 and status 2, the card returns true here before bit 2 is tested.
        if ((i & 1) == 1 && InterfaceBusManager.callMethod(PackageListService.class).getAppStatus(getPackage_()) == 2) {
            return true;
        }
        if ((i & 2) == 2) {
            int q = InterfaceBusManager.callMethod(PackageListService.class).getAppStatus(getPackage_());
            return q == 3 || q == 4;
        }
        return false;
    }
}

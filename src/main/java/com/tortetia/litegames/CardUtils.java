/*
 * Static helpers for card beans and app info. One cuts the query part off a card's detail id. The
 * other reads the running app's version name from the package manager. Both return an empty string
 * on an empty id or any lookup failure instead of throwing.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.util.SafeString;

public abstract class CardUtils {
    public static String stripQueryFromDetailId(CardBean cardBean) {
        if (TextUtils.isEmpty(cardBean.getDetailId_())) {
            return "";
        }
        // Example: "abc?x=1" gives index 3, so the result is "abc". An id with no '?' gives -1 and
        // is returned unchanged.
        int len = cardBean.getDetailId_().indexOf("?");
        String detailId = cardBean.getDetailId_();
        if (len >= 0) {
            detailId = SafeString.substring(detailId, 0, len);
        }
        return detailId;
    }

    public static String getAppVersionName() {
        PackageManager packageManager;
        try {
            String packageName = ApplicationWrapper.getInstance().getContext().getPackageName();
            Context context = ApplicationWrapper.getInstance().getContext();
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return packageInfo.versionName;
        } catch (Exception ex) {
            // Any exception, such as a missing package entry, is logged and gives an empty name.
            PersonalMode.PERSONAL.e("Utils", "getVersionCode error.", ex);
            return "";
        }
    }
}

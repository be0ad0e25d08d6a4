package com.tortetia.litegames;

import com.huawei.appmarket.service.common.protocol.DetailProtocol;

import java.util.HashMap;
import java.util.Map;

public final class DetailColumnRegistry {
    private static Map<String, String> fragments = new HashMap<>();

    public static void register(String str, String str2) {
        // Registering the same key again replaces the earlier fragment.
        fragments.put(str, str2);
    }

    public static com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest getDetailOffer(String str, NavigationInfo navigationInfo) {
        // A null uri falls back to "appintroduce.fragment" without a registry lookup.
        String str2 = str == null ? "appintroduce.fragment" : getRegisteredFragment(str);
        if (str2 == null) {
            DetailBaseLogger.instance.w("DetailColumnRegistry", "fragment in detail not regist");
            return null;
        }
        try {
            DetailProtocol detailProtocol = (DetailProtocol) new com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolLoader(str2).withEmptyInput().build();
            if (detailProtocol != null) {
                ((PersonalInfoDataSource) detailProtocol.getRequest()).setDataSource(navigationInfo);
                return new com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest(str2, detailProtocol);
            }
            DetailBaseLogger.instance.w("DetailColumnRegistry", "getDetailOffer failed: protocol == null");
            return null;
        } catch (ClassCastException e) {
            DetailBaseLogger.instance.e("DetailColumnRegistry", "getDetailOffer failed:" + e.toString());
            return null;
        } catch (IllegalArgumentException e2) {
            DetailBaseLogger.instance.e("DetailColumnRegistry", "getDetailOffer failed:" + e2.toString());
            return null;
        }
    }

    public static String getRegisteredFragment(String str) {
        String stripUriParams = com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry.stripUriParams(str);
        if (stripUriParams == null) {
            return null;
        }
        // Lookup uses the value from m.b, not the raw uri, so registered keys must be in that
        // form.
        String str2 = fragments.get(stripUriParams);
        if (str2 == null) {
            DetailBaseLogger.instance.w("DetailColumnRegistry", "fragment in detail not regist");
            return null;
        }
        return str2;
    }
}

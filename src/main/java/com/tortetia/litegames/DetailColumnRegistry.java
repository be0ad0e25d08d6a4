/*
 * Maps detail page URIs to fragment names and turns a URI into a launch request. register fills
 * the static map, and getRegisteredFragment looks a URI up after stripping its parameters.
 * getDetailOffer builds a DetailProtocol for the fragment, hands navigationInfo to its request,
 * and wraps both in a LaunchRequest.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.service.common.protocol.DetailProtocol;

import java.util.HashMap;
import java.util.Map;

public final class DetailColumnRegistry {
    private static Map<String, String> fragments = new HashMap<>();

    public static void register(String uri, String fragment) {
        // A second registration for the same uri replaces the first.
        fragments.put(uri, fragment);
    }

    public static com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest getDetailOffer(String uri, NavigationInfo navigationInfo) {
        // A null uri skips the lookup and uses appintroduce.fragment directly.
        String fragment = uri == null ? "appintroduce.fragment" : getRegisteredFragment(uri);
        if (fragment == null) {
            DetailBaseLogger.instance.w("DetailColumnRegistry", "fragment in detail not regist");
            return null;
        }
        // Returns null on any failure: an unregistered fragment, a null protocol, a
        // ClassCastException when the protocol or its request is not of the expected type, or an
        // IllegalArgumentException thrown inside this block.
        try {
            DetailProtocol detailProtocol = (DetailProtocol) new com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolLoader(fragment).withEmptyInput().build();
            if (detailProtocol != null) {
                ((PersonalInfoDataSource) detailProtocol.getRequest()).setDataSource(navigationInfo);
                return new com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest(fragment, detailProtocol);
            }
            DetailBaseLogger.instance.w("DetailColumnRegistry", "getDetailOffer failed: protocol == null");
            return null;
        } catch (ClassCastException e) {
            DetailBaseLogger.instance.e("DetailColumnRegistry", "getDetailOffer failed:" + e.toString());
            return null;
        } catch (IllegalArgumentException e) {
            DetailBaseLogger.instance.e("DetailColumnRegistry", "getDetailOffer failed:" + e.toString());
            return null;
        }
    }

    public static String getRegisteredFragment(String uri) {
        String strippedUri = com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry.stripUriParams(uri);
        if (strippedUri == null) {
            return null;
        }
        // Lookup uses the value from TabRegistry.stripUriParams, not the raw uri, so registered
        // keys must be in that form.
        String fragment = fragments.get(strippedUri);
        if (fragment == null) {
            DetailBaseLogger.instance.w("DetailColumnRegistry", "fragment in detail not regist");
            return null;
        }
        return fragment;
    }
}

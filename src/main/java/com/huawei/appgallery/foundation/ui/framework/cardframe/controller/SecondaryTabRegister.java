/*
 * Builds the fragment for a secondary tab from a registered protocol uri. The uri comes from one
 * of two tables keyed by tab type. When neither table has a uri, the call falls back to
 * ExternalFragmentFactory.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.FragmentRequestConfigurable;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.ITabFragmentProtocol;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DetailRequestHelper;
import com.tortetia.litegames.TabNodeParams;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolLoader;

import java.util.HashMap;
import java.util.Map;

public class SecondaryTabRegister {
    /**
     * Both maps are static and are filled together by registerTab, so each tab type has an entry
     * in both, even if one value is null.
     */
    private static Map<Integer, String> tabUris = new HashMap<>();
    private static Map<Integer, String> alternateTabUris = new HashMap<>();

    public static Fragment getTabFragment(int tabType, TabNodeParams nodeParams) {
        // The alternate table is used only when node params are present and their engineer version
        // passes DetailRequestHelper.isTypeTwo.
        Map<Integer, String> uris = (null != nodeParams) && (DetailRequestHelper.isTypeTwo(nodeParams.getEngineerVersion()))
                ? alternateTabUris : tabUris;
        String fragmentUri = uris.get(tabType);
        AppLogger2.logInfo("SecondaryTabRegister", "getTabFragment fragmentUri:" + fragmentUri + ", uri:"
                + (null == nodeParams ? "" : nodeParams.getUri()));
        // A tab registered with a null uri for the chosen table also falls through to the external
        // factory.
        if (null == fragmentUri) {
            return ExternalFragmentFactory.createFragment(nodeParams);
        }

        // The default message covers the ClassCastException case, so its catch block can stay
        // empty. An IllegalArgumentException replaces the message. Both cases log and return null.
        String error = "getTabFragmentOffer ClassCastException!";
        try {
            Protocol protocol = new ProtocolLoader(fragmentUri).withEmptyInput().build();
            // Protocols that are not ITabFragmentProtocol are rejected here, before any cast.
            if (!(protocol instanceof ITabFragmentProtocol)) {
                AppLogger2.logWarning("SecondaryTabRegister", "getTabFragmentOffer failed, protocol = " + protocol);
                return null;
            }

            ITabFragmentProtocol offerProtocol = (ITabFragmentProtocol) protocol;
            // The request must be a FragmentRequestConfigurable. It receives the node params
            // before the fragment is launched, so the fragment starts with them applied.
            FragmentRequestConfigurable request = (FragmentRequestConfigurable) offerProtocol.getRequest();
            request.applyRequest(nodeParams);

            LaunchRequest launchRequest = new LaunchRequest(fragmentUri, protocol);
            return Launcher2.getInstance().createFragment(launchRequest);
        } catch (IllegalArgumentException e) {
            error = "getTabFragmentOffer IllegalArgumentException!";
        } catch (ClassCastException classCastException) {
            //do nothing
        }
        AppLogger2.logWarning("SecondaryTabRegister", error);
        return null;
    }

    /**
     * Registering the same tab type again replaces both uris.
     */
    public static void registerTab(int tabType, String fragmentUri, String alternateFragmentUri) {
        tabUris.put(tabType, fragmentUri);
        alternateTabUris.put(tabType, alternateFragmentUri);
    }
}

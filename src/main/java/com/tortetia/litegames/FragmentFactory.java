/*
 * Picks which registered fragment a DynamicListFragmentProtocol opens: personal page types map to
 * one launch key and all other types to the dynamic-list key. Launcher2 builds the fragment from
 * that request with the protocol attached. A null protocol yields null without touching Launcher2.
 */
package com.tortetia.litegames;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.usercenter.personal.api.DynamicListFragmentProtocol;

public class FragmentFactory {
    public Fragment createFragment(DynamicListFragmentProtocol dynamicListFragmentProtocol) {
        if (dynamicListFragmentProtocol == null) {
            return null;
        }
        LaunchRequest launchRequest;
        DynamicListFragmentProtocol.FragmentType fragmentType = dynamicListFragmentProtocol.getFragmentType();
        // A null fragment type matches neither constant and falls to the dynamic-list key.
        if (DynamicListFragmentProtocol.FragmentType.PERSONALV1 == fragmentType || DynamicListFragmentProtocol.FragmentType.PERSONALV2 == fragmentType) {
            launchRequest = new LaunchRequest("marketpersonal.fragment", dynamicListFragmentProtocol);
        } else {
            launchRequest = new LaunchRequest("dynamic_list.fragment", dynamicListFragmentProtocol);
        }
        return Launcher2.getInstance().createFragment(launchRequest);
    }
}

/*
 * Picks a uikit route name from the protocol's fragment type and asks the Launcher2 singleton to
 * build the fragment for that route, passing the protocol along inside the launch request.
 */
package com.huawei.appgallery.usercenter.personal.impl;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.usercenter.personal.api.DynamicListFragmentProtocol;

public class DynamicListFragmentFactory {

    public Fragment makeFragment(DynamicListFragmentProtocol protocol) {
        // A null protocol yields a null fragment instead of an exception, so callers must handle
        // null.
        if (null == protocol) {
            return null;
        }
        DynamicListFragmentProtocol.FragmentType fragmentType = protocol.getFragmentType();
        // Any type other than the two personal ones, including a null type, falls to the dynamic
        // list route.
        LaunchRequest offer;
        // Personal page types get the market personal fragment, all others the dynamic list
        if (DynamicListFragmentProtocol.FragmentType.PERSONALV1 == fragmentType
                || DynamicListFragmentProtocol.FragmentType.PERSONALV2 == fragmentType) {
            offer = new LaunchRequest("marketpersonal.fragment", protocol);
        } else {
            offer = new LaunchRequest("dynamic_list.fragment", protocol);
        }
        return Launcher2.getInstance().createFragment(offer);
    }

}

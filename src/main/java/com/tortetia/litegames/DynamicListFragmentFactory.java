/*
 * Creates a fragment for a dynamic list protocol by mapping its fragment type to one of two
 * launcher names and asking the shared launcher to build it.
 */
package com.tortetia.litegames;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.usercenter.personal.api.DynamicListFragmentProtocol;

public class DynamicListFragmentFactory {
   public Fragment createFragment(DynamicListFragmentProtocol protocol) {
      // A null protocol returns null before the launcher is contacted.
      if (protocol == null) {
         return null;
      } else {
         DynamicListFragmentProtocol.FragmentType fragmentType = protocol.getFragmentType();
         LaunchRequest offer;
         // Only PERSONALV1 and PERSONALV2 go to the personal fragment. Every other type, including
         // a null type, goes to the dynamic list fragment.
         if (DynamicListFragmentProtocol.FragmentType.PERSONALV1 != fragmentType && DynamicListFragmentProtocol.FragmentType.PERSONALV2 != fragmentType) {
            offer = new LaunchRequest("dynamic_list.fragment", protocol);
         } else {
            offer = new LaunchRequest("marketpersonal.fragment", protocol);
         }

         return Launcher2.getInstance().createFragment(offer);
      }
   }
}

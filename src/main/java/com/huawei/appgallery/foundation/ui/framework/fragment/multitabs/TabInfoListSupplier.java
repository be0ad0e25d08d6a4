/*
 * Copies a detail response's tab list into a new ArrayList that keeps only StartupResponse.TabInfo
 * elements, so the caller gets a list of that one type that it owns.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.gamebox.CollectionsKt;
import com.huawei.gamebox.Function0;
import com.huawei.gamebox.Lambda;
import com.huawei.gamebox.NonNull2;

import java.util.ArrayList;
import java.util.Collection;

final class TabInfoListSupplier extends Lambda<ArrayList<StartupResponse.TabInfo>> implements Function0<ArrayList<StartupResponse.TabInfo>> {
   final BaseDetailResponse response;

   TabInfoListSupplier(BaseDetailResponse response) {
      super(0);
      this.response = response;
   }

   @Override
   @NonNull2
   public final ArrayList<StartupResponse.TabInfo> B() {
      Iterable tabInfos = this.response.getTabInfo();
      Collection filtered;
      if (tabInfos != null) {
         filtered = new ArrayList<>();
         for (Object item : tabInfos) {
            // Elements of any other type are dropped without notice, so a list of three items
            // where one is not a TabInfo gives two entries.
            if (item instanceof StartupResponse.TabInfo) {
               filtered.add(item);
            }
         }
      } else {
         filtered = null;
      }

      ArrayList result = new ArrayList<>();
      // When the response has no tab list, the fallback is used instead of failing, and the method
      // never returns null.
      result.addAll(filtered == null ? CollectionsKt.b() : filtered);
      return result;
   }
}

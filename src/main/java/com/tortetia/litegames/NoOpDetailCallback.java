/*
 * DetailRouter whose navigate ignores its argument and does nothing.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailRouter;

public class NoOpDetailCallback implements DetailRouter {

   @Override
   public void navigate(String s) {
   }
}

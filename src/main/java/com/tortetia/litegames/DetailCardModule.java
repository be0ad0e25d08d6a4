/*
 * Module provider that logs on initialization and registers detail cards when the module's API set
 * is built.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.detail.detailcard.DetailCardLog;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class DetailCardModule extends ModuleProvider {
  @Override
  public void initialize() {
    DetailCardLog.LOG.i("DetailCardDefine", "initialize success ");
  }

  @Override
  protected ApiSet register() {
    // Card registration runs before the superclass builds the API set, so it completes before that
    // set is returned.
    DetailCardRegistry2.registerCards();
    return super.register();
  }
}

/*
 * Module provider with no setup work; registration is left entirely to the base class.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class ProviderModule extends ModuleProvider {

  @Override
  protected void initialize() {

  }

  @Override
  protected ApiSet register() {
    return super.register();
  }
}

/*
 * Registers whatever the base provider registers and does nothing on initialization.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

public class ServiceModule extends ModuleProvider {
  @Override
  protected ApiSet register() {
    return super.register();
  }
  
  @Override
  protected void initialize() {}
}

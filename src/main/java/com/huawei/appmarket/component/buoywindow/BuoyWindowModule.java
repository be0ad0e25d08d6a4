/*
 * Declares a module provider that adds nothing to the behavior it inherits from ModuleProvider.
 */
package com.huawei.appmarket.component.buoywindow;

import com.huawei.hmf.services.ModuleProvider;

public class BuoyWindowModule extends ModuleProvider {
}

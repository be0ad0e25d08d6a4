/*
 * A module provider with no body of its own, so all behaviour comes from ModuleProvider.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public class DefaultModuleProvider extends ModuleProvider {
}

/*
 * Subclasses the HMF ModuleProvider without adding or overriding any member.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public class HmfModuleProvider extends ModuleProvider {
}

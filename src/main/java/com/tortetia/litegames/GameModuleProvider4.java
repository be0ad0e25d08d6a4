/*
 * ModuleProvider subclass that adds no members of its own.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public class GameModuleProvider4 extends ModuleProvider {
}

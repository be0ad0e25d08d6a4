/*
 * An empty ModuleProvider subclass that inherits all of its behaviour unchanged.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public class LiteGamesModuleProvider3 extends ModuleProvider {
}

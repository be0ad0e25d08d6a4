/*
 * Declares how a module invoker is built from a module name and wrapped arguments.
 */
package com.huawei.hmf.orb.aidl;

import com.tortetia.litegames.ObjectWrapper;

import java.util.List;

public interface ModuleFactory2 {
    ModuleInvoker create(String moduleName, List<ObjectWrapper> args);
}

package com.huawei.fastapp.api.module;

import com.huawei.quickapp.framework.common.QAModule;

/**
 * The "internal.application" module (ModuleType.Internal.APPLICATION), registered as a global
 * module for the JS framework's application object. Nothing in this tree calls a method on it, so
 * it declares none; the bridge still resolves the module name to this class.
 */
public class ApplicationModule extends QAModule {
}

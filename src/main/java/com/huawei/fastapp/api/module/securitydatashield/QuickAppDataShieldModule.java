package com.huawei.fastapp.api.module.securitydatashield;

import com.huawei.quickapp.framework.common.QAModule;

/**
 * The "service.keyring" module (ModuleType.Service.SECURITY_DATA_SHIELD), registered as a global
 * module. Nothing in this tree calls a method on it, so it declares none; the bridge still resolves
 * the module name to this class.
 */
public class QuickAppDataShieldModule extends QAModule {
}

/*
 * Checks that a record's module file matches its stored hash and signature. A null record or null
 * module info returns false.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

public final class ModuleVerifier {
    public static boolean verifyModule(DynamicModuleInfo moduleRecord) {
        if (moduleRecord == null || moduleRecord.moduleInfo == null) {
            return false;
        }
        return FileVerifier.DEFAULT.verifyFile(moduleRecord.getFilePath(), moduleRecord.moduleInfo.sha256,
                moduleRecord.moduleInfo.cert, moduleRecord.moduleInfo.signature);
    }
}

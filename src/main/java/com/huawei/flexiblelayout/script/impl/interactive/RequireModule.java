/*
 * Exposes a singleton script function under the JavaScript global requireModule, which returns the
 * module service cached for a given name. export must be called on a JSContext before scripts can
 * reach it. Each script call then resolves its first argument through ModuleServiceCache.
 */
package com.huawei.flexiblelayout.script.impl.interactive;

import com.huawei.flexiblelayout.log.Log;
import com.huawei.hmf.qinvoke.impl.ModuleServiceCache;
import com.huawei.jslite.JSContext;

/**
 * Get DInvoke module instance
 */
public class RequireModule implements ScriptFunction {
    private static final RequireModule INSTANCE = new RequireModule();
    private static final String TAG = "RequireModule";

    private RequireModule() {
    }

    public static RequireModule create() {
        return INSTANCE;
    }

    public void export(JSContext jsContext) {
        jsContext.setGlobal("requireModule", jsContext.coerceJavaToJavaScript(ScriptFunction.class, this));
    }

    @Override
    public Object invoke(Object... args) {
        // With no argument the lookup runs with this default name. A null first argument becomes
        // the text "null" through String.valueOf.
        String serviceName = "";
        if (args != null && args.length >= 1) {
            serviceName = String.valueOf(args[0]);
        }
        try {
            return ModuleServiceCache.get(serviceName);
        } catch (LinkageError e) {
            Log.e(TAG, "Get '" + serviceName + "' module failed, May be missing the DInvoke library. "
                    + e.getMessage());
        }
        return null;
    }
}

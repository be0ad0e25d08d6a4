/*
 * Turns a native module's callback into a call on the card script. invoke reads the method name
 * from an ICallbackObject, looks that name up in the original parameter map, and runs the value
 * found there. A string value names a JEXL closure stored in the script's data context, while a
 * Closure value is run directly. After a run, the closure's variables go to updateVars. A callback
 * that cannot be found or run is logged to the IDE console and then dropped.
 */
package com.huawei.fastapp.quickcard.ability.framework;

import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.ICallbackObject;

import java.util.Map;

import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.internal.Closure;

public class ScriptCallback implements JSCallback {
    private final FastSDKInstance instance;
    /**
     * In the abilities shown, this is the script's full map, still holding the success, fail,
     * cancel, complete and callback entries that getModuleMethodParams leaves out.
     */
    private final Map<String, Object> params;

    public ScriptCallback(FastSDKInstance instance, Map<String, Object> params) {
        this.instance = instance;
        this.params = params;
    }

    private Vm getScriptContext() {
        return instance == null ? null : instance.getQuickVm();
    }

    /**
     * Yields null when there is no instance or no script context; a JexlException from the lookup
     * is caught by invokeNamedCallback.
     */
    protected Object getCallbackValue(String callbackName) {
        Vm script = getScriptContext();
        return script != null ? script.getDataContext().get(callbackName) : null;
    }

    protected void invokeNamedCallback(@NonNull String callbackName, Object[] args) {
        Object callbackValue = null;
        try {
            callbackValue = getCallbackValue(callbackName);
        } catch (JexlException e) {
            FastLogUtils.print2Ide(Log.ERROR, "Error: Callback '" + callbackName + "' not found.");
        }
        // A missing name, or a value that is not a Closure, is skipped without logging; only a
        // lookup exception is logged.
        if (callbackValue instanceof Closure) {
            Closure closure = (Closure) callbackValue;
            executeClosure(closure, args);
        }
    }

    protected void executeClosure(@NonNull Closure closure, Object[] args) {
        Vm script = getScriptContext();
        if (script == null) {
            return;
        }

        try {
            // With null args the closure runs with no arguments instead of receiving a null array.
            if (args != null) {
                closure.execute(script.getDataContext(), args);
            } else {
                closure.execute(script.getDataContext());
            }
            // Runs only after a successful execute, because a JexlException jumps straight to the
            // log.
            script.updateVars(closure.getVariables());
        } catch (JexlException e) {
            FastLogUtils.print2Ide(Log.ERROR, "Error: [" + closure + "] exception.");
        }
    }

    @Override
    public String getCallbackId() {
        return "notSupport";
    }

    @Override
    public String getInstanceId() {
        return instance.getInstanceId();
    }

    @Override
    public void invoke(final Object object) {
        if (object instanceof ICallbackObject) {
            ICallbackObject cbObject = (ICallbackObject) object;
            if (params == null) {
                return;
            }

            String method = cbObject.getMethod();
            // A method the script gave no handler for, e.g. fail when only success was supplied,
            // is ignored.
            if (method != null && params.containsKey(method)) {
                Object callback = params.get(method);
                if (callback instanceof String) {
                    invokeNamedCallback((String) callback, cbObject.getArguments());
                } else if (callback instanceof Closure) {
                    executeClosure((Closure) callback, cbObject.getArguments());
                } else {
                    FastLogUtils.print2Ide(Log.ERROR, "Error: Unsupported callback " + callback);
                }
            }
        } else {
            FastLogUtils.w("QuickCardJsCallback", "invalid invoke object:" + object);
        }
    }

    @Override
    public void invokeAndKeepAlive(Object object) {
        FastLogUtils.i("QuickCardJsCallback", "invokeAndKeepAlive callback.");
        invoke(object);
    }
}

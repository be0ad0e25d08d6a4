/*
 * Exposes a script function as a PhasedFunction. invoke converts the Java parameters into script
 * arguments in the held context, calls the function with fixed options and converts the result
 * back to Java. An array result is wrapped in an ObjectListWrapper; phase takes the PhaseUtils
 * default.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.huawei.bohr.api.java_ext.ValueConverter;
import com.tortetia.litegames.EvalContext;
import com.tortetia.litegames.ExprContext2;
import com.tortetia.litegames.ExpressionFunction;
import com.tortetia.litegames.ExpressionWrapper;
import com.tortetia.litegames.ObjectListWrapper;

import java.util.Arrays;

public class ScriptFunction implements PhasedFunction {
    /**
     * One shared options object, built from -1 values, is passed to every call.
     */
    private static final EvalContext DEFAULT_OPTIONS = new EvalContext(-1, (short) -1, (short) -1);
    private final String name;
    private final ExpressionFunction function;

    private final ExpressionWrapper context;

    public ScriptFunction(String name, ExpressionFunction function, ExpressionWrapper context) {
        this.name = name;
        this.function = function;
        this.context = context;
    }

    @Override
    public Object invoke(@NonNull ExprContext2 ctx, @NonNull Object... params) throws Exception {
        // The parameters are converted against the context given at construction, not against ctx.
        Object[] args = ValueConverter.toScriptArgs(this.context, params);
        Object ret = ValueConverter.toJava(function.call(args, DEFAULT_OPTIONS));
        // Only array results are wrapped; a null result or any other object is returned as
        // converted.
        if (ret != null && ret.getClass().isArray()) {
            // Arrays.asList returns a fixed-size list backed by the array.
            return new ObjectListWrapper(Arrays.asList((Object[]) ret));
        }
        return ret;
    }

    @Override
    public int phase() {
        return PhaseUtils.defaultPhase(this);
    }
}

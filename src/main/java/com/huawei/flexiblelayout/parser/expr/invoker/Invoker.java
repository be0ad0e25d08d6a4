package com.huawei.flexiblelayout.parser.expr.invoker;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.PhasedFunction;

/**
 * Finds, by name, the functions that a frame's expressions may call.
 */
public interface Invoker {

    /**
     * Returns the function under this name, or null when there is none.
     */
    PhasedFunction getFunction(@NonNull String function);
}

package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.tortetia.litegames.ExprContext2;

/**
 * The phased function interface.
 */
public interface PhasedFunction {
    /**
     * Get the phase of this function.
     *
     * @return the phase
     */
    int phase();

    /**
     * The function invoke method.
     *
     * @param ctx  the evaluating context.
     * @param args the arguments of this function
     * @return the function return value
     * @throws Exception exception may thrown by function
     */
    Object invoke(@NonNull ExprContext2 ctx, @NonNull Object... args) throws Exception;
}

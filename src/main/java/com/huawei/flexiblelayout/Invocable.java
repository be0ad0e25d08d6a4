package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

/**
 * An expression that calls a function. Its flags tell how the call's result may be used for the
 * given data.
 */
public interface Invocable {

    int getFlags(Object data) throws ExprException;

    /**
     * Runs one function that expressions can call by name.
     */
    interface Invoker {
        Object invoke(@NonNull ExprContext2 context, @NonNull Object... args) throws Exception;

        /**
         * The phase of layout in which the function may run.
         */
        int phase();
    }
}

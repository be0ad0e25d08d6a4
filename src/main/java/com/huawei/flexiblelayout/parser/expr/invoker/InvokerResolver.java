/*
 * Maps an alias to an Invoker, or null when nothing matches.
 */
package com.huawei.flexiblelayout.parser.expr.invoker;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.Invocable;

public interface InvokerResolver {

    Invocable.Invoker resolve(@NonNull String name);
}

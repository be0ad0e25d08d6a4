/*
 * Supplies expression contexts and invokers. DEFAULT builds each context over a new empty HashMap,
 * and createInvoker passes the raw expression string to InvokerFactory.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * 表达式引擎
 */

public abstract class ExpressionEngine {

    public static final ExpressionEngine DEFAULT = new ExpressionEngine() {
        @NonNull
        @Override
        public ExprContext2 createContext() {
            // Each call gets its own map, so contexts made by DEFAULT share no entries.
            return new MapExpressionContext(new HashMap());
        }
    };

    /**
     * 创建表达式上下文
     */

    @NonNull
    public abstract ExprContext2 createContext();

    /**
     * 创建表达式调用器
     */

    public com.huawei.flexiblelayout.parser.expr.invoker.Invoker createInvoker(String rawExpr) {
        return com.huawei.flexiblelayout.parser.expr.invoker.InvokerFactory.create(rawExpr);
    }
}

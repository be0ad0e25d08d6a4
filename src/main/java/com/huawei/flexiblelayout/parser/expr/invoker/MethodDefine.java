/*
 * Marks a public method as callable by its alias; phase is reported through MethodInvoker.phase().
 */
package com.huawei.flexiblelayout.parser.expr.invoker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodDefine {

    String alias();

    int phase() default 0;
}

/*
 * Runtime-retained marker for card classes, naming the card's type string and, optionally, its
 * data class (Void when unset).
 */
package com.huawei.flexiblelayout.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface FLCardDefine {

    Class<?> data() default Void.class;

    String type();
}

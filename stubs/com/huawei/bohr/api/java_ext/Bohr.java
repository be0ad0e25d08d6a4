// Stand-in for the Bohr expression engine's Bohr annotation: marks a Java class (or member) that
// scripts may use, under the given name.
package com.huawei.bohr.api.java_ext;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface Bohr {
    /** The name scripts use; empty for the Java name. */
    String name() default "";
}

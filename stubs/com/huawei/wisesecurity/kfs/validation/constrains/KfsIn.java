// Stand-in for the security kit's (KFS) KfsIn: a value is one of the listed ints or strings.
package com.huawei.wisesecurity.kfs.validation.constrains;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@KfsConstraint
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface KfsIn {
    int[] intArr() default {};

    String[] strArr() default {};

    String message() default "";
}

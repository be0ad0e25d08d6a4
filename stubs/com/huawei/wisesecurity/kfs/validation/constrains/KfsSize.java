// Stand-in for the security kit's (KFS) KfsSize: the size of an array, collection or map lies in [min, max].
package com.huawei.wisesecurity.kfs.validation.constrains;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@KfsConstraint
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface KfsSize {
    int min() default 0;

    int max() default Integer.MAX_VALUE;
}

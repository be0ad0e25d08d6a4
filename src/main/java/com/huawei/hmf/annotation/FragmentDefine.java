package com.huawei.hmf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate a class if you want register to HMF Framework
 *
 *
 */

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentDefine {

    /**
     * Declare protocol class which this fragment support.
     *
     * @return protocol
     */
    Class<?> protocol() default Void.class;

    /**
     * Declare alias.
     *
     * @return alias
     */
    String alias() default "";

}

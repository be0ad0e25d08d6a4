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
public @interface ApiDefine {

    /**
     * Declare interface class which this class can serve.
     *
     * @return api
     */
    Class<?> uri();

    /**
     * Declare alias.
     *
     * @return alias
     */
    String alias() default "";

}

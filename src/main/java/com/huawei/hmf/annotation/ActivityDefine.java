package com.huawei.hmf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate an activity if you want register to HMF Framework
 *
 *
 */

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityDefine {

    /**
     * Declare alias.
     *
     * @return alias
     */
    String alias() default "";

    /**
     * Declare protocol class which this activity support.
     *
     * @return protocol
     */
    Class<?> protocol() default Void.class;

    /**
     * Declare result class which this activity returns.
     *
     * @return result
     */
    Class<?> result() default Void.class;

}

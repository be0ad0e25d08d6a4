package com.huawei.quickapp.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime and allowed on methods only. Only target must be given.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSCanvasMethod {
    /**
     * "_" is the unset marker for alias. Compare with this constant, not an empty string.
     */
    public static final String NOT_SET = "_";

    /**
     * annotation value, bind the java method to the JS method.
     *
     * @return target, the target to call
     */
    String target();

    /**
     * TargetType, the target belongs
     *
     * @return TargetType, the target belongs.
     */
    TargetType targetType() default TargetType.DEFAULT;

    /**
     * cacheRun, annotation cacheRun, cache the canvas method sequence and then
     * execute all of them in ui thread
     *
     * @return cacheRun
     */
    boolean cacheRun() default false;

    /**
     * This defaults to false, the same as cacheRun.
     */
    boolean isCache() default false;

    /**
     * alias, alias for binding the java method to the JS method.
     *
     * @return alias
     */
    String alias() default NOT_SET;
}

package com.huawei.quickapp.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    public static final String NOT_SET = "_";

    /**
     * annotation value, bind the java method to the JS method.
     *
     * @return target, the target to call
     */
    String target() default NOT_SET;

    /**
     * TargetType, the target belongs
     *
     * @return TargetType, the target belongs.
     */
    TargetType targetType() default TargetType.DEFAULT;

    /**
     * alias, alias for binding the java method to the JS method.
     *
     * @return alias
     */
    String alias() default NOT_SET;

    /**
     * This defaults to true, unlike the boolean flags on the field annotations.
     */
    boolean promise() default true;

    /**
     * uiThread, decide if this method should run in ui thread or not, because we
     * have many thread, not only ui thread, default true.
     *
     * @return uiThread
     */
    boolean uiThread() default true;
}

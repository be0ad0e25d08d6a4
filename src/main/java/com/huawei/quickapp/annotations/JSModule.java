package com.huawei.quickapp.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Despite its name, this applies to methods. Only module() lacks a default and must always be
 * supplied.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSModule {
    /**
     * "_" is the shared unset value for target, alias and moduleType.
     */
    public static final String NOT_SET = "_";

    /**
     * TargetType, the target belongs
     *
     * @return TargetType, the target belongs.
     */
    TargetType targetType() default TargetType.DEFAULT;

    /**
     * annotation value, bind the java method to the JS method.
     *
     * @return target, the target to call
     */
    String target() default NOT_SET;

    /**
     * alias, alias for binding the java method to the JS method.
     *
     * @return alias
     */
    String alias() default NOT_SET;

    /**
     * This stays "_" unless set.
     */
    String moduleType() default NOT_SET;

    /**
     * uiThread, decide if this method should run in ui thread or not, because we
     * have many thread, not only ui thread, default true.
     *
     * @return uiThread
     */
    boolean uiThread() default true;

    /**
     * modulen, annotation for generate module binding class.
     *
     * @return module
     */
    Class<?> module();
}

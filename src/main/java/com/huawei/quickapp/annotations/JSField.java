package com.huawei.quickapp.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike JSMethod, both target and targetType lack defaults here, so every annotated field must
 * set both explicitly.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSField {
    /**
     * "_" marks an alias that was not given. Check against this constant rather than a blank
     * value.
     */
    String NOT_SET = "_";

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
    TargetType targetType();

    /**
     * alias, alias for binding the java method to the JS method.
     *
     * @return alias
     */
    String alias() default NOT_SET;

    /**
     * readonly, annotation readonly, because the tag&style need to init, we can
     * not make them readonly, so we separate quick app js api to readonly and not
     * readonly, and make some readonly when loading mTree. defaut false, not readonly
     *
     * @return readonly
     */
    boolean readonly() default false;

    /**
     * uiThread, decide if this method should run in ui thread or not, because we
     * have many thread, not only ui thread, default true.
     *
     * @return uiThread
     */
    boolean uiThread() default true;
}

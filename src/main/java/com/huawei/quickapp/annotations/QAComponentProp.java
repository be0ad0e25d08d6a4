package com.huawei.quickapp.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime on methods. Only name is required. The target default repeats "_" literally
 * because this annotation declares no NOT_SET constant.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface QAComponentProp {
    /**
     * TargetType, the target belongs
     *
     * @return TargetType, the target belongs.
     */
    TargetType targetType() default TargetType.DEFAULT;

    /**
     * @return name, property name.
     */
    String name();
    /**
     * annotation value, bind the java method to the JS method.
     *
     * @return target, the target to call
     */
    String target() default "_";
}

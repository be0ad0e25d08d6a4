package com.taobao.weex.annotation;

import com.huawei.quickapp.annotations.TargetType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets the annotation be read by reflection on methods.
 */
@Deprecated
@Inherited
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JSMethod {
    /**
     * used to judge whether the JSMethod exist
     */
    public static final String NOT_SET = "_";
    /**
     * method alias
     * @return JS method name
     */
    String alias() default NOT_SET;

    /**
     * specify the method's host object
     * @return method host
     */
    String target() default NOT_SET;

    /**
     * specify the method is invoked on UI thread
     * @return boolean whether the method will be invoked on UI thread
     */
    boolean uiThread() default true;

    /**
     * whether the method has callback and supported Promise APIs
     * @return boolean
     */
    boolean promise() default true;

    /***
     * Specified the target object type
     */
    TargetType targetType() default TargetType.DEFAULT;
}

/*
 * Runtime-retained, inherited marker for methods, readable by reflection; the alias defaults to
 * NOT_SET ("_") when none is given.
 */
package com.huawei.fastapp.api.module.canvas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface JSCanvasMethod {
    String NOT_SET = "_";
    String alias() default NOT_SET;
    boolean isCache() default false;
    boolean cacheRun() default false;

}

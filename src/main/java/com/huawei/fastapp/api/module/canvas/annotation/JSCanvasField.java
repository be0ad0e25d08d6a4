/*
 * Runtime-retained, inherited marker for fields, so its settings can be read by reflection;
 * NOT_SET ("_") is the default alias and marks that no alias was given.
 */
package com.huawei.fastapp.api.module.canvas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface JSCanvasField {
    String NOT_SET = "_";

    String alias() default NOT_SET;
    boolean readonly() default false;
    boolean isCache() default false;
    boolean uiThread() default true;
    boolean cacheRun() default false;
}

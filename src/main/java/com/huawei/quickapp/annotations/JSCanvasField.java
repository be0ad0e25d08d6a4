/*
 * Annotation kept at runtime and inherited, for fields, holding a required target plus optional
 * alias, target type and boolean flags.
 */
package com.huawei.quickapp.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSCanvasField {
    /**
     * Default for alias, so "_" means no alias was given.
     */
    String NOT_SET = "_";

    String alias() default NOT_SET;

    String target();

    boolean readonly() default false;

    boolean cacheRun() default false;

    boolean uiThread() default true;

    boolean isCache() default false;

    TargetType targetType() default TargetType.DEFAULT;
}

/*
 * Declares a member-less marker annotation for types, kept at runtime so reflection can read it.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Bean {
}

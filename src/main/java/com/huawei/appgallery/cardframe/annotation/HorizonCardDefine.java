/*
 * Runtime-retained type annotation for a horizontal card: its name, bean class, and the item card
 * and item bean classes.
 */
package com.huawei.appgallery.cardframe.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HorizonCardDefine {
    Class<?> bean();

    Class<?> item();

    Class<?> itemBean();

    String name();
}

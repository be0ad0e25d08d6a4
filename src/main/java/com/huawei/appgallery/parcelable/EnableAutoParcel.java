package com.huawei.appgallery.parcelable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of an {@link AutoParcelable} that {@link ParcelUtil} writes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EnableAutoParcel {
    /**
     * The field's id in the parcel; fields are written in id order.
     */
    int value();

    /**
     * The element class of a List field; a Parcelable class writes the elements one by one.
     */
    Class<?> subClass() default Object.class;

    /**
     * Writes a List field through Parcel.writeList even when its elements are Parcelable.
     */
    boolean useClassLoader() default false;
}

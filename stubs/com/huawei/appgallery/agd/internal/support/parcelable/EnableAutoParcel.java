// Stand-in for the AGD kit's parcel mark: a field that AutoParcelable writes, at its index.
package com.huawei.appgallery.agd.internal.support.parcelable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EnableAutoParcel {
    /**
     * The field's place in the parcel, within its class.
     */
    int value();
}

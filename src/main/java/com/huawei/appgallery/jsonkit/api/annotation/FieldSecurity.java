package com.huawei.appgallery.jsonkit.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives a field's security level; a {@link SecurityLevel#PRIVACY} field is masked in masked
 * output.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldSecurity {
    SecurityLevel security();
}

package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.lang.annotation.Annotation;

/**
 * Checks values of type T against one constraint annotation A. {@link ValidatorRegistry} picks
 * the validator by annotation and by the field's type, which is T.
 */
public interface Validator<A extends Annotation, T> {
    /**
     * Takes the constraint's settings; fieldName names the field in messages.
     */
    void initialize(String fieldName, A constraintAnnotation) throws KfsValidationException;

    boolean isValid(T value);

    /**
     * The message that tells why a value failed.
     */
    String getMessage();
}

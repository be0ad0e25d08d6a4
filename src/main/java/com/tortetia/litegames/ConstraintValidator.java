/*
 * Binds one annotated field to a validator instance chosen by the annotation type and the owning
 * class. The constructor looks up and instantiates the validator. validate then checks one value
 * against it.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.lang.annotation.Annotation;

public class ConstraintValidator {
    private final String fieldName;
    private final Annotation annotation;


    private final Validator validator;

    /**
     * The validator class comes from ValidatorRegistry and is created through its no-argument
     * constructor. A failure to access or instantiate it is rethrown as KfsValidationException
     * naming the field.
     */
    public ConstraintValidator(String fieldName, Annotation annotation, Class<?> instanceClass)
            throws KfsValidationException {
        try {
            this.fieldName = fieldName;
            this.annotation = annotation;
            Class<?> validatorClass = ValidatorRegistry.getValidatorClass(annotation.annotationType(), instanceClass);
            validator = (Validator) validatorClass.newInstance();
        } catch (IllegalAccessException | InstantiationException exException) {
            throw new KfsValidationException(
                    "create constraint meta data for field:" + fieldName + " failed, " + exException.getMessage());
        }
    }

    public <T> void validate(T object) throws KfsValidationException {
        if (validator == null) {
            return;
        }
        // The validator is re-initialized with the field name and annotation on every call, before
        // isValid runs. A rejected value throws with the validator's own message.
        validator.initialize(fieldName, annotation);
        if (!validator.isValid(object)) {
            throw new KfsValidationException(validator.getMessage());
        }
    }
}

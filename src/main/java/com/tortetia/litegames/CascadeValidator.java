package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Validates the fields of a value marked KfsValid: every field of its type (and the type's
 * superclasses) that carries a constraint. The field validators are made on the first value,
 * so a type that holds a field of its own type is not walked without end.
 */
public class CascadeValidator {
    private final String ownerName;
    private final Class<?> type;
    private List<FieldValidator> fieldValidators;

    public CascadeValidator(String ownerName, Class<?> type) {
        this.ownerName = ownerName;
        this.type = type;
    }

    private synchronized List<FieldValidator> getFieldValidators() throws KfsValidationException {
        if (fieldValidators == null) {
            List<FieldValidator> validators = new ArrayList<>();
            for (Class<?> cls = type; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
                for (Field field : cls.getDeclaredFields()) {
                    FieldValidator validator = new FieldValidator(ownerName, field);
                    if (validator.hasConstraints()) {
                        validators.add(validator);
                    }
                }
            }
            fieldValidators = validators;
        }
        return fieldValidators;
    }

    /**
     * A null value has no fields to check; whether it may be null is the field's own
     * constraint.
     */
    public void validate(Object value) throws KfsValidationException {
        if (value == null) {
            return;
        }
        for (FieldValidator validator : getFieldValidators()) {
            validator.validate(value);
        }
    }
}

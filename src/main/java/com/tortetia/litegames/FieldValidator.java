package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsConstraint;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsValid;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link FieldValidator} does all the work for a field.
 *
 */
public class FieldValidator {

    private final String ownerName;
    private final Field field;
    private final List<ConstraintValidator> constraints = new ArrayList<>();

    private CascadeValidator cascadeValidator;

    public FieldValidator(final String ownerName, final Field field) throws KfsValidationException {
        this.ownerName = ownerName;
        this.field = field;
        // Needed so validate can read private fields through field.get.
        field.setAccessible(true);
        final Annotation[] annotations = field.getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            // Only annotations whose own type carries KfsConstraint count; all others are ignored.
            final KfsConstraint constraint = annotation.annotationType().getAnnotation(KfsConstraint.class);
            if (constraint != null) {
                if (annotation.annotationType() != KfsValid.class) {
                    constraints.add(new ConstraintValidator(getQualifiedName(), annotation,
                            field.getType()));
                } else {
                    // KfsValid starts cascaded validation of the field's value instead of adding a
                    // constraint. The cascade is keyed by the owner name, not the qualified field
                    // name.
                    cascadeValidator = new CascadeValidator(ownerName, field.getType());
                }
            }
        }
    }

    private String getQualifiedName() {
        return ownerName + "." + field.getName();
    }

    /**
     * Returns {@code true} if this field contains at least one constraint or is marked for
     * cascaded validation.
     *
     * @return see method description
     */
    public boolean hasConstraints() {
        // Lets callers skip fields that have nothing to check.
        return this.constraints.size() > 0 || cascadeValidator != null;
    }

    /**
     * Validates the field
     *
     * @param target the object which contains the field to validate
     * @throws KfsValidationException if the field could not be validated
     */
    public <T> void validate(T target) throws KfsValidationException {
        try {
            final Object fieldValue = field.get(target);
            // Constraints run in declaration order before the cascade. The first one that throws
            // stops the rest.
            for (ConstraintValidator constraint : constraints) {
                constraint.validate(fieldValue);
            }

            if (cascadeValidator != null) {
                cascadeValidator.validate(fieldValue);
            }
        } catch (IllegalAccessException e) {
            // Access failures surface as validation failures so callers handle a single exception
            // type.
            throw new KfsValidationException("field validate failed:" + e.getMessage());
        }
    }

}

package com.tortetia.litegames;

import java.lang.annotation.Annotation;

/**
 * Finds, for one constraint annotation, the validator class that checks values of a given type.
 */
public interface AnnotationProcessorFinder<A extends Annotation> {
    /**
     * Returns the validator class for targetClass, or null when none checks that type.
     */
    Class<? extends Validator<A, ?>> findValidator(Class<?> targetClass);
}

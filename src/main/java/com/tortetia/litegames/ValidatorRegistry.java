/*
 * Maps each supported constraint annotation to a ValidatorFinder that holds the validator classes
 * able to check it. getValidatorClass resolves the validator class for an annotation and a target
 * type. The map is filled once in the static block and only read afterwards.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsIn;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsIntegerRange;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsLongRange;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsMax;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsMin;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotBlank;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotEmpty;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotNull;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsStringNotEmpty;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsStringRange;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsStringRegex;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ValidatorRegistry {
    /**
     * ConcurrentHashMap lets any thread read the entries once class initialisation has filled
     * them.
     */
    private static final Map<Class<? extends Annotation>, AnnotationProcessorFinder<?>> validatorsByAnnotation = new ConcurrentHashMap();

    static {
        validatorsByAnnotation.put(KfsNotNull.class, new ValidatorFinder(NotNullValidator.class));
        validatorsByAnnotation.put(KfsNotEmpty.class, new ValidatorFinder(NotEmptyValidator.class, CollectionNotEmptyValidator.class, MapNotEmptyValidator.class, NotEmptyArrayValidator.class, NotEmptyBytesValidator.class, NotEmptyValidator2.class, NotEmptyValidator3.class, FloatArrayNotEmptyValidator.class, NotEmptyArrayValidator2.class, NotEmptyValidator4.class, NotEmptyShortArrayValidator.class, NotEmptyValidator5.class));
        validatorsByAnnotation.put(KfsIn.class, new ValidatorFinder(StringInValidator.class, EnumValueValidator.class, IntArrayValidator.class, ShortInValidator.class));
        validatorsByAnnotation.put(KfsSize.class, new ValidatorFinder(SizeValidator.class, SizeValidator2.class, SizeValidator3.class, BooleanArraySizeValidator.class, SizeValidator4.class, CharArraySizeValidator.class, DoubleArraySizeValidator.class, SizeValidator6.class, IntArraySizeValidator.class, SizeValidator7.class, ShortArraySizeValidator.class, SizeValidator5.class));
        validatorsByAnnotation.put(KfsNotBlank.class, new ValidatorFinder(NotBlankValidator.class));
        validatorsByAnnotation.put(KfsMin.class, new ValidatorFinder(MinValidator.class, LongMinValidator.class));
        validatorsByAnnotation.put(KfsMax.class, new ValidatorFinder(MaxValueValidator.class, MaxValidator.class));
        validatorsByAnnotation.put(KfsIntegerRange.class, new ValidatorFinder(IntegerRangeValidator.class));
        validatorsByAnnotation.put(KfsLongRange.class, new ValidatorFinder(LongRangeValidator.class));
        validatorsByAnnotation.put(KfsStringRange.class, new ValidatorFinder(StringRangeValidator.class));
        validatorsByAnnotation.put(KfsStringNotEmpty.class, new ValidatorFinder(NotEmptyStringValidator.class));
        validatorsByAnnotation.put(KfsStringRegex.class, new ValidatorFinder(RegexStringValidator.class));
    }

    /**
     * cls is the constraint annotation and cls2 the type of the annotated value, and the finder
     * picks the validator that matches. If none matches, the message names both, for example
     * "unsupported target class:Foo for constraint:KfsSize". Only annotations registered above
     * have a finder, so cls must be one of them.
     */
    public static <A extends Annotation> Class<? extends Validator<A, ?>> getValidatorClass(Class<A> cls, Class<?> cls2) throws KfsValidationException {
        Class<? extends Validator<A, ?>> cls3 = (Class) validatorsByAnnotation.get(cls).findValidator(cls2);
        if (cls3 != null) {
            return cls3;
        }
        throw new KfsValidationException("unsupported target class:" + cls2.getSimpleName() + " for constraint:" + cls.getSimpleName());
    }
}

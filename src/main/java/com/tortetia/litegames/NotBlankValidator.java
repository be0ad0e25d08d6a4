package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.validation.constrains.KfsNotBlank;

/**
 * Implementation of {@link Validator} for the {@link KfsNotBlank}
 * annotation.
 */
public class NotBlankValidator implements Validator<KfsNotBlank, CharSequence> {
    private String message;

    /**
     * Initializes the specified {@link KfsNotBlank} annotation.
     *
     * @param propertyName annotation property name.
     * @param annotation annotation property value.
     */
    @Override
    public void initialize(String propertyName, KfsNotBlank annotation) {
        // The message is fixed once here, and the fallback includes the property name, e.g. "title
        // can't be blank".
        this.message = ValidationMessages.resolve(annotation.message(),
            propertyName + " can't be blank");
    }

    /**
     * Specifies whether the annotated string is not blank.
     *
     * @param value string to be checked.
     * @return true if the annotated string is null or not blank, otherwise false.
     */
    @Override
    public boolean isValid(CharSequence value) {
        // trim() strips only characters up to U+0020. A tab-only value fails, but an ideographic
        // space (U+3000) counts as content.
        if (value == null) {// accept null by default
            return true;
        }
        // trim space characters and use length to check characters.
        return value.toString().trim().length() > 0;
    }

    @Override
    public String getMessage() {
        // Null until initialize has run.
        return this.message;
    }
}

/*
 * Rejects null or empty strings for a KfsStringNotEmpty constraint, with the failure message
 * resolved once in initialize.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsStringNotEmpty;

public class NotEmptyStringValidator implements Validator<KfsStringNotEmpty, String> {

	private String message;

	@Override
	public void initialize(String fieldName, KfsStringNotEmpty constraintAnnotation) throws KfsValidationException {
		// The second argument is a default text built from the field name, for example "title
		// can't be empty".
		message = ValidationMessages.resolve(constraintAnnotation.message(), fieldName + " can't be empty");
	}

	@Override
	public boolean isValid(String value) {
		// A string made only of whitespace still passes, because only null or zero length counts
		// as empty.
		return !TextUtils.isEmpty(value);
	}

	@Override
	public String getMessage() {
		return message;
	}
}

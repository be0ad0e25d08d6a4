/*
 * Checks that a boolean array's length falls within the min and max of a KfsSize constraint, with
 * the bounds and failure message fixed once in initialize.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

public class BooleanArraySizeValidator implements Validator<KfsSize, boolean[]> {

	private String message;

	private int min;

	private int max;

	@Override
	public void initialize(String fieldName, KfsSize constraintAnnotation) throws KfsValidationException {
		KfsSizeChecker.check(constraintAnnotation);
		min = constraintAnnotation.min();
		max = constraintAnnotation.max();
		message = ValidationMessages.buildMessage(constraintAnnotation, fieldName);
	}

	@Override
	public boolean isValid(boolean[] value) {
		// A null array counts as valid.
		if (value == null) {
			return true;
		}

		int size = value.length;

		// Both bounds are inclusive: with min 2 and max 4, lengths 2 to 4 pass while 1 and 5 fail.
		return size < min || size > max ? false : true;
	}

	@Override
	public String getMessage() {
		return message;
	}
}

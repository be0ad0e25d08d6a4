/*
 * Maps one non-null Integer to another non-null Integer.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface  IntegerMapper {
    @NonNull Integer apply(@NonNull Integer value);
}

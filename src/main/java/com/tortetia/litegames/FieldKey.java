/*
 * Immutable key of five nullable strings, compared field by field so that it can act as a map or
 * set key.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Util;

public final class FieldKey {
    @Nullable
    public final String value1;
    @Nullable
    public final String value2;
    @Nullable
    public final String value3;
    @Nullable
    public final String value4;
    @Nullable
    public final String value5;

    public FieldKey(@Nullable String value1, @Nullable String value2, @Nullable String value3, @Nullable String value4, @Nullable String value5) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o)
            return true;
        if (!(o instanceof FieldKey))
            return false;
        FieldKey key = (FieldKey) o;
        // Util.areEqual treats two nulls as equal, so keys whose unset fields line up still match.
        return Util.areEqual(this.value1, key.value1) && Util.areEqual(this.value2, key.value2) && Util.areEqual(this.value3, key.value3) && Util.areEqual(this.value4, key.value4) && Util.areEqual(this.value5, key.value5);
    }

    @Override
    public int hashCode() {
        // Folds the fields with the usual 17/31 scheme and counts a null field as 0, so the hash
        // agrees with equals. With all five fields null the result is 17 * 31^5 = 486695567.
        int result = 17;
        result = 31 * result + ((this.value1 != null) ? this.value1.hashCode() : 0);
        result = 31 * result + ((this.value2 != null) ? this.value2.hashCode() : 0);
        result = 31 * result + ((this.value3 != null) ? this.value3.hashCode() : 0);
        result = 31 * result + ((this.value4 != null) ? this.value4.hashCode() : 0);
        return 31 * result + ((this.value5 != null) ? this.value5.hashCode() : 0);
    }
}

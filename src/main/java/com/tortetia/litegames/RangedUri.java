/*
 * An immutable byte range (start, length) on a reference URI string. A length of -1 marks an
 * open-ended range when merging. attemptMerge joins two ranges that touch end to start and resolve
 * to the same URI against a base string. Equality and the cached hash use all three fields.
 */
package com.tortetia.litegames;

import android.net.Uri;

import androidx.annotation.Nullable;

public final class RangedUri {
    private final String referenceUri;
    public final long start;
    public final long length;
    private int hash;

    public RangedUri(@Nullable String str, long start, long length) {
        // A null reference is stored as an empty string, so equals and hashCode never see null.
        this.referenceUri = str == null ? "" : str;
        this.start = start;
        this.length = length;
    }

    @Nullable
    public RangedUri attemptMerge(@Nullable RangedUri other, String str) {
        long mergedLength;
        String resolveReferenceUri = resolveReferenceUri(str);
        // The comparison uses the strings resolved against str, so references that differ in text
        // but resolve alike can still merge.
        if (other != null && resolveReferenceUri.equals(other.resolveReferenceUri(str))) {
            long length = this.length;
            if (length != -1) {
                long start = this.start;
                // This range comes first. For example, start 0 with length 100 followed by start
                // 100 with length 50 gives start 0 with length 150. If the other range's length is
                // -1, the merged length is -1.
                if (start + length == other.start) {
                    long otherLength = other.length;
                    return new RangedUri(resolveReferenceUri, start, otherLength != -1 ? length + otherLength : -1L);
                }
            }
            long otherLength = other.length;
            if (otherLength != -1) {
                long otherStart = other.start;
                // The other range comes first. For example, other at 0 with length 100 and this at
                // 100 gives a merged range starting at 0.
                if (otherStart + otherLength == this.start) {
                    long ownLength = this.length;
                    if (ownLength != -1) {
                        mergedLength = otherLength + ownLength;
                    } else {
                        mergedLength = -1;
                    }
                    return new RangedUri(resolveReferenceUri, otherStart, mergedLength);
                }
            }
        }
        // Null means other was null, the ranges resolved to different URIs, or they were not
        // adjacent. Overlapping ranges are not merged.
        return null;
    }

    public Uri resolveUri(String str) {
        return com.google.android.exoplayer2.util.k0.e(str, this.referenceUri);
    }

    public String resolveReferenceUri(String str) {
        return com.google.android.exoplayer2.util.k0.d(str, this.referenceUri);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj != null && RangedUri.class == obj.getClass()) {
                RangedUri rangedUri = (RangedUri) obj;
                return this.start == rangedUri.start && this.length == rangedUri.length && this.referenceUri.equals(rangedUri.referenceUri);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            // Start and length are cast to int before mixing. A computed hash of 0 cannot be told
            // apart from an uncomputed one, so it is recomputed on every call.
            this.hash = ((((527 + ((int) this.start)) * 31) + ((int) this.length)) * 31) + this.referenceUri.hashCode();
        }
        return this.hash;
    }

    @Override
    public String toString() {
        return "RangedUri(referenceUri=" + this.referenceUri + ", start=" + this.start + ", length=" + this.length + ")";
    }
}

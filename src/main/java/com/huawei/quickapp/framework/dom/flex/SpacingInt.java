package com.huawei.quickapp.framework.dom.flex;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Spacing Int.
 *
 */
public class SpacingInt {
    private static final String TAG = "SpacingInt";

    /**
     * One bit per slot, indices 0 to 8. An index outside that range throws
     * ArrayIndexOutOfBoundsException in every accessor.
     */
    private static final int[] S_FLAGS_MAP = new int[]{1, 2, 4, 8, 16, 32, 64, 128, 256};

    private static final int UNDEFIND_VALUE = 0;

    private final int[] mSpacing;

    private boolean mHasAliasesSet;

    private int mValueFlags = 0;

    private int mDefaultValue;

    /**
     * Spacing Int.
     *
     * @param defaultValue default value
     */
    public SpacingInt(int defaultValue) {
        mValueFlags = 0;
        mSpacing = newFullSpacingArray();
        mDefaultValue = defaultValue;
    }

    /**
     * Unset slots hold 0, so getRaw cannot tell an unset slot from one set to 0. Use isDefined for
     * that.
     */
    private static int[] newFullSpacingArray() {
        return new int[]{UNDEFIND_VALUE, UNDEFIND_VALUE, UNDEFIND_VALUE, UNDEFIND_VALUE, UNDEFIND_VALUE,
            UNDEFIND_VALUE, UNDEFIND_VALUE, UNDEFIND_VALUE, UNDEFIND_VALUE,};
    }

    /**
     * get margins.
     *
     * @param index index.
     * @return result.
     */
    public int get(int index) {
        // Slots 4 and 5 fall back to 0. Every other slot falls back to the constructor's default
        // value.
        int defaultValue = index == 4 || index == 5 ? UNDEFIND_VALUE : mDefaultValue;
        if (mValueFlags == 0) {
            return defaultValue;
        } else if (isDefined(index)) {
            return mSpacing[index];
        } else if (mHasAliasesSet) {
            // Fallback order when the slot itself is unset: slot 7 for indices 1 and 3, slot 6 for
            // the rest, then slot 8, then the default.
            int secondType = index == 1 || index == 3 ? 7 : 6;
            if (isDefined(secondType)) {
                return mSpacing[secondType];
            }
            if (isDefined(8)) {
                return mSpacing[8];
            }
            FastLogUtils.d(TAG, "Other cases.");
        }
        return defaultValue;
    }

    /**
     * get raw.
     *
     * @param index index.
     * @return raw.
     */
    public int getRaw(int index) {
        return mSpacing[index];
    }

    /**
     * Whether a value is set at the index.
     *
     * @param index index.
     * @return result.
     */
    public boolean isDefined(int index) {
        return (mValueFlags & S_FLAGS_MAP[index]) != 0;
    }

    /**
     * set values by index.
     *
     * @param index index
     * @param value value
     */
    public void set(int index, int value) {
        mSpacing[index] = value;
        mValueFlags |= S_FLAGS_MAP[index];
        // Flags are never cleared, so once a set on slot 6, 7 or 8 makes this true, it stays true.
        mHasAliasesSet = isDefined(8) || isDefined(7) || isDefined(6);
    }
}

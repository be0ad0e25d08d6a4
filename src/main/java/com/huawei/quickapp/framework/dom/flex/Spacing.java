package com.huawei.quickapp.framework.dom.flex;

/**
 * Spacing: one float per edge (padding, border width), with the same slots and fallbacks as
 * {@link SpacingInt}. A slot that was never set holds NaN in getRaw.
 */
public class Spacing {
    public static final int LEFT = 0;

    public static final int TOP = 1;

    public static final int RIGHT = 2;

    public static final int BOTTOM = 3;

    private static final int[] S_FLAGS_MAP = new int[]{1, 2, 4, 8, 16, 32, 64, 128, 256};

    private static final int SLOT_COUNT = 9;

    private final float[] mSpacing = new float[SLOT_COUNT];

    private final float mDefaultValue;

    private boolean mHasAliasesSet;

    private int mValueFlags = 0;

    public Spacing() {
        this(0f);
    }

    /**
     * @param defaultValue value of an edge that is not set
     */
    public Spacing(float defaultValue) {
        mDefaultValue = defaultValue;
        for (int i = 0; i < SLOT_COUNT; i++) {
            mSpacing[i] = Float.NaN;
        }
    }

    /**
     * The value of the edge: its own slot, else (when one is set) slot 7 for indices 1 and 3 and
     * slot 6 for the rest, then slot 8, else the default. Slots 4 and 5 fall back to 0.
     */
    public float get(int index) {
        float defaultValue = index == 4 || index == 5 ? 0f : mDefaultValue;
        if (mValueFlags == 0) {
            return defaultValue;
        }
        if (isDefined(index)) {
            return mSpacing[index];
        }
        if (mHasAliasesSet) {
            int secondType = index == 1 || index == 3 ? 7 : 6;
            if (isDefined(secondType)) {
                return mSpacing[secondType];
            }
            if (isDefined(8)) {
                return mSpacing[8];
            }
        }
        return defaultValue;
    }

    /**
     * The slot's own value, NaN while it is not set.
     */
    public float getRaw(int index) {
        return mSpacing[index];
    }

    public boolean isDefined(int index) {
        return (mValueFlags & S_FLAGS_MAP[index]) != 0;
    }

    /**
     * Sets a slot; setting NaN makes it unset again.
     *
     * @return whether the value changed
     */
    public boolean set(int index, float value) {
        if (FloatUtil.floatsEqual(mSpacing[index], value)) {
            return false;
        }
        mSpacing[index] = value;
        if (FloatUtil.isUndefined(value)) {
            mValueFlags &= ~S_FLAGS_MAP[index];
        } else {
            mValueFlags |= S_FLAGS_MAP[index];
        }
        mHasAliasesSet = isDefined(8) || isDefined(7) || isDefined(6);
        return true;
    }
}

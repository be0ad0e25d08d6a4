package com.huawei.flexiblelayout;

/**
 * Utilities for expression phase operation.
 */
public final class PhaseUtils {
    /**
     * Return the default phase, which is 0.
     *
     * @param function the phased function.
     * @return The phase value.
     */
    public static int defaultPhase(PhasedFunction function) {
        // The argument is ignored, so every function gets phase 0.
        return 0;
    }
}

package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsSize;

/**
 * Checks that a KfsSize constraint itself is usable before a validator takes its bounds: min
 * may not be negative and max may not be below min.
 */
public final class KfsSizeChecker {
    private KfsSizeChecker() {
    }

    public static void check(KfsSize size) throws KfsValidationException {
        if (size.min() < 0) {
            throw new KfsValidationException("min can't be negative: " + size.min());
        }
        if (size.max() < size.min()) {
            throw new KfsValidationException("max " + size.max() + " can't be less than min " + size.min());
        }
    }
}

package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * 异常的Utils类
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ExceptionUtils {
    /**
     * Rethrows the exception without declaring it as a checked exception.
     *
     * @param e 异常
     */

    public static void rethrow(@NonNull Exception e) {
        // Never returns normally. Checked exceptions escape without a throws clause.
        ExceptionUtils.sneakyThrow(e);
    }

    /**
     * The cast to E is unchecked and erased, so e is thrown as it is, whatever its type.
     */
    private static <E extends Throwable> void sneakyThrow(@NonNull Throwable e) throws E {
        throw (E) e;
    }
}

/*
 * Unchecked exception for this package that carries only a message.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

final class StateException extends RuntimeException {
    StateException(@Nullable String message) {
        super(message);
    }
}

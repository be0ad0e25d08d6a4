package com.huawei.jmessage.sources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.json.JsonObj;
import com.tortetia.litegames.Logger4;

/**
 * Method calls over a message channel: a message published to one target reaches that target's
 * subscriber as a {@link Payload}, the name of the method called and its named arguments.
 */
public final class MethodSource {
    private MethodSource() {
    }

    /**
     * One method call received from the channel.
     */
    public static class Payload {
        @NonNull
        private final String method;

        @Nullable
        private final JsonObj args;

        public Payload(@NonNull String method, @Nullable JsonObj args) {
            this.method = method;
            this.args = args;
        }

        @NonNull
        public String getMethod() {
            return method;
        }

        /**
         * The named argument as the given type; a number is converted to the number type asked
         * for. Null when the call has no such argument of that type.
         */
        @Nullable
        public <T> T getArgument(@NonNull String name, @NonNull Class<T> type) {
            Object value = args != null ? args.get(name) : null;
            if (value instanceof Number) {
                Number number = (Number) value;
                if (type == Integer.class) {
                    value = number.intValue();
                } else if (type == Long.class) {
                    value = number.longValue();
                } else if (type == Float.class) {
                    value = number.floatValue();
                } else if (type == Double.class) {
                    value = number.doubleValue();
                }
            }
            return type.isInstance(value) ? type.cast(value) : null;
        }

        /**
         * The receiver handled the call.
         */
        public void onSuccess() {
            Logger4.debug("MethodSource", "method handled: " + method);
        }
    }
}

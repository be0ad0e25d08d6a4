package com.huawei.flexiblelayout.data;

import androidx.annotation.NonNull;

/**
 * How card data binds to the card types the engine knows.
 */
public final class DataBinding {
    private DataBinding() {
    }

    /**
     * The binding of one card type: the type whose card shows the data.
     */
    public static final class BindInfo {
        private final String type;

        public BindInfo(@NonNull String type) {
            this.type = type;
        }

        @NonNull
        public String getType() {
            return type;
        }
    }
}

/*
 * Holds load settings that are set once through Builder2 and then only read. Builder2 starts from
 * source "unknown", request code -1, timeout Long.MAX_VALUE and both flags false, and has setters
 * only for silent, source and requestCode, so forced, timeout and packages keep their defaults
 * when built this way.
 */
package com.tortetia.litegames;

import java.util.Arrays;

public class LoadOptions {

    private String source;

    private int requestCode;

    private boolean forced;

    private boolean silent;

    private long timeoutMillis;

    private String[] packages;

    private LoadOptions() {
    }

    public boolean isSilent() {
        return this.silent;
    }

    /**
     * Returns a copy so callers cannot change the stored array; a null array stays null.
     */
    public String[] getPackages() {
        String[] strArr = this.packages;
        return strArr == null ? null : Arrays.copyOf(strArr, strArr.length);
    }

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public String getSource() {
        return this.source;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public boolean isForced() {
        return this.forced;
    }

    public static final class Builder2 {

        private String source = "unknown";

        private boolean forced = false;

        private boolean silent = false;

        private long timeoutMillis = Long.MAX_VALUE;

        private String[] packages;

        private int requestCode = -1;

        /**
         * Each call creates a new LoadOptions from the current builder values; the packages array
         * is passed by reference, not copied.
         */
        public LoadOptions build() {
            LoadOptions loadOptions = new LoadOptions();
            loadOptions.requestCode = this.requestCode;
            loadOptions.source = this.source;
            loadOptions.silent = this.silent;
            loadOptions.timeoutMillis = this.timeoutMillis;
            loadOptions.forced = this.forced;
            loadOptions.packages = this.packages;
            return loadOptions;
        }

        public Builder2 silent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public Builder2 source(String source) {
            this.source = source;
            return this;
        }

        public Builder2 requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }
}

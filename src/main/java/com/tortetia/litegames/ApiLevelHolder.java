/*
 * Holds an API_LEVEL value that the constructor always sets to 1.
 */
package com.tortetia.litegames;

public final class ApiLevelHolder {
    public final int API_LEVEL;

    public ApiLevelHolder() {
        API_LEVEL = 1;
    }
}

/*
 * OaidService whose getOaid always returns null, so callers must handle null.
 */
package com.tortetia.litegames;

public class NullOaidProvider implements OaidService {
    @Override
    public String getOaid() {
        return null;
    }
}

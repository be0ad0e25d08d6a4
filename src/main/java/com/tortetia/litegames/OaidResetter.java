/*
 * Implements the OAID callback by forwarding reset and read requests to the shared OaidHolder
 * instance.
 */
package com.tortetia.litegames;

/**
 * OaidResetter
 */
public class OaidResetter implements OaidCallback {

    @Override
    public void resetOaid() {
        OaidHolder.getInstance().release();
    }

    @Override
    public String getOaid() {
        return OaidHolder.getInstance().getOaid();
    }
}

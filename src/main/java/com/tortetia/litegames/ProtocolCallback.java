/*
 * Callback that receives a BasePetalLayer instance through onResult.
 */
package com.tortetia.litegames;

public interface ProtocolCallback {
    public void onResult(BasePetalLayer instance);
}

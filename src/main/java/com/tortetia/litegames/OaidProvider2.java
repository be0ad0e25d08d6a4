/*
 * Supplies an OAID string and accepts an OaidFetcher callback.
 */
package com.tortetia.litegames;

public interface OaidProvider2 {
    void registerListener(OaidFetcher.OaidCallback listener);

    String getOaid();
}

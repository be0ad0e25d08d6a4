/*
 * OAID provider with no setup that always reports a null OAID.
 */
package com.tortetia.litegames;

/**
 * 空oaid
 */
public class NullOaidProvider2 implements OaidProvider {

    @Override
    public void init() {
    }

    @Override
    public String getOaid() {
        return null;
    }
}

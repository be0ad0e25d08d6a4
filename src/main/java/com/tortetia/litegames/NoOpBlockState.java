package com.tortetia.litegames;

/**
 * Default no-op implementation of block state interface.
 *
 */
public class NoOpBlockState implements ChildModeConfig {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isBlocked() {
        return false;
    }

    @Override
    public boolean isChildBlock(String url) {
        return false;
    }

    @Override
    public void reset() {

    }
}

/*
 * ChildModeConfig that reports no child block for any key, no active minor mode and no restricted
 * display type, and whose config request does nothing.
 */
package com.tortetia.litegames;

public class DefaultBlockHandler implements ChildModeConfig {
    @Override
    public boolean isChildBlock(String key) {
        return false;
    }

    @Override
    public boolean isMinorModeActive() {
        return false;
    }

    @Override
    public boolean isRestrictedDisplayType() {
        return false;
    }

    @Override
    public void requestChildConfig() {
    }
}

package com.tortetia.litegames;

public class DefaultBlockHandler implements ChildModeConfig {
    @Override
    public boolean isChildBlock(String key) {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void onReset() {
    }
}

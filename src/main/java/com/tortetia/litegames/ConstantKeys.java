package com.tortetia.litegames;

public interface ConstantKeys {
    String KEY_PRIMARY = ProcessConstants.KEY_PRIMARY;
    String KEY_SECONDARY = ProcessConstants.KEY_SECONDARY;
}

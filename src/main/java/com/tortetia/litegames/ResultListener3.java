/*
 * Callback taking a nullable result string, an int code and a flag.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

/**
 * Status result listener.
 */
public interface ResultListener3 {

    void onStatus(@Nullable String resultInfo, int code, boolean flag);
}

/*
 * Callbacks tied to a GameAuthView: start, restore from a Bundle, release, callback registration
 * and key-event consumption.
 */
package com.tortetia.litegames;

import android.os.Bundle;

public interface PlaybackListener {
    boolean consumeKeyEvent(boolean handled);

    void onRestore(GameAuthView view, Bundle state);

    void onRelease(GameAuthView view);

    void onStart(GameAuthView view, Bundle state);

    void registerCallback(GameAuthView view);
}

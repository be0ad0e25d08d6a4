/*
 * Callback whose single boolean reports whether a signal is present.
 */
package com.tortetia.litegames;

public interface SignalChangeListener {

    public void onChanged(boolean hasSignal);
}

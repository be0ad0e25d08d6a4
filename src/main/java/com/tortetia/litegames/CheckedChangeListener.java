/*
 * Reports a compound button's checked state as an int, not a boolean.
 */
package com.tortetia.litegames;

import android.widget.CompoundButton;

public interface CheckedChangeListener {
    void onCheckChanged(CompoundButton buttonView, int checkState);
}

package com.tortetia.litegames;

import android.widget.CompoundButton;

import androidx.annotation.Nullable;

/**
 * Interface for building toggle items.
 * Extends the DialogBuilder interface and provides additional methods for setting a label
 * and a CheckedChangeListener for the toggle item.
 */
public interface ToggleItemBuilder extends DialogBuilder {
    // Sets the label for the toggle item.
    ToggleItemBuilder setLabel(String label);

    // Sets the CheckedChangeListener for the toggle item.
    ToggleItemBuilder setCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener onCheckedChangeListener);
}

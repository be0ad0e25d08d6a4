package com.tortetia.litegames;

/**
 * Hears how the buoy page windows go away: onClose once the last page is removed and the mask and
 * base views are torn down, onDismiss when the pages are only hidden.
 */
public interface WindowListener {
    void onClose();

    void onDismiss();
}

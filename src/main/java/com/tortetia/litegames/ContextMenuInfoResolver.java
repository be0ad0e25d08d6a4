package com.tortetia.litegames;

import android.view.ContextMenu;

/**
 * Resolves a context menu param object from a ContextMenuInfo.
 *
 * @param <T> context menu param type
 */
public interface ContextMenuInfoResolver<T> {

    /**
     * Get the param object from a ContextMenuInfo.
     *
     * @param menuInfo context menu info
     * @return param object
     */
    T resolveContextInfo(ContextMenu.ContextMenuInfo menuInfo);
}

package com.tortetia.litegames;

/**
 * A list page in edit mode: takes the edit menu's select-all, delete and exit actions.
 */
public interface EditModeListener {
    void onSelectAll();

    void onDelete();

    void onExitEdit();

    /**
     * The menu that shows the selection state.
     */
    void setRefreshStateListener(EditMenuView editMenuView);
}

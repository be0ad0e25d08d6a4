package com.tortetia.litegames;

/**
 * The edit screen's title and tool bar, as the list being edited updates them when its selection
 * changes.
 */
public interface EditMenuView {
    /**
     * Shows how many items are selected; 0 shows the plain title.
     */
    void updateTitle(int selectCount);

    void enableDeleteButton();

    void disableDeleteButton();

    /**
     * The select control offers "select all": not every item is selected.
     */
    void showSelectAll();

    /**
     * The select control offers "unselect all": every item is selected.
     */
    void showUnselectAll();
}

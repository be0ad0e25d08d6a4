/*
 * Callback interface that takes a parent view, one position and a list of selected positions.
 */
package com.tortetia.litegames;

import android.view.View;

import java.util.List;

public interface OnItemsSelectedListener {
    void onItemsSelected(View parent, int position, List<Integer> selectPositionList);
}

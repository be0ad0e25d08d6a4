/*
 * Callback interface that receives the view that was clicked.
 */
package com.tortetia.litegames;

import android.view.View;

public interface OnViewClickListener {

    void onViewClick(View v);

}

/*
 * Hooks run when a RecyclerView is bound and later unbound.
 */
package com.tortetia.litegames;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewBinder {
    void onBind(RecyclerView recyclerView);
    void onUnbind(RecyclerView recyclerView);
}

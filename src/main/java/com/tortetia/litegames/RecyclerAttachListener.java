/*
 * Callback pair that receives the RecyclerView when it is attached and detached.
 */
package com.tortetia.litegames;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerAttachListener {
    void onAttach(RecyclerView recyclerView);

    void onDetach(RecyclerView recyclerView);

}

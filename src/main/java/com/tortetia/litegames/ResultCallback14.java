/*
 * Callback that receives a URL path and a list of StringListHolder results, annotated to run on a
 * worker thread.
 */
package com.tortetia.litegames;

import androidx.annotation.WorkerThread;

import java.util.List;

public interface ResultCallback14 {
    @WorkerThread
    void onResult(String url_path, List<StringListHolder> listHolders);
}

/*
 * Loads album items off the UI thread with an AsyncTask and passes the list to a listener:
 * doInBackground runs the loader on a worker thread, and onPostExecute hands the result back on
 * the UI thread.
 */
package com.huawei.fastapp.album.api.audio;

import android.os.AsyncTask;

import com.huawei.fastapp.album.AlbumItem;
import com.huawei.fastapp.album.app.album.data.DataLoader;

import java.util.ArrayList;

public class AudioScanTask extends AsyncTask<Void, Void, ArrayList<AlbumItem>> {
    private ScanListener listener;
    private DataLoader loader;

    public AudioScanTask(DataLoader loader, ScanListener listener) {
        super();
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    protected ArrayList<AlbumItem> doInBackground(Void... arg) {
        return loader.load();
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumItem> items) {
        // If the task is cancelled, AsyncTask skips this and calls onCancelled, so the listener is
        // not notified.
        listener.onLoaded(items);
    }

    public interface ScanListener {
        /**
         * Receive callback when load finish
         */
        void onLoaded(ArrayList<AlbumItem> items);
    }
}

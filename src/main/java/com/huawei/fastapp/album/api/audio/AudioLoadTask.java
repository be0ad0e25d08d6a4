/*
 * Runs an AlbumLoader's load off the main thread and hands the resulting list to a listener on the
 * main thread once it completes.
 */
package com.huawei.fastapp.album.api.audio;

import android.os.AsyncTask;

import com.huawei.fastapp.album.AudioFile;
import com.huawei.fastapp.album.app.album.data.AlbumLoader;

import java.util.ArrayList;

public class AudioLoadTask extends AsyncTask<Void, Void, ArrayList<AudioFile>> {

    private AlbumLoader loader;

    private AudioLoadListener listener;

    public AudioLoadTask(AlbumLoader loader, AudioLoadListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    protected ArrayList<AudioFile> doInBackground(Void... voids) {
        return loader.load();
    }

    /**
     * Not called if the task was cancelled, so a cancelled load never reaches the listener.
     */
    @Override
    protected void onPostExecute(ArrayList<AudioFile> mediaItems) {
        listener.onLoadFinished(mediaItems);
    }

    public interface AudioLoadListener {
        void onLoadFinished(ArrayList<AudioFile> mediaItems);
    }
}

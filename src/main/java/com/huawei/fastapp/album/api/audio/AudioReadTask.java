/*
 * Fetches audio files from a MediaReader on an AsyncTask worker thread and passes the list to a
 * Callback on the main thread; the constructor supplies both, then execute starts the work.
 */
package com.huawei.fastapp.album.api.audio;

import android.os.AsyncTask;

import com.huawei.fastapp.album.AudioFile;
import com.huawei.fastapp.album.app.album.data.MediaReader;

import java.util.ArrayList;

public class AudioReadTask extends AsyncTask<Void, Void, ArrayList<AudioFile>> {
    private MediaReader mMediaReader;
    private Callback mCallback;

    /**
     * AudioReadTask constructor.
     *
     * @param mediaReader a MediaReader.
     * @param callback a Callback.
     */
    public AudioReadTask(MediaReader mediaReader, Callback callback) {
        this.mMediaReader = mediaReader;
        this.mCallback = callback;
    }

    @Override
    protected ArrayList<AudioFile> doInBackground(Void... params) {
        // Runs off the main thread, so the reader's query does not block the UI; its result, even
        // null, goes unchanged to onPostExecute.
        return mMediaReader.getAllAudio();
    }

    @Override
    protected void onPostExecute(ArrayList<AudioFile> audioFiles) {
        // Skipped if the task was cancelled, so the callback then never fires.
        mCallback.onScanCallback(audioFiles);
    }

    /**
     * Implemented by the caller to receive the list on the main thread.
     */
    public interface Callback {
        /**
         * onScanCallback
         *
         * @param files a ArrayList<AudioFile>.
         */
        void onScanCallback(ArrayList<AudioFile> files);
    }
}

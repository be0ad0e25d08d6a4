/*
 * Opens the album page to pick one video, using the settings gathered by the BasicChoiceWrapper
 * setters.
 */
package com.huawei.fastapp.album.api;

import android.content.Context;

import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks one of the album's videos and reports it as a one-item list.
 */
public class VideoSingleWrapper extends BasicChoiceWrapper<VideoSingleWrapper, ArrayList<AlbumFile>, String, AlbumFile> {
    public VideoSingleWrapper(Context context) {
        super(context);
    }

    @Override
    public void start() {
        // The limit argument is fixed at 1 to match MODE_SINGLE; columns, camera, system picker,
        // mime filter, widget and callbacks come from the base setters.
        AlbumActivity.start(mContext, AlbumActivity.FUNCTION_CHOICE_VIDEO, AlbumActivity.MODE_SINGLE, mColumnCount, 1,
            mHasCamera, mSystemPicker, mMimeTypeFilter, mWidget, mResult, mCancel);
    }
}

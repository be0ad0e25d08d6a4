package com.huawei.fastapp.album.api.choice;

import android.content.Context;

import com.huawei.fastapp.album.api.VideoMultipleWrapper;
import com.huawei.fastapp.album.api.VideoSingleWrapper;

/**
 * Picker of the album's videos. Each call returns a new wrapper bound to the same context.
 */
public class VideoChoice implements Choice<VideoMultipleWrapper, VideoSingleWrapper> {
    private final Context context;

    public VideoChoice(Context context) {
        this.context = context;
    }

    @Override
    public VideoMultipleWrapper multipleChoice() {
        return new VideoMultipleWrapper(context);
    }

    @Override
    public VideoSingleWrapper singleChoice() {
        return new VideoSingleWrapper(context);
    }
}

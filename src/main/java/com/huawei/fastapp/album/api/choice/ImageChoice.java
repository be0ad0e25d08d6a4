package com.huawei.fastapp.album.api.choice;

import android.content.Context;

import com.huawei.fastapp.album.api.ImageMultipleWrapper;
import com.huawei.fastapp.album.api.ImageSingleWrapper;

/**
 * Picker of the album's images. Each call returns a new wrapper bound to the same context.
 */
public class ImageChoice implements Choice<ImageMultipleWrapper, ImageSingleWrapper> {
    private final Context context;

    public ImageChoice(Context context) {
        this.context = context;
    }

    @Override
    public ImageMultipleWrapper multipleChoice() {
        return new ImageMultipleWrapper(context);
    }

    @Override
    public ImageSingleWrapper singleChoice() {
        return new ImageSingleWrapper(context);
    }
}

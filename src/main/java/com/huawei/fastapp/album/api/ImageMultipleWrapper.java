package com.huawei.fastapp.album.api;

import android.content.Context;

import androidx.annotation.IntRange;

import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.album.app.album.AlbumActivity;

import java.util.ArrayList;

/**
 * Picks up to a limit of the album's images and reports them in the order they were checked.
 */
public class ImageMultipleWrapper extends BasicChoiceWrapper<ImageMultipleWrapper, ArrayList<AlbumFile>, String, ArrayList<AlbumFile>> {
    private int mLimitCount = Integer.MAX_VALUE;

    public ImageMultipleWrapper(Context context) {
        super(context);
    }

    /**
     * Set the most images that can be checked.
     *
     * @param count the limit
     * @return this
     */
    public ImageMultipleWrapper setMaxCount(@IntRange(from = 1) int count) {
        this.mLimitCount = count;
        return this;
    }

    @Override
    public void start() {
        AlbumActivity.start(mContext, AlbumActivity.FUNCTION_CHOICE_IMAGE, AlbumActivity.MODE_MULTIPLE, mColumnCount,
            mLimitCount, mHasCamera, mSystemPicker, mMimeTypeFilter, mWidget, mResult, mCancel);
    }
}

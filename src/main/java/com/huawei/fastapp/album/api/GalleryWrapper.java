package com.huawei.fastapp.album.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.huawei.fastapp.album.app.gallery.GalleryActivity;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AlbumActivityRegistry;

import java.util.ArrayList;

/**
 * Shows a list of image paths or urls in a full-screen gallery.
 */
public class GalleryWrapper extends BasicGalleryWrapper<GalleryWrapper, String, String, String> {
    private static final String TAG = "GalleryWrapper";

    public GalleryWrapper(Activity activity) {
        super(activity);
    }

    /**
     * Set the image paths or urls to show.
     *
     * @param paths paths or urls, in order
     * @return this
     */
    public GalleryWrapper setMimeTypes(ArrayList<String> paths) {
        this.mCheckedList = paths;
        return this;
    }

    @Override
    public void start() {
        if (mActivity == null || mCheckedList == null || mCheckedList.isEmpty()) {
            FastLogUtils.w(TAG, "nothing to show");
            return;
        }
        try {
            Intent intent = new Intent(mActivity, AlbumActivityRegistry.getGalleryActivity());
            intent.putStringArrayListExtra(GalleryActivity.KEY_INPUT_CHECKED_LIST, mCheckedList);
            intent.putExtra(GalleryActivity.KEY_INPUT_CURRENT_POSITION, mCurrentPosition);
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "ActivityNotFoundException");
        }
    }
}

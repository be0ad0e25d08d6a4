package com.huawei.fastapp.album.api;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Settings of a gallery: the items to show and the one shown first.
 *
 * @param <Returner> the wrapper's own type, returned by each setter for chaining
 * @param <Result> what a pick from the gallery yields
 * @param <Cancel> what a cancel of the gallery yields
 * @param <Checked> the type of the items shown
 */
public abstract class BasicGalleryWrapper<Returner extends BasicGalleryWrapper, Result, Cancel, Checked> {
    final Activity mActivity;

    /**
     * The items shown, in order.
     */
    ArrayList<Checked> mCheckedList;

    /**
     * Index of the item shown first.
     */
    int mCurrentPosition;

    protected BasicGalleryWrapper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Set the index of the item shown first.
     *
     * @param position the index in the shown list
     * @return Returner
     */
    public Returner setLimit(int position) {
        this.mCurrentPosition = position;
        return (Returner) this;
    }

    /**
     * Start the gallery.
     */
    public abstract void start();
}

package com.huawei.fastapp.album.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.fastapp.album.AlbumConsumer;

/**
 * Create BasicCameraWrapper class.
 *
 */

public abstract class BasicCameraWrapper<Returner extends BasicCameraWrapper> {

    private static final String TAG = "BasicCameraWrapper";

    /**
     * context
     */
    Context mContext;

    /**
     * Callback interface for user results
     */
    AlbumConsumer<String> mResult;

    /**
     * User cancel callback interface
     */
    AlbumConsumer<String> mCancel;

    /**
     * The path of the photographs shot
     */
    String mFilePath;

    /**
     * Save picture path
     */
    String mSaveFilePath;

    /**
     * Construction method
     *
     * @param context context
     */
    public BasicCameraWrapper(Context context) {
        this.mContext = context;
    }

    /**
     * Set the picture directory
     *
     * @param filePath the paths of the picture
     * @return Returner
     */
    public Returner filePath(@Nullable String filePath) {
        // Null is accepted and clears any earlier path.
        mFilePath = filePath;
        // Unchecked cast. Chaining returns the right type only when a subclass names itself as
        // Returner; otherwise assigning the result fails with ClassCastException.
        return (Returner) this;
    }

    /**
     * Cancel callback interface
     *
     * @param cancel the interface
     * @return Returner
     */
    public final Returner setCancelAction(AlbumConsumer<String> cancel) {
        // A second call replaces the earlier callback, since there is only one slot.
        mCancel = cancel;

        return (Returner) this;
    }

    /**
     * The result callback interface
     *
     * @param result the interface
     * @return Returner
     */
    public final Returner setResultAction(AlbumConsumer<String> result) {
        mResult = result;

        return (Returner) this;
    }

    /**
     * Save picture path
     *
     * @param filePath Save picture path
     * @return Returner
     */
    public Returner savefilePath(@Nullable String filePath) {
        // Held separately from mFilePath; null is accepted.
        mSaveFilePath = filePath;
        return (Returner) this;
    }

    /**
     * Start camera
     */
    public abstract void start();

}

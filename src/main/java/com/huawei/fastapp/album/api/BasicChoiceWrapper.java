package com.huawei.fastapp.album.api;

import android.content.Context;

import com.huawei.fastapp.album.AlbumConsumer;
import com.huawei.fastapp.album.AlbumFilter;
import com.huawei.fastapp.album.api.widget.Widget;

/**
 * Settings shared by the album pickers: the callbacks, the filters, the widget style, the column
 * count and whether the camera is offered.
 *
 * @param <Returner> the wrapper's own type, returned by each setter for chaining
 * @param <Result> what the result callback receives
 * @param <Cancel> what the cancel callback receives
 * @param <Checked> the type of the items handed back as checked
 */
public abstract class BasicChoiceWrapper<Returner extends BasicChoiceWrapper, Result, Cancel, Checked> {
    /**
     * context
     */
    final Context mContext;

    /**
     * Callback interface for user results
     */
    AlbumConsumer<Result> mResult;

    /**
     * User cancel callback interface
     */
    AlbumConsumer<Cancel> mCancel;

    /**
     * Keeps the files whose size passes it; null keeps all.
     */
    AlbumFilter<Long> mSizeFilter;

    /**
     * Keeps the files whose mime type passes it; null keeps all.
     */
    AlbumFilter<String> mMimeTypeFilter;

    /**
     * Style of the picker page; null uses the page's default.
     */
    Widget mWidget;

    /**
     * Whether the picker offers the camera.
     */
    boolean mHasCamera = true;

    /**
     * Columns of the picker grid.
     */
    int mColumnCount = 2;

    /**
     * Whether the system's picker is used instead of the album's grid.
     */
    boolean mSystemPicker;

    /**
     * Construction method
     *
     * @param context context
     */
    protected BasicChoiceWrapper(Context context) {
        this.mContext = context;
    }

    /**
     * Set the result callback.
     *
     * @param result the callback
     * @return Returner
     */
    public final Returner setResultAction(AlbumConsumer<Result> result) {
        this.mResult = result;
        return (Returner) this;
    }

    /**
     * Set the cancel callback.
     *
     * @param cancel the callback
     * @return Returner
     */
    public final Returner setCancelAction(AlbumConsumer<Cancel> cancel) {
        this.mCancel = cancel;
        return (Returner) this;
    }

    /**
     * Offer the camera in the picker or not.
     *
     * @param hasCamera true to offer it
     * @return Returner
     */
    public Returner setCameraEnabled(boolean hasCamera) {
        this.mHasCamera = hasCamera;
        return (Returner) this;
    }

    /**
     * Set the column count of the grid.
     *
     * @param columnCount column count
     * @return Returner
     */
    public Returner setColumnCount(int columnCount) {
        this.mColumnCount = columnCount;
        return (Returner) this;
    }

    /**
     * Hide the files whose mime type the filter tests true.
     *
     * @param filter the filter, or null to show all
     * @return Returner
     */
    public Returner setMimeTypeFilter(AlbumFilter<String> filter) {
        this.mMimeTypeFilter = filter;
        return (Returner) this;
    }

    /**
     * Use the system's picker instead of the album's grid.
     *
     * @param systemPicker true to use the system's picker
     * @return Returner
     */
    public Returner setSystemPicker(boolean systemPicker) {
        this.mSystemPicker = systemPicker;
        return (Returner) this;
    }

    /**
     * Set the style of the picker page.
     *
     * @param widget the style
     * @return Returner
     */
    public Returner setWidget(Widget widget) {
        this.mWidget = widget;
        return (Returner) this;
    }

    /**
     * Start the picker.
     */
    public abstract void start();
}

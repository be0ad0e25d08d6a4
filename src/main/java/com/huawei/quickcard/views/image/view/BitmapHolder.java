package com.huawei.quickcard.views.image.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Bitmap holder interface, used to get the loaded bitmap data.
 */
public interface BitmapHolder {

    /**
     * Listener when the bitmap is available
     */
    interface OnBitmapAvailable {
        /**
         * Called when the bitmap of the view is available
         *
         * @param view the view which Triggered the event
         * @param bitmap the bitmap data
         */
        void onAvailable(View view, Bitmap bitmap);
    }

    /**
     * Sets the listener to be called when the bitmap is available.
     *
     * @param listener Listener
     * @param holder LayoutHolder
     */
    void setOnBitmapAvailable(OnBitmapAvailable listener, LayoutHolder holder);

}

/*
 * Glide target that shows a loaded Bitmap by setting it directly on the wrapped ImageView.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageViewTarget extends com.bumptech.glide.request.target.ImageViewTarget<Bitmap>{

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}

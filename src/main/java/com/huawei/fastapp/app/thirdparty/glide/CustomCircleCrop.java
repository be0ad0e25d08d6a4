/*
 * A Glide transformation that circle-crops bitmaps through CustomTransformationUtils, with an
 * optional outline in a default color taken from ColorUtils. transform resolves the target size,
 * cropToCircle fills the parameter object, and the result goes back to Glide either as the
 * original resource or as a new pooled one.
 */
package com.huawei.fastapp.app.thirdparty.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.huawei.fastapp.app.utils.ColorUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

public class CustomCircleCrop implements Transformation<Bitmap> {
    private static final String CLASS_ID = "com.huawei.fastapp.app.thirdparty.glide.CustomCircleCrop";

    private static final byte[] CLASS_ID_BYTES = CLASS_ID.getBytes(Key.CHARSET);

    /**
     * Defaults to true with the no-argument constructor; changing it through setNeedBorder after
     * Glide holds the instance also changes its equals, hashCode and disk cache key.
     */
    private boolean needBorder;

    private static final float defaultScale = 1.0F;

    public CustomCircleCrop() {
        this.needBorder = true;
    }

    public CustomCircleCrop(boolean needBorder) {
        this.needBorder = needBorder;
    }

    /**
     * Equality, hash and disk cache key depend on the class and on needBorder. Instances
     * with and without a border therefore count as different transformations.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CustomCircleCrop && ((CustomCircleCrop) o).needBorder == needBorder;
    }

    @Override
    public int hashCode() {
        // The hash combines a class constant with needBorder, consistent with equals.
        return Util.hashCode(needBorder, -149418727);
    }

    public void setNeedBorder(boolean needBorder) {
        this.needBorder = needBorder;
    }

    public boolean isNeedBorder() {
        return needBorder;
    }

    @NonNull
    @Override
    public final Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth,
            int outHeight) {
        // Integer.MIN_VALUE, Glide's SIZE_ORIGINAL, passes this check and is replaced below by the
        // source bitmap's own size.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: "
                    + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }

        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap inBitmap = resource.get();
        // For example, a 300x200 source with outWidth SIZE_ORIGINAL and outHeight 100 gives width
        // 300 and height 100, and the crop then uses min(300, 100) = 100 as the circle's diameter.
        int width = outWidth == Integer.MIN_VALUE ? inBitmap.getWidth() : outWidth;
        int height = outHeight == Integer.MIN_VALUE ? inBitmap.getHeight() : outHeight;

        Bitmap result = cropToCircle(context, bitmapPool, inBitmap, width, height);

        // If the result is the input bitmap itself, the existing resource is reused; otherwise the
        // new bitmap is wrapped so Glide can return it to the pool when it is released.
        return inBitmap.equals(result) ? resource : BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(CLASS_ID_BYTES);
        // The flag byte follows the class id, so changing CLASS_ID also stops existing disk cache
        // entries from being found.
        messageDigest.update((byte) (needBorder ? 1 : 0));
    }

    @SuppressLint("ResourceType")
    private Bitmap cropToCircle(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform,
            int outWidth, int outHeight) {
        // Sets the color on a static Paint shared by every crop in the process, right before this
        // crop draws.
        CustomTransformationUtils.setBorderColor(ColorUtils.getDefaultColor(context));

        CustomTransformationUtils.CircleCropParams params = new CustomTransformationUtils.CircleCropParams();
        params.width = outWidth;
        params.height = outHeight;
        params.addBorder = needBorder;
        // The helper uses this as the inset of the circle's radius, not as the stroke width, which
        // the shared border paint fixes at 1.
        params.borderWidth = defaultScale;
        return CustomTransformationUtils.createCircleBitmap(pool, toTransform, params);
    }
}

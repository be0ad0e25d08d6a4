/*
 * ImageView that loads a bitmap through Glide, clips it with per-corner radii read from XML, and
 * paints a foreground drawable over its content. The constructor reads the attributes: a general
 * radius serves as the default for each corner, and the foreground falls back to a default
 * drawable. setLoadUrl passes a URL to the request builder and setImageUrl stores a URL for the
 * placeholder helper; both return this for chaining. loadImage then applies the placeholder and
 * starts the request with the disk strategy and an EachRoundedCornersTransformation, targeting
 * this view.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.appmarket.hiappbase.Drawables;
import com.huawei.appmarket.hiappbase.Styleables;
import com.tortetia.litegames.ImageUtils2;

public class RoundedCornerImageView extends ImageView {
    private DiskCacheStrategy diskCacheStrategy;
    private Drawable foregroundDrawable;
    private String imageUrl;
    private int radius;
    /**
     * Created once per view in the constructor and reused by every loadImage call.
     */
    private RequestBuilder<Bitmap> requestBuilder;
    private int topLeftRadius;
    private int topRightRadius;

    public RoundedCornerImageView(Context context) {
        this(context, null);
    }

    private void applyTransformation(Transformation<Bitmap> transformation) {
        // into(this) starts the load and shows the transformed bitmap in this view.
        this.requestBuilder.diskCacheStrategy(this.diskCacheStrategy).transform(transformation).into(this);
    }

    public void loadImage() {
        ImageUtils2.applyPlaceholder(this.requestBuilder, this.imageUrl, this);
        // The int pixel radii widen to float, and the corners are passed in the transformation's
        // argument order: top-left, top-right, bottom-right, bottom-left.
        applyTransformation(new EachRoundedCornersTransformation(this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius));
    }

    public RoundedCornerImageView setLoadUrl(String url) {
        this.requestBuilder.load(url);
        return this;
    }

    @Override // android.view.View
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Skips the foreground in the layout editor and when no drawable is set.
        if (this.foregroundDrawable == null || isInEditMode()) {
            return;
        }
        // The bounds are reset on every draw so the foreground follows the view's current size.
        this.foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        this.foregroundDrawable.draw(canvas);
    }

    @Override // android.view.View
    protected void drawableStateChanged() {
        Drawable drawable = this.foregroundDrawable;
        if (drawable != null) {
            // Lets the foreground react to pressed and focused states; invalidate redraws the view
            // so the change shows.
            drawable.setState(getDrawableState());
            invalidate();
        }
        super.drawableStateChanged();
    }

    public RoundedCornerImageView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundedCornerImageView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // RESOURCE stores the decoded, transformed result in the disk cache, so the rounded bitmap
        // is reused without redoing the transformation.
        this.diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        this.requestBuilder = Glide.with(getContext()).asBitmap();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleables.RoundedCornerImageView, defStyleAttr, 0);
        int radiusIndex = Styleables.RoundedCornerImageView_radius;
        // The general radius is 0 when the attribute is absent.
        this.radius = typedArray.hasValue(radiusIndex) ? typedArray.getDimensionPixelSize(radiusIndex, 0) : 0;
        // Each corner attribute falls back to the general radius. For example, radius 8px with
        // topLeftRadius 0 gives a square top-left corner and 8px on the other three corners.
        this.topLeftRadius = typedArray.getDimensionPixelSize(Styleables.RoundedCornerImageView_topLeftRadius, this.radius);
        this.topRightRadius = typedArray.getDimensionPixelSize(Styleables.RoundedCornerImageView_topRightRadius, this.radius);
        this.bottomRightRadius = typedArray.getDimensionPixelSize(Styleables.RoundedCornerImageView_bottomRightRadius, this.radius);
        this.bottomLeftRadius = typedArray.getDimensionPixelSize(Styleables.RoundedCornerImageView_bottomLeftRadius, this.radius);
        int foregroundIndex = Styleables.RoundedCornerImageView_foreground;
        this.foregroundDrawable = typedArray.hasValue(foregroundIndex) ? typedArray.getDrawable(foregroundIndex) : getResources().getDrawable(Drawables.default_image_foreground);
        // The TypedArray is returned to the framework once every attribute has been read.
        typedArray.recycle();
    }

    public RoundedCornerImageView setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    private int bottomRightRadius;
    private int bottomLeftRadius;
}

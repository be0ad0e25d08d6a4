/*
 * A Fresco drawee view that loads one image from a URL, draws a small badge into its lower right
 * corner, and passes load failures to a listener. setImageUrl records a new address and marks it
 * for reload. loadImage starts the request only once the view has a nonzero width or height, and
 * onSizeChanged calls it again so a load put off before layout still runs. Each load builds a new
 * hierarchy, asks for a decode sized to the layout params and clears the reload flag. onMeasure
 * adjusts the measure specs by the aspect ratio, and a touch feedback drawable set on attach is
 * drawn over the content.
 */
package com.huawei.fastapp.app.recommend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.AspectRatioMeasure;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.LayoutIds;
import com.huawei.fastapp.app.management.view.RoundedImageDrawable;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.Trace;
import com.huawei.fastapp.app.management.helper.UiHandler;

public class RecommendImage extends GenericDraweeView {
    /**
     * Drawn over the content in dispatchDraw and given the view's drawable state in
     * drawableStateChanged.
     */
    private Drawable touchFeedbackDrawable;
    /**
     * Kept so each hierarchy built in loadImage can receive the same placeholder again.
     */
    private Drawable placeholderDrawable;
    private ScalingUtils.ScaleType scaleType;
    private PipelineDraweeControllerBuilder controllerBuilder;
    /**
     * The last address accepted by setImageUrl. A failed load sets it back to null, so setting the
     * same URL again no longer compares equal and triggers a new load.
     */
    private Uri imageUri;
    /**
     * Set by setImageUrl and cleared once loadImage has built a controller, so later size changes
     * do not restart a finished load.
     */
    private boolean needsReload;
    /**
     * -1 marks an unset duration, and loadImage turns any negative value into a fade of 0 ms.
     */
    private int fadeDuration;
    /**
     * A single spec object reused by every onMeasure pass.
     */
    private AspectRatioMeasure.Spec aspectSpec;
    private Context context;

    /**
     * 加载失败回调
     */
    public interface FailureListener{
        void onFailure2(String url, Throwable throwable);
    }

    /**
     * When null, a failure only clears imageUri.
     */
    private FailureListener failureListener;

    public RecommendImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDefaults();
    }

    public RecommendImage(Context context) {
        super(context);
        this.context = context;
        initDefaults();
    }

    /**
     * Returning false tells the platform it may apply alpha to this view directly, without an
     * offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Both constructors call this, so every instance starts with center-crop scaling, an unset
     * fade and its own controller builder.
     */
    private void initDefaults() {
        this.scaleType = ScalingUtils.ScaleType.CENTER_CROP;
        this.fadeDuration = -1;
        this.aspectSpec = new AspectRatioMeasure.Spec();
        this.controllerBuilder = Fresco.newDraweeControllerBuilder();
    }

    /**
     * Does nothing when there is no address, no pending reload, or the view still has zero width
     * and height. On every path the trace section opened here is closed exactly once.
     */
    private void loadImage() {
        Trace.beginSection("Image load:" + this.imageUri);
        if (this.imageUri != null && this.needsReload) {
            // One nonzero side is enough to start loading.
            if (this.getWidth() > 0 || this.getHeight() > 0) {
                // The hierarchy is rebuilt on every load, so a placeholder set earlier through
                // setPlaceholderDrawable is reapplied to it below.
                GenericDraweeHierarchy hierarchy = (new GenericDraweeHierarchyBuilder(this.getContext().getResources()))
                        .setRoundingParams(RoundingParams.fromCornersRadius(0.0F))
                        .build();
                this.setHierarchy(hierarchy);
                if (this.placeholderDrawable != null) {
                    hierarchy.setPlaceholderImage(this.placeholderDrawable, ScalingUtils.ScaleType.CENTER);
                }

                hierarchy.setActualImageScaleType(this.scaleType);
                hierarchy.setFadeDuration(this.fadeDuration >= 0 ? this.fadeDuration : 0);
                ResizeOptions resizeOptions = null;
                // The resize size comes from the layout params, not the measured size.
                // wrap_content and match_parent are negative, so they leave resizeOptions null and
                // the image decodes at full size, while params of 120 by 120 give
                // ResizeOptions(120, 120).
                int layoutwidth = this.getLayoutParams().width;
                int layoutheight = this.getLayoutParams().height;
                if (layoutwidth > 0 && layoutheight > 0 && this.scaleType != ScalingUtils.ScaleType.CENTER) {
                    resizeOptions = new ResizeOptions(layoutwidth, layoutheight);
                }

                // The postprocessor draws onto the decoded bitmap itself before Fresco displays
                // it.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(this.imageUri)
                        .setPostprocessor(new BasePostprocessor() {
                            @Override
                            public void process(Bitmap bitmap) {
                                super.process(bitmap);
                                Canvas canvas = new Canvas(bitmap);
                                Paint paint = new Paint();
                                // An integer resource chooses between three badge bitmaps: one for
                                // the value 1, one for 2, and one for any other value.
                                int density = context.getResources().getInteger(LayoutIds.a);
                                paint.setAntiAlias(true);
                                Bitmap addWatermark4ShowRpkIcon;
                                if (density == 1) {
                                    addWatermark4ShowRpkIcon = BitmapFactory.decodeResource(context.getResources(),
                                            DrawableIds2.y);
                                } else if (density == 2) {
                                    addWatermark4ShowRpkIcon = BitmapFactory.decodeResource(context.getResources(),
                                            DrawableIds2.x);
                                } else {
                                    addWatermark4ShowRpkIcon = BitmapFactory.decodeResource(context.getResources(),
                                            DrawableIds2.z);
                                }

                                paint.setAlpha(255);
                                // Bitmap filtering smooths the badge when the canvas scale below
                                // enlarges or shrinks it.
                                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                                        Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
                                // Width and height get separate factors, so the badge always fills
                                // a quarter of each side and a badge not shaped like the image is
                                // stretched. Example: a 200 by 200 image and a 50 by 50 badge give
                                // 200 / 4 / 50 = 1.0 on both axes.
                                float magScale = (float) (bitmap.getWidth() * 1.0 / 4
                                        / addWatermark4ShowRpkIcon.getWidth());
                                float magScaleH = (float) (bitmap.getHeight() * 1.0 / 4
                                        / addWatermark4ShowRpkIcon.getHeight());
                                canvas.scale(magScale, magScaleH);
                                // In the scaled space an offset of three badge sizes lands at
                                // three quarters of the image, so the badge covers the bottom
                                // right sixteenth of the area. In the example above that is x and
                                // y 150 to 200.
                                canvas.drawBitmap(addWatermark4ShowRpkIcon,
                                        addWatermark4ShowRpkIcon.getWidth() * 3,
                                        addWatermark4ShowRpkIcon.getHeight() * 3, paint);
                            }
                        })
                        .setResizeOptions(resizeOptions)
                        .setRotationOptions(RotationOptions.autoRotate())
                        .setProgressiveRenderingEnabled(false)
                        .build();

                BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {

                    }

                    // Runs for a failed load. It clears imageUri so the same URL can be retried,
                    // and posts the listener call through UiHandler instead of calling it here.
                    @Override
                    public void onFailure(final String id, final Throwable throwable) {
                        imageUri = null;
                        if (failureListener != null) {
                            UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    failureListener.onFailure2(id, throwable);
                                }
                            });
                        }
                    }
                };
                // The builder is shared between loads, so reset clears the previous load's
                // listener and request before new ones are set. Passing the old controller lets
                // Fresco reuse it.
                this.controllerBuilder.reset();
                this.controllerBuilder.setAutoPlayAnimations(true)
                        .setControllerListener(listener)
                        .setOldController(this.getController())
                        .setImageRequest(request);
                this.setController(this.controllerBuilder.build());
                this.needsReload = false;
                Trace.endSection();
            } else {
                Trace.endSection();
            }
        } else {
            Trace.endSection();
        }

    }

    /**
     * Acts only for a positive ratio and non-null params. The height branch is checked first, so
     * when both sides are match_parent the height is derived from the width. Example: spec width
     * 400, horizontal padding 20, vertical padding 10, ratio 1.5 gives (400 - 20) / 1.5 = 253.3,
     * plus 10 is 263.3, rounded to 263, then limited by resolveSize against the incoming height
     * spec and marked EXACTLY.
     */
    private void applyAspectRatio(AspectRatioMeasure.Spec spec, float aspectRatio, @Nullable ViewGroup.LayoutParams
            layoutParams, int paddingX, int paddingY) {
        if (aspectRatio > 0.0F && layoutParams != null) {
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                float width = (float) (MeasureSpec.getSize(spec.width) - paddingX);
                float height = width / aspectRatio;
                int paddedHeight = Math.round(height + (float) paddingY);
                spec.height = MeasureSpec.makeMeasureSpec(View.resolveSize(paddedHeight, spec.height),
                        MeasureSpec.EXACTLY);
            } else if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                float height = (float) (MeasureSpec.getSize(spec.height) - paddingY);
                float width = height * aspectRatio;
                int paddedWidth = Math.round(width + (float) paddingX);
                spec.width = MeasureSpec.makeMeasureSpec(View.resolveSize(paddedWidth, spec.width), MeasureSpec.EXACTLY);
            } else {
                FastLogUtils.d("LayoutParams not MATCH_PARENT");
            }
        }

    }

    /**
     * Drawing after super puts the feedback drawable on top of the image, and its bounds are reset
     * to the full view on every frame.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.touchFeedbackDrawable != null) {
            this.touchFeedbackDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
            this.touchFeedbackDrawable.draw(canvas);
        }

    }

    /**
     * Copies the view's current state, such as pressed, into the overlay and redraws so the
     * feedback shows at once.
     */
    protected void drawableStateChanged() {
        if (this.touchFeedbackDrawable != null) {
            this.touchFeedbackDrawable.setState(this.getDrawableState());
            this.invalidate();
        }

        super.drawableStateChanged();
    }

    public void setImageUrl(String imageUrl) {
        // A null or empty URL leaves the current image and address untouched.
        if(TextUtils.isEmpty(imageUrl)){
            return;
        }
        Uri uri = Uri.parse(imageUrl);
        if (uri == null) {
            this.setController(null);
            this.imageUri = null;
        } else if (!uri.equals(this.imageUri)) {
            this.imageUri = uri;
            this.needsReload = true;
            this.loadImage();
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach replaces the overlay with a fresh drawable from resources, replacing any set
        // earlier through setTouchFeedbackDrawable.
        setTouchFeedbackDrawable(getResources().getDrawable(DrawableIds2.o));
    }

    /**
     * The aspect ratio adjusts the incoming specs before the parent measures with them.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.aspectSpec.width = widthMeasureSpec;
        this.aspectSpec.height = heightMeasureSpec;
        this.applyAspectRatio(this.aspectSpec, this.getAspectRatio(), this.getLayoutParams(), this.getPaddingRight()
                + this.getPaddingLeft(), this.getPaddingBottom() + this.getPaddingTop());
        super.onMeasure(this.aspectSpec.width, this.aspectSpec.height);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Retries a load put off before layout. loadImage itself returns early unless a reload is
        // pending.
        if (w > 0 || h > 0) {
            this.loadImage();
        }
    }

    /**
     * Read only by the next loadImage, so it does not change an image already shown.
     */
    public void setFadeDuration(int duration) {
        this.fadeDuration = duration;
    }

    public void setOnFailure(FailureListener failureListener) {
        this.failureListener = failureListener;
    }

    /**
     * Applied to the current hierarchy at once and stored so that later loads, which build a new
     * hierarchy, keep it.
     */
    public void setPlaceholderDrawable(Bitmap bitmap) {
        this.placeholderDrawable = new RoundedImageDrawable(getContext(), bitmap);
        this.getHierarchy().setPlaceholderImage(placeholderDrawable, ScalingUtils.ScaleType.CENTER);
    }

    public void setTouchFeedbackDrawable(Drawable touchFeedbackDrawable){
        this.touchFeedbackDrawable = touchFeedbackDrawable;
    }
}

/*
 * An ImageView that loads its picture with Glide and draws rounded corners and borders around it,
 * serving as the image host. Setters store values in a PropertiesHelper, and those that affect the
 * request call requestTarget. requestTarget replaces any pending Choreographer frame callback, so
 * several changes within one frame trigger one load; the callback then posts applyTarget to build
 * the Glide request into a shared target. That target reports results to the registered listeners.
 * Border setters update RenderHelper where needed, and onDraw reads the stored maps on every draw.
 */
package com.huawei.quickcard.views.image.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.quickcard.CardContext;
import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.quickcard.framework.ui.BorderPosition;
import com.huawei.quickcard.framework.ui.CornerPosition;
import com.huawei.quickcard.framework.ui.LineStyle;
import com.huawei.quickcard.utils.ViewUtils;
import com.huawei.quickcard.views.GestureDelegate;
import com.huawei.quickcard.views.image.FitMode;
import com.huawei.quickcard.views.image.listener.ILoadFailed;
import com.huawei.quickcard.views.image.listener.ILoadSuccess;
import com.huawei.quickcard.views.image.transform.ScaleCropTransform;
import com.huawei.quickcard.views.image.unit.FloatUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlideImageView extends ImageView implements IImageHost {
    /**
     * Lets callers create this view through the ImageViewFactory type.
     */
    public static final ImageViewFactory FACTORY = new ImageViewFactory() {
        @Override
        public ImageView create(Context context) {
            return new GlideImageView(context);
        }
    };
    public static final String TAG = "GlideImageView";

    /**
     * The listeners are read when a load finishes, so a listener set after a request started still
     * receives its result. Having either one set also forces reloads in isNeedReload.
     */
    private ILoadSuccess loadSuccessListener = null;
    private ILoadFailed loadFailedListener = null;
    /**
     * Every request goes into this one target, so Glide clears the earlier request on it when a
     * new one starts.
     */
    private final DrawableImageViewTarget target = new DrawableImageViewTarget(this) {
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            callbackFailed(loadFailedListener);
        }

        @Override
        public void onResourceReady(@NonNull Drawable result,
                                    @Nullable Transition<? super Drawable> transition) {
            super.onResourceReady(result, transition);
            // Listeners get the drawable's intrinsic size, which Drawable reports as -1 when it
            // has none.
            callbackSuccess(loadSuccessListener, result.getIntrinsicWidth(), result.getIntrinsicHeight());
        }
    };

    private final PropertiesHelper propertiesHelper = new PropertiesHelper();
    private final RenderHelper renderHelper = new RenderHelper(this);

    /**
     * A single instance is kept so that removeFrameCallback in requestTarget can cancel a pending
     * callback.
     */
    private final ApplyTask callback = new ApplyTask();

    class ApplyTask implements Choreographer.FrameCallback {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Posting moves the load out of the frame callback onto this view's message queue, on
            // the main thread.
            post(() -> applyTarget());
        }
    }

    public GlideImageView(Context context) {
        super(context);
        // default scaleType is CenterCrop
        super.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Builds the request from the current properties at run time, so every setter called before
     * the frame fired is included.
     */
    private void applyTarget() {
        Context context = getContext();
        // Skips the load when there is no usable context, such as a finishing or destroyed
        // Activity.
        if (!checkLoadEvn(context)) {
            return;
        }
        // The same alt drawable serves as both the placeholder and the error image.
        RequestBuilder<Drawable> builder = Glide.with(context)
            .load(propertiesHelper.getSrc())
            .placeholder(propertiesHelper.getPlaceHolder().second)
            .error(propertiesHelper.getPlaceHolder().second);
        if (propertiesHelper.isSkipCache()) {
            // Disables both the disk and memory caches, so each load fetches the source again.
            builder = builder.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        }
        if (isNeedClip()) {
            // Transforms are added only when clipping is needed, leaving other loads without this
            // transformation.
            builder = builder.transform(genBitmapTransform());
        }
        builder.into(target);
    }

    private void callbackFailed(ILoadFailed listener) {
        if (listener != null) {
            listener.onError(this, new HashMap<>());
        }
    }

    private void callbackSuccess(ILoadSuccess listener, int width, int height) {
        if (listener != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("width", width);
            params.put("height", height);
            listener.onLoad(this, params);
        }
    }

    /**
     * The Activity check must come before the ContextWrapper branch, because Activity is itself a
     * ContextWrapper. Other wrappers are unwrapped recursively, and a wrapper whose base is null
     * stops at the null check with false.
     */
    private boolean checkLoadEvn(Context context) {
        if (context == null) {
            CardLogUtils.e(TAG, "context is null, should not load image");
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                CardLogUtils.e(TAG, "activity is destroyed, should not load image");
                return false;
            }
        } else if (context instanceof ContextWrapper) {
            return checkLoadEvn(((ContextWrapper) context).getBaseContext());
        } else {
            CardLogUtils.d(TAG, "other context can be used");
        }
        return true;
    }

    @NonNull
    private MultiTransformation<Bitmap> genBitmapTransform() {
        List<BitmapTransformation> transforms = new ArrayList<>();
        transforms.clear();
        // CenterCrop runs first so that ScaleCropTransform receives a bitmap already fitted to the
        // output size.
        transforms.add(new CenterCrop());
        transforms.add(new ScaleCropTransform(propertiesHelper.getClipX(), propertiesHelper.getClipY()));
        return new MultiTransformation<>(transforms);
    }

    private boolean isNeedClip() {
        FloatUnit clipX = propertiesHelper.getClipX();
        // Only a positive value requests clipping, whether or not it is a percentage.
        // Float.compare orders NaN above 0, so NaN also counts, and genCropParam later turns it
        // into 0.
        if (clipX != null && Float.compare(clipX.value,0.0F) > 0) {
            return true;
        }
        FloatUnit clipY = propertiesHelper.getClipY();
        return clipY != null && Float.compare(clipY.value, 0.0F) > 0;
    }

    private boolean isNeedReload(String oldSrc, String newSrc,
                                 ILoadSuccess successListener, ILoadFailed failListener) {
        // A registered listener or disabled caching forces a reload even for an unchanged src.
        // Otherwise only a different src reloads, and TextUtils.equals treats two nulls as equal.
        if (successListener != null || failListener != null || propertiesHelper.isSkipCache()) {
            return true;
        }
        return !TextUtils.equals(oldSrc, newSrc);
    }

    private void requestTarget() {
        // Removing before posting keeps at most one callback pending, so repeated setters in one
        // frame coalesce into a single load.
        Choreographer.getInstance().removeFrameCallback(callback);
        Choreographer.getInstance().postFrameCallback(callback);
    }

    /**
     * Starts an animated image (such as a GIF); a still image is left as it is.
     */
    @Override
    public void onStart() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    @Override
    public void onEnd() {
        // Stops an animated image; a still drawable is left as it is.
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    @Override
    public void applyAlt(String altStr, Drawable altImg) {
        // Reloading applies the new drawable as the request's placeholder and error image.
        propertiesHelper.setPlaceHolder(new Pair<>(altStr, altImg));
        requestTarget();
    }

    @Override
    public void applyAutoPlay(boolean play) {
        propertiesHelper.setAutoPlay(play);
        requestTarget();
    }

    @Override
    public void applyFilter(String filters) {
        // Only stored; no reload is scheduled here.
        propertiesHelper.setFilter(filters);
    }

    @Override
    public void applyNoCache(boolean limit) {
        propertiesHelper.setSkipCache(limit);
        requestTarget();
    }

    @Override
    public void applySrc(String src) {
        // When no reload is needed, src is not stored either; in that case it already equals the
        // new value.
        if (isNeedReload(propertiesHelper.getSrc(), src, loadSuccessListener, loadFailedListener)) {
            propertiesHelper.setSrc(src);
            requestTarget();
        }
    }

    @Override
    public Pair<String, Drawable> getAlt(String altStr) {
        return propertiesHelper.getPlaceHolder(altStr);
    }

    @Override
    public void setAltScaleType(FitMode altScaleType) {
        propertiesHelper.setAltScaleType(altScaleType);
        requestTarget();
    }

    @Override
    public void setAspectRatio(float ratio) {
        // not implement
    }

    @Override
    public void setBorderColor(@NonNull BorderPosition position, int color) {
        // Colours go to RenderHelper, and invalidate redraws the border with them.
        propertiesHelper.setStrokeColor(position, color);
        renderHelper.updateStrokeColor(propertiesHelper.getStrokeColorMap());
        invalidate();
    }

    @Override
    public void setBorderRadius(@NonNull CornerPosition position, float radius, boolean isPercent) {
        // onDraw reads the corner map on every draw, so storing the radius and invalidating is
        // enough.
        propertiesHelper.setCornerRadius(position, new FloatUnit(radius, isPercent));
        invalidate();
    }

    @Override
    public void setBorderStyle(@NonNull BorderPosition position, LineStyle style) {
        // not implement
    }

    @Override
    public void setBorderWidth(@NonNull BorderPosition position, float width) {
        // The width is stored in pixels, not percent, and the padding is recomputed from both the
        // padding and stroke-width maps so the border and the image inset stay consistent.
        propertiesHelper.setStrokeWidth(position, new FloatUnit(width, false));
        renderHelper.updatePadding(propertiesHelper.getPaddingPositionMap(),
                                    propertiesHelper.getStrokeWidthMap());
        invalidate();
    }

    @Override
    public void setClipX(@NonNull FloatUnit clipX) {
        // Stored without scheduling a reload, so the new clip takes effect with the next request
        // that another setter triggers.
        propertiesHelper.setClipX(clipX);
    }

    @Override
    public void setClipY(@NonNull FloatUnit clipY) {
        propertiesHelper.setClipY(clipY);
    }

    @Override
    public void setImageLoadErrorListener(ILoadFailed listener) {
        loadFailedListener = listener;
    }

    @Override
    public void setImageLoadSuccessListener(ILoadSuccess listener) {
        loadSuccessListener = listener;
    }

    @Override
    public void setImageScaleType(FitMode scaleType) {
        propertiesHelper.setImageScaleType(scaleType);
        requestTarget();
    }

    @Override
    public void setNetworkEnhance(boolean networkEnhance) {
        propertiesHelper.setNetworkEnhance(networkEnhance);
    }

    @Override
    public void setPaddingStyle(@NonNull BorderPosition position, int padding) {
        // Padding changes update RenderHelper but do not call invalidate here.
        propertiesHelper.setEdgePadding(position, new FloatUnit(padding, false));
        renderHelper.updatePadding(propertiesHelper.getPaddingPositionMap(),
                                    propertiesHelper.getStrokeWidthMap());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers propertiesHelper with the card context only when this view sits inside a card;
        // otherwise nothing is registered.
        CardContext cardContext = ViewUtils.getCardContext(this);
        if (cardContext != null) {
            cardContext.addCleanQueue(propertiesHelper);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Map<CornerPosition, FloatUnit> cornerMap = propertiesHelper.getCornerPositionMap();
        Map<BorderPosition, FloatUnit> widthMap = propertiesHelper.getStrokeWidthMap();
        Map<BorderPosition, Integer> colorMap = propertiesHelper.getStrokeColorMap();
        renderHelper.drawRounderBorder(canvas, cornerMap, widthMap, colorMap);
        int restoreCount = renderHelper.drawRounderShape(canvas, cornerMap);
        super.onDraw(canvas);
        if (restoreCount >= 1) {
            canvas.restoreToCount(restoreCount);
        }
    }

    @Override
    protected void onSizeChanged(int newW, int newH, int oldW, int oldH) {
        super.onSizeChanged(newW, newH, oldW, oldH);
        // Keeps RenderHelper's drawing rectangle in step with the view's new bounds.
        renderHelper.updateRect(0, 0, newW, newH);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the ImageView's own handling always happens. The event counts as
        // consumed if either the view or the gesture delegate consumed it.
        boolean eventConsumed = super.onTouchEvent(event);
        return GestureDelegate.onTouchEvent(this, event) | eventConsumed;
    }
}

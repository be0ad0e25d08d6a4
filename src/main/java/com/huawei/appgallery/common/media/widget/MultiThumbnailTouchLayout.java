/*
 * Draws a draggable preview window over a strip of video thumbnails and reports the window
 * position as a fraction. initLayout must run first. It reads the strip and thumbnail sizes from
 * VideoFrameManager, sizes and places the view, builds a rounded-rectangle shape bitmap and a
 * translucent mask, and starts a background task that builds the strip. When the strip exists, it
 * is set as the background on the main thread and backgroundReady becomes true. Until then, onDraw
 * adds nothing and touches are consumed without effect. After that, the strip is darkened
 * everywhere except the window, and touches move the window and call the listener, with the
 * fraction reversed in right-to-left layouts.
 */
package com.huawei.appgallery.common.media.widget;

import com.huawei.appgallery.foundation.global.GlobalizationUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.MediaType2;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.PrioritizedTask;
import com.tortetia.litegames.WorkDispatcher.DispatchPriority;
import com.tortetia.litegames.ThreadMode;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VideoFrameManager;
import com.tortetia.litegames.ViewIds;

public class MultiThumbnailTouchLayout extends View {

    /**
     * Used to get back to the main thread, because loadBackground runs on an executor thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;

    private Bitmap previewBitmap;

    private Bitmap maskBitmap;

    private Bitmap backgroundBitmap;

    /**
     * Left edge of the preview window in pixels; initLayout and onTouchEvent keep it within 0 to
     * maxOffset.
     */
    private float offset = 0;

    private int viewWidth;

    private int viewHeight;

    private int previewWidth;

    private int previewHeight;

    /**
     * Strip width minus thumbnail width: the largest left edge that keeps the whole window inside
     * the strip.
     */
    private int maxOffset;

    private int strokeWidth;

    private int cornerRadius;

    private ProgressChangeListener progressListener;

    /**
     * Read once at construction; it flips both the starting position and the reported fraction.
     */
    private boolean rtlLayout = GlobalizationUtil.isRTL(
            ApplicationWrapper.getInstance().getContext());

    /**
     * Set only in applyBackground on the main thread, and it gates both onDraw and onTouchEvent.
     */
    private boolean backgroundReady = false;

    /**
     * Only initLayout reads it, so setFirstEnter must be called before initLayout to have any
     * effect.
     */
    private boolean firstEnter = true;

    public MultiThumbnailTouchLayout(Context context) {
        super(context);
    }

    public MultiThumbnailTouchLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiThumbnailTouchLayout(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on the executor thread. If no strip is produced, backgroundReady stays false, so the
     * view never shows a window and ignores touches.
     */
    private void loadBackground() {
        backgroundBitmap = VideoFrameManager.getInstance().createThumbnailStrip();
        if (backgroundBitmap == null) {
            MediaType2.MEDIA.w("MultiThumbnailTouchLayout", "backgroundBitmap is null.");
            return;
        }

        mainHandler.post(() -> applyBackground());
    }

    private void applyBackground() {
        setBackground(new BitmapDrawable(getResources(), backgroundBitmap));
        backgroundReady = true;
        invalidate();
    }

    /**
     * A bitmap the size of the view, filled black at alpha 102 of 255 (40% opacity), used to
     * darken the strip outside the window.
     */
    private Bitmap getMaskBitmap() {
        Bitmap originalBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(originalBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setAlpha(102);
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), paint);
        return originalBitmap;
    }

    /**
     * Only the shape of this thumbnail-sized rounded rectangle matters, because onDraw uses its
     * opaque pixels to cut the hole in the mask.
     */
    private Bitmap getPreviewBitmap() {
        Bitmap originalBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(originalBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(new RectF(0, 0, previewWidth, previewHeight),
                cornerRadius, cornerRadius, paint);
        return originalBitmap;
    }

    public void initLayout(Context context, double percent2) {
        this.context = context;

        viewWidth = VideoFrameManager.getInstance().getStripWidth();
        previewWidth = VideoFrameManager.getInstance().getThumbWidth();
        previewHeight = VideoFrameManager.getInstance().getThumbHeight();
        maxOffset = viewWidth - previewWidth;

        strokeWidth = UiHelper.dpToPx(this.context, 1);
        // cornerRadius is also used in onDraw for the white border, so the border matches the
        // cut-out shape.
        cornerRadius = UiHelper.dpToPx(this.context, 2);

        // first entry starts at the leading edge, otherwise the preview follows the progress
        if (firstEnter) {
            offset = rtlLayout ? maxOffset : 0;
        } else {
            // For example, with maxOffset 300 and percent2 0.25, the offset is 75 in left-to-right
            // layouts and 225 in right-to-left ones.
            offset = rtlLayout ? (float) (maxOffset * (1 - percent2)) : (float) (percent2 * maxOffset);
        }

        // The view is exactly one thumbnail high, so the window spans its full height.
        viewHeight = previewHeight;

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ABOVE, ViewIds.thumbnail_anchor);
        layoutParams.setMargins(0, 0, 0, UiHelper.dpToPx(context, 32));
        setLayoutParams(layoutParams);
        previewBitmap = getPreviewBitmap();
        maskBitmap = getMaskBitmap();

        // The strip is built off the main thread; loadBackground posts the result back itself.
        PrioritizedTask task = new PrioritizedTask(ThreadMode.CONCURRENT, DispatchPriority.HIGH,
                () -> loadBackground());
        BackgroundExecutor.INSTANCE.execute(task);
    }

    public ProgressChangeListener getProgressChangeListener() {
        return progressListener;
    }

    public void setProgressChangeListener(ProgressChangeListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!backgroundReady) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An offscreen layer makes SRC_OUT combine the mask only with the window bitmap, not with
        // the strip background drawn underneath.
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null);
        canvas.drawBitmap(previewBitmap, offset, 0, paint);
        // SRC_OUT keeps mask pixels only where the window bitmap is transparent, so the mask has a
        // clear hole at the window.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        // The xfermode is cleared so the white border is drawn normally on top of the hole.
        paint.setXfermode(null);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(
                new RectF(offset, 0, previewWidth + offset, previewHeight), cornerRadius,
                cornerRadius,
                paint);
        // Restoring composites the masked layer over the strip background.
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        MediaType2.MEDIA.i("MultiThumbnailTouchLayout", "onLayout");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!backgroundReady) {
            // Returning true even before the strip is ready keeps the gesture delivered to this
            // view.
            return true;
        }
        double proportion = 0.0;
        int actionEventAny = event.getAction();
        switch (actionEventAny) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The touch x is used directly as the window's left edge, then clamped.
                offset = event.getX();
                if (offset > maxOffset) {
                    offset = maxOffset;
                }
                if (offset < 0) {
                    offset = 0;
                }
                // For example, with maxOffset 300 and x 120, the fraction is 0.4 in left-to-right
                // layouts and 0.6 in right-to-left ones.
                proportion = (rtlLayout ? maxOffset - offset : offset) / maxOffset;
                getProgressChangeListener().onProgressChanged(proportion);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                offset = event.getX();
                if (offset > maxOffset) {
                    offset = maxOffset;
                }
                if (offset < 0) {
                    offset = 0;
                }
                proportion = (rtlLayout ? maxOffset - offset : offset) / maxOffset;
                // Release reports the same clamped fraction through onTouchReleased and does not
                // redraw, so the window stays where the last move drew it.
                getProgressChangeListener().onTouchReleased(proportion);
                break;
            // Other actions, such as cancel, are consumed without changing the offset.
            default:
                break;
        }
        return true;
    }

    public void setFirstEnter(boolean firstEnter) {
        this.firstEnter = firstEnter;
    }

    /**
     * Both callbacks get a fraction from 0 to 1 of the strip; in right-to-left layouts it is
     * measured from the right edge.
     */
    public interface ProgressChangeListener {

        void onProgressChanged(double progress);

        void onTouchReleased(double progress);
    }
}

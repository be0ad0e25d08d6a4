package com.huawei.fastapp.api.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.Rating;
import com.huawei.fastapp.api.component.gesture.IGestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureHost;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.YogaUtil;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.utils.QAViewUtils;

/**
 * A rating view with a fixed number of stars drawn from bitmap drawables
 * ({@code RatingBar}).
 */
public class FastRatingBar extends AppCompatRatingBar
    implements ComponentHost, IGestureHost, Rating.RatingHelper {
    /**
     * Log tag
     */
    private static final String TAG = "FastRatingBar";

    /**
     * Screen width in pixels.
     */
    private static final int SCREEN_WIDTH = QAViewUtils.getScreenWidth();

    /**
     * Screen height in pixels.
     */
    private static final int SCREEN_HEIGHT = QAViewUtils.getScreenHeight();

    /**
     * The text of background star
     */
    private String starBackground = null;

    /**
     * The text of foreground star
     */
    private String starForeground = null;

    /**
     * The text of secondary star
     */
    private String starSecondary = null;

    /**
     * {@link QAComponent}
     */
    private QAComponent component;

    /**
     * Bitmap of the most recently set star drawable, used for scaling.
     */
    private Bitmap mBitmap;

    /**
     * {@link IGestureHost}
     */
    private IGestureDelegate mGesture;

    /**
     * The last width passed to {@code onSizeChanged}; {@code -1} until the view is sized.
     */
    private int width = -1;

    /**
     * The last height passed to {@code onSizeChanged}; {@code -1} until the view is sized.
     */
    private int height = -1;

    /**
     * Draw stars
     */
    private Drawable mBackgroundDrawable, mForegroundDrawable, mSecondaryDrawable;

    /**
     * Draw progress
     */
    private LayerDrawable mLayerDrawable;

    /**
     * Keeps the default progress drawable only when it is a LayerDrawable. Otherwise
     * mLayerDrawable stays null and onLayoutStars never replaces any layer.
     */
    public FastRatingBar(Context context) {
        super(context);
        Drawable drawable = getProgressDrawable();
        if (drawable instanceof LayerDrawable) {
            mLayerDrawable = ((LayerDrawable) drawable);
        }
    }

    /**
     * Returns a copy of the drawable's bitmap scaled by scaleX and scaleY. A null drawable becomes
     * a transparent layer, so a star type that was never set draws nothing. With tileModeEnabled
     * the copy is wrapped in a ClipDrawable clipped horizontally from the start edge, so the
     * layer's level decides how much of the row shows.
     */
    private Drawable getDrawable(Drawable drawable, boolean tileModeEnabled,
                                 float scaleX, float scaleY) {

        Drawable result;

        if (drawable == null) {
            result = new ColorDrawable(Color.TRANSPARENT);
        } else if (drawable instanceof BitmapDrawable) {
            Bitmap oldBitmap = ((BitmapDrawable) drawable).getBitmap();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            // The target size is truncated to int. For example, a 40x40 bitmap with scaleX 1.5 and
            // scaleY 1.5 gives a 60x60 copy.
            Bitmap newBitmap = Bitmap.createBitmap(((int) (scaleX * oldBitmap.getWidth())),
                ((int) (scaleY * oldBitmap.getHeight())), Bitmap.Config.ARGB_8888);
            new Canvas(newBitmap).drawBitmap(oldBitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), newBitmap);
            // Horizontal REPEAT tiles the single star across the whole bar width. Vertical CLAMP
            // keeps one row.
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);

            if (tileModeEnabled) {
                result = new ClipDrawable(bitmapDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
            } else {
                result = bitmapDrawable;
            }
        } else {

            // Other cases.
            FastLogUtils.d(TAG, "Other cases.");
            result = null;
        }

        return result;
    }

    /**
     * Rebuilds all three layers for the given size. Returns unchanged while there is no bitmap or
     * layer drawable, or while the view is unsized (width and height still -1, or zero).
     */
    private void onLayoutStars(int width, int height) {

        if ((mBitmap == null) || (mLayerDrawable == null) || (width <= 0) || (height <= 0)) {
            return;
        }

        // scaleX fits one star into width / numStars. For example, width 300, 5 stars and a
        // 40-pixel bitmap give 300 / 5 / 40 = 1.5. scaleY fits the bitmap height to the whole view
        // height.
        float scaleX = 1.0F * width / getNumStars() / mBitmap.getWidth();
        float scaleY = 1.0F * height / mBitmap.getHeight();
        // The background layer is not clipped, so every empty star always shows. The progress
        // layers are clipped by their level.
        mLayerDrawable.setDrawableByLayerId(android.R.id.background,
            getDrawable(mBackgroundDrawable, false, scaleX, scaleY));
        mLayerDrawable.setDrawableByLayerId(android.R.id.progress,
            getDrawable(mForegroundDrawable, true, scaleX, scaleY));
        mLayerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress,
            getDrawable(mSecondaryDrawable, true, scaleX, scaleY));
        mLayerDrawable.setBounds(0, 0, width, height);

        // Reset and restore the rating so the new layers are redrawn.
        float rating = getRating();
        // The new ClipDrawables are fresh objects. Passing through 0 first makes the restore a
        // real change, so the current rating is applied to them.
        setRating(0);
        setRating(rating);
    }

    /**
     * Forwards drawable state changes to the component.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        ViewStateHelper.reportViewState(this, component);
    }

    /**
     * Obtains the {@link QAComponent} instance of this component.
     *
     * @return component.
     */
    @Override
    public QAComponent getComponent() {
        return component;
    }

    /**
     * The {@link IGestureDelegate} getter.
     *
     * @return the gesture delegate of this host
     */
    @Override
    public IGestureDelegate getGesture() {
        return mGesture;
    }

    /**
     * Obtains the text of background star.
     *
     * @return element the starBackground
     */
    @Override
    public String getStarBackground() {
        return starBackground;
    }

    /**
     * Obtains the text of foreground star.
     *
     * @return element the starForeground
     */
    @Override
    public String getStarForeground() {
        return starForeground;
    }

    /**
     * Obtains the text of secondary star.
     *
     * @return element the starSecondary
     */
    @Override
    public String getStarSecondary() {
        return starSecondary;
    }

    /**
     * Measures the bar from the star bitmap's aspect ratio, loading the default
     * star drawables when none were set.
     *
     * @param widthMeasureSpec  the width passed down by the fast engine.
     * @param heightMeasureSpec the height passed down by the fast engine.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // component must be set before the first measure because it is read unconditionally.
        boolean isWidthDefined = component.isWidthDefined();
        boolean isHeightDefined = component.isHeightDefined();
        boolean hasBitmap = mBitmap != null;
        // With no star drawable set, the theme's default stars are loaded and mBitmap is taken
        // from the background only. hasBitmap still records the state before this load, which
        // picks the size source when neither dimension is defined.
        if (mBitmap == null) {
            Resources resources = getResources();
            if (CommonUtils.isNightModeEnabled(getContext())) {
                mBackgroundDrawable = resources.getDrawable(R.drawable.cp3_rate_star_big_off_emui_dark);
                mForegroundDrawable = resources.getDrawable(R.drawable.cp3_rate_star_big_on_emui_dark);
                // In the dark theme the secondary layer reuses the empty star.
                mSecondaryDrawable = resources.getDrawable(R.drawable.cp3_rate_star_big_off_emui_dark);
            } else {
                mBackgroundDrawable = resources.getDrawable(R.drawable.cp3_rate_star_big_off_emui);
                mForegroundDrawable = resources.getDrawable(R.drawable.cp3_rate_star_big_on_emui);
                mSecondaryDrawable = resources.getDrawable(R.drawable.cp3_rate_star_big_half_emui);
            }
            if (mBackgroundDrawable instanceof BitmapDrawable) {
                mBitmap = ((BitmapDrawable) mBackgroundDrawable).getBitmap();
            }
        }
        // starScale is the width-to-height ratio of the whole bar. For example, 5 stars of a 40x40
        // bitmap give 5 * 40 / 40 = 5.0, so width 300 yields height 60.
        float starScale = getNumStars() * 1.0F * mBitmap.getWidth() / mBitmap.getHeight();
        YogaNode node = YogaUtil.getYogaNode(this);
        if (isWidthDefined) {
            if (!isHeightDefined) {
                // Prefers the yoga node's computed width. The layout params width is used only
                // when there is no node.
                int width = node == null ? getLayoutParams().width
                    : Math.round(node.getWidth().value);
                int height = Math.round(width / starScale);
                setMeasuredDimension(Math.min(width, SCREEN_WIDTH),
                    Math.min(height, SCREEN_HEIGHT));
                return;
            }
            // Both dimensions are defined, so the framework's measurement is used as is.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (isHeightDefined) {
                int height = node == null ? getLayoutParams().height
                    : Math.round(node.getHeight().value);
                // For example, height 60 with starScale 5.0 gives width 300. Both values are
                // capped at the screen size.
                int width = Math.round(height * starScale);
                setMeasuredDimension(Math.min(width, SCREEN_WIDTH),
                    Math.min(height, SCREEN_HEIGHT));
                return;
            }
            // Neither dimension is defined, so the bar takes its natural size: numStars star
            // widths by one star height. A set bitmap gives pixel sizes; the default drawable
            // gives intrinsic sizes.
            int width = hasBitmap ? getNumStars() * mBitmap.getWidth()
                : getNumStars() * mBackgroundDrawable.getIntrinsicWidth();
            int height = hasBitmap ? mBitmap.getHeight() : mBackgroundDrawable.getIntrinsicHeight();
            setMeasuredDimension(Math.min(width, SCREEN_WIDTH), Math.min(height, SCREEN_HEIGHT));
        }
    }

    /**
     * Receive size changed event.
     *
     * @param w    New width, in pixels
     * @param h    New height, in pixels
     * @param oldw Previous width, in pixels
     * @param oldh Previous height, in pixels
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is stored so setNumStars can rescale later with the same dimensions.
        width = w;
        height = h;
        onLayoutStars(w, h);
    }

    /**
     * {@inheritDoc}
     *
     * @param event The motion event.
     * @return {@code true} if the event is consumed, {@code false} otherwise.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (mGesture != null) {
            // Non-short-circuit '|' so the gesture delegate always receives the event.
            result |= mGesture.onTouch(event);
        }
        return result;
    }

    /**
     * Invoked when styles {@code starBackground} handled.
     */
    @Override
    public void saveStarBackground(String text) {
        starBackground = text;
    }

    /**
     * Invoked when styles {@code starForeground} handled.
     */
    @Override
    public void saveStarForeground(String text) {
        starForeground = text;
    }

    /**
     * Invoked when styles {@code starSecondary} handled.
     */
    @Override
    public void saveStarSecondary(String text) {
        starSecondary = text;
    }

    /**
     * Sets the {@link QAComponent} instance of this component.
     *
     * @param wxComponent The instance to be set.
     */
    @Override
    public void setComponent(QAComponent wxComponent) {
        component = wxComponent;
    }

    /**
     * The {@link IGestureDelegate} setter.
     *
     * @param delegate Gesture delegate, which manages the gesture event handle.
     */
    @Override
    public void setGesture(IGestureDelegate delegate) {
        mGesture = delegate;
    }

    /**
     * Sets the number of stars to show and rescales the star drawables.
     */
    @Override
    public void setNumStars(int numStars) {
        super.setNumStars(numStars);
        // Before the first onSizeChanged, width and height are -1, so this returns without
        // touching the layers.
        onLayoutStars(width, height);
    }

    /**
     * Use the Drawable to set star background.
     *
     * @param drawable drawable
     */
    @Override
    public void setStarBackground(Drawable drawable) {
        // mBitmap follows whichever star setter last received a BitmapDrawable, and its size
        // drives scaling for all three layers. Other drawable types leave mBitmap unchanged. The
        // layers are rebuilt only on the next size change or setNumStars.
        mBackgroundDrawable = drawable;
        if (drawable instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }

    /**
     * Use the Drawable to set star foreground.
     *
     * @param drawable element
     */
    @Override
    public void setStarForeground(Drawable drawable) {
        mForegroundDrawable = drawable;
        if (drawable instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }

    /**
     * Use the Drawable to set star secondary.
     *
     * @param drawable element
     */
    @Override
    public void setStarSecondary(Drawable drawable) {
        mSecondaryDrawable = drawable;
        if (drawable instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }
}

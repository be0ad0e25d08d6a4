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
import android.widget.RatingBar;

import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.Rating;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.YogaUtil;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.utils.QAViewUtils;

/**
 * A rating view with a fixed number of stars drawn from bitmap drawables
 * ({@code RatingBarCard}).
 */
public class FastRatingBarCard extends RatingBar
    implements ComponentHost, Rating.RatingHelper {
    /**
     * Log tag
     */
    private static final String TAG = "FastRatingBarCard";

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
     * Draw stars
     */
    private Drawable mBackgroundDrawable, mForegroundDrawable, mSecondaryDrawable;

    /**
     * Draw progress
     */
    private LayerDrawable mLayerDrawable;

    /**
     * Keeps the default progress drawable only when it is a LayerDrawable. Otherwise
     * mLayerDrawable stays null and onSizeChanged returns early.
     */
    public FastRatingBarCard(Context context) {
        super(context);
        Drawable drawable = getProgressDrawable();
        if (drawable instanceof LayerDrawable) {
            mLayerDrawable = ((LayerDrawable) drawable);
        }
    }

    /**
     * Returns a scaled copy of the drawable's bitmap. A null drawable becomes a transparent layer.
     * With tileModeEnabled the copy is clipped from the start edge horizontally, so the level
     * controls the visible part.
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
            // The size is truncated to int. For example, scale 1.5 on a 40x40 bitmap gives 60x60.
            Bitmap newBitmap = Bitmap.createBitmap(((int) (scaleX * oldBitmap.getWidth())),
                ((int) (scaleY * oldBitmap.getHeight())), Bitmap.Config.ARGB_8888);
            new Canvas(newBitmap).drawBitmap(oldBitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), newBitmap);
            // The star repeats horizontally across the bar and is clamped vertically to one row.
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
        // component must be set before the first measure.
        boolean isWidthDefined = component.isWidthDefined();
        boolean isHeightDefined = component.isHeightDefined();
        boolean hasBitmap = mBitmap != null;
        // With no star drawable set, the theme defaults are loaded and mBitmap comes from the
        // background. hasBitmap keeps the state before this load.
        if (mBitmap == null) {
            Resources resources = getResources();
            if (CommonUtils.isNightModeEnabled(getContext())) {
                mBackgroundDrawable = resources.getDrawable(R.drawable.cp3_rate_star_big_off_emui_dark);
                mForegroundDrawable = resources.getDrawable(R.drawable.cp3_rate_star_big_on_emui_dark);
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
        // For example, 5 stars of a 40x40 bitmap give ratio 5.0, so width 300 gives height 60 and
        // height 60 gives width 300.
        float starScale = getNumStars() * 1.0F * mBitmap.getWidth() / mBitmap.getHeight();
        YogaNode node = YogaUtil.getYogaNode(this);
        if (isWidthDefined) {
            if (!isHeightDefined) {
                // The yoga node's width wins. Layout params are used only without a node. Results
                // are capped at screen size.
                int width = node == null ? getLayoutParams().width
                    : Math.round(node.getWidth().value);
                int height = Math.round(width / starScale);
                setMeasuredDimension(Math.min(width, SCREEN_WIDTH),
                    Math.min(height, SCREEN_HEIGHT));
                return;
            }
            // Both dimensions are defined, so the framework measurement is kept.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (isHeightDefined) {
                int height = node == null ? getLayoutParams().height
                    : Math.round(node.getHeight().value);
                int width = Math.round(height * starScale);
                setMeasuredDimension(Math.min(width, SCREEN_WIDTH),
                    Math.min(height, SCREEN_HEIGHT));
                return;
            }
            // Neither dimension is defined, so the natural size is numStars star widths by one
            // star height.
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
        // Layers are rebuilt only here. This class stores no size, so changing the drawables or
        // star count takes effect at the next size change.
        if ((mBitmap == null) || (mLayerDrawable == null) || (w <= 0) || (h <= 0)) {
            return;
        }

        // For example, w 300, 5 stars and a 40-pixel bitmap give scaleX 1.5. scaleY fits the
        // bitmap height to h.
        float scaleX = 1.0F * w / getNumStars() / mBitmap.getWidth();
        float scaleY = 1.0F * h / mBitmap.getHeight();
        mLayerDrawable.setDrawableByLayerId(android.R.id.background,
            getDrawable(mBackgroundDrawable, false, scaleX, scaleY));
        mLayerDrawable.setDrawableByLayerId(android.R.id.progress,
            getDrawable(mForegroundDrawable, true, scaleX, scaleY));
        mLayerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress,
            getDrawable(mSecondaryDrawable, true, scaleX, scaleY));
        mLayerDrawable.setBounds(0, 0, w, h);

        // Reset and restore the rating so the new layers are redrawn.
        float rating = getRating();
        // Passing through 0 makes the restore an actual change, so the fresh clip layers get the
        // current rating.
        setRating(0);
        setRating(rating);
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
     * Use the Drawable to set star background.
     *
     * @param drawable drawable
     */
    @Override
    public void setStarBackground(Drawable drawable) {
        // mBitmap tracks the last BitmapDrawable given to any star setter. Its size scales all
        // three layers.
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

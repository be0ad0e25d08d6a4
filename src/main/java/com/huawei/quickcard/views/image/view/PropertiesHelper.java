package com.huawei.quickcard.views.image.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.huawei.quickcard.Cleanable;
import com.huawei.quickcard.framework.ui.BorderPosition;
import com.huawei.quickcard.framework.ui.CornerPosition;
import com.huawei.quickcard.views.image.FitMode;
import com.huawei.quickcard.views.image.unit.FloatUnit;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties of the <code>image</code>.
 */
public class PropertiesHelper implements Cleanable {
    /**
     * Placeholders pooled by filter name. The null key holds the light gray default set in the
     * constructor, which HashMap allows. recycleBitmap walks this pool, so it reaches only
     * drawables still stored here.
     */
    private final Map<String, Drawable> drawablePool = new HashMap<>();

    /**
     * The four maps below are handed out live by their getters, so changes made through a returned
     * map change this helper's state. RenderUtils applies the ALL entry first and lets per-side
     * entries override it, whatever the insertion order.
     */
    private final Map<BorderPosition, Integer> strokeColorMap;

    private final Map<BorderPosition, FloatUnit> strokeWidthMap;

    private final Map<BorderPosition, FloatUnit> paddingPositionMap;

    private final Map<CornerPosition, FloatUnit> cornerPositionMap;

    private String filter;

    private String src;

    private boolean skipCache;

    private boolean autoPlay;

    private boolean networkEnhance;

    private FitMode imageScaleType;

    private FitMode altScaleType;

    private FloatUnit clipX;

    private FloatUnit clipY;

    private Pair<String, Drawable> placeHolder;

    /**
     * Constructor.
     */
    public PropertiesHelper() {
        // light gray default place holder
        drawablePool.put(null, new ColorDrawable(0xFFEEEEEE));
        // Until setPlaceHolder is called, the current pair is the null filter with the default
        // gray drawable.
        placeHolder = new Pair<>(null, drawablePool.get(null));
        strokeColorMap = new HashMap<>();
        strokeWidthMap = new HashMap<>();
        paddingPositionMap = new HashMap<>();
        cornerPositionMap = new HashMap<>();
        skipCache = false;
        // Only autoPlay starts true; skipCache and networkEnhance start false.
        autoPlay = true;
        networkEnhance = false;
        imageScaleType = FitMode.COVER;
        altScaleType = FitMode.COVER;
        // Clip coordinates start at zero and are never null, matching the @NonNull getters.
        clipX = new FloatUnit(0f, false);
        clipY = new FloatUnit(0f, false);
    }

    /**
     * Get alternative scale type.
     *
     * @return alternative scale type, it is <code>FitMode.COVER</code> by default.
     */
    public FitMode getAltScaleType() {
        return altScaleType;
    }

    /**
     * Get x coordinate for clipping subregion.
     *
     * @return  x coordinate for clipping subregion.
     */
    @NonNull
    public FloatUnit getClipX() {
        return clipX;
    }

    /**
     * Get y coordinate for clipping subregion.
     *
     * @return  y coordinate for clipping subregion.
     */
    @NonNull
    public FloatUnit getClipY() {
        return clipY;
    }

    /**
     * Get map which records the radius for four corners.
     *
     * @return radius for the four corners.
     */
    @NonNull
    public Map<CornerPosition, FloatUnit> getCornerPositionMap() {
        return cornerPositionMap;
    }

    /**
     * Get graphic filter.
     *
     * @return  graphic filter.
     */
    public String getFilter() {
        return filter;
    }

    /**
     * Get scale type is used for stretching or shrinking <code>source graphics</code>, which is
     * <code>FitMode.COVER</code> by default.
     *
     * @return  scale type.
     */
    public FitMode getImageScaleType() {
        return imageScaleType;
    }

    /**
     * Get map which records paddings in the four directions.
     *
     * @return  padding values in the four directions.
     */
    @NonNull
    public Map<BorderPosition, FloatUnit> getPaddingPositionMap() {
        return paddingPositionMap;
    }

    /**
     * Get a pair of graphic filter and the place holder pooled for it.
     *
     * @param  filter  graphic filter.
     * @return  a pair of graphic filter and place holder.
     */
    @NonNull
    public Pair<String, Drawable> getPlaceHolder(String filter) {
        // TextUtils.equals counts two nulls as equal, so a null filter matches the initial pair.
        // On a match the stored pair itself is returned, not a copy.
        if (TextUtils.equals(filter, placeHolder.first)) {
            return placeHolder;
        } else {
            // For any other filter a new pair is built from the pool. Its drawable is null when no
            // placeholder was ever set for that filter, so callers must handle a null second
            // value.
            return new Pair<>(filter, drawablePool.get(filter));
        }
    }

    /**
     * Get <code>source graphics</code>.
     *
     * @return  source graphics.
     */
    public String getSrc() {
        return src;
    }

    /**
     * Get map which records stroke colors in the four directions.
     *
     * @return  stroke colors in the four directions.
     */
    @NonNull
    public Map<BorderPosition, Integer> getStrokeColorMap() {
        return strokeColorMap;
    }

    /**
     * Get map which records stroke widths in the four directions.
     *
     * @return  stroke widths in the four directions.
     */
    @NonNull
    public Map<BorderPosition, FloatUnit> getStrokeWidthMap() {
        return strokeWidthMap;
    }

    /**
     * Returns whether can play automatically.
     *
     * @return  whether can play automatically.
     */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Returns whether the graphic processor enhances source graphics.
     *
     * @return  whether the graphic processor enhances source graphics.
     */
    public boolean isNetworkEnhance() {
        return networkEnhance;
    }

    /**
     * Returns whether the graphic processor skip the cache.
     *
     * @return  whether the graphic processor skip the cache.
     */
    public boolean isSkipCache() {
        return skipCache;
    }

    /**
     * Release all bitmaps.
     */
    public void recycleBitmap() {
        // Pool entries are kept after this loop, so a pooled drawable may afterwards wrap a
        // recycled bitmap.
        for (Map.Entry<String, Drawable> entry : drawablePool.entrySet()) {
            Drawable drawable = entry.getValue();
            // Only BitmapDrawable entries own a bitmap to free; ColorDrawable entries such as the
            // default are left alone.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // Already recycled bitmaps are skipped, so calling this more than once does
                // nothing further.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    public void release() {
        // Only pooled bitmaps are recycled; property values and maps are kept.
        recycleBitmap();
    }

    /**
     * Set alternative way of stretching or shrinking <code>source graphics</code>.
     *
     * @param scaleType  scale function.
     */
    public void setAltScaleType(FitMode scaleType) {
        this.altScaleType = scaleType;
    }

    /**
     * Set whether can play automatically.
     *
     * @param autoPlay  whether can play automatically.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Set x coordinate for clipping subregion.
     *
     * @param clipX  x coordinate for clipping subregion.
     */
    public void setClipX(@NonNull FloatUnit clipX) {
        this.clipX = clipX;
    }

    /**
     * Set y coordinate for clipping subregion.
     *
     * @param clipY  y coordinate for clipping subregion.
     */
    public void setClipY(@NonNull FloatUnit clipY) {
        this.clipY = clipY;
    }

    /**
     * Update the radius of the specified orientation.
     *
     * @param cornerPosition  orientation.
     * @param cornerRadius  new radius of the specified orientation.
     */
    public void setCornerRadius(@NonNull CornerPosition cornerPosition,
            @NonNull FloatUnit cornerRadius) {
        cornerPositionMap.put(cornerPosition, cornerRadius);
    }

    /**
     * Update the padding for the specified orientation.
     *
     * @param borderPosition  orientation.
     * @param paddingValue  padding value of the specified orientation.
     */
    public void setEdgePadding(@NonNull BorderPosition borderPosition,
            @NonNull FloatUnit paddingValue) {
        paddingPositionMap.put(borderPosition, paddingValue);
    }

    /**
     * Update the graphic filter of the <code>source graphics</code>.
     *
     * @param filter  graphic filter.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Update the scale function method for stretching or shrinking <code>source graphics</code>.
     *
     * @param scaleType  scale function.
     */
    public void setImageScaleType(FitMode scaleType) {
        this.imageScaleType = scaleType;
    }

    /**
     * Set whether the graphic processor enhances source graphics.
     *
     * @param networkEnhance  whether the graphic processor enhances source graphics.
     */
    public void setNetworkEnhance(boolean networkEnhance) {
        this.networkEnhance = networkEnhance;
    }

    /**
     * Update the graphic filter of <code>source graphics</code> and place holder,
     * which is the graphic filter accompanied with place holder.
     *
     * @param  placeHolderPair  graphic filter and place holder.
     */
    public void setPlaceHolder(@NonNull Pair<String, Drawable> placeHolderPair) {
        // The pair becomes current and its drawable is pooled under its filter. A later pair with
        // the same filter, including null, replaces the pooled drawable, so only the latest
        // drawable per filter stays reachable by recycleBitmap.
        placeHolder = placeHolderPair;
        drawablePool.put(placeHolderPair.first, placeHolderPair.second);
    }

    /**
     * Set whether the graphic processor skip the cache.
     *
     * @param cache  whether the graphic processor skip the cache.
     */
    public void setSkipCache(boolean cache) {
        skipCache = cache;
    }

    /**
     * Update source graphic of the graphic processor.
     *
     * @param src  graphic.
     */
    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Update the stroke color of the specified orientation.
     *
     * @param  borderPosition  orientation.
     * @param  color  stroke color.
     */
    public void setStrokeColor(@NonNull BorderPosition borderPosition, int color) {
        // Setting the same position again replaces the earlier color.
        strokeColorMap.put(borderPosition, color);
    }

    /**
     * Update the stroke width of the specified orientation.
     *
     * @param borderPosition  orientation.
     * @param strokeWidth  new stroke width of the specified orientation.
     */
    public void setStrokeWidth(@NonNull BorderPosition borderPosition,
            @NonNull FloatUnit strokeWidth) {
        strokeWidthMap.put(borderPosition, strokeWidth);
    }

    /**
     * Get the current pair of graphic filter and place holder.
     *
     * @return  a pair of graphic filter and place holder.
     */
    public Pair<String, Drawable> getPlaceHolder() {
        return placeHolder;
    }
}

package com.huawei.fastapp.api.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.view.FastRatingBar;
import com.huawei.fastapp.api.view.FastRatingBarCard;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The quick app rating component. Quick cards get a FastRatingBarCard, everything else a
 * FastRatingBar; both take their star images through RatingHelper.
 */
public class Rating extends QAComponent<View> {
    private static final String TAG = "Rating";

    private static final int DEFAULT_NUM_STARS = 5;

    private static final float DEFAULT_RATING = 0f;

    private static final float DEFAULT_STEP_SIZE = 0.5f;

    public Rating(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    /**
     * What the rating component needs from its host view besides the RatingBar itself.
     */
    public interface RatingHelper {
        /**
         * The star image last set as background, as given by the style.
         *
         * @return the image path
         */
        String getStarBackground();

        /**
         * The star image last set as foreground, as given by the style.
         *
         * @return the image path
         */
        String getStarForeground();

        /**
         * The star image last set as secondary, as given by the style.
         *
         * @return the image path
         */
        String getStarSecondary();

        /**
         * Keeps the background star image path.
         *
         * @param text the image path
         */
        void saveStarBackground(String text);

        /**
         * Keeps the foreground star image path.
         *
         * @param text the image path
         */
        void saveStarForeground(String text);

        /**
         * Keeps the secondary star image path.
         *
         * @param text the image path
         */
        void saveStarSecondary(String text);

        /**
         * Draws the empty stars.
         *
         * @param drawable the star drawable
         */
        void setStarBackground(Drawable drawable);

        /**
         * Draws the filled part of the rating.
         *
         * @param drawable the star drawable
         */
        void setStarForeground(Drawable drawable);

        /**
         * Draws the secondary part of the rating.
         *
         * @param drawable the star drawable
         */
        void setStarSecondary(Drawable drawable);
    }

    @Override
    protected View createViewImpl() {
        if (quickCardRender) {
            FastRatingBarCard card = new FastRatingBarCard(mContext);
            card.setComponent(this);
            return card;
        }
        FastRatingBar ratingBar = new FastRatingBar(mContext);
        ratingBar.setComponent(this);
        ratingBar.setNumStars(DEFAULT_NUM_STARS);
        ratingBar.setStepSize(DEFAULT_STEP_SIZE);
        ratingBar.setRating(DEFAULT_RATING);
        return ratingBar;
    }

    private RatingBar getRatingBar() {
        return mHost instanceof RatingBar ? (RatingBar) mHost : null;
    }

    private RatingHelper getRatingHelper() {
        return mHost instanceof RatingHelper ? (RatingHelper) mHost : null;
    }

    @Override
    protected boolean setAttribute(String key, Object val) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        switch (key) {
            case "numstars":
                setNumStars(Attributes.getInt(getInstance(), val, DEFAULT_NUM_STARS));
                return true;
            case "rating":
                setRating(Attributes.getFloat(getInstance(), val, DEFAULT_RATING));
                return true;
            case "stepsize":
                setStepSize(Attributes.getFloat(getInstance(), val, DEFAULT_STEP_SIZE));
                return true;
            case "indicator":
                setIndicator(Attributes.getBoolean(val, false));
                return true;
            case "starBackground":
                setStarBackground(Attributes.getString(val, null));
                return true;
            case "starForeground":
                setStarForeground(Attributes.getString(val, null));
                return true;
            case "starSecondary":
                setStarSecondary(Attributes.getString(val, null));
                return true;
            default:
                return super.setAttribute(key, val);
        }
    }

    public void setNumStars(int numStars) {
        RatingBar ratingBar = getRatingBar();
        // Fewer than one star is ignored, so the bar keeps its last count.
        if (ratingBar != null && numStars > 0) {
            ratingBar.setNumStars(numStars);
        }
    }

    public void setRating(float rating) {
        RatingBar ratingBar = getRatingBar();
        if (ratingBar != null && rating >= 0) {
            ratingBar.setRating(rating);
        }
    }

    public void setStepSize(float stepSize) {
        RatingBar ratingBar = getRatingBar();
        if (ratingBar != null && stepSize > 0) {
            ratingBar.setStepSize(stepSize);
        }
    }

    public void setIndicator(boolean indicator) {
        RatingBar ratingBar = getRatingBar();
        if (ratingBar != null) {
            ratingBar.setIsIndicator(indicator);
        }
    }

    public void setStarBackground(String src) {
        RatingHelper helper = getRatingHelper();
        if (helper == null || TextUtils.isEmpty(src) || src.equals(helper.getStarBackground())) {
            return;
        }
        helper.saveStarBackground(src);
        helper.setStarBackground(loadStar(src));
    }

    public void setStarForeground(String src) {
        RatingHelper helper = getRatingHelper();
        if (helper == null || TextUtils.isEmpty(src) || src.equals(helper.getStarForeground())) {
            return;
        }
        helper.saveStarForeground(src);
        helper.setStarForeground(loadStar(src));
    }

    public void setStarSecondary(String src) {
        RatingHelper helper = getRatingHelper();
        if (helper == null || TextUtils.isEmpty(src) || src.equals(helper.getStarSecondary())) {
            return;
        }
        helper.saveStarSecondary(src);
        helper.setStarSecondary(loadStar(src));
    }

    /**
     * Decodes the star image from the app's files. A path that does not resolve or decode gives
     * null, which the host draws as a transparent layer.
     */
    private Drawable loadStar(String src) {
        String path = FileUtil.transformToPath(getInstance(), src);
        if (TextUtils.isEmpty(path)) {
            FastLogUtils.w(TAG, "star image path is invalid");
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            FastLogUtils.w(TAG, "star image can not be decoded");
            return null;
        }
        return new BitmapDrawable(mContext.getResources(), bitmap);
    }

    @Override
    protected boolean addEvent(String type) {
        if (TextUtils.isEmpty(type) || mHost == null) {
            return true;
        }
        if ("change".equals(type)) {
            RatingBar ratingBar = getRatingBar();
            if (ratingBar != null) {
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                        Map<String, Object> params = new HashMap<>(1);
                        params.put("rating", rating);
                        Map<String, Object> attrs = new HashMap<>(1);
                        attrs.put("rating", rating);
                        fireEvent("change", params, attrs);
                    }
                });
            }
            return true;
        }
        return super.addEvent(type);
    }

    @Override
    protected boolean removeEvent(String type) {
        if (TextUtils.isEmpty(type) || mHost == null) {
            return true;
        }
        if ("change".equals(type)) {
            RatingBar ratingBar = getRatingBar();
            if (ratingBar != null) {
                ratingBar.setOnRatingBarChangeListener(null);
            }
            return true;
        }
        return super.removeEvent(type);
    }

    @Override
    public JSONObject getComputedStyle() {
        JSONObject json = super.getComputedStyle();
        RatingBar ratingBar = getRatingBar();
        if (ratingBar != null) {
            json.put("numstars", ratingBar.getNumStars());
            json.put("rating", ratingBar.getRating());
            json.put("stepsize", ratingBar.getStepSize());
            json.put("indicator", ratingBar.isIndicator());
        }
        return json;
    }
}

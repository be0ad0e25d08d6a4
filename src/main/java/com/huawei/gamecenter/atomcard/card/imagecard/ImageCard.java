/*
 * Renders an image card as one picture, two or three side-by-side pictures, or a row of
 * screenshots, picking the layout from the URLs and screenshot JSON in the card data. build
 * inflates a shell holding four ViewStubs. setData applies padding, margins and CSS, builds
 * corner-radius arrays, binds pictures to get a layout code from 1 to 4, and sizes the items. It
 * then adds bottom gradients, a click animation and touch or border drawables for that code.
 * Inflated layouts are cached in fields and swapped by visibility, and radii, itemWidth and
 * itemHeight are shared fields, so setData's step order matters.
 */
package com.huawei.gamecenter.atomcard.card.imagecard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.aguikit.widget.imageview.RoundDrawableFactory;
import com.huawei.appgallery.foundation.ui.framework.widget.LineImageView;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.gamecenter.atomcard.card.BaseBehaviorCard;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.tortetia.litegames.ActionDispatcher;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickAnimationHelper;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.flexiblelayout.css.CSSRule;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.ImageResIds;
import com.tortetia.litegames.ResourceColors;
import com.tortetia.litegames.ResourceIds;
import com.tortetia.litegames.ResourceLayouts;
import com.tortetia.litegames.ResourceNode;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.ViewStyleBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the cached views of whichever layouts have been inflated, so rebinding the same instance
 * with different data reuses them instead of inflating again.
 */
public class ImageCard<T extends ImageCardData> extends BaseBehaviorCard<ImageCardData> {

    private static final String TAG = "ImageCard";
    /**
     * Root of the picture area, set in build; setData, layoutItems and setClickAction all work on
     * it, and setData dereferences it without a null check, so build must run first.
     */
    protected RelativeLayout container;
    /**
     * Image views are looked up once from their inflated layout and reused on later binds.
     */
    private LineImageView singlePicImage;
    private LineImageView twoPicFirstImage;
    private LineImageView twoPicSecondImage;
    private LineImageView threePicFirstImage;
    private LineImageView threePicMiddleImage;
    private LineImageView threePicLastImage;
    /**
     * Eight-value radius arrays, two values per corner in GradientDrawable order (top-left,
     * top-right, bottom-right, bottom-left); initCornerRadii rebuilds all six on every setData,
     * and the binding and drawable steps read them.
     */
    private float[] allCornerRadii;
    private float[] leftCornerRadii;
    private float[] rightCornerRadii;
    private float[] bottomLeftCornerRadii;
    private float[] bottomRightCornerRadii;
    private float[] bottomCornerRadii;
    /**
     * Item width in pixels, from the data width or calculateItemWidth; layoutItems sets it, and
     * bindScreenShotRow and applyGradientBackground read it.
     */
    protected int itemWidth;
    /**
     * Item height in pixels from layoutItems; it stays 0 when the data gives neither a positive
     * height nor a positive aspect ratio.
     */
    private int itemHeight;
    /**
     * Last badge found by updateCountBadge, kept so a later call without a layout can still hide
     * it.
     */
    private TextView countBadge;

    /**
     * Stubs found in build; each is inflated at most once, because inflateOrShow inflates only
     * while the matching cached layout below is still null.
     */
    protected ViewStub singlePicStub;
    protected ViewStub twoPicStub;
    protected ViewStub threePicStub;
    protected ViewStub screenShotStub;
    /**
     * Inflated roots of the stubs, null until first needed; inflateOrShow keeps at most one of
     * them visible.
     */
    private View singlePicLayout;
    private View twoPicLayout;
    private View threePicLayout;
    private View screenShotLayout;

    /**
     * Adds the press animation to the container only when the data asks for it. The type defaults
     * to 0 and the scale to 0.98, so a pressed card shrinks to 98% of its size. A non-zero type or
     * scale from the data replaces the default, and a zero value in the data keeps the default.
     */
    private void applyRootBackground(ImageCardData cardData) {
        if (cardData.isClickAnimation()) {
            int animationType = 0;
            float scale = 0.98F;

            if (cardData.getClickAnimationType() != 0) {
                animationType = cardData.getClickAnimationType();
            }

            if (cardData.clickAnimationScale != 0) {
                scale = cardData.getClickAnimationScale();
            }
            ClickAnimationHelper.addGroupAnimationWith(container, container, animationType, scale);
        }
    }

    /**
     * Shows the overlay view with a two-color gradient drawn from bottom to top, using the given
     * corner radii. When heightRatio is positive, the overlay is resized to itemWidth by
     * itemHeight divided by the ratio: itemHeight 320 and ratio 2 give a 160-pixel overlay. A
     * ratio of 0 or less keeps its layout size. It reads itemWidth and itemHeight, so layoutItems
     * must run first.
     */
    private void applyGradientBackground(Context context, ImageCardData data, View backgroundView, float[] cornerRadii) {
        backgroundView.setVisibility(View.VISIBLE);
        int[] colors = parseGradientColors(context, data);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gradientDrawable.setCornerRadii(cornerRadii);
        backgroundView.setBackground(gradientDrawable);

        float heightRatio = data.getHeightRatio();
        if (heightRatio > 0) {
            ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = (int) (itemHeight / heightRatio);
            backgroundView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rounds only the outer sides of a pair: the left image gets leftCornerRadii and the right one
     * rightCornerRadii. In the three-picture layout the middle image is not touched here.
     */
    private void setPairCornerRadii(LineImageView leftImage, LineImageView rightImage) {
        leftImage.setCornerRadii(leftCornerRadii);
        rightImage.setCornerRadii(rightCornerRadii);
    }

    /**
     * View.setForeground is available on every View only from API 23. From that level the touch
     * and border drawables go on the card's foreground; below it they fall back to per-image touch
     * effects and a separate border view.
     */
    private void setFlexPicTouchByVersion(Context context, boolean isTouchDrawable, boolean isBorder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setFlexPicForeground(context, isTouchDrawable, isBorder);
        } else {
            setFlexScreenShotTouch(context, isTouchDrawable, isBorder);
        }
    }

    /**
     * One drawable covers the whole screenshot card, so it uses allCornerRadii. Touch plus border
     * gives a state drawable with the flag true, touch alone a round drawable, and border alone a
     * stroke state drawable. With neither flag the method returns and leaves the current
     * foreground as it is.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setFlexPicForeground(Context context, boolean isTouchDrawable, boolean isBorder) {
        View picCard = screenShotLayout.findViewById(ResourceIds.screenShotCard);
        Drawable drawable;
        if (isTouchDrawable && isBorder) {
            drawable = RoundDrawableFactory.createStateDrawable(context, allCornerRadii, true);
        } else if (isTouchDrawable) {
            drawable = RoundDrawableFactory.createRoundDrawableWithRadii(context, allCornerRadii);
        } else if (isBorder) {
            drawable = RoundDrawableFactory.createStrokeStateDrawable(context, allCornerRadii);
        } else {
            AppLogger2.logVerbose(TAG, "setFlexPicForeground: touchDrawable and border is false.");
            return;
        }
        picCard.setForeground(drawable);
    }

    /**
     * Border for the screenshot layout below API 23: makes borderView visible and gives it a fully
     * rounded stroke state background.
     */
    private void setFlexPicBackground(Context context) {
        View backgroundView = screenShotLayout.findViewById(ResourceIds.borderView);
        backgroundView.setVisibility(View.VISIBLE);
        Drawable bgDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, allCornerRadii);
        backgroundView.setBackground(bgDrawable);
    }

    /**
     * Screenshot row below API 23: each LineImageView child already in the row gets its own fully
     * rounded touch-effect drawable, then the border view is shown when isBorder is set. It only
     * reaches children that exist, so it must follow bindScreenShotRow, as it does in setData.
     */
    private void setFlexScreenShotTouch(Context context, boolean isTouchDrawable, boolean isBorder) {
        LinearLayout ssLayout = screenShotLayout.findViewById(ResourceIds.screenShotContainer);
        Drawable touchDrawable;
        if (isTouchDrawable) {
            for (int i = 0; i < ssLayout.getChildCount(); i++) {
                View view = ssLayout.getChildAt(i);
                if (view instanceof LineImageView) {
                    touchDrawable =
                            RoundDrawableFactory.createRoundDrawableWithRadii(context, allCornerRadii);
                    ((LineImageView) view).setTouchEffectDrawable(touchDrawable);
                }
            }
        }
        if (isBorder) {
            setFlexPicBackground(context);
        }
    }

    /**
     * Rounds the outer corners of a row item by its position. A lone item gets all corners. The
     * first item gets leftCornerRadii and the last rightCornerRadii, swapped when
     * FormatUtils.isFeatureEnabled is true. Items in between keep whatever radii their inflated
     * layout gives them.
     */
    private void setItemCornerRadii(LineImageView imageView, int count, int position) {
        if (imageView == null) {
            return;
        }
        if (count == 1) {
            imageView.setCornerRadii(allCornerRadii);
            return;
        }
        boolean isRtl = FormatUtils.isFeatureEnabled(
                ApplicationWrapper.getInstance().getContext());
        if (position == 0) {
            float[] radii = isRtl ? rightCornerRadii : leftCornerRadii;
            imageView.setCornerRadii(radii);
        }
        if (position == count - 1) {
            float[] radii = isRtl ? leftCornerRadii : rightCornerRadii;
            imageView.setCornerRadii(radii);
        }
    }

    /**
     * Same API 23 split as the other layouts, for the single-picture layout.
     */
    private void setOnePicTouchByVersion(Context context, boolean isTouchDrawable, boolean isBorder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOnePicForeground(context, isTouchDrawable, isBorder);
        } else {
            setOnePicTouchDrawable(context, isTouchDrawable, isBorder);
        }
    }

    /**
     * Same three-way choice of drawable as for the screenshot card, set on the single-picture
     * card's foreground with all corners rounded; nothing changes when both flags are false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setOnePicForeground(Context context, boolean isTouchDrawable, boolean isBorder) {
        View picCard = singlePicLayout.findViewById(ResourceIds.singlePicCard);
        Drawable backgroundDrawable = null;
        if (isTouchDrawable && isBorder) {
            backgroundDrawable = RoundDrawableFactory.createStateDrawable(context, allCornerRadii, true);
        } else if (isTouchDrawable) {
            backgroundDrawable = RoundDrawableFactory.createRoundDrawableWithRadii(context, allCornerRadii);
        } else if (isBorder) {
            backgroundDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, allCornerRadii);
        } else {
            AppLogger2.logVerbose(TAG, "setOnePicForeground: touchDrawable and border is false.");
            return;
        }
        picCard.setForeground(backgroundDrawable);
    }

    /**
     * Shows the single layout's border view with a fully rounded stroke background; only the path
     * below API 23 uses it.
     */
    private void setOnePicBackground(Context context) {
        View backgroundView = singlePicLayout.findViewById(ResourceIds.borderView);
        backgroundView.setVisibility(View.VISIBLE);
        Drawable bgDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, allCornerRadii);
        backgroundView.setBackground(bgDrawable);
    }

    /**
     * Single picture below API 23: touch sets a rounded touch-effect drawable on the image, border
     * shows the border view, and both flags do both. Touch alone returns before the border step,
     * and with neither flag the method logs and returns.
     */
    private void setOnePicTouchDrawable(Context context, boolean isTouchDrawable, boolean isBorder) {
        if (isTouchDrawable && isBorder) {
            singlePicImage.setTouchEffectDrawable(RoundDrawableFactory.createRoundDrawableWithRadii(context,
                    allCornerRadii));
        } else if (isTouchDrawable) {
            singlePicImage.setTouchEffectDrawable(RoundDrawableFactory.createRoundDrawableWithRadii(context,
                    allCornerRadii));
            return;
        } else if (!isBorder) {
            AppLogger2.logVerbose(TAG, "setOnePicForeground: touchDrawable and border is false.");
            return;
        }
        setOnePicBackground(context);
    }

    /**
     * Two-picture form of the path below API 23: the left image gets a touch drawable with
     * leftCornerRadii and the right one with rightCornerRadii. The border step then shows both
     * border views when isBorder is set.
     */
    private void setTwoPicTouchDrawable(Context context, boolean isTouchDrawable, boolean isBorder) {
        if (isTouchDrawable && isBorder) {
            twoPicFirstImage.setTouchEffectDrawable(RoundDrawableFactory.createRoundDrawableWithRadii(context,
                    leftCornerRadii));
            twoPicSecondImage.setTouchEffectDrawable(RoundDrawableFactory.createRoundDrawableWithRadii(context,
                    rightCornerRadii));
        } else if (isTouchDrawable) {
            twoPicFirstImage.setTouchEffectDrawable(RoundDrawableFactory.createRoundDrawableWithRadii(context,
                    leftCornerRadii));
            twoPicSecondImage.setTouchEffectDrawable(RoundDrawableFactory.createRoundDrawableWithRadii(context,
                    rightCornerRadii));
            return;
        } else if (!isBorder) {
            AppLogger2.logVerbose(TAG, "setTwoPicTouchDrawable: touchDrawable and border is false.");
            return;
        }
        setTwoPicBackground(context);
    }

    private void setTwoPicTouchByVersion(Context context, boolean isTouchDrawable, boolean isBorder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTwoPicForeground(context, isTouchDrawable, isBorder);
        } else {
            setTwoPicTouchDrawable(context, isTouchDrawable, isBorder);
        }
    }

    /**
     * Each card of the pair gets its own foreground that matches its outer corners, built by the
     * same three-way choice on the flags; both flags false leaves both foregrounds unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setTwoPicForeground(Context context, boolean isTouchDrawable, boolean isBorder) {
        View leftCard = twoPicLayout.findViewById(ResourceIds.twoPicFirstCard);
        View rightCard = twoPicLayout.findViewById(ResourceIds.twoPicSecondCard);
        Drawable leftDrawable = null;
        Drawable rightDrawable = null;

        if (isTouchDrawable && isBorder) {
            leftDrawable = RoundDrawableFactory.createStateDrawable(context, leftCornerRadii, true);
            rightDrawable = RoundDrawableFactory.createStateDrawable(context, rightCornerRadii, true);
        } else if (isTouchDrawable) {
            leftDrawable = RoundDrawableFactory.createRoundDrawableWithRadii(context, leftCornerRadii);
            rightDrawable = RoundDrawableFactory.createRoundDrawableWithRadii(context, rightCornerRadii);
        } else if (isBorder) {
            leftDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, leftCornerRadii);
            rightDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, rightCornerRadii);
        } else {
            AppLogger2.logVerbose(TAG, "setTwoPicTouchDrawable: touchDrawable and border is false.");
            return;
        }
        leftCard.setForeground(leftDrawable);
        rightCard.setForeground(rightDrawable);
    }

    /**
     * Shows both border views with stroke backgrounds whose radii follow the left and the right
     * picture.
     */
    private void setTwoPicBackground(Context context) {
        View leftBackground = twoPicLayout.findViewById(ResourceIds.twoPicFirstBorder);
        View rightBackground = twoPicLayout.findViewById(ResourceIds.twoPicSecondBorder);
        leftBackground.setVisibility(View.VISIBLE);
        rightBackground.setVisibility(View.VISIBLE);
        Drawable leftBgDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, leftCornerRadii);
        Drawable rightBgDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, rightCornerRadii);
        leftBackground.setBackground(leftBgDrawable);
        rightBackground.setBackground(rightBgDrawable);
    }

    /**
     * When isBtColorResident is set, each picture gets a gradient overlay rounded only at its
     * outer bottom corner. Otherwise both overlays are hidden, which also clears overlays left
     * from an earlier bind of this view.
     */
    private void setTwoPicBottomBackground(Context context, ImageCardData data) {
        View leftBackground = twoPicLayout.findViewById(ResourceIds.twoPicFirstBottomColor);
        View rightBackground = twoPicLayout.findViewById(ResourceIds.twoPicSecondBottomColor);
        if (data.isBtColorResident()) {
            applyGradientBackground(context, data, leftBackground, bottomLeftCornerRadii);
            applyGradientBackground(context, data, rightBackground, bottomRightCornerRadii);
        } else {
            leftBackground.setVisibility(View.GONE);
            rightBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Bottom overlay for the single layout, rounded at both bottom corners, or hidden when the
     * data does not ask for it.
     */
    private void applyOnePicBottomRadius(Context context, ImageCardData data) {
        View onePicBackground = singlePicLayout.findViewById(ResourceIds.bottomColorView);
        if (data.isBtColorResident()) {
            applyGradientBackground(context, data, onePicBackground, bottomCornerRadii);
        } else {
            onePicBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the single layout's overlay, but on the screenshot layout's bottomColorView.
     */
    private void applyScreenShotBottomRadius(Context context, ImageCardData data) {
        View onePicBackground = screenShotLayout.findViewById(ResourceIds.bottomColorView);
        if (data.isBtColorResident()) {
            applyGradientBackground(context, data, onePicBackground, bottomCornerRadii);
        } else {
            onePicBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Three overlays: the left one rounded bottom-left, the right one bottom-right, and the middle
     * one with all radii zero so its corners stay square.
     */
    private void applyThreePicBottomRadii(Context context, ImageCardData data) {
        View leftBackground = threePicLayout.findViewById(ResourceIds.threePicFirstBottomColor);
        View midBackground = threePicLayout.findViewById(ResourceIds.threePicMiddleBottomColor);
        View rightBackground = threePicLayout.findViewById(ResourceIds.threePicLastBottomColor);
        if (data.isBtColorResident()) {
            applyGradientBackground(context, data, leftBackground, bottomLeftCornerRadii);
            applyGradientBackground(context, data, midBackground, new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            applyGradientBackground(context, data, rightBackground, bottomRightCornerRadii);
        } else {
            leftBackground.setVisibility(View.GONE);
            midBackground.setVisibility(View.GONE);
            rightBackground.setVisibility(View.GONE);
        }
    }

    private void setThreePicTouchByVersion(Context context, boolean isTouchDrawable, boolean isBorder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setThreePicForeground(context, isTouchDrawable, isBorder);
        } else {
            setThreePicTouchDrawable(context, isTouchDrawable, isBorder);
        }
    }

    /**
     * The outer cards get foregrounds matching their outer corners, and the middle card gets the
     * same kind of drawable with all radii zero. The flag check comes first, so both flags false
     * changes none of the three.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setThreePicForeground(Context context, boolean isTouchDrawable, boolean isBorder) {
        View leftCard = threePicLayout.findViewById(ResourceIds.threePicFirstCard);
        View rightCard = threePicLayout.findViewById(ResourceIds.threePicLastCard);
        float[] emptyRadius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        View midCard = threePicLayout.findViewById(ResourceIds.threePicMiddleCard);
        Drawable stateDrawable = null;
        Drawable emptyDrawable = null;

        if (isTouchDrawable && isBorder) {
            stateDrawable = RoundDrawableFactory.createStateDrawable(context, leftCornerRadii, true);
            leftCard.setForeground(stateDrawable);
            stateDrawable = RoundDrawableFactory.createStateDrawable(context, rightCornerRadii, true);
            rightCard.setForeground(stateDrawable);
            emptyDrawable = RoundDrawableFactory.createStateDrawable(context, emptyRadius, true);
        } else if (isTouchDrawable) {
            stateDrawable = RoundDrawableFactory.createRoundDrawableWithRadii(context, leftCornerRadii);
            leftCard.setForeground(stateDrawable);
            stateDrawable = RoundDrawableFactory.createRoundDrawableWithRadii(context, rightCornerRadii);
            rightCard.setForeground(stateDrawable);
            emptyDrawable = RoundDrawableFactory.createRoundDrawableWithRadii(context, emptyRadius);
        } else if (isBorder) {
            stateDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, leftCornerRadii);
            leftCard.setForeground(stateDrawable);
            stateDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, rightCornerRadii);
            rightCard.setForeground(stateDrawable);
            emptyDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, emptyRadius);
        } else {
            AppLogger2.logVerbose(TAG, "setThreePicTouchDrawable: touchDrawable and border is false.");
            return;
        }
        midCard.setForeground(emptyDrawable);
    }

    /**
     * Border for three pictures below API 23: all three border views become visible, the outer
     * ones rounded on their outer side and the middle one square.
     */
    private void setThreePicBackground(Context context) {
        View leftBackground = threePicLayout.findViewById(ResourceIds.threePicFirstBorder);
        View midBackground = threePicLayout.findViewById(ResourceIds.threePicMiddleBorder);
        View rightBackground = threePicLayout.findViewById(ResourceIds.threePicLastBorder);
        leftBackground.setVisibility(View.VISIBLE);
        midBackground.setVisibility(View.VISIBLE);
        rightBackground.setVisibility(View.VISIBLE);
        Drawable leftStrokeStateDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, leftCornerRadii);
        float[] emptyRadii = {0, 0, 0, 0, 0, 0, 0, 0};
        Drawable midStrokeStateDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, emptyRadii);
        Drawable rightStrokeStateDrawable = RoundDrawableFactory.createStrokeStateDrawable(context, rightCornerRadii);
        leftBackground.setBackground(leftStrokeStateDrawable);
        midBackground.setBackground(midStrokeStateDrawable);
        rightBackground.setBackground(rightStrokeStateDrawable);
    }

    /**
     * The touch flag sets touch effects on all three images and the border flag shows the three
     * border views. Touch alone returns before the border step.
     */
    private void setThreePicTouchDrawable(Context context, boolean isTouchDrawable, boolean isBorder) {
        if (isTouchDrawable && isBorder) {
            setThreePicTouchEffect(context);
        } else if (isTouchDrawable) {
            setThreePicTouchEffect(context);
            return;
        } else if (!isBorder) {
            AppLogger2.logVerbose(TAG, "setThreePicTouchDrawable: touchDrawable and border is false.");
            return;
        }
        setThreePicBackground(context);
    }

    /**
     * The middle image gets a zero-radius touch effect, so its highlight stays square between the
     * rounded outer images.
     */
    private void setThreePicTouchEffect(Context context) {
        threePicFirstImage.setTouchEffectDrawable(RoundDrawableFactory.createRoundDrawableWithRadii(context,
                leftCornerRadii));
        threePicLastImage.setTouchEffectDrawable(RoundDrawableFactory.createRoundDrawableWithRadii(context,
                rightCornerRadii));
        float[] emptyRadius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        threePicMiddleImage.setTouchEffectDrawable(RoundDrawableFactory.createRoundDrawableWithRadii(context,
                emptyRadius));
    }

    /**
     * The badge view is looked up from the given layout on every call. For
     * example, remainNumber 5 shows "+5". Zero or a negative count hides it.
     */
    private void updateCountBadge(View layout, int remainNumber) {
        // The badge is searched in the layout that is shown now, so it follows the current layout.
        if (layout != null) {
            countBadge = layout.findViewById(ResourceIds.remainNumberText);
        }
        if (remainNumber > 0 && layout != null) {
            countBadge.setText(String.format(Locale.getDefault(), "+%d", remainNumber));
            countBadge.setVisibility(View.VISIBLE);
        } else {
            // Without a layout or a positive count, the badge found last is hidden if it still
            // shows; a null badge means none was ever found.
            if (countBadge != null && countBadge.getVisibility() == View.VISIBLE) {
                countBadge.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Sets the gap, given in dp, as a left margin, and also as a right margin when withRight is
     * true. Space 4 on the middle of three cards puts the converted 4 dp on both its sides, while
     * the second of two cards gets it only on the left. Zero or negative space, a null view, or
     * params that are not LinearLayout.LayoutParams leave the view as is.
     */
    private void setItemMargin(View itemView, int imageSpace, boolean withRight) {
        if (imageSpace <= 0 || itemView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.leftMargin = UiHelper.dpToPx(itemView.getContext(), imageSpace);
            if (withRight) {
                linearLayoutParams.rightMargin = linearLayoutParams.leftMargin;
            }
            itemView.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * Picks the layout from the URLs and returns its code. A non-empty background URL wins and
     * gives one picture. Otherwise up to three vertical URLs are collected in order, skipping
     * empty ones, so URLs one and three alone give two pictures. With no URL, screenshots are
     * tried, giving code 1 or 4. With neither, the single layout shows a placeholder and 1 is
     * returned.
     */
    private int bindPicsAndReturnCount(ImageCardData data) {
        String bgUrl;
        View layoutView;
        ArrayList<String> urlList = new ArrayList<>(3);
        if (!TextUtils.isEmpty(data.getBackgroundUrl())) {
            bgUrl = data.getBackgroundUrl();
            urlList.add(bgUrl);
        } else {
            if (!TextUtils.isEmpty(data.getVerticalPicOneUrl())) {
                urlList.add(data.getVerticalPicOneUrl());
            }
            if (!TextUtils.isEmpty(data.getVerticalPicTwoUrl())) {
                urlList.add(data.getVerticalPicTwoUrl());
            }
            if (!TextUtils.isEmpty(data.getVerticalPicThreeUrl())) {
                bgUrl = data.getVerticalPicThreeUrl();
                urlList.add(bgUrl);
            }
        }
        int picNum = urlList.size();
        if (picNum == 3) {
            // inflateOrShow hides the other layouts. The image lookups run only the first time,
            // since the cached views belong to this cached layout.
            threePicLayout = inflateOrShow(threePicStub, threePicLayout);
            if (threePicFirstImage == null || threePicMiddleImage == null || threePicLastImage == null) {
                threePicFirstImage = threePicLayout.findViewById(ResourceIds.threePicFirstImage);
                threePicMiddleImage = threePicLayout.findViewById(ResourceIds.threePicMiddleImage);
                threePicLastImage = threePicLayout.findViewById(ResourceIds.threePicLastImage);
            }
            setPairCornerRadii(threePicFirstImage, threePicLastImage);
            // Only the middle card gets spacing, on both sides, which separates it from both
            // neighbors.
            setItemMargin(threePicLayout.findViewById(ResourceIds.threePicMiddleCard), data.getImageSpace(), true);
            loadImage(threePicFirstImage, urlList.get(0));
            loadImage(threePicMiddleImage, urlList.get(1));
            // With picNum 3 the last index is 2, so urlList.get(picNum - 1) is the third URL.
            loadImage(threePicLastImage, urlList.get(picNum - 1));
            layoutView = threePicLayout;
        } else if (picNum == 2) {
            twoPicLayout = inflateOrShow(twoPicStub, twoPicLayout);
            if (twoPicFirstImage == null || twoPicSecondImage == null) {
                twoPicFirstImage = twoPicLayout.findViewById(ResourceIds.twoPicFirstImage);
                twoPicSecondImage = twoPicLayout.findViewById(ResourceIds.twoPicSecondImage);
            }
            setPairCornerRadii(twoPicFirstImage, twoPicSecondImage);
            // The second card's left margin alone makes the gap between the two pictures.
            setItemMargin(twoPicLayout.findViewById(ResourceIds.twoPicSecondCard), data.getImageSpace(), false);
            loadImage(twoPicFirstImage, urlList.get(0));
            loadImage(twoPicSecondImage, urlList.get(picNum - 1));
            // Returns here, so the remaining-count badge is not updated for two pictures.
            return picNum;
        } else if (picNum != 1) {
            // Reached only when picNum is 0, since no URL was found.
            int num = bindScreenShotsOrNone(data);
            if (num > 0) {
                return num;
            }
            singlePicLayout = inflateOrShow(singlePicStub, singlePicLayout);
            if (singlePicImage == null) {
                singlePicImage = singlePicLayout.findViewById(ResourceIds.singlePicImage);
            }
            // With neither a picture nor a screenshot, the single image shows the placeholder
            // resource instead of a loaded URL, and its corner radii are not set here.
            singlePicImage.setImageResource(ImageResIds.iconResIdSecondary);
            layoutView = singlePicLayout;
            updateCountBadge(layoutView, data.getRemainNumber());
            return 1;
        } else {
            singlePicLayout = inflateOrShow(singlePicStub, singlePicLayout);
            if (singlePicImage == null) {
                singlePicImage = singlePicLayout.findViewById(ResourceIds.singlePicImage);
            }
            // A single URL, either the background URL or the one vertical URL, shown with all
            // corners rounded.
            singlePicImage.setCornerRadii(allCornerRadii);
            loadImage(singlePicImage, urlList.get(0));
            layoutView = singlePicLayout;
        }
        updateCountBadge(layoutView, data.getRemainNumber());
        return picNum;
    }

    /**
     * Returns 1 when one screenshot was shown alone in the single layout, 4 when the screenshot
     * layout was shown for a row, and -1 when the JSON held no usable screenshot. The row itself
     * is filled later by bindScreenShotRow, once layoutItems has fixed itemWidth and itemHeight.
     */
    private int bindScreenShotsOrNone(ImageCardData data) {
        int result = parseScreenShots(data);
        if (result > 0) {
            boolean isLoadSingleImage = bindFirstValidShot(data.getScreenShots());
            if (isLoadSingleImage) {
                return 1;
            }
            screenShotLayout = inflateOrShow(screenShotStub, screenShotLayout);
            return 4;
        }
        return -1;
    }

    /**
     * Sizes each direct child of the container that is a LinearLayout or FrameLayout. The width is
     * the data width when positive, else calculateItemWidth. The height is the data height when
     * positive, otherwise itemWidth divided by a positive aspect ratio: width 480 and ratio 1.5
     * give 320. When neither applies, the child keeps its height and itemHeight stays 0.
     */
    private void layoutItems(Context context, ImageCardData data) {
        if (container == null) {
            return;
        }
        int width = data.getWidth();
        itemWidth = width <= 0 ? calculateItemWidth(context, data) : width;
        // Reset first, so a height from an earlier bind does not carry into this one.
        itemHeight = 0;
        float aspectRatio;
        for (int i = 0; i < container.getChildCount(); i++) {
            View item = container.getChildAt(i);
            if (item instanceof LinearLayout || item instanceof FrameLayout) {
                ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
                layoutParams.width = itemWidth;
                if (data.getHeight() > 0) {
                    itemHeight = data.getHeight();
                    layoutParams.height = data.getHeight();
                } else {
                    aspectRatio = data.getAspectRatio();
                    if (aspectRatio > 0.0F) {
                        itemHeight = (int) (itemWidth / aspectRatio);
                        layoutParams.height = itemHeight;
                    }
                }
                item.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Running totals for accumulatePadding. Start and end sum paddings and margins over all
     * levels, while leftMargin and rightMargin hold the margins of the last level that had margin
     * params.
     */
    private static class Spacing {
        private int startSpace;
        private int endSpace;
        private int leftMargin;
        private int rightMargin;
    }

    // Sums paddings and margins of the view and all its ancestors.
    private Spacing accumulatePadding(Spacing result, View view) {
        result.startSpace = result.startSpace
                + view.getPaddingStart();

        result.endSpace = result.endSpace
                + view.getPaddingEnd();

        // Margins count only when the params support them. leftMargin and rightMargin are
        // overwritten at each such level, so after the walk they hold the topmost such ancestor's
        // values.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            result.leftMargin = ((ViewGroup.MarginLayoutParams)
                    view.getLayoutParams()).leftMargin;

            result.rightMargin = ((ViewGroup.MarginLayoutParams)
                    view.getLayoutParams()).rightMargin;

            result.startSpace = result.startSpace
                    + result.leftMargin;

            result.endSpace = result.endSpace
                    + result.rightMargin;
        }

        // The recursion stops at the first parent that is not a View, which is the top of the view
        // hierarchy.
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            return accumulatePadding(result, (View) parent);
        }
        return result;
    }

    /**
     * Splits the available width among numPerLine items. Screen 1080 with two per line and a
     * 24-pixel gap leaves 1056. Ancestor paddings of 48 and 48 leave 960, and with zero parent
     * spaces and rightMargin that halves to 480. With innerItemSize 2 and padding-plus-margin sums
     * of 20, it becomes (480 - 40) / 2 = 220. Returns 0 when numPerLine is not positive or the
     * result is not positive.
     */
    private int calculateItemWidth(Context context, ImageCardData data) {
        if (data.numPerLine <= 0) {
            return 0;
        }
        int screenWidth = ScreenUiHelper.getScreenWidth(context);
        // With adapterSafePadding set, the start cutout inset is removed from both sides of the
        // screen width.
        if (data.adapterSafePadding) {
            int startCutoutInset = ScreenUiHelper.getStartCutoutInset(context);
            screenWidth = screenWidth - startCutoutInset * 2;
        }
        if (data.spacing > 0 && data.numPerLine > 1) {
            screenWidth = screenWidth - UiHelper.dpToPx(context, data.spacing) * (data.numPerLine - 1);
        }
        Spacing paddings = new Spacing();
        // The walk starts at the container's parent, so the container's own padding is not counted
        // here.
        if (container != null && container.getParent() instanceof View) {
            paddings = accumulatePadding(paddings, (View) container.getParent());
        }
        screenWidth = screenWidth - data.parentLeftSpace - data.parentRightSpace - paddings.startSpace - paddings.endSpace;
        // The rightMargin from the walk is added back once for each gap between items.
        screenWidth = screenWidth + paddings.rightMargin * (data.numPerLine - 1);
        screenWidth = screenWidth / data.numPerLine;
        if (data.innerItemSize > 0) {
            screenWidth =
                    (screenWidth - (data.paddingLeft + data.paddingRight + data.marginLeft + data.marginRight) * data.innerItemSize) / data.innerItemSize;
        }
        if (screenWidth <= 0) {
            AppLogger2.logWarning(TAG, "the itemNum is too large, or space is too wide.");
            return 0;
        }
        return screenWidth;
    }

    // Replaces the alpha channel of the color with the given 0..1 alpha.
    private int withAlpha(float alpha, int baseColor) {
        // Alpha 0.5 gives 127, so 0xFF336699 becomes 0x7F336699, and the clamp keeps out-of-range
        // alphas within 0..255. For values above 127 the shift yields a negative int, which still
        // holds the intended ARGB bits.
        int alphaValue = (int) (alpha * 255);
        int value = Math.min(255, Math.max(0, alphaValue));
        return (value << 24) + (baseColor & 0x00ffffff);
    }

    /**
     * The start color sits at the bottom of the BOTTOM_TOP gradient and the end color at the top.
     * If either string fails Color.parseColor, both fall back: the default resource color at the
     * bottom, fading to the same color with alpha 0 at the top.
     */
    private int[] parseGradientColors(Context context, ImageCardData data) {
        int[] gradientColor = new int[2];
        try {
            gradientColor[0] = Color.parseColor(data.getBtStartColor());
            gradientColor[1] = Color.parseColor(data.getBtEndColor());
        } catch (Exception e) {
            AppLogger2.logWarning(TAG, "color not set");
            gradientColor[0] = context.getResources().getColor(ResourceColors.defaultGradientColor);
            gradientColor[1] = withAlpha(0F, gradientColor[0]);
        }
        return gradientColor;
    }

    /**
     * Hides every cached layout other than the target, then inflates the stub the first time or
     * shows the cached layout again. Callers must store the returned view back in the matching
     * field. A ViewStub can be inflated only once, and the next call relies on a non-null page to
     * skip inflation.
     */
    private View inflateOrShow(ViewStub viewStub, View page) {
        if (singlePicLayout != null && singlePicLayout != page) {
            singlePicLayout.setVisibility(View.GONE);
        }
        if (twoPicLayout != null && twoPicLayout != page) {
            twoPicLayout.setVisibility(View.GONE);
        }
        if (threePicLayout != null && threePicLayout != page) {
            threePicLayout.setVisibility(View.GONE);
        }
        if (screenShotLayout != null && screenShotLayout != page) {
            screenShotLayout.setVisibility(View.GONE);
        }
        if (page == null) {
            page = viewStub.inflate();
        } else {
            page.setVisibility(View.VISIBLE);
        }
        return page;
    }

    /**
     * Code 4 gets the screenshot overlay, and codes 3 and 2 get their multi-picture overlays. Any
     * other value, which bindPicsAndReturnCount returns only as 1, gets the single-picture
     * overlay.
     */
    private void applyBackgroundsByCount(Context context, ImageCardData data, int picNum) {
        switch (picNum) {
            case 4:
                applyScreenShotBottomRadius(context, data);
                break;
            case 3:
                applyThreePicBottomRadii(context, data);
                break;
            case 2:
                setTwoPicBottomBackground(context, data);
                break;
            default:
                applyOnePicBottomRadius(context, data);
        }
    }

    /**
     * Same dispatch on the layout code, here for touch and border drawables.
     */
    private void applyTouchByCount(Context context, int picNum, boolean isTouchDrawable, boolean isBorder) {
        switch (picNum) {
            case 4:
                setFlexPicTouchByVersion(context, isTouchDrawable, isBorder);
                break;
            case 3:
                setThreePicTouchByVersion(context, isTouchDrawable, isBorder);
                break;
            case 2:
                setTwoPicTouchByVersion(context, isTouchDrawable, isBorder);
                break;
            default:
                setOnePicTouchByVersion(context, isTouchDrawable, isBorder);
        }
    }

    /**
     * Builds the six radius arrays in pixels. A non-zero uniform radius wins: if dpToPx gives 16,
     * allCornerRadii is eight 16s and leftCornerRadii is {16,16,0,0,0,0,16,16}. Otherwise each
     * corner uses its own value, and 0 stays 0. When FormatUtils.isFeatureEnabled is true the
     * arrays are mirrored: the top-left slot takes trRadius, the top-right slot tlRadius, and so
     * on.
     */
    private void initCornerRadii(Context context, ImageCardData data) {
        if (data.getRadius() != 0) {
            float radius = UiHelper.dpToPx(context, data.getRadius());
            allCornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            leftCornerRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
            rightCornerRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
            bottomCornerRadii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
            bottomLeftCornerRadii = new float[]{0, 0, 0, 0, 0, 0, radius, radius};
            bottomRightCornerRadii = new float[]{0, 0, 0, 0, radius, radius, 0, 0};
        } else {
            float tlRadius = data.getTlRadius() == 0 ? 0 : UiHelper.dpToPx(context, data.getTlRadius());
            float trRadius = data.getTrRadius() == 0 ? 0 : UiHelper.dpToPx(context, data.getTrRadius());
            float brRadius = data.getBrRadius() == 0 ? 0 : UiHelper.dpToPx(context, data.getBrRadius());
            float blRadius = data.getBlRadius() == 0 ? 0 : UiHelper.dpToPx(context, data.getBlRadius());
            if (FormatUtils.isFeatureEnabled(
                    context.getApplicationContext())) {
                allCornerRadii = new float[]{trRadius, trRadius, tlRadius, tlRadius, blRadius, blRadius, brRadius, brRadius};
                leftCornerRadii = new float[]{0, 0, tlRadius, tlRadius, blRadius, blRadius, 0, 0};
                rightCornerRadii = new float[]{trRadius, trRadius, 0, 0, 0, 0, brRadius, brRadius};
                bottomCornerRadii = new float[]{0, 0, 0, 0, blRadius, blRadius, brRadius, brRadius};
                bottomLeftCornerRadii = new float[]{0, 0, 0, 0, 0, 0, brRadius, brRadius};
                bottomRightCornerRadii = new float[]{0, 0, 0, 0, blRadius, blRadius, 0, 0};
            } else {
                allCornerRadii = new float[]{
                        tlRadius,
                        tlRadius,
                        trRadius,
                        trRadius,
                        brRadius,
                        brRadius,
                        blRadius,
                        blRadius};
                leftCornerRadii = new float[]{tlRadius, tlRadius, 0, 0, 0, 0, blRadius, blRadius};
                rightCornerRadii = new float[]{0, 0, trRadius, trRadius, brRadius, brRadius, 0, 0};
                bottomCornerRadii = new float[]{0, 0, 0, 0, brRadius, brRadius, blRadius, blRadius};
                bottomLeftCornerRadii = new float[]{0, 0, 0, 0, 0, 0, blRadius, blRadius};
                bottomRightCornerRadii = new float[]{0, 0, 0, 0, brRadius, brRadius, 0, 0};
            }
        }
    }

    // Fills the screenshot row with as many shots as fit into maxWidth, on every bind.
    private boolean bindScreenShotRow(int height, int maxWidth, ImageCardData data) {
        List<ImageCardData.GScreenShot> screenShots = data.getScreenShots();
        if (CollectionUtils.isEmpty(screenShots)) {
            return false;
        }
        int imageCount = 0;
        int total = 0;
        int imageSize = screenShots.size();
        // Counts the shots whose running width stays below maxWidth, excluding the shot that
        // reaches or passes it. maxWidth 1000 with scaled widths of 300 each gives totals 300,
        // 600, 900 and 1200, so three shots.
        for (int i = 0; i < imageSize; i++) {
            int width = ImageCardUtils.getScaledHeight(screenShots.get(i), height);
            total = total + width;
            if (total >= maxWidth) {
                break;
            }
            imageCount++;
        }
        LinearLayout layout = screenShotLayout.findViewById(ResourceIds.screenShotContainer);
        // The row is rebuilt on every bind; children from an earlier bind are removed first.
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        // If even the first shot reaches maxWidth, the row stays empty.
        if (imageCount == 0) {
            return false;
        }
        // The row width is shared equally, so three shots in 1000 px get 333 px each whatever
        // their scaled widths; this local shadows the itemWidth field.
        int itemWidth = maxWidth / imageCount;
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());

        for (int i = 0; i < imageCount; i++) {
            ImageCardData.GScreenShot screenShot = screenShots.get(i);
            LineImageView image =
                    (LineImageView) inflater.inflate(ResourceLayouts.screenShotItem, layout, false);
            setItemCornerRadii(image, imageCount, i);
            image.setVisibility(View.VISIBLE);
            image.getLayoutParams().width = itemWidth;
            image.getLayoutParams().height = height;
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(image);
            // A rotated value of 1 is passed as true.
            ImageCardUtils.loadImage(image, 1 == screenShot.rotated, screenShot.url);
        }
        return false;
    }

    /**
     * Looks up the image loader module on every call; when it is not registered, the view keeps
     * its current image. The placeholder resource is passed in the load options.
     */
    private void loadImage(ImageView imageView, String url) {
        Module module = ComponentRepository.getRepository().lookup("ImageLoader");
        if (module == null) {
            return;
        }
        module.create(ImageCache.class).loadImage(url, new ImageLoadOptions.Builder2()
                .setImageView(imageView)
                .setPlaceholderRes(ImageResIds.iconResIdSecondary)
                .build());
    }

    /**
     * Scans for the first screenshot for which ImageCardUtils.isOrientationMismatch returns true.
     * It shows only that one in the single layout, with all corners rounded, and returns true. If
     * no shot matches, nothing is shown and false tells the caller to use the row layout.
     */
    private boolean bindFirstValidShot(List<ImageCardData.GScreenShot> screenShots) {
        Iterator<ImageCardData.GScreenShot> iterator = screenShots.iterator();
        ImageCardData.GScreenShot screenShot;
        do {
            if (!iterator.hasNext()) {
                return false;
            }
            screenShot = iterator.next();
        } while (!ImageCardUtils.isOrientationMismatch(screenShot.resolution, screenShot.rotated));
        singlePicLayout = inflateOrShow(singlePicStub, singlePicLayout);
        if (singlePicImage == null) {
            singlePicImage = (LineImageView) singlePicLayout.findViewById(ResourceIds.singlePicImage);
        }
        singlePicImage.setCornerRadii(allCornerRadii);
        ImageCardUtils.loadImage(singlePicImage, screenShot.rotated == 1, screenShot.url);
        return true;
    }

    /**
     * Rebuilds the screenshot list from the JSON on every bind and stores it back on the data,
     * replacing any earlier list. Null entries and entries whose fromJson throws are skipped, so
     * the count can be lower than the array length. A null or empty array returns 0 and leaves the
     * stored list unchanged.
     */
    private int parseScreenShots(ImageCardData data) {
        JSONArray array = data.getScreenShotsJson();
        if (array == null || array.length() == 0) {
            return 0;
        }
        List<ImageCardData.GScreenShot> screenShots = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                ImageCardData.GScreenShot screenShot = new ImageCardData.GScreenShot();
                boolean isParseSuccessful = true;
                try {
                    screenShot.fromJson(object);
                } catch (Exception exception) {
                    isParseSuccessful = false;
                    AppLogger2.logVerbose(TAG, "GScreenShot fromJson:" + exception.toString());
                }
                if (isParseSuccessful) {
                    screenShots.add(screenShot);
                }
            }
        }
        data.setScreenShots(screenShots);
        return screenShots.size();
    }

    /**
     * Replaces the accessibility delegate, so services see the view as neither clickable nor
     * long-clickable and get no click or long-click action.
     */
    private void disableClickAndLongClick(View view) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
            }
        });
    }

    /**
     * Removes only the long-click state and action, so click stays available to accessibility
     * services.
     */
    private void disableLongClick(View view) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
            }
        });
    }

    /**
     * Prefers the Activity found from the FLContext's activity. Without one, once build has set
     * the container, it uses the FLContext's own context, or the container's if that is null.
     * Before build it returns null, which makes setData skip binding.
     */
    protected Context resolveContext(@NonNull FLContext context) {
        Context target = ActivityUtil.findActivity(context.getActivity());
        if (target != null) {
            return target;
        }

        if (container != null) {
            Context contextForResolve = context.getContext();
            if (contextForResolve == null) {
                return container.getContext();
            }
            return contextForResolve;
        }
        return target;
    }

    /**
     * Binds in a fixed order, and null arguments or no resolvable Context skip the whole bind.
     * Corner radii are computed before pictures are bound, because binding reads them. layoutItems
     * runs after binding and before the screenshot row and overlays, which read itemWidth and
     * itemHeight. Touch drawables come last, after the row's images exist.
     */
    @Override
    protected void setData(FLContext flContext, FLCardDataGroup group, ImageCardData data) {
        if (flContext != null && group != null && data != null) {
            Context context = resolveContext(flContext);
            if (context == null) {
                AppLogger2.logWarning(TAG, "context should not be null.");
                return;
            }
            super.setData(flContext, group, data);
            ImageCardLayoutUtils.applyLayoutStyle(context, data);
            // Only left and right padding come from the data; top and bottom keep the container's
            // current values.
            container.setPadding(data.paddingLeft, container.getPaddingTop(), data.paddingRight,
                    container.getPaddingBottom());
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = data.marginLeft;
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = data.marginRight;
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = data.marginTop;
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = data.marginBottom;
                container.setLayoutParams(layoutParams);
            }
            initCornerRadii(context, data);

            // A resource node on the rule wins; otherwise the rule's own rule set is used. Without a
            // node the rule is applied without a rule set.
            CSSRule rule = data.getCssRule();
            if (rule != null) {
                ResourceNode node = rule.getResourceNode();
                if (node == null) {
                    node = rule.getRuleSet();
                }
                if (node == null) {
                    ViewStyleBinder.bind(container, rule).apply();
                } else {
                    ViewStyleBinder
                            .bind(container, rule)
                            .setRuleSet(node)
                            .apply();
                }
            }

            // Layout code: 1 single, 2 two pictures, 3 three pictures, 4 screenshot row.
            int picNum = bindPicsAndReturnCount(data);
            layoutItems(context, data);
            // Only the row layout is filled here; the other layouts loaded their images during
            // binding.
            if (picNum == 4) {
                bindScreenShotRow(itemHeight, itemWidth, data);
            }
            applyBackgroundsByCount(context, data, picNum);
            // An empty description leaves the previous one in place.
            if (!TextUtils.isEmpty(data.getContentDescription())) {
                container.setContentDescription(data.getContentDescription());
            }
            applyRootBackground(data);
            applyTouchByCount(context, picNum, data.isTouchDrawable(), data.isBorder());
        }
    }

    /**
     * A constant id, the same for every image card.
     */
    @Override
    public String getCardId() {
        return "0";
    }

    /**
     * An empty string while no data is bound.
     */
    @Override
    public String getDetailId() {
        return getData() != null ? getData().getDetailId() : "";
    }

    @Override
    public String getGcId() {
        return getData() != null ? getData().getGcId() : "";
    }

    @Override
    public String getType() {
        return "imagecard";
    }

    /**
     * Inflates the shell with the parent used only for layout params, without attaching it. The
     * four stubs are kept so setData can inflate the needed layout later.
     */
    @Override
    protected View build(FLContext context, ViewGroup parent) {
        View content = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.imageCardLayout, parent, false);
        container = content.findViewById(ResourceIds.imageContainer);
        singlePicStub = content.findViewById(ResourceIds.singlePicStub);
        twoPicStub = content.findViewById(ResourceIds.twoPicStub);
        threePicStub = content.findViewById(ResourceIds.threePicStub);
        screenShotStub = content.findViewById(ResourceIds.screenShotStub);
        return content;
    }

    /**
     * A missing container, context or data leaves the current listener untouched. Without a
     * detailId, the container loses its listener and its accessibility click and long-click. With
     * one, only long-click is removed, and each click dispatches the card click action through the
     * ActionDispatcher from the ServiceRegistry, then reports behavior when isReportBehavior is
     * true.
     */
    @Override
    protected void setClickAction(final FLContext flContext) {
        final ImageCardData data = getData();
        if (container == null || flContext == null || data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.getDetailId())) {
            container.setOnClickListener(null);
            disableClickAndLongClick(container);
        } else {
            disableLongClick(container);
            View.OnClickListener onClickListener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    ActionDispatcher actionDispatcher = ServiceRegistry.getInstance(view.getContext()).getService(ActionDispatcher.class);
                    // If no dispatcher is registered, the click still reports behavior.
                    if (actionDispatcher != null) {
                        actionDispatcher.dispatchAction(flContext, ImageCard.this, new ActionDispatcher.ActionEvent("FL_CARD_CLICK_ACTION"));
                    }
                    if (isReportBehavior()) {
                        collectBehavior();
                    }
                }
            };
            container.setOnClickListener(onClickListener);
        }
    }
}

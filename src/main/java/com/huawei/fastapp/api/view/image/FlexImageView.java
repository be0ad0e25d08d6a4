/*
 * Shows one component's image through Fresco's drawee pipeline, with per-corner rounding,
 * placeholders, load callbacks and a layout that follows the loaded image's aspect ratio. Setters
 * store style state and raise the dirty flag. maybeUpdateView turns that state into a hierarchy
 * setup and an ImageRequest, then installs a new controller; it runs from setSource, some setters,
 * size changes and connectivity recovery. The controller listener reports through notifySuccess
 * and notifyError, where callbackDone allows one listener callback until setSource accepts a new
 * URI, and it posts updateLayout to size the view from the image's ratio. When the laid-out view
 * exceeds 2048 pixels in a dimension, a LargeImageRenderer also draws in onDraw.
 */
package com.huawei.fastapp.api.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.AspectRatioMeasure;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.Image;
import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.api.view.ViewStateHelper;
import com.huawei.fastapp.api.view.canvas.CanvasUtils;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.ConnectivityMonitor;
import com.huawei.fastapp.core.IImageViewFactory;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.BitmapUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.ui.component.IUpdateImageView;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.ui.view.border.BorderRadius;
import com.huawei.quickapp.framework.utils.DrawableUtils;
import com.tortetia.litegames.FileUtils;
import com.tortetia.litegames.LargeImageRenderer;
import com.tortetia.litegames.SvgImageSupport;

import java.io.File;
import java.util.Arrays;

/**
 * Drawee view that serves as the host view of an image component, taking gesture, layout and
 * image-update calls from it.
 */
public class FlexImageView extends GenericDraweeView implements ComponentHost, Image.HostViewApi, GestureHost,
        IUpdateImageView{

    /**
     * Each create call returns a fresh view, so instances share no state beyond the static factory
     * itself.
     */
    public static final IImageViewFactory FACTORY = new IImageViewFactory() {
        @Override
        public ImageView create(Context context) {
            return new FlexImageView(context);
        }
    };

    /**
     * Source currently requested; null until setSource, and maybeUpdateView does nothing while it
     * is null.
     */
    private Uri uri;
    /**
     * Corner radii with their units, created lazily by setBorderRadiusCache; while null,
     * computeCornerRadii leaves its output array untouched.
     */
    private BorderRadius borderRadiusSpec;
    private QAComponent component;
    private boolean progressiveRenderingEnabled;
    /**
     * Raised by setters and cleared only at the end of maybeUpdateView, which returns early while
     * it is false.
     */
    private boolean dirty;
    /**
     * Four slots, filled with NaN on first use by setBorderRadius(int, float) and indexed by its
     * position argument.
     */
    private float[] borderRadii;
    private String alt;
    private Spacing borderWidth;
    @Nullable
    private String placeholder;
    /**
     * Zero (Color.TRANSPARENT) by default, which makes setRoundingParams pick BITMAP_ONLY
     * rounding.
     */
    private int overlayColor;
    @Nullable
    private String src;
    private GestureListener gesture;
    private PipelineDraweeControllerBuilder controllerBuilder;
    private Image.SuccessListener successListener = null;
    /**
     * Created by loadResizedImage, drawn in onDraw and dropped by releaseDrawer.
     */
    private LargeImageRenderer roundedDrawer = null;
    private Image.ErrorListener errorListener = null;
    /**
     * Size from the last success, replayed to listeners set later and reused by adjustWH.
     */
    private int loadedWidth = 0;
    private int loadedHeight = 0;
    /**
     * -1 while a load is pending, 0 after success, a positive code after failure; listener setters
     * and the connectivity retry branch on it.
     */
    private int errorCode = -1;
    /**
     * Set when a listener is actually invoked; only setSource with a new URI clears it.
     */
    private boolean callbackDone = false;
    /**
     * Set once a missing local file has been reported; nothing in this class clears it.
     */
    private boolean missingImageReported = false;
    /**
     * Eight values as x/y pairs for top-left, top-right, bottom-right and bottom-left; shared by
     * setRoundingParams and the postprocessor.
     */
    private float[] cornerRadii = new float[8];
    /**
     * Registered at most once by maybeUpdateView when networkEnhance is on, and removed by
     * notifySuccess.
     */
    private ConnectivityMonitor.ConnectivityListener connectivityListener;
    private boolean networkEnhance = false;
    /**
     * Previous layout size; zero before the first layout, so the first onLayout never recomputes
     * rounding.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;
    private boolean autoPlayAnimations = true;

    /**
     * RESIZE makes isResizeAllowed true for any URI; AUTO limits resizing to local sources.
     */
    private ResizeMethod resizeMethod = ResizeMethod.RESIZE;

    private float borderRadius = Float.NaN;
    /**
     * CENTER_CROP and FOCUS_CROP round through the hierarchy; every other type rounds in
     * CornerPostprocessor.
     */
    private ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
    /**
     * Negative means unset; maybeUpdateView clamps it to 0 when applying.
     */
    private int fadeDuration = -1;

    /**
     * Reused on every onMeasure so measuring allocates nothing.
     */
    private AspectRatioMeasure.Spec measureSpec = new AspectRatioMeasure.Spec();
    private final CornerPostprocessor postprocessor = new CornerPostprocessor();

    /**
     * Gives the hierarchy a zero-radius RoundingParams up front, so maybeUpdateView and onLayout
     * have a params object to update; setRoundingParams ignores null.
     */
    private static GenericDraweeHierarchy createHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(0.0f))
                .build();
    }

    /**
     * Create a new ImageView using the specified Context.
     *
     * @param context The current Context
     */
    public FlexImageView(Context context) {
        super(context, createHierarchy(context));
        // As the log states, this catch covers Fresco not yet being initialised; controllerBuilder
        // then stays null and maybeUpdateView installs no controller, so this view loads nothing.
        try {
            controllerBuilder = Fresco.newDraweeControllerBuilder();
        } catch (NullPointerException e) {
            FastLogUtils.e("FlexImageView", "Fresco init not finish.");
            IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biReporter != null) {
                biReporter.reportValue(context, "FlexImageView");
            }
        }
    }

    /**
     * Non-yoga path: derives the undefined dimension from the image ratio. With image 400x200
     * (ratio 2) and only width defined, a measured width of 300 is not above 400, so lp.width is
     * used; if that is 300, height becomes 150. A negative lp.width (MATCH_PARENT or WRAP_CONTENT)
     * falls back to the measured width.
     */
    private void adjustLayoutParams(int imgWidth, int imgHeight) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        boolean isWidthDefined = component.isWidthDefined();
        boolean isHeightDefined = component.isHeightDefined();
        // Float division: a zero image height makes the ratio infinite, or NaN when both sizes are
        // zero.
        float curRatio = imgWidth * 1.0f / imgHeight;
        if (isHeightDefined && isWidthDefined) {
            FastLogUtils.d("FlexImageView", "do not adjust normal");
        } else if (isWidthDefined) {
            int refHeight = getMeasuredWidth() > imgWidth ? getMeasuredWidth() : lp.width;
            if (refHeight < 0) {
                refHeight = getMeasuredWidth();
            }
            lp.height = Math.round(refHeight / curRatio);
        } else if (isHeightDefined) {
            int refWidth = getMeasuredHeight() > imgHeight ? getMeasuredHeight() : lp.height;
            if (refWidth < 0) {
                refWidth = getMeasuredHeight();
            }
            lp.width = Math.round(refWidth * curRatio);
        } else {
            // With neither dimension defined only the width is set, to the larger of measured and
            // image width; the height then comes from the ratio stored below.
            int refWidth = getMeasuredWidth() > imgWidth ? getMeasuredWidth() : imgWidth;
            lp.width = refWidth;
        }
        // onMeasure reads this back through getAspectRatio and applies it via applyAspectRatio.
        setAspectRatio(curRatio);
    }

    @Override
    public void adjustWH() {
        if (loadedWidth > 0 && loadedHeight > 0) {
            updateLayout(loadedWidth,loadedHeight);
        }
    }

    /**
     * Acts only when at least one dimension is undefined, picks the yoga or layout-params path by
     * parent type, then requests layout so the new sizes take effect.
     */
    private void updateLayout(int imgWidth, int imgHeight) {
        if (component != null) {
            if (!component.isWidthDefined() || !component.isHeightDefined()) {
                if (component.isParentYogaLayout()) {
                    adjustYogaNode(imgWidth,imgHeight);
                } else {
                    adjustLayoutParams(imgWidth,imgHeight);
                }
                requestLayout();
            }
        }
    }

    /**
     * Requires a FastYogaLayout parent, which updateLayout's isParentYogaLayout check is relied on
     * to ensure. Layout sizes of 2 or less count as unusable. For a ROW parent with node width
     * 300, height 0 and image 400x200, width stays 300 and height becomes 150; a column parent
     * tries height first; with neither usable the node takes the image's own size.
     */
    private void adjustYogaNode(int imgWidth, int imgHeight) {
        boolean isWidthDefined = component.isWidthDefined();
        boolean isHeightDefined = component.isHeightDefined();
        YogaNode node = ((FastYogaLayout) getParent()).getYogaNodeForView(this);
        YogaNode parent = node.getParent();
        YogaFlexDirection flexDirection = parent.getFlexDirection();
        float curRatio = imgWidth * 1.0f / imgHeight;
        if (isHeightDefined && isWidthDefined) {
            FastLogUtils.d("TAG", "do not adjust yoga");
        } else if (isWidthDefined) {
            node.setHeight(node.getLayoutWidth() / curRatio);
        } else if (isHeightDefined) {
            node.setWidth(node.getLayoutHeight() * curRatio);
        } else {
            float w = node.getLayoutWidth();
            float h = node.getLayoutHeight();
            //row
            if (flexDirection == YogaFlexDirection.ROW) {
                if (w > 2) {
                    node.setWidth(w);
                    node.setHeight(w / curRatio);
                } else if (h > 2) {
                    node.setHeight(h);
                    node.setWidth(h * curRatio);
                } else {
                    node.setWidth(imgWidth);
                    node.setHeight(imgHeight);
                }
            } else {
                if (h > 2) {
                    node.setHeight(h);
                    node.setWidth(h * curRatio);
                } else if (w > 2) {
                    node.setWidth(w);
                    node.setHeight(w / curRatio);
                } else {
                    node.setWidth(imgWidth);
                    node.setHeight(imgHeight);
                }
            }
        }
    }

    @Override
    public void reportMissingImageError() {
        if (missingImageReported) {
            return;
        }
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && !scheme.equals("http") && !scheme.equals("https")) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                if (!new File(path).exists() && component != null) {
                    missingImageReported = true;
                    notifyError(200);
                }
            }
        }
    }

    /**
     * The code is stored even when no listener is called, so a listener set later still receives
     * it.
     */
    private void notifyError(int errorCode) {
        this.errorCode = errorCode;
        if (!callbackDone) {
            if (errorListener != null) {
                callbackDone = true;
                errorListener.onError(errorCode);
            }
        }
    }

    /**
     * After success the reconnect retry is no longer needed, so the connectivity listener is
     * unregistered; component is non-null here because it registered that listener.
     */
    private void notifySuccess(int imgWidth, int imgHeight) {
        errorCode = 0;
        loadedWidth = imgWidth;
        loadedHeight = imgHeight;

        if (!callbackDone) {
            if (successListener != null) {
                callbackDone = true;
                successListener.onLoadSuccess(imgWidth, imgHeight);
            }
        }
        if (connectivityListener != null) {
            component.removeConnectivityListener(connectivityListener);
            connectivityListener = null;
        }
    }

    /**
     * Returns false only when a non-http(s) local file is missing and a component exists; the
     * component then receives this view and URI through saveFlexImageView. maybeUpdateView stops
     * on false only when the unzip status is also false.
     */
    private boolean checkLocalImage(String scheme) {
        if (TextUtils.isEmpty(scheme) || scheme.equals("http") || scheme.equals("https")) {
            return true;
        }
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            if (!new File(path).exists()) {
                QAComponent component = this.component;
                if (component !=null) {
                    component.saveFlexImageView(uri,this);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when any corner or the shared radius uses unit code 2, the unit computeCornerRadii
     * scales by view size; onLayout uses it to decide whether a size change needs new radii.
     */
    private boolean hasPercentageRadius() {
        if (borderRadiusSpec != null) {
            if (borderRadiusSpec.getBorderRadiusUnit() == 2) {
                return true;
            }
            if (borderRadiusSpec.getBottomRightRadiusUnit() == 2) {
                return true;
            }
            if (borderRadiusSpec.getBottomLeftRadiusUnit() == 2) {
                return true;
            }
            if (borderRadiusSpec.getTopRightRadiusUnit() == 2) {
                return true;
            }
            if (borderRadiusSpec.getTopLeftRadiusUnit() == 2) {
                return true;
            }
            FastLogUtils.d("FlexImageView", "hasPercentageBorderRadius other.");
        }
        return false;
    }

    @Override
    public QAComponent getComponent() {
        return this.component;
    }

    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }

    /**
     * A corner with its own value uses its own unit; a corner without one falls back to the shared
     * radius and its unit, and undefined everything gives 0. Unit-2 values are multiplied by width
     * for x and height for y. Example: shared radius 0.5 in unit 2 on a 200x100 view with no
     * border gives top-left x 100, y 50; a plain radius of 10 with a border width of 2 gives 8 for
     * both.
     */
    private void computeCornerRadii(float[] outRadii) {
        if (borderRadiusSpec == null) {
            return;
        }

        float defaultBorderRadius =
                FloatUtil.isUndefined(borderRadiusSpec.getBorderRadius()) ? 0f : borderRadiusSpec.getBorderRadius();

        float borderTopLeftRadius = FloatUtil.isUndefined(borderRadiusSpec.getTopLeftRadius())
                ? defaultBorderRadius : borderRadiusSpec.getTopLeftRadius();
        float borderTopRightRadius = FloatUtil.isUndefined(borderRadiusSpec.getTopRightRadius())
                ? defaultBorderRadius : borderRadiusSpec.getTopRightRadius();
        float borderBottomLeftRadius = FloatUtil.isUndefined(borderRadiusSpec.getBottomLeftRadius())
                ? defaultBorderRadius : borderRadiusSpec.getBottomLeftRadius();
        float borderBottomRightRadius = FloatUtil.isUndefined(borderRadiusSpec.getBottomRightRadius())
                ? defaultBorderRadius : borderRadiusSpec.getBottomRightRadius();

        // Vertical radii; percentage values scale by height, horizontal ones by width.
        float borderTopLeftRadiusY = borderTopLeftRadius;
        float borderTopRightRadiusY = borderTopRightRadius;
        float borderBottomLeftRadiusY = borderBottomLeftRadius;
        float borderBottomRightRadiusY = borderBottomRightRadius;

        if ((!FloatUtil.isUndefined(borderRadiusSpec.getTopLeftRadius())
                && borderRadiusSpec.getTopLeftRadiusUnit() == 2)
                || (FloatUtil.isUndefined(borderRadiusSpec.getTopLeftRadius())
                && !FloatUtil.isUndefined(borderRadiusSpec.getBorderRadius())
                && borderRadiusSpec.getBorderRadiusUnit() == 2)) {
            borderTopLeftRadiusY = borderTopLeftRadius * getHeight();
            borderTopLeftRadius = borderTopLeftRadius * getWidth();
        }
        if ((!FloatUtil.isUndefined(borderRadiusSpec.getTopRightRadius())
                && borderRadiusSpec.getTopRightRadiusUnit() == 2)
                || (FloatUtil.isUndefined(borderRadiusSpec.getTopRightRadius())
                && !FloatUtil.isUndefined(borderRadiusSpec.getBorderRadius())
                && borderRadiusSpec.getBorderRadiusUnit() == 2)) {
            borderTopRightRadiusY = borderTopRightRadius * getHeight();
            borderTopRightRadius = borderTopRightRadius * getWidth();
        }
        if ((!FloatUtil.isUndefined(borderRadiusSpec.getBottomLeftRadius())
                && borderRadiusSpec.getBottomLeftRadiusUnit() == 2)
                || (FloatUtil.isUndefined(borderRadiusSpec.getBottomLeftRadius())
                && !FloatUtil.isUndefined(borderRadiusSpec.getBorderRadius())
                && borderRadiusSpec.getBorderRadiusUnit() == 2)) {
            borderBottomLeftRadiusY = borderBottomLeftRadius * getHeight();
            borderBottomLeftRadius = borderBottomLeftRadius * getWidth();
        }
        if ((!FloatUtil.isUndefined(borderRadiusSpec.getBottomRightRadius())
                && borderRadiusSpec.getBottomRightRadiusUnit() == 2)
                || (FloatUtil.isUndefined(borderRadiusSpec.getBottomRightRadius())
                && !FloatUtil.isUndefined(borderRadiusSpec.getBorderRadius())
                && borderRadiusSpec.getBorderRadiusUnit() == 2)) {
            borderBottomRightRadiusY = borderBottomRightRadius * getHeight();
            borderBottomRightRadius = borderBottomRightRadius * getWidth();
        }

        // Every radius is reduced by this width, so a radius smaller than the border comes out
        // negative.
        float borderWidth = DrawableUtils.getBorderWidth(this.borderWidth);

        outRadii[0] = borderTopLeftRadius - borderWidth;
        outRadii[1] = borderTopLeftRadiusY - borderWidth;
        outRadii[2] = borderTopRightRadius - borderWidth;
        outRadii[3] = borderTopRightRadiusY - borderWidth;
        outRadii[4] = borderBottomRightRadius - borderWidth;
        outRadii[5] = borderBottomRightRadiusY - borderWidth;
        outRadii[6] = borderBottomLeftRadius - borderWidth;
        outRadii[7] = borderBottomLeftRadiusY - borderWidth;
    }

    /**
     * Invalid only when resizing is wanted and both sides are non-positive; one positive side is
     * enough to proceed.
     */
    private boolean isSizeInvalid(boolean isResizeNeeded) {
        return isResizeNeeded && getWidth() <= 0 && getHeight() <= 0;
    }

    /**
     * Set border radius style.
     *
     * @param params the rounding params to update
     */
    private void setRoundingParams(@Nullable RoundingParams params) {
        if (params == null) {
            return;
        }
        // Non-crop types get zero here because CornerPostprocessor rounds the bitmap itself, which
        // keeps corners from being rounded twice.
        if (scaleType == ScalingUtils.ScaleType.CENTER_CROP
                || scaleType == ScalingUtils.ScaleType.FOCUS_CROP) {
            computeCornerRadii(cornerRadii);
            params.setCornersRadii(cornerRadii);
        } else {
            params.setCornersRadius(0);
        }
        // A non-transparent overlay color is passed to the params; otherwise the bitmap-only
        // rounding method is chosen.
        if (overlayColor != Color.TRANSPARENT) {
            params.setOverlayColor(overlayColor);
        } else {
            params.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);
        }
    }

    /**
     * Measure view if need
     *
     * @param spec to be set
     * @param aspectRatio   of view that need to apply.
     * @param layout_params that need to change.
     * @param paddingW
     * @param paddingH
     */
    private void applyAspectRatio(
            AspectRatioMeasure.Spec spec,
            float aspectRatio,
            @Nullable ViewGroup.LayoutParams layout_params,
            int paddingW,
            int paddingH) {
        // The negated comparison also rejects a NaN ratio. When both dimensions are MATCH_PARENT,
        // only the height branch runs.
        if (!(aspectRatio > 0) || layout_params == null) {
            return;
        }
        if (layout_params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Example: width spec size 320, horizontal padding 20, ratio 1.5 and vertical padding
            // 10 give (300 / 1.5) + 10 = 210, which resolveSize then fits to the incoming height
            // spec.
            int suitableHeight = Math.round(((View.MeasureSpec.getSize(spec.width) - paddingW)
                    * 1.0f / aspectRatio) + paddingH);
            spec.height = View.MeasureSpec.makeMeasureSpec(
                    View.resolveSize(suitableHeight, spec.height),
                    View.MeasureSpec.EXACTLY);
        } else if (layout_params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            int suitableWidth = Math.round(((View.MeasureSpec.getSize(spec.height) - paddingH)
                    * 1.0f * aspectRatio) + paddingW);
            spec.width = View.MeasureSpec.makeMeasureSpec(
                    View.resolveSize(suitableWidth, spec.width),
                    View.MeasureSpec.EXACTLY);
        } else {
            FastLogUtils.d("FlexImageView", "Other cases.");
        }
    }

    /**
     * load a resized image.
     * @param width width of the new component
     * @param height height of the new component
     */
    private void loadResizedImage(int width, int height) {
        // Because && binds tighter than ||, this returns when both sides are at most 2048 or when
        // FileUtils flags the URI as unsupported.
        if (width <= 2048 && height <= 2048 || FileUtils.isUnsupportedLargeImage(uri)) {
            return;
        }
        if (uri != null) {
            FastLogUtils.d("FlexImageView", "imgWidth =" + width + " imgHeight =" + height);
            // The renderer is created once and reused on later layouts until releaseDrawer drops
            // it.
            if (null == roundedDrawer) {
                roundedDrawer = new LargeImageRenderer(this);
            }
            String scheme = uri.getScheme();
            String path;
            // Local schemes use the URI path directly; an empty scheme or http(s) is resolved
            // through CanvasUtils against the component's instance, and a null result loads
            // nothing.
            if(!TextUtils.isEmpty(scheme) && !scheme.equals("http") && !scheme.equals("https")) {
                path = uri.getPath();
                if (path == null) {
                    return;
                }
            } else {
                QAComponent component = getComponent();
                if (component == null) {
                    return;
                }
                path = CanvasUtils.resolvePath(uri.toString(), component.getInstance());
                if (path == null) {
                    return;
                }
            }
            roundedDrawer.loadImage(path);
        }
    }

    @Override
    protected void drawableStateChanged() {
        // After the framework updates drawable state, every change is forwarded to ViewStateHelper
        // together with the component.
        super.drawableStateChanged();

        ViewStateHelper.reportViewState(this, component);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The large-image renderer draws after the drawee content, so it paints over it.
        super.onDraw(canvas);
        if (roundedDrawer != null) {
            roundedDrawer.draw(canvas);
        }
    }

    @Override
    public String getAlt() {
        return alt;
    }

    @Override
    public void setAlt(String alt) {
        this.alt = alt;
    }

    @Override
    public GestureListener getGesture() {
        return gesture;
    }

    @Override
    public void setGesture(GestureListener gesture) {
        this.gesture = gesture;
    }

    @Override
    public String getPlaceholder() {
        return placeholder ;
    }

    @Override
    public String getSrc() {
        return src;
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets Android apply alpha to this view without an offscreen buffer.
        return false;
    }

    @Override
    public void maybeUpdateView() {
        // A pending load survives an early return: dirty stays set, so a later call such as
        // onSizeChanged can finish it.
        if (uri == null || !dirty) {
            FastLogUtils.wF("FlexImageView", "maybeUpdateView return dirty:" + dirty + " uri:" + uri);
            return;
        }

        String scheme = uri.getScheme();
        // A missing local file blocks loading only while the unzip status is false.
        boolean unzipStatus = QAComponent.getUnzipStatus();
        boolean checkLocalImage = checkLocalImage(scheme);
        if (!unzipStatus && !checkLocalImage) {
            FastLogUtils.wF("FlexImageView", "maybeUpdateView return, unzipStatus:" + unzipStatus + " checkLocalImage:" + checkLocalImage);
            return;
        }

        // Without a known size a resized decode has no target, so the load waits for a size
        // change.
        boolean isResizeNeeded = isResizeAllowed(uri);
        // If not knowing actual size, do nothing.
        if (isSizeInvalid(isResizeNeeded)) {
            FastLogUtils.wF("FlexImageView","maybeUpdateView size invalid! return");
            return;
        }

        // Rounding params are fetched, updated in place and set back so the hierarchy picks up the
        // new radii.
        GenericDraweeHierarchy hierarchy = getHierarchy();

        hierarchy.setActualImageScaleType(scaleType);
        RoundingParams currentParams = hierarchy.getRoundingParams();
        setRoundingParams(currentParams);
        hierarchy.setRoundingParams(currentParams);

        int fadeDuration =
                this.fadeDuration < 0 ? 0 : this.fadeDuration;
        hierarchy.setFadeDuration(fadeDuration);

        // Crop scale types round corners through the hierarchy; others need the postprocessor.
        boolean isCornerPostprocessorEnable =
                scaleType != ScalingUtils.ScaleType.CENTER_CROP
                        && scaleType != ScalingUtils.ScaleType.FOCUS_CROP;
        // Null disables post-processing for crop scale types, whose corners the hierarchy already
        // rounds.
        CornerPostprocessor postprocessor = isCornerPostprocessorEnable ? this.postprocessor : null;

        ResizeOptions resize = null;
        // Layout params, not measured size, set the decode size, so MATCH_PARENT or WRAP_CONTENT
        // values (negative) mean no resize; getLayoutParams must be non-null here.
        int width = getLayoutParams().width;
        int height = getLayoutParams().height;
        // CENTER is excluded, so that scale type always decodes at full size.
        if (isResizeNeeded && width > 0 && height > 0 && scaleType != ScalingUtils.ScaleType.CENTER) {
            resize = new ResizeOptions(width, height);
        }
        FastLogUtils.d("FlexImageView","maybeUpdateView build request" + dirty +" uri:" + uri);
        // Auto-rotation applies the image's orientation metadata before display.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(postprocessor)
                .setResizeOptions(resize)
                .setRotationOptions(RotationOptions.autoRotate())
                .setProgressiveRenderingEnabled(progressiveRenderingEnabled)
                .build();

        // Needs a non-null component. On reconnect the view reloads whenever the last result was
        // not a success, including a still-pending load, by raising dirty and posting
        // maybeUpdateView to the view's message queue.
        if (networkEnhance && connectivityListener == null) {
            ConnectivityMonitor.ConnectivityListener listener = new ConnectivityMonitor.ConnectivityListener() {
                @Override
                public void onNetworkTypeChanged(String networkType) {
                    //no-op
                }

                @Override
                public void onConnectivityChanged(boolean isConnected) {
                    FastLogUtils.d("FlexImageView","onConnectivityChanged isConnected is "+isConnected+",image uri :"+uri);
                    if (isConnected && errorCode != 0) {
                        dirty = true;
                        FastLogUtils.d("FlexImageView","onConnectivityChanged call maybeUpdateView");
                        post(new Runnable() {
                            @Override
                            public void run() {
                                maybeUpdateView();
                            }
                        });
                    }
                }
            };
            this.connectivityListener = listener;
            component.addConnectivityListener(listener);
        }

        // Built for every request, so callbacks always report the URI and state current when they
        // fire.
        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                FastLogUtils.wF("FlexImageView", "load image fail,src :" + uri + System.lineSeparator() + " cause:" + throwable.getCause());
                notifyError(200);
            }

            @Override
            public void onFinalImageSet(String id, @Nullable final ImageInfo imageInfo, @Nullable Animatable animatable) {
                FastLogUtils.iF("FlexImageView", " onFinalImageSet load image success  uri:" + uri);
                // SVG images are drawn on a software layer.
                if (imageInfo instanceof SvgImageSupport.SvgCloseableImage) {
                    setLayerType(LAYER_TYPE_SOFTWARE, null);
                }
                // Posted so the resize runs after this callback returns rather than inside it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageInfo != null) {
                            updateLayout(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                });

                // Only the hierarchy switches animated FIT_XY images to CENTER_CROP; the scaleType
                // field keeps FIT_XY for later requests.
                if(animatable != null && scaleType == ScalingUtils.ScaleType.FIT_XY) {
                    getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }

                // A success without image info is reported as 0x0.
                if (imageInfo != null) {
                    notifySuccess(imageInfo.getWidth(), imageInfo.getHeight());
                }else {
                    notifySuccess(0, 0);
                }
            }
        };

        PipelineDraweeControllerBuilder controllerBuilder = this.controllerBuilder;
        if (controllerBuilder != null) {
            // The shared builder is reset first so no listener or request from the previous load
            // carries over; passing the old controller lets Fresco reuse it.
            controllerBuilder.reset();
            controllerBuilder
                    .setAutoPlayAnimations(autoPlayAnimations)
                    .setControllerListener(controllerListener)
                    .setOldController(getController())
                    .setImageRequest(request);

            DraweeController controller = controllerBuilder.build();
            setController(controller);
        }

        // force reset dirty flag.
        dirty = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = right - left;
        final int height = bottom - top;
        // Rounding is recomputed only after a real size change following the first layout, and
        // only for unit-2 radii that depend on size.
        if (lastWidth > 0 && (lastWidth != width || lastHeight != height)) {
            if (hasPercentageRadius()){
                GenericDraweeHierarchy hierarchy = getHierarchy();

                hierarchy.setActualImageScaleType(scaleType);
                RoundingParams currentParams = hierarchy.getRoundingParams();
                setRoundingParams(currentParams);
                hierarchy.setRoundingParams(currentParams);
            }
        }
        lastWidth = width;
        lastHeight = height;
        // Runs on every layout; below the 2048 limit it returns at once.
        loadResizedImage(width, height);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are copied so applyAspectRatio can override one of them before the
        // superclass measures.
        measureSpec.width = widthMeasureSpec;
        measureSpec.height = heightMeasureSpec;
        // Measure view first.
        ViewGroup.LayoutParams layout_params = getLayoutParams();
        applyAspectRatio(measureSpec,
                getAspectRatio(),
                layout_params,
                getPaddingRight() + getPaddingLeft(),
                getPaddingBottom() + getPaddingTop());
        // Then call super.onMeasure()
        super.onMeasure(measureSpec.width, measureSpec.height);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Any positive side triggers the call, but it loads only if dirty is still set, as when an
        // earlier load waited for a size.
        boolean sizeChanged = (width > 0) || (height > 0);
        if (sizeChanged) {
            FastLogUtils.d("FlexImageView","onSizeChanged call maybeUpdateView");
            maybeUpdateView();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles the event first, and the gesture listener always sees it too;
        // either one can mark it handled.
        boolean ret = super.onTouchEvent(event);
        if(gesture != null) {
            ret |= gesture.onTouch(event);
        }
        return ret;
    }

    @Override
    public void setAutoPlayAnimation(boolean autoPlay) {
        // Applies to the next controller built; it does not raise dirty.
        autoPlayAnimations = autoPlay;
    }

    @Override
    public void setBorderRadius(float borderRadius) {
        // Only a changed value raises dirty and rebuilds immediately.
        if (!FloatUtil.floatsEqual(this.borderRadius, borderRadius)) {
            this.borderRadius = borderRadius;
            dirty = true;
            FastLogUtils.d("FlexImageView","setBorderRadius call maybeUpdateView");
            maybeUpdateView();
        }
    }

    @Override
    public void setBorderRadius(int position, float borderRadius) {
        // position must be 0 to 3; the array is created on first use.
        if (borderRadii == null) {
            borderRadii = new float[4];
            Arrays.fill(borderRadii, Float.NaN);
        }

        if (!FloatUtil.floatsEqual(borderRadii[position], borderRadius)) {
            borderRadii[position] = borderRadius;
            dirty = true;
            FastLogUtils.d("FlexImageView","setBorderRadius2 call maybeUpdateView");
            maybeUpdateView();
        }
    }

    @Override
    public void setBorderRadiusCache(String cornerType, float borderRadius, int unit) {

        if (borderRadiusSpec == null) {
            borderRadiusSpec = new BorderRadius();
        }

        switch (cornerType) {
            case "borderTopLeftRadius":
                if (!FloatUtil.floatsEqual(borderRadiusSpec.getTopLeftRadius(), borderRadius) ||
                        borderRadiusSpec.getTopLeftRadiusUnit() != unit) {
                    borderRadiusSpec.setTopLeftRadius(borderRadius, unit);
                }else {
                    // equal, nothing to do
                    return;
                }
                break;
            case "borderTopRightRadius":
                if (!FloatUtil.floatsEqual(borderRadiusSpec.getTopRightRadius(), borderRadius) ||
                        borderRadiusSpec.getTopRightRadiusUnit() != unit) {
                    borderRadiusSpec.setTopRightRadius(borderRadius, unit);
                }else {
                    // equal, nothing to do
                    return;
                }
                break;
            case "borderBottomLeftRadius":
                if (!FloatUtil.floatsEqual(borderRadiusSpec.getBottomLeftRadius(), borderRadius) ||
                        borderRadiusSpec.getBottomLeftRadiusUnit() != unit) {
                    borderRadiusSpec.setBottomLeftRadius(borderRadius, unit);
                }else {
                    // equal, nothing to do
                    return;
                }
                break;
            case "borderBottomRightRadius":
                if (!FloatUtil.floatsEqual(borderRadiusSpec.getBottomRightRadius(), borderRadius) ||
                        borderRadiusSpec.getBottomRightRadiusUnit() != unit) {
                    borderRadiusSpec.setBottomRightRadius(borderRadius, unit);
                }else {
                    // equal, nothing to do
                    return;
                }
                break;
            case "borderRadius":
                if (!FloatUtil.floatsEqual(borderRadiusSpec.getBorderRadius(), borderRadius) ||
                        borderRadiusSpec.getBorderRadiusUnit() != unit) {
                    borderRadiusSpec.setBorderRadius(borderRadius, unit);
                }else {
                    // equal, nothing to do
                    return;
                }
                break;
            default:
                return;
        }
        dirty = true;
    }

    /**
     * Raises dirty without reloading; the color applies on the next maybeUpdateView.
     */
    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        dirty = true;
    }

    @Override
    public void setBorderWidth(Spacing borderWidth) {
        // Raises dirty without reloading; computeCornerRadii subtracts this width from every
        // radius.
        this.borderWidth = borderWidth;
        dirty = true;
    }

    @Override
    public void setPlaceholderDrawable(String placeholder) {
        // Empty and "blank" clear the placeholder image at the end; "default" sets a fixed color
        // drawable; any other value is decoded asynchronously unless it equals the current
        // placeholder.
        if (TextUtils.isEmpty(placeholder)) {
            this.placeholder = null;
        } else {
            if (TextUtils.equals("default", placeholder)) {
                this.placeholder = placeholder;
                applyDefaultPlaceholder();
                return;
            } else if ("blank".equals(placeholder)) {
                this.placeholder = placeholder;
            } else {
                if (placeholder.equals(this.placeholder)) {
                    return;
                }
                this.placeholder = placeholder;
                // A decode that finishes after the placeholder has changed is discarded by the
                // source check in the callback.
                BitmapUtils.loadBitmap(placeholder, new BitmapUtils.OnBitmapDecodedListener() {
                    @Override
                    public void onBitmapDecoded(Bitmap bitmap,final String src) {
                        // Applied only when a bitmap was decoded and its reported source equals
                        // the current placeholder.
                        if (bitmap != null && src.equals(FlexImageView.this.placeholder) ) {
                            final BitmapDrawable placeholderDrawable = new BitmapDrawable(getResources(), bitmap);
                            getHierarchy().setPlaceholderImage(placeholderDrawable, ScalingUtils.ScaleType.CENTER_CROP);
                        }
                    }
                });
                return;
            }
        }
        getHierarchy().setPlaceholderImage(null);
    }

    @Override
    public void setPlaceholderDrawableByBitmap(Bitmap bitmap, String placeholder) {
        // A null bitmap leaves both the image and the stored placeholder string unchanged.
        if (bitmap == null) {
            return;
        }
        getHierarchy().setPlaceholderImage(new BitmapDrawable(getResources(), bitmap), ScalingUtils.ScaleType.CENTER_CROP);
        this.placeholder = placeholder;
    }

    /**
     * Apply the default placeholder color.
     */
    private void applyDefaultPlaceholder() {
        getHierarchy().setPlaceholderImage(new ColorDrawable(Color.parseColor("#EEEEEE")), ScalingUtils.ScaleType.CENTER_CROP);
    }

    @Override
    public void setPlayStatus(boolean play) {
        // Does nothing until a controller with an animatable image exists.
        if (getController() != null && getController().getAnimatable() != null) {
            if (play) {
                getController().getAnimatable().start();
            } else {
                getController().getAnimatable().stop();
            }
        }
    }

    @Override
    public void setImageLoadErrorListener(Image.ErrorListener listener) {
        // Replays a stored result immediately. On success this calls notifySuccess, which goes to
        // the success listener, not this one, and only if no callback has run yet.
        errorListener = listener;
        if (errorCode > 0) {
            notifyError(errorCode);
        } else if (errorCode == 0) {
            notifySuccess(loadedWidth,loadedHeight);
        }else{
            FastLogUtils.d("FlexImageView","Other cases.");
        }
    }

    @Override
    public void setImageLoadSuccessListener(Image.SuccessListener listener) {
        // Replays a stored result the same way; on a failure the error listener, not this one,
        // receives it.
        successListener = listener;
        if (errorCode > 0) {
            notifyError(errorCode);
        } else if (errorCode == 0) {
            notifySuccess(loadedWidth,loadedHeight);
        }else{
            FastLogUtils.d("FlexImageView","Other cases.");
        }
    }

    @Override
    public void setImageScaleType(ImageView.ScaleType scaleType) {
        // FIT_START, FIT_END, MATRIX and the rest all fall back to CENTER_CROP.
        ScalingUtils.ScaleType newScaleType = ScalingUtils.ScaleType.CENTER_CROP;
        switch (scaleType) {
            case FIT_CENTER:
                newScaleType = ScalingUtils.ScaleType.FIT_CENTER;
                break;
            case FIT_XY:
                newScaleType = ScalingUtils.ScaleType.FIT_XY;
                break;
            case CENTER:
                newScaleType = ScalingUtils.ScaleType.CENTER;
                break;
            case CENTER_INSIDE:
                newScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                break;
        }
        // Only an actual change reloads; a null scaleType throws in the switch.
        if (this.scaleType != newScaleType) {
            this.scaleType = newScaleType;
            dirty = true;
            maybeUpdateView();
        }
    }

    public void setFadeDuration(int durationMs) {
        // Read only when maybeUpdateView applies the hierarchy; no reload is triggered.
        fadeDuration = durationMs;
    }

    @Override
    public void setNetworkEnhance(boolean enhance) {
        // The connectivity listener is registered by maybeUpdateView, so this takes effect at the
        // next request build.
        this.networkEnhance = enhance;
    }

    public void setProgressiveRenderingEnabled(boolean progressiveRenderingEnabled) {
        this.progressiveRenderingEnabled = progressiveRenderingEnabled;
    }

    @Override
    public void setResizeMethod(ResizeMethod resizeMethod) {
        // Raises dirty without reloading; isResizeAllowed reads it on the next maybeUpdateView.
        this.resizeMethod = resizeMethod;
        dirty = true;
    }

    @Override
    public void setSource(Uri uri) {
        // Null clears the controller and reports 202; callbackDone is not reset, so a listener
        // hears it only if no callback ran for the previous source.
        if (uri == null) {
            FastLogUtils.d("FlexImageView","setSource is null");
            setController(null);
            this.uri = null;
            notifyError(202);
        } else if (!uri.equals(this.uri)) {
            // A new URI resets the result state so listeners get a fresh callback; the same URI is
            // ignored.
            this.uri = uri;
            dirty = true;
            errorCode = -1;
            callbackDone = false;
            FastLogUtils.d("FlexImageView","setSource call maybeUpdateView");
            maybeUpdateView();
        }
    }

    @Override
    public void setSrc(String src) {
        // Stored for getSrc only; loading is driven by setSource.
        this.src = src;
    }

    /**
     * Judging whether resizing is allowed.
     *
     * @param sourceUri the uri
     * @return true if it is allowed
     */
    private boolean isResizeAllowed(Uri sourceUri) {
        // AUTO resizes only local content and file URIs, RESIZE resizes everything, and any other
        // method disables resizing.
        if (resizeMethod == ResizeMethod.AUTO) {
            return UriUtil.isLocalContentUri(sourceUri)
                    || UriUtil.isLocalFileUri(sourceUri);
        }
        if (resizeMethod == ResizeMethod.RESIZE) {
            return true;
        }
        FastLogUtils.d("FlexImageView","Other cases.");
        return false;
    }

    /**
     * This method will give post-process to the bitmap
     */
    class CornerPostprocessor extends BasePostprocessor {
        private final Matrix transformMatrix = new Matrix();
        private final Matrix inverseMatrix = new Matrix();

        /**
         * transform the corner radii, and output to dstRadii[]
         */
        void mapRadii(Bitmap bitmap, float[] srcRadii, float[] dstRadii) {
            // Builds the scale type's transform for the bitmap into a rectangle of the bitmap's
            // own size, then maps each view-space radius through the inverse into bitmap pixels.
            scaleType.getTransform(
                    transformMatrix,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    /* focusX */ 0,
                    /* focusY */ 0);
            transformMatrix.invert(inverseMatrix);
            dstRadii[0] = inverseMatrix.mapRadius(srcRadii[0]);
            dstRadii[1] = inverseMatrix.mapRadius(srcRadii[1]);
            dstRadii[2] = inverseMatrix.mapRadius(srcRadii[2]);
            dstRadii[3] = inverseMatrix.mapRadius(srcRadii[3]);
            dstRadii[4] = inverseMatrix.mapRadius(srcRadii[4]);
            dstRadii[5] = inverseMatrix.mapRadius(srcRadii[5]);
            dstRadii[6] = inverseMatrix.mapRadius(srcRadii[6]);
            dstRadii[7] = inverseMatrix.mapRadius(srcRadii[7]);
        }

        @Override
        public void process(Bitmap output, Bitmap source) {
            // Reads the spec and view size at processing time into the shared cornerRadii array.
            computeCornerRadii(cornerRadii);
            // Alpha is enabled so the output bitmap can carry transparency around the rounded
            // corners.
            output.setHasAlpha(true);
            // All-zero radii take the superclass path; otherwise the source is painted through a
            // rounded path with an anti-aliased, clamped shader.
            if (FloatUtil.floatsEqual(cornerRadii[0], 0)
                    && FloatUtil.floatsEqual(cornerRadii[1], 0)
                    && FloatUtil.floatsEqual(cornerRadii[2], 0)
                    && FloatUtil.floatsEqual(cornerRadii[3], 0)
                    && FloatUtil.floatsEqual(cornerRadii[4], 0)
                    && FloatUtil.floatsEqual(cornerRadii[5], 0)
                    && FloatUtil.floatsEqual(cornerRadii[6], 0)
                    && FloatUtil.floatsEqual(cornerRadii[7], 0)) {
                super.process(output, source);
            } else {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                Shader shader =
                        new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setShader(shader);
                Canvas canvas = new Canvas(output);
                float[] radii = new float[8];
                mapRadii(source, cornerRadii, radii);
                Path path = new Path();
                path.addRoundRect(
                        new RectF(0, 0, source.getWidth(), source.getHeight()),
                        radii,
                        Path.Direction.CW);
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * Clears and drops the renderer; the next layout above the size limit creates a new one.
     */
    public void releaseDrawer() {
        if (roundedDrawer != null) {
            roundedDrawer.clear();
            roundedDrawer = null;
        }
    }
}

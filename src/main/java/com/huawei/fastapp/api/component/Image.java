/*
 * Image is a component that shows an image in a pooled ImageView and drives it almost entirely
 * through HostViewApi. When the host does not implement that interface, every setter and listener
 * step is skipped. Attributes arrive through setAttribute, and setAlt runs after each applyAttrs
 * or applyStyles pass so the placeholder reflects the values just applied. In card rendering, src
 * and alt live on the host view; otherwise they are kept in mSrc and mAlt, and isAltChanged tells
 * setAlt whether to redo the placeholder. Once objectFit has been applied, later resizeMode values
 * are ignored. The "complete" and "error" events are forwarded from host load listeners.
 */
package com.huawei.fastapp.api.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.fastapp.api.view.image.FlexImageView;
import com.huawei.fastapp.api.view.image.ResizeMethod;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.fastapp.api.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Image extends QAComponent<ImageView> {
    private static final String TAG = "Image";

    /**
     * Alt value outside card rendering; it stays null until setAltValue stores one.
     */
    private String mAlt;
    private String mSrc;
    /**
     * Written by setAltValue and read by setAlt; it starts true so the first setAlt pass always
     * applies a placeholder.
     */
    private boolean isAltChanged = true;
    /**
     * Per-edge border widths filled by the positional setBorderWidth and created lazily; the host
     * receives the whole spacing at once.
     */
    private Spacing mBorderW;

    /**
     * The autoplay attribute of image.
     * When it is true the animation of `src` plays automatically, and when false it does not.
     */
    private boolean isAutoPlay = true;
    /**
     * Becomes true once objectFit has been applied to a host view, after which setResizeMode
     * returns early.
     */
    private boolean objectFitFirst = false;

    public Image( QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    /**
     * Resolves an alt key to a placeholder path. With an empty key, "default" or "blank" is chosen
     * from the src only when both width and height are defined and no host app type is set;
     * otherwise the result is "blank". "blank" passes through unchanged. Any other key is resolved
     * like a src, and its path is used; an unresolvable key yields "", which setAlt then skips.
     */
    private String getAltPath( String key) {
        String src;
        if (TextUtils.isEmpty(key)) {
            if (isHeightDefined() && isWidthDefined() && !HostUtil.isHostAppTypeSet()) {
                src = getRealDefaultAlt(getSrc());
            } else {
                src = "blank";
            }
        } else if ("blank".equals(key)) {
            src = "blank";
        } else {
            Uri uri = getSrcUri(key);
            if (uri == null) {
                src = "";
            } else {
                src = uri.getPath();
            }
        }
        return src;
    }
    /**
     * Maps resizeMode values; "cover" and any unrecognised value both give CENTER_CROP.
     */
    private ImageView.ScaleType getImageViewScaleType( String scaleMode) {
        if ("contain".equals(scaleMode)) {
            return ImageView.ScaleType.FIT_CENTER;
        } else if ("stretch".equals(scaleMode)) {
            return ImageView.ScaleType.FIT_XY;
        } else if ("center".equals(scaleMode)) {
            return ImageView.ScaleType.CENTER;
        } else if ("cover".equals(scaleMode)) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        return ImageView.ScaleType.CENTER_CROP;
    }
    /**
     * Returns "default" only for a src that resolves to an http or https uri found in neither the
     * memory nor the disk cache. For example, an uncached https src gives "default", while a local
     * file or an already cached url gives "blank".
     */
    private String getRealDefaultAlt( String src) {
        if (!TextUtils.isEmpty(src)) {
            Uri uri = getSrcUri(src);
            if (uri != null && !isLocalUri(uri) && !hasCached(uri)) {
                return "default";
            }
        }
        return "blank";
    }
    /**
     * Returns null when the instance is not a FastSDKInstance. Local strings that start with
     * data:image/ are parsed and returned as they are, without the rewrite step. Other local paths
     * go through transformFastPath, fall back to the raw string if that returns null, and become
     * file uris. Non-local strings are parsed directly, and both of those results pass through
     * rewriteUri with the "image" type.
     */
    private Uri getSrcUri( String uriStr) {
        Uri srcUri;
        if (!(getInstance() instanceof FastSDKInstance)) {
            FastLogUtils.d(TAG, "wxSdkInstance is error");
            return null;
        }
        FastSDKInstance wxInstance = (FastSDKInstance) getInstance();
        if (FileUtil.isLocal(uriStr)) {
            if (uriStr.startsWith("data:image/")) {
                return Uri.parse(uriStr);
            }
            String tempPath = FileUtil.transformFastPath(wxInstance, uriStr);
            if (tempPath == null) {
                FastLogUtils.wF("image", "transform failed");
                tempPath = uriStr;
            }
            srcUri = Uri.fromFile(new File(tempPath));
        } else {
            srcUri = Uri.parse(uriStr);
        }
        return wxInstance.rewriteUri(srcUri, "image");
    }
    private boolean hasCached( Uri uri) {
        // The memory cache is checked first, so a hit returns before any disk data source is
        // opened.
        if (Fresco.getImagePipeline().isInBitmapMemoryCache(uri)) {
            return true;
        }
        DataSource<Boolean> result = Fresco.getImagePipeline().isInDiskCache(uri);
        // The uri counts as cached when the asynchronous query already holds a true result or the
        // synchronous disk lookup finds it.
        try {
            if ((result == null || !Boolean.TRUE.equals(result.getResult())) && !Fresco.getImagePipeline().isInDiskCacheSync(uri)) {
                return false;
            } else {
                return true;
            }
        } finally {
            // Closing in finally releases the data source on both the true and the false return.
            if (result != null) {
                result.close();
            }
        }
    }
    /**
     * Any scheme other than http or https counts as local, including file, data, content and a
     * missing scheme.
     */
    private boolean isLocalUri( Uri uri) {
        String scheme = uri.getScheme();
        return !"http".equals(scheme) && !"https".equals(scheme);
    }
    private void registerErrorCallback() {
        final HostViewApi imageView = getHostViewAPI();
        if (imageView != null) {
            // The state code is sent to the page as a string under errorCode.
            imageView.setImageLoadErrorListener(new ErrorListener() {
                @Override
                public void onError( int stateCode) {
                    Map<String, Object> params = new HashMap<>(1);
                    params.put("errorCode", String.valueOf(stateCode));
                    fireEvent("error", params);
                }
            });
        }
    }

    private void registerSuccessCallback() {
        HostViewApi imageView = getHostViewAPI();
        if (imageView != null) {
            // Width and height are sent to the page as ints with the "complete" event.
            imageView.setImageLoadSuccessListener(new SuccessListener() {
                @Override
                public void onLoadSuccess( int width, int height) {
                    Map<String, Object> params = new HashMap<>(2);
                    params.put("width", width);
                    params.put("height", height);
                    fireEvent("complete", params);
                }
            });
        }
    }
    private void setAlt( String alt) {
        // Outside card rendering, skip when the alt value has not changed.
        if (!quickCardRender && !isAltChanged) {
            return;
        }

        // A missing host view stops here, so the pending alt is applied only on a later pass that
        // finds one.
        HostViewApi imageView = getHostViewAPI();
        if (imageView == null) {
            FastLogUtils.e(TAG, "host view is null, abort to set alt.");
            return;
        }
        if (!TextUtils.isEmpty(alt)) {
            // A base64 alt that differs from the current placeholder is decoded into a bitmap and
            // set directly, skipping path resolution.
            if (alt.startsWith("data:image/") && !TextUtils.equals(alt, imageView.getPlaceholder())) {
                imageView.setPlaceholderDrawableByBitmap(getBitmapByBase64(alt), alt);
                return;
            }
        }
        String altPath = getAltPath(alt);
        // The placeholder is replaced only when the resolved path is non-empty and differs from
        // the current one, so repeated passes do not reload the same image.
        if (!TextUtils.isEmpty(altPath)
                && !TextUtils.equals(altPath, imageView.getPlaceholder())) {
            imageView.setPlaceholderDrawable(altPath);
        }
    }

    /**
     * Returns null both when no host has been created yet and when it lacks the interface; callers
     * treat null as nothing to do.
     */
    private HostViewApi getHostViewAPI() {
        if (mHost instanceof HostViewApi) {
            return (HostViewApi) mHost;
        } else {
            return null;
        }
    }

    /**
     * Maps objectFit values; "cover" and any unrecognised value both give CENTER_CROP.
     */
    private ImageView.ScaleType getImageViewScaleTypeForObjectFit( String objectFitMode) {
        if ("fill".equals(objectFitMode)) {
            return ImageView.ScaleType.FIT_XY;
        } else if ("cover".equals(objectFitMode)) {
            return ImageView.ScaleType.CENTER_CROP;
        } else if ("none".equals(objectFitMode)) {
            return ImageView.ScaleType.CENTER;
        } else if ("scale-down".equals(objectFitMode)) {
            return ImageView.ScaleType.CENTER_INSIDE;
        } else if ("contain".equals(objectFitMode)) {
            return ImageView.ScaleType.FIT_CENTER;
        }
        return ImageView.ScaleType.CENTER_CROP;
    }

    /**
     * Reads back the scale type actually held by the Fresco hierarchy. Any type not listed, such
     * as CENTER_CROP, is reported as "cover". The result is null when the host is not a
     * FlexImageView or no scale type is set.
     */
    private String getObjectFitFromScaleType() {
        View v = getHostView();
        if (v == null || !(v instanceof FlexImageView)) {
            return null;
        } else {
            FlexImageView imageView = (FlexImageView) v;
            com.facebook.drawee.drawable.ScalingUtils.ScaleType scaleType = imageView.getHierarchy().getActualImageScaleType();
            if (scaleType == null) {
                return null;
            }
            if (com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY == scaleType) {
                return "fill";
            } else if (com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER == scaleType) {
                return "none";
            } else if (com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE == scaleType) {
                return "scale-down";
            } else if (com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER == scaleType) {
                return "contain";
            } else {
                return "cover";
            }
        }
    }

    /**
     * Same read-back for resizeMode. CENTER_INSIDE, which objectFit "scale-down" sets, has no
     * resizeMode name and is reported as "cover".
     */
    private String getResizeModeFromScaleType() {
        View v = getHostView();
        if (v == null || !(v instanceof FlexImageView)) {
            return null;
        } else {
            FlexImageView imageView = (FlexImageView) v;
            com.facebook.drawee.drawable.ScalingUtils.ScaleType scaleType = imageView.getHierarchy().getActualImageScaleType();
            if (scaleType == null) {
                return null;
            }
            if (com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY == scaleType) {
                return "stretch";
            } else if (com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER == scaleType) {
                return "center";
            } else if (com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER == scaleType) {
                return "contain";
            } else {
                return "cover";
            }
        }
    }

    /**
     * Only strings starting with "data" are decoded. The payload is the segment after the first
     * comma; for example, "data:image/png;base64,AAAA" decodes "AAAA". Strings without a comma,
     * invalid base64 input and out-of-memory errors all return null.
     */
    private Bitmap getBitmapByBase64( String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            return null;
        }
        if (uriStr.startsWith("data")) {
            // data:[<mime type>][;charset=<charset>][;base64],<base64 data>
            String[] urls = uriStr.split(",");
            if (urls.length < 2) {
                FastLogUtils.e(TAG, "Invalid base64 image format");
                return null;
            }
            try {
                byte[] bitmapArray = Base64.decode(urls[1], Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            } catch (IllegalArgumentException exception) {
                FastLogUtils.e(TAG, "Decode with IllegalArgumentException");
                return null;
            } catch (OutOfMemoryError e) {
                FastLogUtils.e("Imagememory error.");
                return null;
            }
        }
        return null;
    }

    private void unRegisterSuccessCallback() {
        HostViewApi imageView = getHostViewAPI();
        if (imageView != null) {
            imageView.setImageLoadSuccessListener(null);
        }
    }


    private void unRregisterErrorCallback() {
        HostViewApi view = getHostViewAPI();
        if (view != null) {
            view.setImageLoadErrorListener(null);
        }
    }

    /**
     * With no host view, nothing is registered and the method returns false. For "complete" and
     * "error", the true result short-circuits so the base class is not asked; other events go to
     * the base class.
     */
    @Override
    protected boolean addEvent( String event) {
        if (TextUtils.isEmpty(event) || mHost == null) {
            return false;
        }
        boolean result = true;
        switch (event) {
            case "complete":
                registerSuccessCallback();
                break;
            case "error":
                registerErrorCallback();
                break;
            default:
                result = false;
                break;
        }
        return result || super.addEvent(event);
    }

    @Override
    public void applyAttrs( Map<String, Object> attrs, boolean modify) {
        super.applyAttrs(attrs, modify);
        // Runs after the base pass so getAltPath sees the width, height and src just applied.
        setAlt(getAlt());
    }

    @Override
    public void applyStyles( Map<String, Map<String, Object>> styles, boolean modify) {
        super.applyStyles(styles, modify);
        setAlt(getAlt());
    }

    @Override
    protected ImageView createViewImpl() {
        // The view comes from the instance's pool under the "image" key; only a ComponentHost is
        // bound back to this component.
        ImageView host = (ImageView) getInstance().getViewPool().getView(mContext, "image");
        if (host instanceof ComponentHost) {
            ((ComponentHost) host).setComponent(this);
        }
        return host;
    }

    @Override
    public void destroy() {
        super.destroy();
        // After base cleanup, a FlexImageView host also has its drawer released.
        if (mHost != null && mHost instanceof FlexImageView) {
            ((FlexImageView) mHost).releaseDrawer();
        }
    }

    /**
     * In card rendering the alt is read from the host view, or "" without one; otherwise mAlt is
     * returned and may be null.
     */
    public String getAlt() {
        if (quickCardRender) {
            final HostViewApi imageView = getHostViewAPI();
            return imageView != null ? imageView.getAlt() : "";
        }
        return mAlt;
    }

    @Override
    public JSONObject getComputedStyle() {
        JSONObject computedStyle = super.getComputedStyle();
        computedStyle.put("src", mSrc);
        computedStyle.put("alt", getAlt());
        // objectFit and resizeMode are both derived from the host's current scale type, so they
        // describe the same state whichever attribute set it.
        computedStyle.put("objectFit", getObjectFitFromScaleType());
        computedStyle.put("resizeMode", getResizeModeFromScaleType());
        computedStyle.put("autoplay", isAutoPlay);
        return computedStyle;
    }

    /**
     * Mirrors getAlt: the host's src in card rendering, otherwise mSrc, which may be null.
     */
    public String getSrc() {
        if (quickCardRender) {
            final HostViewApi imageView = getHostViewAPI();
            return imageView != null ? imageView.getSrc() : "";
        }
        return mSrc;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Both load listeners are cleared so no events fire from a host that outlives the
        // activity.
        HostViewApi imageView = getHostViewAPI();
        if (imageView != null) {
            imageView.setImageLoadSuccessListener(null);
            imageView.setImageLoadErrorListener(null);
        }
    }


    @Override
    protected boolean removeEvent( String event) {
        // Mirrors addEvent: "error" and "complete" are handled here, and other events go to the
        // base class.
        if (TextUtils.isEmpty(event) || mHost == null) {
            return false;
        }
        boolean result = true;
        switch (event) {
            case "error":
                unRregisterErrorCallback();
                break;
            case "complete":
                unRegisterSuccessCallback();
                break;
            default:
                result = false;
                break;
        }
        return result || super.removeEvent(event);
    }

    private void setAltValue( String alt) {
        // In card rendering, the value is written to the host unless it already holds the same
        // non-empty alt.
        if (quickCardRender) {
            final HostViewApi imageView = getHostViewAPI();
            if (imageView == null) {
                return;
            }
            String altCache = imageView.getAlt();
            if(!TextUtils.isEmpty(altCache) && altCache.equals(alt)){
                return;
            }
            imageView.setAlt(alt);
        } else {
            // Outside card rendering, a repeat of the same non-empty value clears isAltChanged so
            // the next setAlt skips its work. An empty or null value always counts as a change;
            // for example, "a" then "a" gives false, while "" then "" gives true.
            if (!TextUtils.isEmpty(mAlt) && mAlt.equals(alt)) {
                isAltChanged = false;
                return;
            }
            mAlt = alt;
            isAltChanged = true;
        }
    }

    private void setAutoPlayAnimation( boolean autoPlay) {
        HostViewApi view = getHostViewAPI();
        if (view != null) {
            // isAutoPlay changes only when a host view exists, so the computed style keeps the old
            // value otherwise.
            this.isAutoPlay = autoPlay;
            view.setAutoPlayAnimation(autoPlay);
        }
    }

    private void setNetworkEnhance(boolean enhance) {
        final HostViewApi imageView = getHostViewAPI();
        if (imageView != null) {
            imageView.setNetworkEnhance(enhance);
        }
    }

    private void setObjectFit( String objectFitMode) {
        HostViewApi imageView = getHostViewAPI();
        if (imageView != null) {
            // The flag is raised only when a host exists, so objectFit set before the view is
            // created does not block resizeMode.
            objectFitFirst = true;
            imageView.setImageScaleType(getImageViewScaleTypeForObjectFit(objectFitMode));
        }
    }

    @Override
    protected boolean setAttribute( String key, Object value) {
        // An empty key is reported as handled and is never passed to the base class.
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        boolean result = true;
        switch (key) {
            case "src":
                setSrc(Attributes.getString(value));
                break;
            case "alt":
                setAltValue(Attributes.getString(value));
                break;
            case "resizeMode":
                // Defaults when the value is missing or unreadable: resizeMode and objectFit fall
                // back to "cover", resizeMethod to "resize", networkenhance to false and autoplay
                // to true.
                setResizeMode(Attributes.getString(value, "cover"));
                break;
            case "objectFit":
                setObjectFit(Attributes.getString(value, "cover"));
                break;
            case "resizeMethod":
                setResizeMethod(Attributes.getString(value, "resize"));
                break;
            case "networkenhance":
                setNetworkEnhance(Attributes
                        .getBoolean(value, Boolean.FALSE));
                break;
            case "height":
            case "width":
                final HostViewApi imageView = getHostViewAPI();
                if (imageView != null) {
                    imageView.adjustWH();
                }
                // Height and width return false after the host adjusts itself, so the base class
                // still applies the size.
                result = false;
                break;
            case "autoplay":
                setAutoPlayAnimation(Attributes.getBoolean(value, Boolean.TRUE));
                break;
            default:
                result = false;
                break;
        }
        return result || super.setAttribute(key, value);
    }

    @Override
    public void setBorderRadius( String key, float value, int mCornerType) {
        final HostViewApi imageView = getHostViewAPI();
        // Empty keys, undefined or negative values, and a missing host are all ignored before
        // anything is cached or passed to the base class.
        if (TextUtils.isEmpty(key)
                || FloatUtil.isUndefined(value) || value < 0 || imageView == null) {
            return;
        }
        // Every accepted key is cached on the host. The corner keys map to indices 0 to 3
        // (top-left, top-right, bottom-right, bottom-left), and "borderRadius" sets all corners.
        imageView.setBorderRadiusCache(key, value, mCornerType);
        switch (key) {
            case "borderTopLeftRadius":
                imageView.setBorderRadius(0, value);
                break;
            case "borderTopRightRadius":
                imageView.setBorderRadius(1, value);
                break;
            case "borderBottomRightRadius":
                imageView.setBorderRadius(2, value);
                break;
            case "borderBottomLeftRadius":
                imageView.setBorderRadius(3, value);
                break;
            case "borderRadius":
                imageView.setBorderRadius(value);
                break;
            default:
                break;
        }
        super.setBorderRadius(key, value, mCornerType);
    }

    @Override
    public void setBorderWidth( int position, float value) {
        if (mBorderW == null) {
            mBorderW = new Spacing();
        }

        // Only a changed value is written; for example, setting 2 on an edge that already holds 2
        // leaves the spacing as it is.
        if (!FloatUtil.floatsEqual(mBorderW.getRaw(position), value)) {
            mBorderW.set(position, value);
        }
    }

    @Override
    public void setBorderWidth( String key, float value) {
        final HostViewApi imageView = getHostViewAPI();
        // When the value is undefined or negative, or there is no host or key, the host is skipped
        // and the call goes straight to the base class.
        if (!FloatUtil.isUndefined(value) && value >= 0 && !TextUtils.isEmpty(key) && imageView != null) {
            // border widths between 0 and 1 are raised to 1
            if (value > 0 && value < 1) {
                value = 1;
            }
            switch (key) {
                case "borderWidth":
                case "borderTopWidth":
                case "borderLeftWidth":
                case "borderRightWidth":
                case "borderBottomWidth":
                    // The host receives the whole mBorderW spacing filled by the positional
                    // overload, not value; the raised value only reaches the base class.
                    imageView.setBorderWidth(mBorderW);
                    break;
                default:
                    // A valid value with an unrecognised key returns without reaching the base
                    // class.
                    return;
            }
        }
        super.setBorderWidth(key, value);
    }

    private void setResizeMethod( String mode) {
        final HostViewApi imageView = getHostViewAPI();
        if (imageView != null) {
            // "auto" gives AUTO, "scale" gives SCALE, and anything else, including the "resize"
            // default, gives RESIZE.
            imageView.setResizeMethod("auto".equals(mode) ? ResizeMethod.AUTO : ("scale".equals(mode) ? ResizeMethod.SCALE : ResizeMethod.RESIZE));
        }
    }

    // Set resizeMode
    private void setResizeMode( String key) {
        // Once objectFit has been applied, resizeMode no longer changes the scale type.
        if (objectFitFirst) {
            return;
        }

        final HostViewApi imageView = getHostViewAPI();
        if (imageView != null) {
            imageView.setImageScaleType(getImageViewScaleType(key));
        }
    }

    /**
     * The attribute is set to src.
     *
     * @param value The value of attribute.
     */
    private void setSrc( String value) {
        // mSrc is recorded even without a host, so getSrc and the computed style report it before
        // the view exists.
        mSrc = value;
        final HostViewApi imageView = getHostViewAPI();
        if (imageView != null) {
            imageView.setSrc(value);
            // An empty value clears the source with null; otherwise the resolved uri is passed,
            // which is itself null when the instance is not a FastSDKInstance.
            imageView.setSource(TextUtils.isEmpty(value) ? null : getSrcUri(value));
        }
    }
    @JSMethod
    public void startAnimation() {
        HostViewApi imageView = getHostViewAPI();
        if (imageView != null) {
            imageView.setPlayStatus(true);
        }
    }

    @JSMethod
    public void stopAnimation() {
        HostViewApi imageView = getHostViewAPI();
        if (imageView != null) {
            imageView.setPlayStatus(false);
        }
    }

    /**
     * The contract a host view must meet for Image to drive it. In the positional setBorderRadius,
     * the position is the corner index 0 to 3 used by Image.setBorderRadius.
     */
    public interface HostViewApi {
        void adjustWH();
        String getAlt();
        String getPlaceholder();
        String getSrc();
        void setAlt( String value);
        void setAutoPlayAnimation( boolean autoplay);
        void setBorderRadius( float means);
        void setBorderRadius( int position, float means);
        void setBorderRadiusCache( String position, float means, int mCornerType);
        void setBorderWidth( Spacing borderW);
        void setImageLoadErrorListener(  ErrorListener view);
        void setImageLoadSuccessListener(  SuccessListener view);
        void setImageScaleType( ImageView.ScaleType scaleType);
        void setNetworkEnhance( boolean networkEnhance);
        void setPlaceholderDrawable( String alt);
        void setPlaceholderDrawableByBitmap( Bitmap bitmap, String alt);
        void setResizeMethod( ResizeMethod mode);
        void setSrc( String value);
        void setSource( Uri uri);
        void setPlayStatus( boolean status);
    }

    /**
     * Called by the host after a successful load with the image size, which Image forwards as the
     * "complete" event.
     */
    public interface SuccessListener {
        public abstract void onLoadSuccess(final int width, final int height);
    }

    /**
     * Called by the host on a failed load with a state code, which Image forwards as the "error"
     * event.
     */
    public interface ErrorListener {
        void onError( int stateCode);
    }

}

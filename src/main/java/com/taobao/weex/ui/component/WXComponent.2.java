package com.taobao.weex.ui.component;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.NetworkConnectivityMonitor;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.quickcard.Watcher;
import com.huawei.fastapp.quickcard.ability.framework.QuickCardJsCallback;
import com.huawei.fastapp.quickcard.i18n.I18nManager;
import com.huawei.fastapp.quickcard.i18n.I18nParser;
import com.huawei.fastapp.utils.BitmapUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.utils.ThreadUtil;
import com.huawei.fastsdk.IElement;
import com.taobao.weex.IUserVisibleHint;
import com.taobao.weex.IWXActivityStateListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.IWXObject;
import com.taobao.weex.common.Result;
import com.taobao.weex.dom.flex.FloatUtil;
import com.taobao.weex.dom.flex.Spacing;
import com.taobao.weex.ui.view.FastYogaLayout;
import com.taobao.weex.ui.view.NinePatchRadiusDrawable;
import com.taobao.weex.ui.view.SizeBackgroundDrawable;
import com.taobao.weex.ui.view.border.BorderRadius;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.jexl3.JxltEngine;

public abstract class WXComponent<T extends View> implements IWXObject, IWXActivityStateListener,
        IElement, IUserVisibleHint {
    private static Map<String, WXComponent> backgroundImageMissFileList = new HashMap<>();

    /**VM.**/
    protected Vm quickVm;
    protected T mHost;
    protected YogaNode mNode;
    /**It's true when  set width for component. **/
    private boolean widthDefined;
    /** Position.**/
    protected WXComponent<T>.Position mPosition;
    private View.OnTouchListener targetRefOnTouchListener;

    private WXSDKInstance mInstance;

    private Vm.ReactiveDomData reactiveDomData;

    private Set<NetworkConnectivityMonitor.ConnectivityListener> connectivityListeners;
    /**Size.**/
    private SizeBackgroundDrawable mSize;
    private NinePatchRadiusDrawable mNinePatchRadiusDrawable;
    private Spacing mBorderWidth;
    private Spacing paddingSpacing;
    private BorderRadius mBorderRadiusCache;
    private String mBackgroundImg;
    private static boolean unzipStatus = false;

    private String backgroundSize;
    private String mBackgroundRepeat;
    private String mBackgroundPosition;

    private void setMarginBottom(int bottomMargin, ViewGroup.LayoutParams layoutParams) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.BOTTOM, bottomMargin);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = bottomMargin;
            mPosition.setMarginBottomOffset(bottomMargin);
        }
    }

    private void setMarginLeft(int leftMargin, ViewGroup.LayoutParams layoutParams) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.LEFT, leftMargin);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = leftMargin;
            mPosition.setMarginLeftOffset(leftMargin);
        }

    }

    private void setMarginRight(int rightMargin, ViewGroup.LayoutParams layoutParams) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.RIGHT, rightMargin);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = rightMargin;
            mPosition.setMarginRightOffset(rightMargin);
        }

    }

    private void setMarginTop(int topMargin, ViewGroup.LayoutParams layoutParams) {
        if (isParentYogaLayout()) {
            mNode.setMargin(YogaEdge.TOP, topMargin);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
            mPosition.setMarginTopOffset(topMargin);
        }
    }

    /**
     * Builds a nine-patch background. Padding is the image's own padding (only when the style sets
     * none) plus border width, rounded.
     */
    private void setNinePatchBackground(Bitmap mBitmap, byte[] ninePatchChunk) {
        NinePatchChunk chunk = null;
        Rect paddings = null;
        chunk = NinePatchChunk.deserialize(ninePatchChunk);
        if(chunk!=null){
            paddings = chunk.mPaddings;
        }
        // spacing indexes: 0 left, 1 top, 2 right, 3 bottom, 8 all
        if (paddings != null
                && FloatUtil.isUndefined(paddingSpacing.get(8))
                && FloatUtil.isUndefined(paddingSpacing.get(0))
                && FloatUtil.isUndefined(paddingSpacing.get(2))
                && FloatUtil.isUndefined(paddingSpacing.get(1))
                && FloatUtil.isUndefined(paddingSpacing.get(3))) {
            paddingSpacing.set(0, paddings.left);
            paddingSpacing.set(1, paddings.top);
            paddingSpacing.set(2, paddings.right);
            paddingSpacing.set(3, paddings.bottom);
        }
        // Each edge is style or chunk padding plus border width, rounded, e.g. padding 10.4 plus
        // border 2 gives 12.
        int left = Math.round(getPadSpacing(0) + getBorderWidthSpacing(0));
        int top = Math.round(getPadSpacing(1) + getBorderWidthSpacing(1));
        int right = Math.round(getPadSpacing(2) + getBorderWidthSpacing(2));
        int bottom = Math.round(getPadSpacing(3) + getBorderWidthSpacing(3));
        Rect padding = new Rect(left, top, right, bottom);
        boolean mIsFastYogeLayout = mHost instanceof FastYogaLayout;
        // In a FastYogaLayout the drawable gets an empty padding rect. The same padding goes to
        // the yoga node below instead, so it is not applied twice.
        mNinePatchRadiusDrawable = new NinePatchRadiusDrawable(mBitmap, ninePatchChunk, mIsFastYogeLayout ? new Rect() : padding, null);
        setImageBackground(mNinePatchRadiusDrawable);
        if (mBorderWidth != null) {
            mNinePatchRadiusDrawable.setBorderWidth(mBorderWidth);
        }
        if (mBorderRadiusCache != null) {
            mNinePatchRadiusDrawable.setBorderRadiusCache(mBorderRadiusCache);
        }
        if(mIsFastYogeLayout){
            mNode.setPadding(YogaEdge.LEFT,left);
            mNode.setPadding(YogaEdge.TOP,top);
            mNode.setPadding(YogaEdge.RIGHT,right);
            mNode.setPadding(YogaEdge.BOTTOM,bottom);
            // Padding changed on the node, so the yoga layout must be recomputed.
            invalidateYogaLayout();
        }
    }

    private void setTargetRefTouchListener() {
        // when the min support version of platform after api 1040 and the targetRefOnTouchListener is not set
        if (targetRefOnTouchListener == null && FastSDKInstance.minPlatformVersionMatchStandardLevel(
                mInstance, 1040)) {
            targetRefOnTouchListener = new TargetRefOnTouchListener();
            addTouchListener(3, targetRefOnTouchListener);
        }
    }

    private void setUndefinedWidth(ViewGroup.LayoutParams layoutParams) {
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        widthDefined = false;
        if (mNode != null) {
            // NaN marks the yoga width as undefined, matching WRAP_CONTENT on the layout params.
            mNode.setWidth(Float.NaN);
        }
    }

    public static void setUnzipStatus(boolean status) {
        unzipStatus = status;
    }

    protected static void setViewDirection(View view , String dir) {
        // For a FastYogaLayout the yoga node direction is set too, since yoga positions the
        // children. Values other than "ltr" and "rtl" are only logged.
        if (view instanceof FastYogaLayout) {
            YogaNode node = ((FastYogaLayout) view).getYogaNode();
            if ("ltr".equals(dir)) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                view.setTextDirection(View.TEXT_DIRECTION_LTR);
                node.setDirection(YogaDirection.LTR);
            } else if ("rtl".equals(dir)) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                view.setTextDirection(View.TEXT_DIRECTION_RTL);
                node.setDirection(YogaDirection.RTL);
            } else {
                FastLogUtils.e("Component", "unknown dir=" + dir);
            }
        } else if (view != null) {
            if ("ltr".equals(dir)) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                view.setTextDirection(View.TEXT_DIRECTION_LTR);
            } else if ("rtl".equals(dir)) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                view.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                FastLogUtils.e("Component", "unknown dir=" + dir);
            }
        } else {
            FastLogUtils.e("Component", "mHost=null");
        }
    }

    /**
     * Registers a watcher for every String style value starting with "${". Returns true only if
     * the style named key is one of them.
     */
    private boolean transformExpression2Watcher(String ref, String key, Map<String, Object> styles) {
        boolean flag = false;
        for (Map.Entry<String, Object> entry: styles.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                String styleValue = value.toString();
                if (styleValue.startsWith("${")) {
                    // i18n rule adaption
                    if (I18nParser.isNeedAdapt(quickVm)
                            && I18nManager.isI18n(styleValue)) {
                        String i18nFormat = I18nParser.oldStandardAdapter(styleValue);
                        styleValue = i18nFormat;
                    }
                    watchStyle(ref, entry.getKey(), styleValue);
                    if (key.equals(entry.getKey())) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Picks the loader by source: empty value or no host does nothing, "transparent" clears,
     * http/https loads over the network, "data:image/" decodes inline, anything else is a local
     * path.
     */
    private void updateBackground() {
        if (TextUtils.isEmpty(mBackgroundImg) || mHost == null){
            return;
        }
        if ("transparent".equals(mBackgroundImg)){
            mHost.setBackground(null);
            return;
        }
        Uri uri = Uri.parse(mBackgroundImg);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            updateNetworkBackground(uri, mBackgroundImg);
        } else if (!TextUtils.isEmpty(mBackgroundImg) && mBackgroundImg.startsWith("data:image/")) {
            updateBase64Background(uri);
        } else {
            final String filePath = FileUtil.transformToPath(getInstance(), mBackgroundImg);
            final String lastBackgroundImg = mBackgroundImg;
            BitmapUtils.fetchLocalBitmap(filePath, new BitmapUtils.OnBitmapDecodedListener() {
                @Override
                public void onBitmapDecoded(Bitmap bitmap, String path) {
                    // Drops the result if it is for another file or if the background changed
                    // while decoding. Otherwise a slow, older load would overwrite a newer image.
                    if (null != mHost && !TextUtils.isEmpty(path) && null != bitmap && filePath.equals(path)) {
                        if(!lastBackgroundImg.equals(mBackgroundImg)) {
                            FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                            return;
                        }

                        updateBackgroundWithBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Nine-patch bitmaps get a NinePatchRadiusDrawable. Others reuse or replace the
     * SizeBackgroundDrawable already in the host's LayerDrawable.
     */
    private void updateBackgroundWithBitmap(final Bitmap bitmap) {
        byte[] ninePatchChunk = bitmap.getNinePatchChunk();

        if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
            setNinePatchBackground(bitmap, ninePatchChunk);
        } else {
            boolean isUseOldDrawable = false;
            SizeBackgroundDrawable sizeBackgroundDrawable = null;
            Drawable drawable = mHost.getBackground();
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                for (int i = 0, size = layerDrawable.getNumberOfLayers(); i < size; i++) {
                    Drawable layerDrawableAt = layerDrawable.getDrawable(i);
                    if (layerDrawableAt instanceof SizeBackgroundDrawable) {
                        sizeBackgroundDrawable = (SizeBackgroundDrawable) layerDrawable.getDrawable(i);
                        // A different bitmap needs a new drawable. The old one is detached from
                        // the host first.
                        if (sizeBackgroundDrawable.getBitmap() != bitmap) {
                            sizeBackgroundDrawable.setHostView(null);
                            sizeBackgroundDrawable = new SizeBackgroundDrawable(mHost.getResources(), bitmap, getInstance());
                        }
                        // Set even when a new drawable was made here, so the one below is not
                        // created a second time.
                        isUseOldDrawable = true;
                        break;
                    }
                }
            }
            if (!isUseOldDrawable) {
                sizeBackgroundDrawable = new SizeBackgroundDrawable(mHost.getResources(), bitmap, getInstance());
            }

            if (sizeBackgroundDrawable == null) return;
            // Size, repeat, position and border are applied again on every update, so a reused
            // drawable picks up changed styles.
            mSize = sizeBackgroundDrawable;
            sizeBackgroundDrawable.setHostView(mHost);
            sizeBackgroundDrawable.setBackgroundSize(backgroundSize);
            sizeBackgroundDrawable.setBackgroundRepeat(mBackgroundRepeat);
            sizeBackgroundDrawable.setBackgroundPosition(mBackgroundPosition);
            setImageBackground(sizeBackgroundDrawable);
            if (mBorderWidth != null) {
                sizeBackgroundDrawable.setBorderWidth(mBorderWidth);
            }
            if (mBorderRadiusCache != null) {
                sizeBackgroundDrawable.setBorderRadiusCache(mBorderRadiusCache);
            }
        }

    }

    /**
     * update network background.
     * @param imgUri
     */
    private void updateBackgroundWithNet9PngImg(final String imgUri){
        // Captured before the download. The main-thread step compares it so a background that
        // changed in the meantime is not overwritten.
        final String lastBackgroundImg = mBackgroundImg;
        // Runs the blocking download off the main thread. The view is only touched in the runnable
        // posted back to the main thread.
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    URL urlCon = new URL(imgUri);
                    HttpURLConnection urlConnection = CommonUtils.cast(urlCon.openConnection(), HttpURLConnection.class, true);
                    if (urlConnection instanceof HttpsURLConnection) {
                        FastSDKSSLSettings.initSSLSocket((HttpsURLConnection) urlConnection);
                    }
                    urlConnection.setRequestMethod("GET");
                    // Connect and read each time out after 10 seconds.
                    urlConnection.setConnectTimeout(10000); //毫秒
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setUseCaches(false);
                    in = urlConnection.getInputStream();
                    final Bitmap bitmapTmp = BitmapFactory.decodeStream(in);
                    ThreadUtil.INST.excuteInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!lastBackgroundImg.equals(mBackgroundImg)) {
                                FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                                return;
                            }
                            // the response may not be a decodable image
                            if (bitmapTmp == null) {
                                return;
                            }
                            updateBackgroundWithBitmap(bitmapTmp);
                        }
                    });
                    in.close();
                } catch (FileNotFoundException e) {
                    FastLogUtils.e("[WXComponent] background load fail - FileNotFoundException");
                } catch (Exception e) {
                    FastLogUtils.e("[WXComponent] background load fail - Exception");
                } catch (OutOfMemoryError oe) {
                    FastLogUtils.e("[WXComponent] background load fail - decodeStream OutOfMemoryError");
                } finally {
                    IOUtils.closeQuietly(in);
                }
            }
        });
    }

    /**
     * update network background.
     * @param uri
     */
    private void updateBackgroundWithNetImg(final Uri uri) {
        // Data URIs also go through this path; Fresco decodes them like a network source.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);

        final String lastBackgroundImg = mBackgroundImg;
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onFailureImpl(DataSource dataSource) {
                FastLogUtils.e("[WXComponent] background load fail");
            }

            @Override
            public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                // The bitmap from a BaseBitmapDataSubscriber belongs to Fresco and may be released
                // once this callback returns. A copy is what gets passed to the main thread.
                if (null != mHost && null != bitmap && !bitmap.isRecycled()){
                    final Bitmap resultBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                    if(null != resultBitmap && !resultBitmap.isRecycled()) {
                        ThreadUtil.INST.excuteInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the update if the background image was replaced while this
                                // load was in flight.
                                if(!lastBackgroundImg.equals(mBackgroundImg)) {
                                    FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                                    return;
                                }
                                updateBackgroundWithBitmap(resultBitmap);
                            }
                        });
                    }
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    private void updateBase64Background(Uri uri) {
        updateBackgroundWithNetImg(uri);
    }

    private void updateLocalBackgroundIfHasHomeZip(final String imgUri) {
        final String filePath = FileUtil.transformToPath(getInstance(), imgUri);
        if (filePath == null) {
            return;
        }

        // The first request for a missing file records the path with this component and returns.
        // Any later call for a recorded path loads nothing here.
        if (!new File(filePath).exists() && !backgroundImageMissFileList.containsKey(filePath)) {
            backgroundImageMissFileList.put(filePath, this);
            return;
        }

        // Loads only when the file exists and its path has never been recorded as missing.
        if (!backgroundImageMissFileList.containsKey(filePath)) {
            final String lastBackgroundImg = mBackgroundImg;
            BitmapUtils.fetchLocalBitmap(filePath, new BitmapUtils.OnBitmapDecodedListener() {
                @Override
                public void onBitmapDecoded(Bitmap bitmap, String path) {
                    if (null != mHost && !TextUtils.isEmpty(path) && null != bitmap && filePath.equals(path)) {
                        if(!lastBackgroundImg.equals(mBackgroundImg)) {
                            FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed, no need to update");
                            return;
                        }

                        updateBackgroundWithBitmap(bitmap);
                    }
                }
            });
        }
    }

    private void updateNetworkBackground(Uri uri, String uriStr) {
        // Lower-casing with the English locale makes the ".9.png" check independent of the device
        // language. Such URLs are downloaded directly instead of through Fresco.
        if (!TextUtils.isEmpty(uriStr) && uriStr.toLowerCase(Locale.ENGLISH).endsWith(".9.png")) {
            updateBackgroundWithNet9PngImg(uriStr);
        } else {
            updateBackgroundWithNetImg(uri);
        }
    }

    /**
     * Watches a style expression and merges its value into the styles when it changes.
     * @param ref Ref.
     * @param currentStyle  Style to be parsed.
     * @param depExpress Dep Express.
     */
    private void watchStyle(final String ref, final String currentStyle, String depExpress) {
        // An expression that fails to parse yields null, and the style is then left unwatched.
        JxltEngine.Expression expression = createExpressionWithoutException(depExpress);
        if (null == expression) return;

        Watcher newWatcher = new Watcher(quickVm, depExpress, expression, new Watcher.Callback() {
            @Override
            public void run(Object value) {
                // Each change merges a single-entry map {ref: {style: value}}.
                Map<String, Map<String, Object>> styles = new HashMap<>();
                Map<String, Object> styleObject  = new HashMap<>();
                styleObject.put(currentStyle, value);
                styles.put(ref, styleObject);
                mergeStyles(styles,true);
            }
        });
        // An i18n expression with no other dependencies is tracked only as i18n simple data and
        // stores no style watcher. One that also depends on binding data is tracked both ways.
        if (I18nManager.isI18n(depExpress)) {
            if (!newWatcher.needRefreshInBinding()) {
                quickVm.addI18nSimpleData(this, ref, expression);
                return;
            } else {
                // for combination of i18n dep data and real dep data
                quickVm.addI18nComplexData(this, ref, expression);
            }
        }
        // Only watchers that react to data changes are kept. Styles per ref are held in one map,
        // created on first use.
        if (newWatcher.needRefreshInBinding()) {
            Map<String, Watcher> styleWatchers = reactiveDomData.styles.get(ref);
            if (null == styleWatchers) {
                styleWatchers = new HashMap<String, Watcher>();
                reactiveDomData.styles.put(ref, styleWatchers);

                // Repeat expressions share the same map object in repeatStyles, so later watchers
                // for this ref appear in both.
                if (newWatcher.isRepeatExpr()) {
                    reactiveDomData.repeatStyles.put(ref, styleWatchers);
                }
            }
            styleWatchers.put(currentStyle, newWatcher);
        }
    }

    @Override
    public void actionResult(Map<String, Object> bridgeInfo, Map<Object, Object> data, String message) {
        // Results can only be delivered through a FastSDKInstance; other instances just log a
        // warning.
        if (mInstance instanceof FastSDKInstance ) {
            new QuickCardJsCallback((FastSDKInstance)mInstance, bridgeInfo)
                    .invoke(Result.builder().
                                    call(message).
                                    data(data));
        } else {
            FastLogUtils.w("Component","do actionResult fail cause intance error");
        }
    }

    public void addConnectivityListener(NetworkConnectivityMonitor.ConnectivityListener listener) {
        if (mInstance instanceof FastSDKInstance) {
            if (connectivityListeners == null) {
                // Weak keys keep this record from holding listeners alive. Listeners are added
                // only when the instance is a FastSDKInstance.
                connectivityListeners = Collections.newSetFromMap(new WeakHashMap<NetworkConnectivityMonitor.ConnectivityListener, Boolean>());
            }
            connectivityListeners.add(listener);
            ((FastSDKInstance) mInstance).addConnectivityListener(listener);
        }
    }

    private class TargetRefOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false leaves the event unconsumed, so the view and other listeners still
            // handle it.
            WXComponent.this.onTouch(motionEvent);
            // do not consume the event
            return false;
        }
    }
}

/*
 * A quick-app marquee component that drives a MarqueeTextView host, turning attribute updates for
 * text, scroll speed, loop count, color, font size, weight, direction and font family into calls
 * on that view. setAttribute sends each attribute to a private setter, and most setters do nothing
 * until mHost exists. Font families given as an array of face objects are loaded through
 * FontFaceManger, and a listener registered with FontTypeFaceUtils swaps in a matching face and
 * restarts scrolling once it has loaded. Scrolling first starts from a global layout listener once
 * the host has a nonzero width, and onActivityDestroy removes both listeners.
 */
package com.huawei.fastapp.api.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.component.fontface.FontFaceInfo;
import com.huawei.fastapp.api.component.fontface.FontFaceManger;
import com.huawei.fastapp.api.component.fontface.FontFamilyInfo;
import com.huawei.fastapp.api.component.fontface.FontTypeFaceUtils;
import com.huawei.fastapp.api.view.marqueetext.MarqueeTextView;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.AutoCaseUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.ArrayList;

public class MarqueeText extends QAComponent<MarqueeTextView> {
    protected static final String DEFAULT_FONT_SIZE = "37.5px";

    protected static final String DEFAULT_FONT_SIZE_FOR_VIEWPORT = "18px";

    /**
     * Key returned when the font-face listener is registered. It is null while no listener is
     * registered and is reset to null after unregistering, so a second destroy does not unregister
     * again.
     */
    private Integer mListenerKey = null;
    private FontTypeFaceUtils.IFontFaceLoadListener mFontFaceLoadListener;
    /**
     * Names collected by the latest array-form fontFamily. The load listener ignores any family
     * not in this list.
     */
    private ArrayList<String> mFamilies;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    /**
     * Set once a "direction" attribute arrives, so setDirectionFinally stops replacing the scroll
     * direction with one derived from the layout direction.
     */
    private boolean isDefineDirection = false;

    public MarqueeText(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
        if (instance instanceof FastSDKInstance) {
            fastSDKInstance = ((FastSDKInstance) instance);
        }
    }

    /**
     * Uses "18px" on design-width devices and "37.5px" otherwise, converted by Attributes.getFloat
     * into the pixel size that createViewImpl and the fontSize fallback use.
     */
    private float getDefaultFontSize() {
        String defaultSize = DEFAULT_FONT_SIZE;
        if (QAViewUtils.isDesignWidthDevice(getInstance())) {
            defaultSize = DEFAULT_FONT_SIZE_FOR_VIEWPORT;
        }
        return Attributes.getFloat(getInstance(), defaultSize);
    }

    /**
     * Maps only the generic family keywords. Any other name returns null, so setFontFamily moves
     * on to the next comma-separated entry.
     */
    private Typeface getFontFamily(String fontFamily) {
        switch (fontFamily) {
            case "normal":
                return Typeface.DEFAULT;
            case "sans-serif":
                return Typeface.SANS_SERIF;
            case "serif":
                return Typeface.SERIF;
            case "monospace":
                return Typeface.MONOSPACE;
            default:
                return null;
        }
    }

    /**
     * Only the exact strings "bold", "bolder" and "500" to "900" give BOLD. Anything else, such as
     * "normal", "lighter", "400" or " bold" with a space, gives NORMAL.
     */
    private int getFontWeight(String fontWeight) {
        if (fontWeight == null) {
            return Typeface.NORMAL;
        }
        return "bold".equals(fontWeight)
                || "bolder".equals(fontWeight)
                || "500".equals(fontWeight)
                || "600".equals(fontWeight)
                || "700".equals(fontWeight)
                || "800".equals(fontWeight)
                || "900".equals(fontWeight) ? Typeface.BOLD : Typeface.NORMAL;
    }

    // Applies the given typeface while keeping the host's current style
    private Typeface getNewTypeface(Typeface typeface) {
        if (mHost == null) {
            return typeface;
        }
        Typeface targetFont = mHost.getTypeface();
        if (targetFont == null) {
            return typeface;
        } else {
            // Keeps the host's current style when the family changes. With a bold host, a new
            // SERIF face becomes bold serif. A null typeface falls back to DEFAULT in that style.
            return Typeface.create(typeface == null ? Typeface.DEFAULT : typeface, targetFont.getStyle());
        }
    }

    /**
     * The listener is created and registered only once, and later calls reuse it. Its key is kept
     * for onActivityDestroy.
     */
    private void initFontFaceLoadListener() {
        if (mFontFaceLoadListener == null) {
            mFontFaceLoadListener = new FontTypeFaceUtils.IFontFaceLoadListener() {
                @Override
                public void onFontFaceLoaded(FontFamilyInfo fontFamilyInfo) {
                    if (fontFamilyInfo == null) {
                        return;
                    }
                    String fontFamilyName = fontFamilyInfo.getName();
                    // Faces that finish loading for families this component did not request are
                    // skipped.
                    if (!mFamilies.contains(fontFamilyName)) {
                        return;
                    }

                    FontFaceInfo usedFontFace = fontFamilyInfo.getUsedFontFace();
                    if (usedFontFace != null) {
                        mHost.setTypeface(getNewTypeface(usedFontFace.getTypeface()));
                        // Pausing and then starting again restarts the scroll after the new
                        // typeface is applied.
                        mHost.pause();
                        mHost.startMarquee();
                    }
                }
            };
            mListenerKey = FontTypeFaceUtils.registerFontFaceLoadListener(mFontFaceLoadListener);
        }
    }

    /**
     * Applies the first listed family whose face is already loaded, then registers the listener so
     * faces that load later are applied as well. An empty list returns before any listener is
     * registered.
     */
    private void registerEditTypefaceObserver(ArrayList<String> fontFamily) {
        if (fontFamily.size() == 0) {
            return;
        }
        for (int i = 0; i < fontFamily.size(); i++) {
            FontFamilyInfo fontFamilyInfo = FontTypeFaceUtils.getFontFamilyInfo(fontFamily.get(i));
            if (fontFamilyInfo != null) {
                FontFaceInfo usedFontFace = fontFamilyInfo.getUsedFontFace();
                if (usedFontFace != null) {
                    mHost.setTypeface(getNewTypeface(usedFontFace.getTypeface()));
                    break;
                }
            }
        }
        initFontFaceLoadListener();
    }

    private void setColor(String color) {
        if (!TextUtils.isEmpty(color) && mHost != null) {
            mHost.setTextColor(QAResourceUtils.getColor(color));
        }
    }

    private void setDirection(String direction) {
        if (mHost != null) {
            mHost.setDirection(direction);
        }
    }

    private void setFontSize(float fontSize) {
        // The negated comparison also rejects NaN as well as zero and negative sizes.
        if (!(fontSize > 0) || mHost == null) {
            return;
        }
        if (TextSizeUtils.isAutoFontScale(fastSDKInstance)) {
            // With auto font scaling, a 36px size and a system scale of 1.5 become 54px.
            float scales = TextSizeUtils.getFontScale(mContext);
            fontSize = fontSize * scales;
        }


        mHost.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    private void setFontWeight(String fontWeight) {
        if (TextUtils.isEmpty(fontWeight) || mHost == null) {
            return;
        }
        int newStyle = getFontWeight(fontWeight);
        Typeface tf = mHost.getTypeface();
        if (tf == null) {
            tf = Typeface.DEFAULT;
        }
        // Returns early when the style already matches, so the typeface is not rebuilt for
        // nothing.
        if (newStyle == tf.getStyle()) {
            return;
        }
        mHost.setTypeface(Typeface.create(tf, newStyle));
    }

    private void setLoop(int loop) {
        if (mHost != null) {
            mHost.setLoopValue(loop);
        }
    }

    private void setScrollAmount(int amount) {
        if (mHost != null) {
            mHost.setScrollAmount(amount);
        }
    }

    private void setText(String val) {
        // Skips the update when the text equals what is shown. A null value still reaches setText.
        if (mHost == null || (mHost.getText() != null && val != null && val.equals(mHost.getText().toString()))) {
            return;
        }

        if (mHost != null) {
            mHost.setText(val);
        }
    }

    @Override
    public JSONObject getComputedStyle() {
        JSONObject style = super.getComputedStyle();
        if (mHost != null) {
            // Reads the text color for the current drawable state, with 0 as the fallback, and
            // converts the real pixel size back into the page's px units.
            style.put("color", AutoCaseUtils.toHexColor(mHost.getTextColors().getColorForState(mHost.getDrawableState(), 0)));
            style.put("fontSize", AutoCaseUtils.convertRealToPx(fastSDKInstance, mHost.getTextSize()));
            style.put("fontWeight", getFontWeight());
        }
        return style;
    }

    @Override
    protected Bitmap getHostViewSnapshot() {
        if (mHost == null) {
            return null;
        }

        // The drawing cache is turned on only long enough to take a bitmap from it, and then
        // turned off again.
        mHost.setDrawingCacheEnabled(true);
        Bitmap cacheBmp = mHost.getDrawingCache();
        Bitmap viewBmp = null;
        if (cacheBmp != null) {
            viewBmp = Bitmap.createBitmap(cacheBmp);
        }
        mHost.setDrawingCacheEnabled(false);

        if (viewBmp == null)
            return null;

        Paint paint = new Paint();
        paint.setColor(getDefaultBackgroundColor());

        // Draw the snapshot over the default background color
        Bitmap bitmap = Bitmap.createBitmap(viewBmp.getWidth(), viewBmp.getHeight(), viewBmp.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, viewBmp.getWidth(), viewBmp.getHeight(), paint);
        canvas.drawBitmap(viewBmp, 0, 0, paint);
        return bitmap;
    }

    @Override
    protected MarqueeTextView createViewImpl() {
        // The default size is applied here with the same font-scale rule as setFontSize, so text
        // has a size before any fontSize attribute arrives.
        MarqueeTextView textView = new MarqueeTextView(getContext());
        if (TextSizeUtils.isAutoFontScale(fastSDKInstance)) {
            float newTextSize = getDefaultFontSize() * TextSizeUtils.getFontScale(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDefaultFontSize());
        }

        // Links the view back to this component.
        textView.setComponent(this);
        return textView;
    }

    private String getFontWeight() {
        Typeface tf = mHost.getTypeface();
        if (tf == null) {
            return "normal";
        }

        // Android P and later report the numeric weight, such as "700". Older versions only report
        // "bold" or "normal".
        if (AutoCaseUtils.isAndroidPOrLater()) {
            return Integer.toString(tf.getWeight());
        } else {
            return tf.isBold() ? "bold" : "normal";
        }
    }

    private String getDefaultColor() {
        // Fallback color used when the color attribute has no value.
        return "0xde000000";
    }

    /**
     * Set only when the SDK instance is a FastSDKInstance, otherwise null. It is passed to
     * TextSizeUtils and AutoCaseUtils for font scaling and px conversion.
     */
    public FastSDKInstance fastSDKInstance;


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mListenerKey != null) {
            FontTypeFaceUtils.unRegisterFontFaceLoadListener(mListenerKey);
            mListenerKey = null;
        }

        // The layout listener can only be removed while the host still exists.
        if (mGlobalLayoutListener != null) {
            if (mHost != null) {
                mHost.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            }
        }
    }

    @Override
    public void onHostViewAttached(ViewGroup view) {
        super.onHostViewAttached(view);
        if (mHost != null) {
            // The layout listener is created once and reused across attaches.
            if (mGlobalLayoutListener == null) {
                // Starts scrolling once the view has been laid out with a width
                mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Layout passes with zero width are ignored. The listener removes itself
                        // after the first start, so scheduleStart runs once per registration.
                        if (mHost.getWidth() != 0) {
                            mHost.scheduleStart();
                            mHost.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                        }
                    }
                };
            }
            mHost.getViewTreeObserver()
                    .addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }


    @Override
    protected boolean setAttribute(String method, Object value) {
        // Attributes handled by the switch still fall through to super.setAttribute, except
        // fontFamily, which is matched case-insensitively, handled here and reported as consumed.
        switch (method) {
            case "value":
            case "content":
                setText(Attributes.getString(value));
                break;
            case "scrollamount":
                // The default speed is "6px", or "2.88px" on design-width devices. It is converted
                // to an int and used when the value cannot be read.
                String defaultScrollAmount = "6px";
                if (QAViewUtils.isDesignWidthDevice(getInstance())) {
                    defaultScrollAmount = "2.88px";
                }
                setScrollAmount(Attributes.getInt(getInstance(), value, Attributes.getInt(getInstance(), defaultScrollAmount)));
                break;
            case "loop":
                // The value is read as a float with -1 as the fallback, then truncated toward
                // zero.
                setLoop((int) Attributes.getFloat(getInstance(), value, -1));
                break;
            case "color":
                String mColor = Attributes.getString(value, getDefaultColor());
                setColor(mColor);
                break;
            case "fontSize":
                setFontSize(Attributes.getFloat(getInstance(), value, getDefaultFontSize()));
                break;
            case "fontWeight":
                String fontWeight = Attributes.getString(value, "normal");
                setFontWeight(fontWeight);
                break;
            case "direction":
                // The flag is set before applying, so later layout-direction changes leave this
                // explicit value alone.
                isDefineDirection = true;
                setDirection(Attributes.getString(value));
                break;
        }
        if (method.equalsIgnoreCase("fontFamily")) {
            setFontFamily(value);
            return true;
        } else {
            return super.setAttribute(method, value);
        }
    }

    @Override
    protected void setDirectionFinally(String direction) {
        super.setDirectionFinally(direction);
        // Only "ltr" forces the host's layout and text direction here.
        if (mHost != null && direction.equals("ltr")) {
            mHost.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mHost.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        if (!isDefineDirection) {
            // Without an explicit direction attribute, "rtl" maps to scrolling "right" and every
            // other value maps to "left".
            String mDirection = "rtl".equals(direction) ? "right" : "left";
            setDirection(mDirection);
        }
        if (mHost != null) {
            mHost.setDir(direction);
        }
    }

    /**
     * Array form: each element is an object with "fontFamily" and "src". Every named element is
     * loaded and recorded, and the loop stops after the first element for which loadFontFace
     * returns true. Elements without a name are skipped. String form: comma-separated generic
     * names, where the first one recognized wins. For example, "Foo, serif" skips "Foo" and
     * applies SERIF.
     */
    public void setFontFamily(Object val) {
        if (val instanceof JSONArray) {
            JSONArray families = (JSONArray) val;
            ArrayList<String> fontFamily = new ArrayList<>();
            for (int i = 0; i < families.size(); i++) {
                JSONObject fontFamilyVal = families.getJSONObject(i);
                String name = fontFamilyVal.getString("fontFamily");
                if (name != null) {
                    boolean loadEnd = FontFaceManger.loadFontFace(name, fontFamilyVal.getString("src"), getInstance());
                    fontFamily.add(name);
                    if (loadEnd) {
                        break;
                    }
                }
            }
            mFamilies = fontFamily;
            registerEditTypefaceObserver(fontFamily);
        } else {
            String fontFamily = Attributes.getString(val, "");
            if (TextUtils.isEmpty(fontFamily) || mHost == null) {
                return;
            }
            String[] fontFamilies = fontFamily.split(",");
            Typeface typeface = null;
            for (String family : fontFamilies) {
                // Empty entries skip trimming and map to null in getFontFamily.
                if (!TextUtils.isEmpty(family)) {
                    family = family.trim();
                }
                typeface = getFontFamily(family);
                if (typeface != null) {
                    break;
                }
            }
            if (typeface != null) {
                mHost.setTypeface(getNewTypeface(typeface));
            }
        }
    }

    @JSMethod
    public void start() {
        if (mHost != null) {
            mHost.startMarquee();
        }
    }

    @JSMethod
    public void stop() {
        if (mHost != null) {
            mHost.pause();
        }
    }
}

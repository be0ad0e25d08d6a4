/*
 * Renders a cover-view element as a CoverView host that can hold one TextView and a rounded,
 * coloured background. Attribute and style parsing record what changed in a
 * CoverViewAttributeAction and keep the raw values (text and radius strings) in fields of the
 * component. updateAttribute then reads both and rebuilds the text view, the background drawable
 * and the border attributes. The text view is created only the first time text content arrives, so
 * the overflow and white-space settings captured at that moment stay fixed afterwards. Radius
 * strings are parsed as space-separated px numbers into GradientDrawable corner radii.
 */
package com.huawei.fastapp.webapp.component;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AttributeAction;
import com.huawei.fastapp.webapp.Component;
import com.huawei.fastapp.webapp.component.coverview.CoverView;
import com.huawei.fastapp.webapp.component.coverview.CoverViewAttribute;
import com.huawei.fastapp.webapp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CoverViewComponent extends Component<CoverView> {
    private static final String TAG = CoverViewComponent.class.getSimpleName();

    /**
     * Attribute name whose value becomes the text shown in the child TextView.
     */
    private static final String COVER_CONTENT = "coverContent";

    /**
     * Null until the first text update; after that it is reused.
     */
    private TextView textView;
    // text content
    private String textContent = null;
    private static final String TEXT_ALIGN_CENTER = "center";
    private static final String TEXT_ALIGN_RIGHT = "right";

    // 当前只针对textview的overflow新增样式生效
    private static final String OVERFLOW = "overflow";
    private static final String OVERFLOW_X = "overflowX";
    private static final String OVERFLOW_Y = "overflowY";
    private static final String WHITE_SPACE = "whiteSpace";

    private static final String BORDER_RADIUS = "borderRadius";
    /**
     * Raw borderRadius string, e.g. "10px 20px", kept across updates but read in updateAttribute
     * only when the current action flags it.
     */
    private String cornerRadius;
    private static final String BORDER_TOP_LEFT_RADIUS = "borderTopLeftRadius";
    private static final String BORDER_TOP_RIGHT_RADIUS = "borderTopRightRadius";
    private static final String BORDER_BOTTOM_RIGHT_RADIUS = "borderBottomRightRadius";
    private static final String BORDER_BOTTOM_LEFT_RADIUS = "borderBottomLeftRadius";
    /**
     * Raw per-corner radius strings, each holding one or two px numbers (horizontal, then
     * vertical).
     */
    private String topLeftRadius;
    private String topRightRadius;
    private String bottomRightRadius;
    private String bottomLeftRadius;

    @Override
    protected boolean onParseAttribute(String name, String value, AttributeAction attributeAction) {
        // The base Component handles shared attributes first; only names it rejects reach the
        // cover-view switch.
        if (super.onParseAttribute(name, value, attributeAction)) {
            return true;
        }

        if ((attributeAction instanceof CoverViewAttributeAction)) {
            CoverViewAttributeAction attribute = (CoverViewAttributeAction) attributeAction;
            switch (name) {
                case COVER_CONTENT:
                    // An empty value, or one equal to the current text, leaves textContent
                    // untouched and requests no redraw, yet the attribute still counts as handled.
                    if (!TextUtils.isEmpty(value) && !value.equals(textContent)) {
                        textContent = value;
                        attribute.needUpdateText = true;
                    }
                    break;
                default:
                    // Returning false lets the caller treat the name as unhandled.
                    LogUtils.e(TAG, String.format(Locale.ENGLISH, "Unknown attribute(%s), ignore it.", name));
                    return false;
            }
            return true;
        }

        // Reached only when an action of another type was passed; it is logged and reported as
        // unhandled.
        String tempAction = attributeAction.getClass().getSimpleName();
        String pt = String.format(Locale.ENGLISH, "Wrong attributeAction class(%s).", tempAction);
        LogUtils.e(TAG, pt);
        return false;
    }

    @Override
    protected boolean onParseStyle(String key, Object value, AttributeAction attributeAction) {
        if (super.onParseStyle(key, value, attributeAction)) {
            return true;
        }

        if (!(attributeAction instanceof CoverViewAttributeAction)) {
            return false;
        }
        CoverViewAttributeAction attribute = (CoverViewAttributeAction) attributeAction;
        switch (key) {
            case OVERFLOW:
            case OVERFLOW_X:
            case OVERFLOW_Y:
                // All three overflow keys share one flag, so whichever is parsed last wins; only
                // "scroll" (any case) enables scrolling, and it takes effect only when the
                // TextView is first created.
                attribute.needOverflow = "scroll".equalsIgnoreCase(value.toString());
                break;
            case WHITE_SPACE:
                // Only "nowrap" sets single-line here; if whiteSpace is never parsed, the flag
                // keeps its default of true.
                attribute.isTextSingleLine = "nowrap".equalsIgnoreCase(value.toString());
                break;
            case BORDER_RADIUS:
                attribute.isBorderRadius = true;
                cornerRadius = value.toString();
                // The raw string also goes to the host straight away, before updateAttribute
                // builds the background drawable from it.
                getHost().setCornerRadius(cornerRadius);
                break;
            case BORDER_TOP_LEFT_RADIUS:
                // Corner flags only mark that a value arrived in this update; the string itself is
                // kept in the component field.
                attribute.isTopLeftRadius = true;
                topLeftRadius = value.toString();
                break;
            case BORDER_TOP_RIGHT_RADIUS:
                attribute.isTopRightRadius = true;
                topRightRadius = value.toString();
                break;
            case BORDER_BOTTOM_RIGHT_RADIUS:
                attribute.isBottomRightRadius = true;
                bottomRightRadius = value.toString();
                break;
            case BORDER_BOTTOM_LEFT_RADIUS:
                attribute.isBottomLeftRadius = true;
                bottomLeftRadius = value.toString();
                break;
            default:
                // Unrecognised style keys are left to the caller as unhandled.
                return false;
        }
        return true;
    }

    @Override
    protected AttributeAction createAttributeAction() {
        // The new action carries its flags at their declared defaults.
        return new CoverViewAttributeAction();
    }

    @Override
    protected void updateAttribute(AttributeAction attributeAction) {
        super.updateAttribute(attributeAction);

        if (!(attributeAction instanceof CoverViewAttributeAction)) {
            return;
        }

        CoverViewAttributeAction attribute = (CoverViewAttributeAction) attributeAction;
        // Text is refreshed only when parsing saw new, non-empty content.
        if (attribute.needUpdateText) {
            updateTextView(attribute);
        }
        if (attribute.isBorderRadius) {
            // Percentage radii are skipped here and fall through to the per-corner drawable built
            // further down. Otherwise "px" is stripped and the rest is split on single spaces, so
            // "10px 20px" becomes ["10", "20"]; a token that is not a number makes
            // Float.parseFloat throw NumberFormatException.
            if (!cornerRadius.contains("%")) {
                String radiusText = cornerRadius.replace("px", "");
                String[] strings = radiusText.split(" ");
                List list = new ArrayList();
                for (String st : strings) {
                    list.add(st);
                }
                // A single value rounds all four corners equally, e.g. "8px" gives radius 8.
                if (list.size() == 1) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(Float.parseFloat((String) list.get(0)));
                    gradientDrawable.setColor(style.getBackgroundColor());
                    getHost().setBackground(gradientDrawable);
                } else if (list.size() == 2) {
                    // GradientDrawable takes x/y pairs in the order top-left, top-right,
                    // bottom-right, bottom-left; the two values "10 20" give
                    // [10,10,20,20,0,0,0,0], leaving both bottom corners square.
                    float[] radiusArray2 = new float[] {
                            Float.parseFloat((String) list.get(0)), Float.parseFloat((String) list.get(0)),
                            Float.parseFloat((String) list.get(1)), Float.parseFloat((String) list.get(1)),
                            0, 0,
                            0, 0
                    };
                    GradientDrawable drawable2 = setShapeColor(style.getBackgroundColor(), radiusArray2);
                    getHost().setBackground(drawable2);
                } else if (list.size() == 3) {
                    // Three values fill the first three corners; bottom-left stays 0.
                    float[] radiusArray3 = new float[] {
                            Float.parseFloat((String) list.get(0)), Float.parseFloat((String) list.get(0)),
                            Float.parseFloat((String) list.get(1)), Float.parseFloat((String) list.get(1)),
                            Float.parseFloat((String) list.get(2)), Float.parseFloat((String) list.get(2)),
                            0, 0
                    };
                    GradientDrawable drawable3 = setShapeColor(style.getBackgroundColor(), radiusArray3);
                    getHost().setBackground(drawable3);
                } else if (list.size() == 4) {
                    // Four values give each corner its own circular radius.
                    float[] radiusArray4 = new float[] {
                        Float.parseFloat((String) list.get(0)), Float.parseFloat((String) list.get(0)),
                        Float.parseFloat((String) list.get(1)), Float.parseFloat((String) list.get(1)),
                        Float.parseFloat((String) list.get(2)), Float.parseFloat((String) list.get(2)),
                        Float.parseFloat((String) list.get(3)), Float.parseFloat((String) list.get(3))
                    };
                    GradientDrawable drawable4 = setShapeColor(style.getBackgroundColor(), radiusArray4);
                    getHost().setBackground(drawable4);
                } else {
                    // Five or more tokens leave the background as it was.
                    FastLogUtils.d(TAG, "UnExpected list");
                }
            }
        }
        // Eight slots, a horizontal and a vertical radius per corner in GradientDrawable order;
        // each block below fills one pair and uses 0 for an absent, percentage or wrongly sized
        // value.
        float[] radiusArray = new float[8];
        if (attribute.isTopLeftRadius) {
            if (topLeftRadius.contains("%")) {
                radiusArray[0] = 0;
                radiusArray[1] = 0;
            } else {
                String radiusText = topLeftRadius.replace("px", "");
                String[] strings = radiusText.split(" ");
                List list = new ArrayList();
                for (String st : strings) {
                    list.add(st);
                }
                // One token sets both radii, e.g. "6px" gives 6,6. Two tokens make an elliptical
                // corner, e.g. "6px 3px" gives x=6, y=3. More tokens fall back to 0.
                if (list.size() == 1) {
                    radiusArray[0] = Float.parseFloat((String) list.get(0));
                    radiusArray[1] = Float.parseFloat((String) list.get(0));
                } else if (list.size() == 2) {
                    radiusArray[0] = Float.parseFloat((String) list.get(0));
                    radiusArray[1] = Float.parseFloat((String) list.get(1));
                } else {
                    radiusArray[0] = 0;
                    radiusArray[1] = 0;
                }
            }
        } else {
            radiusArray[0] = 0;
            radiusArray[1] = 0;
        }
        // Same parsing as top-left, written to slots 2 and 3.
        if (attribute.isTopRightRadius) {
            if (topRightRadius.contains("%")) {
                radiusArray[2] = 0;
                radiusArray[3] = 0;
            } else {
                String radiusText = topRightRadius.replace("px", "");
                String[] strings = radiusText.split(" ");
                List list = new ArrayList();
                for (String st : strings) {
                    list.add(st);
                }
                if (list.size() == 1) {
                    radiusArray[2] = Float.parseFloat((String) list.get(0));
                    radiusArray[3] = Float.parseFloat((String) list.get(0));
                } else if (list.size() == 2) {
                    radiusArray[2] = Float.parseFloat((String) list.get(0));
                    radiusArray[3] = Float.parseFloat((String) list.get(1));
                } else {
                    radiusArray[2] = 0;
                    radiusArray[3] = 0;
                }
            }
        } else {
            radiusArray[2] = 0;
            radiusArray[3] = 0;
        }
        // Same parsing, written to slots 4 and 5.
        if (attribute.isBottomRightRadius) {
            if (bottomRightRadius.contains("%")) {
                radiusArray[4] = 0;
                radiusArray[5] = 0;
            } else {
                String radiusText = bottomRightRadius.replace("px", "");
                String[] strings = radiusText.split(" ");
                List list = new ArrayList();
                for (String st : strings) {
                    list.add(st);
                }
                if (list.size() == 1) {
                    radiusArray[4] = Float.parseFloat((String) list.get(0));
                    radiusArray[5] = Float.parseFloat((String) list.get(0));
                } else if (list.size() == 2) {
                    radiusArray[4] = Float.parseFloat((String) list.get(0));
                    radiusArray[5] = Float.parseFloat((String) list.get(1));
                } else {
                    radiusArray[4] = 0;
                    radiusArray[5] = 0;
                }
            }
        } else {
            radiusArray[4] = 0;
            radiusArray[5] = 0;
        }
        // Same parsing, written to slots 6 and 7.
        if (attribute.isBottomLeftRadius) {
            if (bottomLeftRadius.contains("%")) {
                radiusArray[6] = 0;
                radiusArray[7] = 0;
            } else {
                String radiusText = bottomLeftRadius.replace("px", "");
                String[] strings = radiusText.split(" ");
                List list = new ArrayList();
                for (String st : strings) {
                    list.add(st);
                }
                if (list.size() == 1) {
                    radiusArray[6] = Float.parseFloat((String) list.get(0));
                    radiusArray[7] = Float.parseFloat((String) list.get(0));
                } else if (list.size() == 2) {
                    radiusArray[6] = Float.parseFloat((String) list.get(0));
                    radiusArray[7] = Float.parseFloat((String) list.get(1));
                } else {
                    radiusArray[6] = 0;
                    radiusArray[7] = 0;
                }
            }
        } else {
            radiusArray[6] = 0;
            radiusArray[7] = 0;
        }
        // The per-corner drawable replaces the background when no usable borderRadius was set or
        // when any corner key arrived. So borderRadius "10px" plus borderTopLeftRadius "4px"
        // yields [4,4,0,0,0,0,0,0], and corners not named on their own drop to 0. With no radius
        // keys at all, the background becomes a square rectangle in the background colour.
        if (!attribute.isBorderRadius || cornerRadius.contains("%") || attribute.isTopLeftRadius
                || attribute.isTopRightRadius || attribute.isBottomRightRadius || attribute.isBottomLeftRadius) {
            GradientDrawable drawable = setShapeColor(style.getBackgroundColor(), radiusArray);
            getHost().setBackground(drawable);
        }

        // Border style changes are copied into a CoverViewAttribute for the host. The host is then
        // padded by the border widths so the text sits inside the border; the int casts drop
        // fractions, e.g. 2.7 becomes 2.
        if (attribute.getStyleUpdate().getBorder()) {
            attribute.attributeBuilder.borderWidthLeft(style.getBorderLeft())
                    .borderWidthTop(style.getBorderTop())
                    .borderWidthRight(style.getBorderRight())
                    .borderWidthBottom(style.getBorderBottom())
                    .borderColorLeft(style.getBorderLeftColor())
                    .borderColorTop(style.getBorderTopColor())
                    .borderColorRight(style.getBorderRightColor())
                    .borderColorBottom(style.getBorderBottomColor())
                    .left(style.getBoxLeft())
                    .top(style.getBoxTop())
                    .right(style.getBoxRight())
                    .bottom(style.getBoxBottom());
            CoverViewAttribute border = attribute.attributeBuilder.create();
            getHost().updateAttribute(border, true);
            getHost().setPadding((int) style.getBorderLeft(), (int) style.getBorderTop(),
                    (int) style.getBorderRight(), (int) style.getBorderBottom());
        }
    }

    /**
     * Builds a filled rectangle; radiusArray must hold eight values, two per corner, in
     * GradientDrawable order.
     */
    public static GradientDrawable setShapeColor(int color, float[] radiusArray) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radiusArray);
        drawable.setColor(color);
        return drawable;
    }

    @Override
    public CoverView createInstance() {
        LogUtils.d(TAG, "Create cover-view component instance.");
        // The host view is built from the instance's context.
        return new CoverView(instance.getContext());
    }

    @Override
    public void destroy() {
        LogUtils.e(TAG, "Destroy cover-view component instance.");
    }

    /**
     * set child gesture detected.
     */
    @Override
    public void onViewAttached() {
        // Hands the component's gesture detector to the host once it is attached.
        getHost().setGestureDetected(getGestureDetector());
    }

    private void updateTextView(CoverViewAttributeAction attribute) {
        // The TextView is added on first use only, so later overflow or whiteSpace changes do not
        // reach an existing view.
        if (textView == null) {
            addTextView(attribute);
        }
        textView.setText(textContent);
        textView.setTextColor(style.getColor());

        // The style's font size is applied as raw pixels, not scaled sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getFontSize());
        // remove font padding
        textView.setIncludeFontPadding(false);
    }

    private void addTextView(CoverViewAttributeAction attribute) {
        textView = new TextView(instance.getContext());
        if (attribute.needOverflow) {
            textView.setVerticalScrollBarEnabled(true); // "垂直"滚动可见
            textView.setMovementMethod(new ScrollingMovementMethod());
        }
        // 是否单行
        if (attribute.isTextSingleLine) {
            textView.setSingleLine(true);
            textView.setLines(1);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Gravity.CENTER is ORed with the gravity mapped from text-align; the view wraps its
        // content inside the host.
        layoutParams.gravity = Gravity.CENTER | transTextAlignParam(style.getTextAlign());
        getHost().addView(textView, layoutParams);
    }
    private int transTextAlignParam(String textAlignParam) {
        // "right" maps to END and "center" to CENTER; any other string, including "left", gives
        // START.
        switch (textAlignParam) {
            case TEXT_ALIGN_RIGHT:
                return Gravity.END;
            case TEXT_ALIGN_CENTER:
                return Gravity.CENTER;
            default:
                return Gravity.START;
        }
    }

    /**
     * Change flags collected while parsing one update and read back in updateAttribute;
     * isTextSingleLine starts true, so text stays single-line unless whiteSpace says otherwise.
     */
    private static class CoverViewAttributeAction extends AttributeAction {
        boolean needUpdateText = false;
        boolean needOverflow = false;
        boolean isTextSingleLine = true;
        boolean isBorderRadius = false;
        boolean isTopLeftRadius = false;
        boolean isTopRightRadius = false;
        boolean isBottomRightRadius = false;
        boolean isBottomLeftRadius = false;
        /**
         * Builder for the border attribute sent to the host; it is filled only when the style
         * update reports a border change.
         */
        CoverViewAttribute.Builder attributeBuilder = new CoverViewAttribute.Builder();
    }
}

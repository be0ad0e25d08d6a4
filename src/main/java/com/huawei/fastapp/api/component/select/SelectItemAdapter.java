/*
 * Supplies the rows of a select control: getView draws the closed, selected view from select-level
 * style fields only, and getDropDownView draws each drop-down row, where the option's own color,
 * size, font style and background win over the select-level values. Both views reuse inflated rows
 * through a ViewHolder kept in the view tag. They read the same listItems list, which the add and
 * remove methods change in place, and the same style and padding fields. Setters for color, size,
 * padding and background refresh the views at once; the decoration, font family, style and weight
 * setters only store a value that shows on the next redraw.
 */
package com.huawei.fastapp.api.component.select;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.fastapp.api.component.fontface.FontTypefaceSpan;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.tortetia.litegames.ColorRes4;
import com.tortetia.litegames.IdRes3;
import com.tortetia.litegames.LayoutRes4;

import java.util.List;

/**
 * SelectItemAdapter is used to handling option item in dom. The main function is setting
 * different value of option item's style in select component.
 */
public class SelectItemAdapter extends BaseAdapter implements SpinnerAdapter {
    private static final String TAG = "SelectItemAdapter";

    private Context context;
    /**
     * The caller's list is kept by reference, so add and remove change that same list; getCount,
     * find, getPosition, getItem, isEnabled and the add/remove methods accept a null list.
     */
    private List<SelectOptionItem> listItems;

    /**
     * Select-level styles: they style the closed view, and in drop-down rows only color, size and
     * font style fall back to them.
     */
    private String selectDecoration;
    private String selectFontFamily;
    /**
     * When set, this Typeface wins over the string font family in the closed view.
     */
    private Typeface selectFontFamilyCSS;
    private String selectFontStyle;
    private String selectFontWeight;
    /**
     * Pixels; zero or less means the view's own text size is left in place.
     */
    private float selectTextSize;

    // set to default color everytime, this value will be changed when select style is set in
    // select component
    private String selectTextColor;
    /**
     * Indexes are left, top, right, bottom, the order View.setPadding takes, and the per-side
     * setters write into these four slots.
     */
    private int[] optionPadding = new int[] {0, 0, 0, 0};
    /**
     * Gates all option padding: while false, both the closed view and drop-down rows get zero
     * padding.
     */
    private boolean hasBackgoundColor;

    /**
     * Cached in the row's tag so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        public LinearLayout layout;
        public TextView textView;
    }

    public SelectItemAdapter(Context context, List<SelectOptionItem> listItems) {
        this.listItems = listItems;
        this.context = context;

        // reset select text color to default font color in theme color.
        selectTextColor = QAResourceUtils.getColorStr(
            ContextCompat.getColor(context, ColorRes4.select_default_text_color));
    }

    // the left padding is applied to the layout, reduced by the text view's own left padding
    private void setDropDownItemPadding(ViewHolder holder) {
        // Drop-down rows use only the left padding; for example optionPadding[0] = 30 and a text
        // view left padding of 12 give the layout 18, so the text starts 30 px from the edge.
        if (hasBackgoundColor && (optionPadding[0] != 0)) {
            holder.layout.setPadding(optionPadding[0] - holder.textView.getPaddingLeft(), 0, 0, 0);
        } else {
            holder.layout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * The option's own color comes first, then the select color; with neither, setTextColor is not
     * called and the row keeps the color it already had.
     */
    private void setDropDownItemTextColor(ViewHolder holder, SelectOptionItem item) {
        String textColor = item.getColor();
        try {
            if (textColor != null) {
                // optionItem has a private option color.
                holder.textView.setTextColor(QAResourceUtils.getColor(textColor));
            } else if (selectTextColor == null) {
                FastLogUtils.d(TAG, "should use default text color");
            } else {
                holder.textView.setTextColor(QAResourceUtils.getColor(selectTextColor));
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "setDropDownItemTextColor ERROR:" + exception.toString());
        }
    }

    /**
     * The option size wins when above zero; for example option size 0 and select size 36 gives 36
     * px, and both at 0 leaves the size alone.
     */
    private void setDropDownItemTextSize(ViewHolder holder, SelectOptionItem item) {
        float textSize = item.getSize();
        if (textSize > 0) {
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else if (selectTextSize > 0) {
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSize);
        } else {
            FastLogUtils.d(TAG, "should use default text size");
        }
    }

    /**
     * Decoration and weight come only from the option, while font style falls back to the select
     * style when the option gives no span for it.
     */
    private void setDropDownItemTextStyle(ViewHolder holder, SelectOptionItem item) {
        Typeface typeface = null;
        String fontFamily = null;
        String decoration = item.getDecoration();
        // A Typeface on the option wins over its font family string, and only one family span is
        // ever added.
        if (item.getTypeface() != null) {
            typeface = item.getTypeface();
        } else if (item.getFontFamily() != null) {
            fontFamily = item.getFontFamily();
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        String fontWeight = item.getFontWeight();
        String fontStyle = item.getFontStyle();

        String content = item.getContent();
        // Empty content returns early, so the row keeps the plain text getDropDownView has already
        // set.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Every span below covers the whole text, from 0 to its length.
        SpannableString ss = new SpannableString(content);
        try {
            CharacterStyle decorationSpan = SpanStyleFactory.createDecorationSpan(decoration);
            CharacterStyle weightSpan = SpanStyleFactory.createFontWeightSpan(fontWeight);
            CharacterStyle styleSpan = SpanStyleFactory.createFontStyleSpan(fontStyle);
            if (styleSpan == null) {
                styleSpan = SpanStyleFactory.createFontStyleSpan(selectFontStyle);
            }
            if (decorationSpan != null) {
                ss.setSpan(decorationSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ss.setSpan(weightSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (styleSpan != null) {
                ss.setSpan(styleSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (typeface != null) {
                // TypefaceSpan only takes a Typeface from Android P (API 28) on, so older versions
                // use FontTypefaceSpan.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    CharacterStyle familySpan = new TypefaceSpan(typeface);
                    ss.setSpan(familySpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    CharacterStyle familySpan = new FontTypefaceSpan(typeface);
                    ss.setSpan(familySpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (fontFamily != null) {
                CharacterStyle familySpan = new TypefaceSpan(fontFamily);
                ss.setSpan(familySpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }

            // Replaces the plain text with the styled text; if anything above throws, the plain
            // text stays.
            holder.textView.setText(ss);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "setDropDownItemTextStyle ERROR:" + exception.toString());
        }
    }

    private void setSelectItemPadding(LinearLayout layout) {
        // The closed view uses all four sides, unlike drop-down rows, which only use the left one.
        if (hasBackgoundColor) {
            layout.setPadding(optionPadding[0], optionPadding[1], optionPadding[2], optionPadding[3]);
        } else {
            layout.setPadding(0, 0, 0, 0);
        }
    }

    private void setSelectItemTextColor(TextView textView) {
        // use selectTextColor is not null as flag. if selectTextColor is null, will use default
        // color in theme.
        if (selectTextColor != null) {
            try {
                textView.setTextColor(QAResourceUtils.getColor(selectTextColor));
            } catch (Exception exception) {
                FastLogUtils.e(TAG, "setSelectItemTextColor failed.");
            }
        }
    }

    private void setSelectItemTextSize(TextView textView) {
        if (selectTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSize);
        }
    }

    /**
     * Same span building as the drop-down version but from select-level fields only; null text
     * returns early, while an empty string still gets zero-length spans.
     */
    private void setSelectItemTextStyle(TextView textView, String text) {
        if (text == null) {
            return;
        }
        SpannableString ss = new SpannableString(text);
        try {
            CharacterStyle decorationSpan = SpanStyleFactory.createDecorationSpan(selectDecoration);
            CharacterStyle weightSpan = SpanStyleFactory.createFontWeightSpan(selectFontWeight);
            CharacterStyle fontStyleSpan = SpanStyleFactory.createFontStyleSpan(selectFontStyle);
            if (decorationSpan != null) {
                ss.setSpan(decorationSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            ss.setSpan(weightSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (fontStyleSpan != null) {
                ss.setSpan(fontStyleSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The Typeface set through setSelectFontFamily(Typeface) wins over the string family.
            if (selectFontFamilyCSS != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    CharacterStyle fontFamilyCssSpan = new TypefaceSpan(selectFontFamilyCSS);
                    ss.setSpan(fontFamilyCssSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    CharacterStyle fontFamilyCssSpan = new FontTypefaceSpan(selectFontFamilyCSS);
                    ss.setSpan(fontFamilyCssSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (selectFontFamily != null) {
                CharacterStyle fontFamilySpan = new TypefaceSpan(selectFontFamily);
                ss.setSpan(fontFamilySpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
            textView.setText(ss);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "setSelectItemItemTextStyle error:" + exception.toString());
        }
    }

    /**
     * Appends to the end and refreshes; with a null list the item is dropped.
     */
    public void addOptionItem(SelectOptionItem selectOptionItem) {
        if (listItems != null) {
            listItems.add(selectOptionItem);
            notifyDataSetChanged();
        }
    }

    public void addOptionItem(SelectOptionItem selectOptionItem, int position) {
        // A position of -1 is ignored; position equal to the size appends, a larger one is
        // ignored, and an item already in the list (by equals) is not added twice.
        int svaePosition = -1;
        if (position == svaePosition) {
            return;
        }
        if (listItems != null && position <= listItems.size()) {
            if (!listItems.contains(selectOptionItem)) {
                listItems.add(position, selectOptionItem);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear search that returns the first option whose ref equals the given one, or null if none
     * does.
     */
    public SelectOptionItem find(String ref) {
        if (listItems != null) {
            for (SelectOptionItem item : listItems) {
                if (item.getRef().equals(ref)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        if (listItems != null) {
            return listItems.size();
        }
        return 0;
    }

    /**
     * set Drop down Item View
     *
     * @param position position
     * @param convertView convertView
     * @param parent parent
     * @return view
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View itemView = convertView;
        // Only a fresh inflate creates a holder; a recycled view whose tag is not a ViewHolder is
        // returned as it is, without new content.
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(LayoutRes4.f2_select_drop_item_layout, parent, false);
            holder.textView = itemView.findViewById(IdRes3.option_title);
            holder.layout = itemView.findViewById(IdRes3.option_layout);
            itemView.setTag(holder);
        } else {
            Object tag = itemView.getTag();
            if (tag instanceof ViewHolder) {
                holder = (ViewHolder) tag;
            }
        }
        // The plain text is set first and setDropDownItemTextStyle runs last, because it replaces
        // that text with the styled version.
        SelectOptionItem item = listItems.get(position);
        if (holder != null) {
            holder.textView.setText(item.getContent());
            holder.textView.setTextDirection(item.isRtl() ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
            holder.layout.setLayoutDirection(item.isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            setDropDownItemPadding(holder);
            String backgroundColor = item.getBackground();
            // The background is cleared when the option has none, so a recycled row does not keep
            // the color of the row it last showed.
            if (backgroundColor != null) {
                holder.layout.setBackgroundColor(QAResourceUtils.getColor(backgroundColor));
            } else {
                holder.layout.setBackgroundDrawable(null);
            }
            setDropDownItemTextColor(holder, item);
            setDropDownItemTextSize(holder, item);
            setDropDownItemTextStyle(holder, item);
            // Disabled options are drawn in the disabled state; isEnabled also stops them from
            // being chosen.
            holder.textView.setEnabled(!item.isDisabled());
        }
        return itemView;
    }

    /**
     * get Item
     *
     * @param position position
     * @return SelectOptionItem
     */
    @Override
    public SelectOptionItem getItem(int position) {
        // Returns null for positions at or past the end of the list.
        if (listItems != null && position < listItems.size()) {
            return listItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when options are added or removed before it.
        return position;
    }

    /**
     * Index of the first option whose ref equals the given one, or -1; callers can pass the result
     * to the select's selection.
     */
    public int getPosition(String ref) {
        if (listItems != null) {
            int size = listItems.size();
            for (int i = 0; i < size; i++) {
                if (listItems.get(i).getRef().equals(ref)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * getView
     *
     * @param position position
     * @param convertView view
     * @param parent viewGroup
     * @return itemView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View itemView = convertView;
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(LayoutRes4.f2_select_item_layout, parent, false);
            holder.textView = itemView.findViewById(IdRes3.title);
            holder.layout = itemView.findViewById(IdRes3.option_layout);
            itemView.setTag(holder);
        } else {
            Object tag = itemView.getTag();
            if (tag instanceof ViewHolder) {
                holder = (ViewHolder) tag;
            }
        }
        // Same recycling steps as getDropDownView, but with the closed-view layout and only the
        // select-level styles.
        SelectOptionItem item = listItems.get(position);
        if (holder != null) {
            holder.textView.setText(item.getContent());
            holder.textView.setTextDirection(item.isRtl() ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
            holder.layout.setLayoutDirection(item.isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            setSelectItemPadding(holder.layout);
            setSelectItemTextColor(holder.textView);
            setSelectItemTextSize(holder.textView);
            setSelectItemTextStyle(holder.textView, item.getContent());
        }
        return itemView;
    }

    /**
     * isEnabled
     *
     * @param position position
     * @return boolean
     */
    @Override
    public boolean isEnabled(int position) {
        if (listItems != null) {
            // Disabled options report false here, which keeps them from being selected in the
            // drop-down.
            return !listItems.get(position).isDisabled();
        }
        return true;
    }

    public void removeOptionItem(SelectOptionItem selectOptionItem) {
        if (listItems != null) {
            // Removes the first match by equals and refreshes the views even if nothing was
            // removed.
            listItems.remove(selectOptionItem);
            notifyDataSetChanged();
        }
    }

    public void setHasBackgoundColor(boolean hasBackgoundColor) {
        this.hasBackgoundColor = hasBackgoundColor;
        // Refreshes both views because padding is applied or reset according to this flag.
        notifyDataSetChanged();
    }

    public void setOptionPadding(int[] padding) {
        // Stores the given array in place of the current one, so later per-side setters write into
        // the caller's array; it must have at least four slots.
        optionPadding = padding;
        notifyDataSetChanged();
    }

    public void setOptionPaddingBottom(int paddingBottom) {
        // Bottom is slot 3; drop-down rows ignore it and only the closed view uses it.
        optionPadding[3] = paddingBottom;
        notifyDataSetChanged();
    }

    public void setOptionPaddingLeft(int paddingLeft) {
        // Left is slot 0, the only side drop-down rows use.
        optionPadding[0] = paddingLeft;
        notifyDataSetChanged();
    }

    public void setOptionPaddingRight(int paddingRight) {
        // Right is slot 2.
        optionPadding[2] = paddingRight;
        notifyDataSetChanged();
    }

    public void setOptionPaddingTop(int paddingTop) {
        // Top is slot 1.
        optionPadding[1] = paddingTop;
        notifyDataSetChanged();
    }

    public void setSelectDecoration(String decorationValue) {
        // No refresh is triggered; the new decoration shows on the next getView call.
        selectDecoration = decorationValue;
    }

    public void setSelectFontFamily(Typeface fontFamily) {
        // Takes precedence over the string overload when both are set; no refresh is triggered.
        selectFontFamilyCSS = fontFamily;
    }

    public void setSelectFontFamily(String fontFamily) {
        // Used by the closed view only when no Typeface family is set.
        selectFontFamily = fontFamily;
    }

    public void setSelectFontStyle(String selectFontStyle) {
        // Also the fallback for drop-down rows whose option has no font style.
        this.selectFontStyle = selectFontStyle;
    }

    public void setSelectFontWeight(String selectFontWeight) {
        // Applies only to the closed view; drop-down rows take weight from the option alone.
        this.selectFontWeight = selectFontWeight;
    }

    public void setSelectTextColor(String selectTextColor) {
        // Null makes both views skip the select-level color, so each view keeps the color it
        // already has.
        this.selectTextColor = selectTextColor;
        notifyDataSetChanged();
    }

    public void setSelectTextSize(float selectTextSize) {
        // A value of zero or less turns the select-level size off for both views.
        this.selectTextSize = selectTextSize;
        notifyDataSetChanged();
    }
}

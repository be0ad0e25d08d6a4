/*
 * Builds a toolbar button as a LinearLayout that wraps a single HwTextView label. init sizes and
 * pads the layout, styles the label and enlarges it in age-adapter mode, then sets the background.
 * When the XML carries the toolBarIconType attribute, init asks the shared decorator in
 * ToolBarIconHelper to dress the label for that IconType. getTextView exposes the label, and
 * setDisable switches to a disabled look by replacing the top drawable, greying the text and
 * disabling both views.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.foundation.ui.framework.widget.TypefaceUtil;
import com.huawei.appmarket.hiappbase.ApiBridge;
import com.huawei.appmarket.hiappbase.AppBaseResIdsL;
import com.huawei.appmarket.hiappbase.BaseColors;
import com.huawei.appmarket.hiappbase.BaseDimens;
import com.huawei.appmarket.hiappbase.BaseStyleables;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.UiHelper;

/**
 * 标题icon包装
 *
 */
public class ToolBarIcon extends LinearLayout {
    /**
     * The label built in init; stored only after decoration finishes, and every public method
     * works through it.
     */
    private TextView textView;

    public ToolBarIcon(Context context) {
        super(context);
        init(context, null);
    }

    public ToolBarIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ToolBarIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from every constructor. attrs is passed both to the HwTextView and to
     * obtainStyledAttributes, so the same XML both styles the label and selects the icon type.
     */
    private void init(Context context, AttributeSet attrs) {
        int padding = getContext().getResources().getDimensionPixelSize(BaseDimens.toolbarIconPadding);
        setMinimumHeight(getContext().getResources().getDimensionPixelSize(BaseDimens.toolbarIconMinHeight));
        setPadding(padding, 0, padding, 0);

        TextView textView = new HwTextView(context, attrs);
        textView.setCompoundDrawablePadding(
                getContext().getResources().getDimensionPixelSize(BaseDimens.toolbarIconDrawablePadding));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextAppearance(getContext(), AppBaseResIdsL.resId);

        // In age-adapter mode the large size is set in pixels first, then the same pixel value is
        // handed to FontScaleUtils.applyHugeTextSize.
        if (FontScaleUtils.isAgeAdapterMode(getContext())) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(BaseDimens.toolbarIconLargeTextSize));
            FontScaleUtils.applyHugeTextSize(getContext(), textView,
                    getResources().getDimensionPixelSize(BaseDimens.toolbarIconLargeTextSize));
        }

        addView(textView);

        setBackgroundResource(ApiBridge.toolbarIconBackground);

        // Only the first toolBarIconType attribute found is used, because the loop breaks after
        // decorating. A value of 0 maps to REFRESH, and a value with no matching code makes
        // fromCode throw IllegalArgumentException. ToolBarIconHelper.setDecorator must have run
        // before such a view is built, since decorate is called on the static decorator.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, BaseStyleables.toolBarIcon);
            int N = typedArray.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = typedArray.getIndex(i);
                if (BaseStyleables.toolBarIconType == attr) {
                    ToolBarIconHelper.IconType iconType
                            = ToolBarIconHelper.IconType.fromCode(typedArray.getInt(attr, 0));
                    ToolBarIconHelper.decorator.decorate(textView, iconType);
                    break;
                }
            }
            // Returns the TypedArray to the framework; it must not be read after this.
            typedArray.recycle();
        }
        this.textView = textView;
        TypefaceUtil.setSubTextType(this.textView);
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * A null drawable leaves the view untouched. The drawable is sized to 24 dp square and placed
     * above the text; explicit bounds are required because setCompoundDrawables draws with the
     * bounds as given instead of the intrinsic size.
     */
    public void setDisable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (textView != null) {
            int size = UiHelper.dpToPx(ApplicationWrapper.getInstance().getContext(), 24);
            drawable.setBounds(0, 0, size, size);
            int textColor = getResources().getColor(BaseColors.toolbarIconDisabledText);
            this.textView.setCompoundDrawables(null, drawable, null, null);
            textView.setEnabled(false);
            textView.setTextColor(textColor);
            // The outer layout is disabled too, so the whole toolbar button reports itself
            // disabled, not just its label.
            this.setEnabled(false);
        }
    }

    /**
     * Strategy supplied through ToolBarIconHelper.setDecorator; it receives the label and the type
     * parsed from XML and applies the look for that type.
     */
    public interface IconDecorator {
        void decorate(TextView view, ToolBarIconHelper.IconType type);
    }
}

/*
 * Builds the button view for the component. createViewImpl picks a plain or themed FlexButton,
 * then initDefaultView applies a default text size, colour and minimum size. These defaults depend
 * on whether the instance is a design-width device and whether automatic font scaling is on.
 * Layout direction changes go through setDirectionFinally, which records the new direction and
 * reapplies it to the FlexButton. The flexButton field is set only once createViewImpl runs, so
 * direction updates before that are ignored.
 */
package com.huawei.fastapp.api.component.input;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.huawei.fastapp.api.view.text.FlexButton;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.ResourceUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.utils.QAViewUtils;

/**
 * Button component, inherited from Edit
 */
public class Button extends Edit {

    /**
     * The default height for the element
     */
    protected static final String DEFAULT_HEIGHT = "70px";

    /**
     * The default height for the element in viewPort platform
     */
    protected static final String DEFAULT_HEIGHT_FOR_VIEWPORT = "33.6px";

    /**
     * The default width for the element
     */
    protected static final String DEFAULT_WIDTH = "128px";

    /**
     * The default width for the element in viewPort platform
     */
    protected static final String DEFAULT_WIDTH_FOR_VIEWPORT = "61.44px";

    /**
     * The element type
     */
    protected static final String TYPE = "button";

    /**
     * The instance viewed as FastSDKInstance, read when deciding whether automatic font scaling
     * applies.
     */
    private FastSDKInstance fastSDKInstance;

    /**
     * flex button control
     */
    private FlexButton flexButton;

    /**
     * The default constructor
     *
     * @param instance  the sdk instance the component lives in
     * @param parent    the parent of the component
     * @param component the object of the component
     */
    public Button(QASDKInstance instance, String component, QAVContainer parent) {
        super(instance, component, parent);
        fastSDKInstance = CommonUtils.checkedCast(instance, FastSDKInstance.class, true);
    }

    @Override
    protected void initDefaultView(TextView host) {
        // Design-width devices get an 18px default text size and others get 37.5px;
        // Attributes.getFloat converts the string for this instance.
        String textSize = QAViewUtils.isDesignWidthDevice(getInstance()) ? "18px" : "37.5px";
        if (TextSizeUtils.isAutoFontScale(fastSDKInstance)) {
            // With auto scaling the converted size is multiplied by the font scale; for example, a
            // scale of 1.5 makes the text 1.5 times the unscaled value.
            host.setTextSize(TypedValue.COMPLEX_UNIT_PX, Attributes.getFloat(getInstance(), textSize)
                    * TextSizeUtils.getFontScale(mContext));
        } else {
            host.setTextSize(TypedValue.COMPLEX_UNIT_PX, Attributes.getFloat(getInstance(), textSize));
        }
        host.setTextColor(ResourceUtils.parseColor("#de000000"));
        String width = DEFAULT_WIDTH;
        String height = DEFAULT_HEIGHT;
        // The minimum size defaults to 128px by 70px, or 61.44px by 33.6px on design-width
        // devices.
        if (QAViewUtils.isDesignWidthDevice(getInstance())) {
            width = DEFAULT_WIDTH_FOR_VIEWPORT;
            height = DEFAULT_HEIGHT_FOR_VIEWPORT;
        }
        int widthPx = Attributes.getInt(getInstance(), width);
        host.setMinWidth(widthPx);
        //To be compatible with older versions
        host.setMinimumWidth(widthPx);
        int heightPx = Attributes.getInt(getInstance(), height);
        // Like the width, the height is set both as the TextView minimum and as the View minimum.
        host.setMinHeight(heightPx);
        host.setMinimumHeight(heightPx);
    }

    @Override
    protected void notifyDirectionChanged(String direction) {
        // Direction changes arriving before createViewImpl has built the FlexButton are dropped
        // here.
        if (null == flexButton) {
            return;
        }
        if ("rtl".equals(direction)) {
            flexButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            flexButton.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void setBackgroundColor(String color) {
        super.setBackgroundColor(color);
        if (mHost != null) {
            // The background is reassigned after the parent updates the colour so that the host
            // shows the current CSS background drawable.
            mHost.setBackground(getOrCreateCSSBackground());
        }
    }

    @Override
    protected void setDirectionFinally(String dest) {
        super.setDirectionFinally(dest);
        // Direction is reapplied only when it is non-empty and differs from the stored mDestDir,
        // so repeated identical calls do nothing.
        if (!TextUtils.isEmpty(dest) && !TextUtils.equals(mDestDir, dest)) {
            mDestDir = dest;
            notifyDirectionChanged(dest);
        }
    }

    @Override
    protected TextView createViewImpl() {
        // Card rendering wraps the context with a button theme; otherwise the plain context is
        // used.
        if (quickCardRender) {
            flexButton = new FlexButton(wrapThemeContext("Widget.Emui.HwButton",
                    "Widget.Holo.Button"));
        } else {
            flexButton = new FlexButton(mContext);
        }
        flexButton.setComponent(this);
        initDefaultView(flexButton);
        flexButton.setAllCaps(false); // ignore global settings
        return flexButton;
    }

    @Override
    protected int getDefaultVerticalGravity() {
        return Gravity.CENTER_VERTICAL;
    }
}

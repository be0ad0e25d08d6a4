// Stand-in for the ads SDK's AppDownloadButton: the button that downloads an ad's app, a Button
// in the normal look of its AppDownloadButtonStyle. No ad is ever loaded here, so it stays in the
// normal state.
package com.huawei.hms.ads;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;

public class AppDownloadButton extends Button {
    private AppDownloadButtonStyle style;

    public AppDownloadButton(Context context) {
        super(context);
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        this.style = style;
        refreshAppStatus();
    }

    /** Shows the look of the current state, which is always the normal one here. */
    public void refreshAppStatus() {
        if (style != null) {
            setTextColor(style.normalStyle.textColor);
            if (style.normalStyle.background != null) {
                setBackground(style.normalStyle.background);
            }
        }
    }

    /** With true the width stays as laid out and a longer text is cut with an ellipsis. */
    public void setFixedWidth(boolean fixedWidth) {
        setSingleLine(fixedWidth);
        setEllipsize(fixedWidth ? android.text.TextUtils.TruncateAt.END : null);
    }

    /** With true the width is measured again now, for the current text. */
    public void setResetWidth(boolean resetWidth) {
        if (resetWidth) {
            requestLayout();
        }
    }

    public void setFontFamily(String family) {
        if (family != null) {
            setTypeface(Typeface.create(family, Typeface.NORMAL));
        }
    }

    /** Measures the height again for the current text size. */
    public void updateLayoutHeight() {
        requestLayout();
    }
}

// Stand-in for the ads SDK's AppDownloadButtonStyle: the look of an AppDownloadButton in its
// normal, downloading and installing states.
package com.huawei.hms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class AppDownloadButtonStyle {
    protected final Style normalStyle = new Style();
    protected final Style processingStyle = new Style();
    protected final Style installingStyle = new Style();

    public AppDownloadButtonStyle(Context context) {
    }

    /** The text colour and background of one state. */
    public static class Style {
        int textColor = Color.WHITE;
        Drawable background;

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setBackground(Drawable background) {
            this.background = background;
        }
    }
}

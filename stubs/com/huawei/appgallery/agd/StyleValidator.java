// Stand-in for the AGD kit's check of a download button style: a style needs its button and
// progress backgrounds.
package com.huawei.appgallery.agd;

public final class StyleValidator {
    private StyleValidator() {
    }

    public static boolean isValid(ButtonStyle style) {
        return style != null && style.getBackground().getDrawable() != null
                && style.getProgressBar().getDrawable() != null;
    }
}

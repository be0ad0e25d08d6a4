/*
 * Adapts image options to and from the ButtonBar fields it inherits. The URL maps to the title,
 * enabled to the inverse of enableCache, the placeholder drawable to the icon, width and height to
 * the size, and the clip rect's left, top, right and bottom to the four buttons. One constructor
 * copies from ImageOptions and the other from a ButtonBar, and getImageOptions rebuilds options
 * from the fields when none were given.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.unit.LengthUnit;
import com.huawei.quickcard.framework.unit.LengthValue;
import com.huawei.quickcard.views.image.extension.ClipRect;
import com.huawei.quickcard.views.image.extension.ImageOptions;

public class QuickCardImageConfig extends ButtonBar {
    private ImageOptions imageOptions;

    /**
     * imageOptions must be non-null. It is kept as given, so getImageOptions returns this same
     * object.
     */
    public QuickCardImageConfig(ImageOptions imageOptions) {
        this.imageOptions = imageOptions;
        setTitle(this.imageOptions.getUrl());
        // Caching on means disabled; getImageOptions applies the same inversion in reverse.
        setEnabled(!this.imageOptions.isEnableCache());
        Pair2<String, Drawable> placeHolder = this.imageOptions.getPlaceHolder();
        if (placeHolder != null) {
            Drawable drawable = placeHolder.second;
            if (drawable != null) {
                setIcon(drawable);
            }
        }
        setSize(this.imageOptions.getWidth(), this.imageOptions.getHeight());
        LengthValueBox[] lengthValueBoxArr = toInternalClipRect(this.imageOptions.getClipRect());
        if (lengthValueBoxArr != null) {
            setButtons(lengthValueBoxArr[0], lengthValueBoxArr[1], lengthValueBoxArr[2], lengthValueBoxArr[3]);
        }
    }

    public QuickCardImageConfig(ButtonBar buttonBar) {
        setTitle(buttonBar.getTitle());
        setEnabled(buttonBar.isEnabled());
        setIcon(buttonBar.getIcon());
        int[] size = buttonBar.getSize();
        if (size != null) {
            setSize(size[0], size[1]);
        }
        // A non-null array must hold at least four entries, read as left, top, right, bottom.
        LengthValueBox[] buttons = buttonBar.getButtons();
        if (buttons != null) {
            setButtons(buttons[0], buttons[1], buttons[2], buttons[3]);
        }
    }

    /**
     * Only PERCENT is kept; every other unit becomes DEFAULT.
     */
    static LengthValueBox.Unit toInternalUnit(LengthUnit lengthUnit) {
        return lengthUnit == LengthUnit.PERCENT ? LengthValueBox.Unit.PERCENT : LengthValueBox.Unit.DEFAULT;
    }

    /**
     * A null length becomes zero with the DEFAULT unit, so a missing top gives LengthValueBox(0,
     * DEFAULT).
     */
    static LengthValueBox toInternalLength(LengthValue lengthValue) {
        LengthValueBox.Unit unit;
        float f;
        if (lengthValue != null) {
            f = lengthValue.value;
            unit = toInternalUnit(lengthValue.unit);
        } else {
            f = 0.0f;
            unit = LengthValueBox.Unit.DEFAULT;
        }
        return LengthValueBox.create(f, unit);
    }

    /**
     * DEFAULT maps back to DP. For example, 50 PERCENT round-trips unchanged, but a unit other
     * than PERCENT or DP comes back as DP.
     */
    static LengthUnit toLengthUnit(LengthValueBox.Unit unit) {
        return unit == LengthValueBox.Unit.PERCENT ? LengthUnit.PERCENT : LengthUnit.DP;
    }

    static LengthValue toLengthValue(LengthValueBox lengthValueBox) {
        return lengthValueBox != null ? new LengthValue(lengthValueBox.value, toLengthUnit(lengthValueBox.unit)) : new LengthValue(0.0f, LengthUnit.DP);
    }

    /**
     * A null array returns null, so getImageOptions leaves the clip rect unset. Null entries
     * become 0 DP.
     */
    static ClipRect toClipRect(LengthValueBox[] lengthValueBoxArr) {
        if (lengthValueBoxArr != null) {
            return new ClipRect(toLengthValue(lengthValueBoxArr[0]), toLengthValue(lengthValueBoxArr[1]), toLengthValue(lengthValueBoxArr[2]), toLengthValue(lengthValueBoxArr[3]));
        }
        return null;
    }

    static LengthValueBox[] toInternalClipRect(ClipRect clipRect) {
        if (clipRect != null) {
            return new LengthValueBox[]{toInternalLength(clipRect.getLeft()), toInternalLength(clipRect.getTop()), toInternalLength(clipRect.getRight()), toInternalLength(clipRect.getBottom())};
        }
        return null;
    }

    /**
     * Built only when constructed from a ButtonBar, then cached, so field changes after the first
     * call are not reflected. The placeholder gets an empty-string key.
     */
    @NonNull
    public ImageOptions getImageOptions() {
        if (this.imageOptions == null) {
            this.imageOptions = new ImageOptions();
            this.imageOptions.setUrl(getTitle());
            this.imageOptions.setEnableCache(!isEnabled());
            this.imageOptions.setPlaceHolder(Pair2.of("", getIcon()));
            int[] size = getSize();
            if (size != null) {
                this.imageOptions.setWidth(size[0]);
                this.imageOptions.setHeight(size[1]);
            }
            ClipRect clipRect = toClipRect(getButtons());
            if (clipRect != null) {
                this.imageOptions.setClipRect(clipRect);
            }
        }
        return this.imageOptions;
    }
}

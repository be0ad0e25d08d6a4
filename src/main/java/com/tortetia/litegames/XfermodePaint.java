/*
 * Paint subclass whose mode-taking constructors install a new PorterDuffXfermode for the given
 * PorterDuff.Mode, and whose setTextLocales ignores its argument, leaving the text locales
 * unchanged.
 */
package com.tortetia.litegames;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

public class XfermodePaint extends Paint {
    public XfermodePaint() {
    }

    public XfermodePaint(int flags) {
        super(flags);
    }

    public XfermodePaint(int flags, PorterDuff.Mode mode) {
        // The flags are applied by Paint before the transfer mode is set.
        super(flags);
        this.setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
    }

    public XfermodePaint(PorterDuff.Mode mode) {
        this.setXfermode(new PorterDuffXfermode(mode));
    }
}

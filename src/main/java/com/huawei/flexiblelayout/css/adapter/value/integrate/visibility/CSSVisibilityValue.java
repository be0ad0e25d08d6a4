/*
 * Turns CSS display and visibility strings into an Android View visibility constant. Each setter
 * replaces its supplier with one built from the given object. getVisibility reads both suppliers
 * when it is called, and a supplier that was never set counts as an empty string.
 */
package com.huawei.flexiblelayout.css.adapter.value.integrate.visibility;

import android.text.TextUtils;
import android.view.View;

import com.huawei.flexiblelayout.ValueGetters;
import com.huawei.flexiblelayout.css.adapter.type.CSSValue;
import com.tortetia.litegames.ValueSupplier2;

public class CSSVisibilityValue extends CSSValue {

    private ValueSupplier2<String> displayGetter;

    private ValueSupplier2<String> visibilityGetter;

    /**
     * Order matters: display 'none' wins, then visibility 'gone' with an empty display, then
     * visibility 'hidden'. For example, display 'flex' with visibility 'gone' gives VISIBLE,
     * because the gone check needs the display to be empty.
     */
    public int getVisibility() {
        String display = (displayGetter != null) ? displayGetter.get() : null;
        String visibility = (visibilityGetter != null) ? visibilityGetter.get() : null;
        if (TextUtils.isEmpty(display) && TextUtils.equals("gone", visibility)) {
            return View.GONE;
        }
        if (TextUtils.equals("none", display)) {
            return View.GONE;
        }

        if (TextUtils.equals("hidden", visibility)) {
            return View.INVISIBLE;
        }

        return View.VISIBLE;
    }

    public void setDisplay(Object object) {
        displayGetter = ValueGetters.create(object, String.class);
    }

    public void setVisibility(Object object) {
        visibilityGetter = ValueGetters.create(object, String.class);
    }
}

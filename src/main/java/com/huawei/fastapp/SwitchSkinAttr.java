/*
 * Applies a skin drawable to a SwitchCompat. When the attribute's value type is drawable or color,
 * apply asks ResFetcherCall for the resource as a drawable. On success, the nested callback hands
 * that drawable to SwitchTintUtil. The callback holds the switch weakly, so a switch that is
 * collected before the fetch completes is skipped.
 */
package com.huawei.fastapp;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.huawei.skinner.attrentry.SkinAttr;
import com.huawei.skinner.execute.ResFetcherCall;
import com.huawei.skinner.execute.SimpleResFetCallback;

import java.lang.ref.WeakReference;

/**
 * hwswitch Skin Annotation
 *
 */
public class SwitchSkinAttr extends SkinAttr {

    public SwitchSkinAttr() {
        priority = 0;
    }

    @Override
    public void apply(View view, boolean needFindViewStub) {
        if (view instanceof SwitchCompat) {
            SwitchCompat switchCompat = (SwitchCompat) view;
            // Views other than SwitchCompat, and any other value type, are ignored. A color value
            // is still requested as a drawable.
            if ("drawable".equals(attrValueTypeName) ||
                    "color".equals(attrValueTypeName)) {
                requestResObjectType = "drawable";
                ResFetcherCall.newResCall(view.getContext(), this, new SwitchDrawableCallback(switchCompat)).
                    fetcherRes(needFindViewStub);
            }
        }
    }

    /**
     * SwitchCompat 资源加载回调
     *
     */
    static final class SwitchDrawableCallback
        extends SimpleResFetCallback {
        private WeakReference<SwitchCompat> viewRef;

        private SwitchDrawableCallback(SwitchCompat switchCompat) {
            viewRef = new WeakReference<>(switchCompat);
        }

        public void applyDrawable(Drawable drawable) {
            SwitchCompat switchCompat = viewRef.get();
            if (switchCompat != null) {
                SwitchTintUtil.applyDrawable(switchCompat, drawable);
            }
        }

        @Override
        public void onSuccess(Object resObject) {
            // The cast relies on the fetcher honoring the drawable type set in apply.
            Drawable drawable = (Drawable) resObject;
            applyDrawable(drawable);
        }
    }

}

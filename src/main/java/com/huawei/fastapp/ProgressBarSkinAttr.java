/*
 * Tints a ProgressBar from a skin attribute. When the attribute's value type is color or
 * color_state_list, apply asks ResFetcherCall for a color state list. On success, the nested
 * callback sets that list as the bar's tint through ProgressTintUtil. The callback holds the bar
 * weakly, so a bar that is collected before the fetch completes is skipped.
 */
package com.huawei.fastapp;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import com.huawei.skinner.attrentry.SkinAttr;
import com.huawei.skinner.execute.ResFetcherCall;
import com.huawei.skinner.execute.SimpleResFetCallback;

import java.lang.ref.WeakReference;

/**
 * hwprogressbar Skin Annotation
 *
 */
public class ProgressBarSkinAttr extends SkinAttr {

    public ProgressBarSkinAttr() {
        priority = 0;
    }

    @Override
    public void apply(View view, boolean needFindViewStub) {
        if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;
            // Views other than ProgressBar, and any other value type, are ignored. A plain color
            // is still requested as a color state list.
            if ("color_state_list".equals(attrValueTypeName) ||
                    "color".equals(attrValueTypeName)) {
                requestResObjectType = "color_state_list";
                ResFetcherCall.newResCall(view.getContext(), this, new ProgressBarColorCallback(progressBar)).
                    fetcherRes(needFindViewStub);
            }
        }
    }

    /**
     * ProgressBar 资源加载回调
     *
     */
    static final class ProgressBarColorCallback
        extends SimpleResFetCallback {

        private WeakReference<ProgressBar> barRef;

        private ProgressBarColorCallback(ProgressBar bar) {
            barRef = new WeakReference<>(bar);
        }

        public void applyColorStateList(ColorStateList color) {
            ProgressBar bar = barRef.get();
            if (bar != null) {
                ProgressTintUtil.setTintList(bar, color);
            }
        }

        @Override
        public void onSuccess(Object resObject) {
            // The cast relies on the fetcher honoring the requestResObjectType set in apply.
            ColorStateList colorStateList = (ColorStateList) resObject;
            applyColorStateList(colorStateList);
        }
    }

}

/*
 * Plain FrameLayout subclass that adds no behavior of its own, plus a LayoutParams type that can
 * be created from any existing params.
 */
package com.huawei.flexiblelayout.card.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BoxLayout extends FrameLayout {
    public BoxLayout(@NonNull Context context) {
        super(context);
    }

    public BoxLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inherits FrameLayout gravity and margin support; each constructor just forwards to the
     * matching superclass constructor.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull MarginLayoutParams source) {
            super(source);
        }

        @NonNull
        public static BoxLayout.LayoutParams fromLayoutParams(ViewGroup.LayoutParams source) {
            if (source != null) {
                return source instanceof MarginLayoutParams
                        ? new BoxLayout.LayoutParams((MarginLayoutParams) source)
                        : new BoxLayout.LayoutParams(source);
            } else {
                return new BoxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
        }
    }
}

package com.huawei.flexiblelayout;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.tortetia.litegames.ViewDataBinder;

import org.json.JSONObject;

/**
 * The "scale" effect: the view shrinks to the given scale while it is pressed and grows back when
 * released. The touch is not consumed, so clicks still reach the view.
 */
public class ScaleEffect implements ViewDataBinder {

    private static final float DEFAULT_SCALE = 0.95f;

    private static final long DURATION_MS = 100L;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindData(View view, JSONObject data) {
        if (view == null) {
            return;
        }
        final float pressedScale = data != null ? (float) data.optDouble("scale", DEFAULT_SCALE) : DEFAULT_SCALE;
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(pressedScale).scaleY(pressedScale).setDuration(DURATION_MS).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    @Override
    public void unbindView(View view) {
        if (view != null) {
            view.setOnTouchListener(null);
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }
}

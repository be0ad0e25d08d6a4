/*
 * Wraps a SliderView as a quick app component and maps the max, min, step, color, selectedColor,
 * blockColor, value and enable attributes onto that view. It also caches those values so
 * getComputedStyle can report them. Every setter does nothing until mHost exists, so attributes
 * that arrive before the view is created are dropped. Incoming "value" changes are throttled on
 * the main looper through setProgressDelay. Progress changes made on the view are sent as "change"
 * events through one reused Runnable, and the progress is saved and restored under the "progress"
 * key.
 */
package com.huawei.fastapp.api.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.view.SliderView;
import com.huawei.fastapp.utils.StyleUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.tortetia.litegames.ColorRes4;
import com.tortetia.litegames.LayoutRes4;

import java.util.HashMap;
import java.util.Map;

/**
 * The quick app Slider component.
 */
public class Slider extends QAComponent<SliderView> {

    /**
     * A single instance is reused, and its fields are overwritten before each post. run sends
     * progress and isFromUser as event details and progress again as the "value" to sync.
     */
    class ProgressChangeEvent implements Runnable {

        public int progress;
        public boolean fromUser;

        @Override
        public void run() {
            Map<String, Object> extra = new HashMap<>(1);
            extra.put("progress", progress);
            extra.put("isFromUser", fromUser);
            Map<String, Object> out = new HashMap<>(1);
            out.put("value", progress);
            fireEvent("change", extra, out);
        }
    }

    /**
     * Marks destProgressValue as idle, meaning no delayed update is pending.
     */
    private static final int INVALID_INDEX_VALUE = -1;
    /**
     * Chosen in createViewImpl by the design-width device check, then turned into a number by
     * Attributes.getInt.
     */
    private static final String PADDING = "32px";
    private static final String PADDING_FOR_VIEWPORT = "15.36px";
    /**
     * These cached fields feed getComputedStyle and change only when mHost is set. Colors stay 0
     * until set.
     */
    private int blockColor;
    private int color;
    private int mProgressValue;
    private ProgressChangeEvent mValueChangeEvent;
    private int selectedColor;
    /**
     * Holds the newest value requested during an open 300 ms window, or INVALID_INDEX_VALUE when
     * no window is open.
     */
    private int destProgressValue = INVALID_INDEX_VALUE;
    private int min = 0;
    private int max = 100;
    private int step = 1;

    public Slider(QASDKInstance instance, String ref, QAVContainer container) {
        super(instance, ref, container);
        mNeedActivePseudo = false;
        mValueChangeEvent = new ProgressChangeEvent();
    }

    // Applies the first value at once; later values within 300 ms are coalesced into one update.
    private void setProgressDelay(final int progress) {
        // Example: value 10 at 0 ms is applied at once and opens a window. Value 20 at 100 ms and
        // value 30 at 200 ms only overwrite destProgressValue. At 300 ms the runnable applies 30
        // if the view's progress plus min differs from it.
        if (destProgressValue == INVALID_INDEX_VALUE) {
            setProgress(progress);
            destProgressValue = progress;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mHost != null && destProgressValue != mHost.getProgress() + min) {
                        setProgress(destProgressValue);
                    }

                    // Resetting after the check lets the next incoming value start a new window.
                    destProgressValue = INVALID_INDEX_VALUE;
                }
            }, 300L);
        } else {
            destProgressValue = progress;
        }
    }

    @Override
    protected boolean addEvent(String type) {
        // Reports success without registering anything when the type is empty or no view exists.
        if (TextUtils.isEmpty(type) || mHost == null) {
            return true;
        }
        if (type.equals("change")) {
            mHost.setOnProgressChangeListener(new SliderView.OnProgressChangeListener() {

                @Override
                public void onProgressChanged4(int progress, boolean isFromUser) {
                    Handler handler = getInstance().getUIHandler();
                    if (handler != null) {
                        // Removing the pending post first means a burst of changes before the UI
                        // handler runs fires one event with the latest values. If the handler is
                        // null, the change is not reported.
                        handler.removeCallbacks(mValueChangeEvent);
                        mValueChangeEvent.progress = progress;
                        mValueChangeEvent.fromUser = isFromUser;
                        handler.post(mValueChangeEvent);
                    }
                }
            });
            return true;
        }
        return super.addEvent(type);
    }

    @Override
    protected SliderView createViewImpl() {
        SliderView sliderView = null;
        // If the inflated root is not a SliderView, null is returned, but the padding is still
        // applied.
        View view = View.inflate(mContext, LayoutRes4.sliderLayout, null);
        if (view instanceof SliderView) {
            sliderView = (SliderView) view;
            sliderView.setComponent(this);
        }

        String paddingStr = QAViewUtils.isDesignWidthDevice(getInstance()) ? PADDING_FOR_VIEWPORT : PADDING;
        // The pixel string is converted through Attributes.getInt and widened to float for both
        // horizontal paddings.
        float padding = Attributes.getInt(getInstance(), paddingStr);

        setPadding("paddingLeft", padding);
        setPadding("paddingRight", padding);

        return sliderView;
    }

    @Override
    public JSONObject getComputedStyle() {
        // Adds the slider keys on top of the superclass style. The int colors are formatted by
        // StyleUtils.toHexColor.
        JSONObject json = super.getComputedStyle();
        json.put("color", StyleUtils.toHexColor(color));
        json.put("selectedColor", StyleUtils.toHexColor(selectedColor));
        json.put("blockColor", StyleUtils.toHexColor(blockColor));
        json.put("min", min);
        json.put("max", max);
        json.put("step", step);
        json.put("value", mProgressValue);
        return json;
    }

    @Override
    protected void onRestoreInstanceState(Map<String, Object> instanceState) {
        // Does nothing for a missing map or key. Only an Integer value is restored, straight to
        // the view.
        if (instanceState == null || instanceState.get("progress") == null) {
            return;
        }
        Object value = instanceState.get("progress");
        if (value instanceof Integer) {
            mHost.setProgress(((Integer) value).intValue());
        }
    }

    @Override
    protected void onSaveInstanceState(Map<String, Object> saveState) {
        if (mHost != null) {
            // Saves the view's own progress, not the cached mProgressValue.
            saveState.put("progress", mHost.getProgress());
        }
    }

    @Override
    protected boolean removeEvent(String type) {
        if (TextUtils.isEmpty(type) || mHost == null) {
            return true;
        }
        if (type.equals("change")) {
            // Clearing the listener does not remove a ProgressChangeEvent that is already posted
            // to the UI handler.
            mHost.setOnProgressChangeListener(null);
        } else {
            return super.removeEvent(type);
        }
        return true;
    }

    @Override
    protected boolean setAttribute(String key, Object val) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        // Handled keys return true. The Attributes helpers fall back to 100, 0 and 1 when the
        // value can't be read.
        boolean result = true;
        switch (key) {
            case "max":
                setMax(Attributes.getInt(getInstance(), val, 100));
                break;
            case "min":
                setMin(Attributes.getInt(getInstance(), val, 0));
                break;
            case "step":
                setStep(Attributes.getInt(getInstance(), val, 1));
                break;
            case "color":
                // The default color resource is turned into a color string, so it goes through the
                // same string parsing as a supplied value.
                setColor(Attributes.getString(val, QAResourceUtils.getColorStr(
                    ContextCompat.getColor(getContext(), ColorRes4.defaultColor))));
                break;
            case "selectedColor":
                setSelectedColor(Attributes.getString(val, QAResourceUtils.getColorStr(
                    ContextCompat.getColor(getContext(), ColorRes4.defaultColor))));
                break;
            case "value":
                // "value" goes through the throttled path rather than straight to setProgress.
                setProgressDelay(Attributes.getInt(getInstance(), val, 0));
                break;
            case "enable":
                setEnabled(Attributes.getBoolean(val, Boolean.TRUE));
                break;
            case "blockColor":
                // With a null default, a missing value reaches setBlockColor's empty check and
                // leaves the current block color unchanged.
                setBlockColor(Attributes.getString(val, null));
                break;
            default:
                result = super.setAttribute(key, val);
                break;
        }
        return result;
    }

    public void setBlockColor(String color) {
        if (TextUtils.isEmpty(color) || mHost == null) {
            return;
        }
        // The view is updated before the cache, and both steps are skipped for an empty string or
        // a missing view.
        mHost.setBlockColor(QAResourceUtils.getColor(color));
        this.blockColor = QAResourceUtils.getColor(color);
    }

    public void setColor(String color) {
        if (TextUtils.isEmpty(color) || mHost == null) {
            return;
        }
        mHost.setColor(QAResourceUtils.getColor(color));
        this.color = QAResourceUtils.getColor(color);
    }

    public void setEnabled(boolean enabled) {
        if (mHost != null) {
            mHost.setEnabled(enabled);
        }
    }

    public void setMax(int max) {
        if (mHost != null) {
            // Without a view, the field keeps its old value too, so getComputedStyle still reports
            // the default.
            this.max = max;
            mHost.setMax(max);
        }
    }

    public void setMin(int min) {
        if (mHost != null) {
            this.min = min;
            mHost.setMin(min);
        }
    }

    public void setProgress(int progress) {
        if (mHost != null) {
            // mProgressValue is written only here, so getComputedStyle's "value" reflects the last
            // value set by code.
            mProgressValue = progress;
            mHost.setProgress(progress);
        }
    }

    public void setSelectedColor(String color) {
        if (TextUtils.isEmpty(color) || mHost == null) {
            return;
        }
        mHost.setSelectedColor(QAResourceUtils.getColor(color));
        this.selectedColor = QAResourceUtils.getColor(color);
    }

    public void setStep(int step) {
        if (mHost != null) {
            // step is cached and applied only when the view exists, like max and min.
            this.step = step;
            mHost.setStep(step);
        }
    }
}

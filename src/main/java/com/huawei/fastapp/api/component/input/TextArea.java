package com.huawei.fastapp.api.component.input;

import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The quick app textarea component: a multi-line Edit whose text starts at the top. The input
 * "type" attribute does not apply to it. When listened, "linechange" fires with the new
 * lineCount and the view height (in design px) whenever the number of lines changes.
 */
public class TextArea extends Edit {
    private static final String EVENT_LINE_CHANGE = "linechange";

    private int mLastLineCount = -1;

    private View.OnLayoutChangeListener mLineChangeListener;

    public TextArea(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    @Override
    protected TextView createViewImpl() {
        TextView textView = super.createViewImpl();
        // Applied after Edit has set its single-line text input type.
        textView.setSingleLine(false);
        textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        textView.setHorizontallyScrolling(false);
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setGravity(Gravity.START | Gravity.TOP);
        return textView;
    }

    @Override
    protected int getDefaultVerticalGravity() {
        return Gravity.TOP;
    }

    @Override
    protected boolean setAttribute(String key, Object value) {
        if ("type".equals(key)) {
            // A textarea keeps its multi-line text input whatever type is given.
            return true;
        }
        return super.setAttribute(key, value);
    }

    @Override
    protected boolean addEvent(String event) {
        if (EVENT_LINE_CHANGE.equals(event)) {
            if (mHost == null) {
                return true;
            }
            if (mLineChangeListener == null) {
                mLineChangeListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                            int oldTop, int oldRight, int oldBottom) {
                        notifyLineChange();
                    }
                };
            }
            mHost.removeOnLayoutChangeListener(mLineChangeListener);
            mHost.addOnLayoutChangeListener(mLineChangeListener);
            return true;
        }
        return super.addEvent(event);
    }

    @Override
    protected boolean removeEvent(String event) {
        if (EVENT_LINE_CHANGE.equals(event)) {
            if (mHost != null && mLineChangeListener != null) {
                mHost.removeOnLayoutChangeListener(mLineChangeListener);
            }
            return true;
        }
        return super.removeEvent(event);
    }

    /**
     * Fires only when the line count differs from the last one reported; the first layout counts
     * as a change.
     */
    private void notifyLineChange() {
        if (mHost == null || TextUtils.isEmpty(getRef())) {
            return;
        }
        int lineCount = mHost.getLineCount();
        if (lineCount == mLastLineCount) {
            return;
        }
        mLastLineCount = lineCount;
        Map<String, Object> params = new HashMap<>(2);
        params.put("lineCount", lineCount);
        params.put("height", QAViewUtils.getWebPxByWidth(getInstance(), mHost.getHeight()));
        fireEvent(EVENT_LINE_CHANGE, params);
    }

    @Override
    public void destroy() {
        if (mHost != null && mLineChangeListener != null) {
            mHost.removeOnLayoutChangeListener(mLineChangeListener);
        }
        super.destroy();
    }
}

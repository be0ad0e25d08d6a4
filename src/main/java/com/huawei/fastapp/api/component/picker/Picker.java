/*
 * Base class for the picker components, which are text components that open a dialog through
 * show(), a method callable from script. Creator chooses the subclass from the type value in the
 * basic attributes: date, time and multi-text map to their own pickers, and every other or missing
 * type gives TextPicker. Direction changes reach a subclass through setDirectionFinally, which
 * stores pickerDir and calls notifyDirectionChange only when the value differs; subclasses pass
 * pickerDir to their dialogs when showing. The displayed text is saved to and restored from the
 * state map under the key text.
 */
package com.huawei.fastapp.api.component.picker;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.huawei.fastapp.api.component.text.Text;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.ui.ComponentCreator;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * <picker type="text">
 */
public abstract class Picker extends Text {

    /**
     * Last direction applied; null until the first setDirectionFinally call.
     */
    protected String pickerDir;

    public static class Creator implements ComponentCreator {
        @Override
        public QAComponent createInstance(QASDKInstance instance, String ref, QAVContainer parent,
                                          Map<String, Object> basic)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
            // Types are compared by equals on the literal, so a null or non-string type falls
            // through to TextPicker.
            Object type = basic.get("type");
            if ("date".equals(type)) {
                return new DatePicker(instance, ref, parent);
            } else if ("time".equals(type)) {
                return new TimePicker(instance, ref, parent);
            } else if ("multi-text".equals(type)) {
                return new MultiPicker(instance, ref, parent);
            } else {
                return new TextPicker(instance, ref, parent);
            }
        }

        @Override
        public Class getComponentClazz(Map<String, Object> basic) {
            // Without attributes, the text picker class is returned.
            if (basic == null) {
                return TextPicker.class;
            }
            Object type = basic.get("type");
            if ("date".equals(type)) {
                return DatePicker.class;
            } else if ("time".equals(type)) {
                return TimePicker.class;
            } else if ("multi-text".equals(type)) {
                return MultiPicker.class;
            } else {
                return TextPicker.class;
            }
        }
    }

    public Picker(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
        mCanClickOnActive = true;
    }

    protected void castRTL(Dialog dialog, String direction) {
        // The positive button is used only to reach its parent, the button bar, whose layout
        // direction is set; any value but rtl gives left-to-right.
        Button button = (Button) dialog.findViewById(android.R.id.button1);

        ViewGroup viewGroup = CommonUtils.checkedCast(button.getParent(), ViewGroup.class, false);

        if ("rtl".equals(direction)) {
            viewGroup.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            viewGroup.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onRestoreInstanceState(Map state) {
        if (state != null && mHost != null) {
            Object value = state.get("text");
            // A null value clears the text, and a value that is not a CharSequence is ignored.
            if (value == null) {
                mLayoutBuilder.setText(null);
            } else if (value instanceof CharSequence) {
                mLayoutBuilder.setText((CharSequence) value);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Map state) {
        if (mHost != null) {
            state.put("text", mLayoutBuilder.getText());
        }
    }

    @Override
    protected void setDirectionFinally(String direction) {
        super.setDirectionFinally(direction);
        // Repeating the same direction does nothing, so the dialogs are not notified twice.
        if (TextUtils.equals(direction, pickerDir)) return;
        pickerDir = direction;
        notifyDirectionChange(pickerDir);
    }

    protected abstract void notifyDirectionChange(String direction);

    /**
     * show original picker dialog.
     */
    @JSMethod
    public abstract void show();
}

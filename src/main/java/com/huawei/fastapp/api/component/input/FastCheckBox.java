/*
 * Backs the checkbox component with a CheckBox view and keeps its checked state in the component's
 * attribute data. The check listener is attached both when the view is created and whenever a new
 * host view is set. It always writes the new state into mAttrsDomData, but a change event fires
 * only after addEvent has registered "change". The name and value attributes are stored only to
 * fill that event's detail. setChecked and toggle act only when the host is a CheckBox, and toggle
 * also requires it to be enabled.
 */
package com.huawei.fastapp.api.component.input;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.huawei.fastapp.api.view.text.FlexCheckBox;
import com.huawei.fastapp.api.view.text.FlexCheckBoxCard;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@code <checkbox>} component ,inherited from button
 * usage:
 * <pre><code>
 * &lt;checkbox ref="checkbox" name="checkbox"
 *          value="demo-checkbox"
 *          checked="true"&gt;
 *  &lt;/checkbox&gt;
 * </code></pre>
 */
public class FastCheckBox extends Button {
    protected static final String TYPE = "checkbox";
    private String mName;
    private String mValue;
    /**
     * Set by addEvent("change") and cleared by removeEvent("change"). It gates event firing, not
     * state tracking.
     */
    private boolean hasChangeEvent = false;

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Runs for every check-state change, whether it comes from the user, setChecked or
            // toggle, so the attribute data stays in step with the view.
            mAttrsDomData.put("checked", isChecked);
            if (hasChangeEvent) {
                // The detail always holds four entries, and text repeats value; a checkbox with
                // value "demo" reports both value and text as "demo".
                Map<String, Object> detail = new HashMap<>(4);
                detail.put("checked", isChecked);
                detail.put("name", mName);
                detail.put("value", mValue);
                detail.put("text", mValue);
                fireEvent("change", detail);
            }
        }
    };

    public FastCheckBox(QASDKInstance instance, String component, QAVContainer parent) {
        super(instance, component, parent);
    }

    @Override
    protected TextView createViewImpl() {
        CheckBox checkBox;
        // Card rendering uses the card checkbox variant; both variants get the same defaults and
        // listener.
        if (quickCardRender) {
            FlexCheckBoxCard checkBoxCard = new FlexCheckBoxCard(mContext);
            checkBoxCard.setComponent(this);
            checkBox = checkBoxCard;
        } else {
            FlexCheckBox flexCheckBox = new FlexCheckBox(mContext);
            flexCheckBox.setComponent(this);
            checkBox = flexCheckBox;
        }
        initDefaultView(checkBox);
        checkBox.setOnCheckedChangeListener(mCheckedChangeListener);
        return checkBox;
    }

    @Override
    protected boolean addEvent(String type) {
        // Without a host the event is acknowledged but not recorded. "change" is handled here
        // instead of being passed to the parent.
        if (mHost == null) {
            return true;
        }
        if ("change".equals(type)) {
            hasChangeEvent = true;
            return true;
        }
        return super.addEvent(type);
    }

    @Override
    protected void notifyDirectionChanged(String direction) {
        if (null == mHost) {
            return;
        }
        if (mHost instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) mHost;
            if ("rtl".equals(direction)) {
                checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    protected boolean removeEvent(String type) {
        if (TextUtils.isEmpty(type) || mHost == null) {
            return true;
        }

        if ("change".equals(type)) {
            hasChangeEvent = false;
            return true;
        }

        return super.removeEvent(type);
    }

    @Override
    protected boolean setAttribute(String key, Object attribute) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        boolean result = true;
        switch (key) {
            case "name":
                mName = Attributes.getString(attribute, null);
                break;
            case "value":
                mValue = Attributes.getString(attribute, null);
                break;
            case "checked":
                // Uses false as the fallback value, so this attribute can also uncheck the box.
                boolean checked = Attributes.getBoolean(attribute, false);
                setChecked(checked);
                break;
            default:
                result = super.setAttribute(key, attribute);
                break;
        }
        return result;
    }

    /**
     * set checkbox state
     * @param checked whether the checkbox is checked
     */
    public void setChecked(boolean checked) {
        // CheckBox.setChecked triggers the listener only when the state actually changes, so
        // setting the same value fires no change event.
        if (mHost instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) mHost;
            checkBox.setChecked(checked);
        }
    }

    @Override
    protected void setDirectionFinally(String dest) {
        super.setDirectionFinally(dest);
        if (!TextUtils.isEmpty(dest) && !TextUtils.equals(mDestDir, dest)) {
            mDestDir = dest;
            notifyDirectionChanged(dest);
        }
    }

    @Override
    public void setHostView(View view) {
        super.setHostView(view);
        // A replacement host needs the listener reattached; otherwise, state changes on it would
        // go unrecorded.
        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setOnCheckedChangeListener(mCheckedChangeListener);
        }
    }

    /**
     * toggle the checkbox between selected and unselected if it is enabled
     */
    public void toggle() {
        // A disabled checkbox is left unchanged, so a label click on it has no effect.
        if (mHost instanceof CheckBox && mHost.isEnabled()) {
            ((CheckBox) mHost).toggle();
        }
    }
}

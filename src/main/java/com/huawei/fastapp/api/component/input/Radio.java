/*
 * Backs the radio component with a RadioButton view. When the button becomes checked, the listener
 * hands the radio and its name to the root component's handleSingleChoice. If "change" was
 * registered through addEvent, it also fires a change event with the name and value. Unchecking
 * produces neither. setChecked is ignored unless the host is an enabled RadioButton, unlike the
 * checkbox, which applies it regardless of enabled state.
 */
package com.huawei.fastapp.api.component.input;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.fastapp.api.view.text.FlexRadioButton;
import com.huawei.fastapp.api.view.text.FlexRadioCard;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.SingleChoice;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@code <radio>} component
 */
public class Radio extends Button implements SingleChoice {
    protected static final String TYPE = "radio";
    private String mName;
    private String mValue;
    /**
     * Toggled only by addEvent and removeEvent for the "change" type.
     */
    private boolean hasChangeEvent = false;

    public Radio(QASDKInstance instance, String type, QAVContainer parent) {
        super(instance, type, parent);
    }

    @Override
    protected boolean addEvent(String type) {

        // Empty types and a missing host are acknowledged without effect.
        if (TextUtils.isEmpty(type) || mHost == null) {
            return true;
        }

        if (type.equals("change")) {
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
        // Applied directly on mHost without a type check, since any View supports
        // setLayoutDirection.
        if ("rtl".equals(direction)) {
            mHost.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            mHost.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected boolean removeEvent(String type) {

        if (TextUtils.isEmpty(type) || mHost == null) {
            return true;
        }

        // Only "change" is handled locally; other types go to the parent.
        if (!type.equals("change")) {
            return super.removeEvent(type);
        } else {
            hasChangeEvent = false;
        }

        return true;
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
                // Uses false as the fallback, so the attribute can also uncheck. On a disabled
                // radio the value is dropped because setChecked ignores it.
                boolean checked = Attributes.getBoolean(attribute, false);
                setChecked(checked);
                break;
            default:
                result = super.setAttribute(key, attribute);
                break;
        }
        return result;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mHost instanceof RadioButton && mHost.isEnabled()) {
            RadioButton radioButton = (RadioButton) mHost;
            radioButton.setChecked(checked);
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
    protected TextView createViewImpl() {
        RadioButton radioButton;
        // Card rendering uses the card radio variant; the listener is attached in either case.
        if (quickCardRender) {
            FlexRadioCard radioCard = new FlexRadioCard(mContext);
            radioCard.setComponent(this);
            radioButton = radioCard;
        } else {
            FlexRadioButton flexRadioButton = new FlexRadioButton(mContext);
            flexRadioButton.setComponent(this);
            radioButton = flexRadioButton;
        }
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only transitions to checked reach handleSingleChoice; unchecking is not reported
                // to the root.
                if (isChecked) {
                    getRootComponent().handleSingleChoice(mName, Radio.this);
                }
                if (hasChangeEvent && isChecked) {
                    // The detail carries only name and value, for example name "hello" and value
                    // "a". Unlike the checkbox it has no checked entry, since the state is always
                    // true here.
                    Map<String,Object> detail = new HashMap<>(2);
                    detail.put("name", mName);
                    detail.put("value", mValue);
                    fireEvent("change", detail);
                }
            }
        });
        return radioButton;
    }

}

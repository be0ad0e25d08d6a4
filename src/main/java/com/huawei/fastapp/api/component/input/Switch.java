/*
 * Implements the switch component on top of Button, backed by a FlexSwitch view built in
 * createViewImpl. setAttribute sends the checked, thumbColor and trackColor keys to setters that
 * update both fields and the view, and passes every other key to Button. A "change" event becomes
 * the view's single OnCheckedChangeListener, and saved state holds only the view's checked flag.
 * adaptEmui9DarkMode runs after checked or disabled changes; for a disabled, unchecked switch on
 * version 9.1.0 or 9.1.1 (as read by EMUISupportUtil) in night mode, it gives any non-customized
 * track black and thumb white.
 */
package com.huawei.fastapp.api.component.input;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.EMUISupportUtil;
import com.huawei.fastapp.api.view.text.FlexSwitch;
import com.huawei.fastapp.utils.AutoCaseUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Switch component
 *
 *
 * @Description Logic for initializing switch component.
 */

public class Switch extends Button {
    private static final String CHECKED = "checked";
    private static final String THUMB_COLOR = "thumbColor";
    private static final String TRACK_COLOR = "trackColor";
    private static final String DEFAULT_COLOR = "#009385";
    /**
     * Mirrors the last value given to setChecked, even when the host is not a FlexSwitch;
     * adaptEmui9DarkMode reads this field rather than the view.
     */
    private boolean checked = false;
    /**
     * Set only when a color setter tints a FlexSwitch. adaptEmui9DarkMode also goes through those
     * setters, so its own colors count as customized afterwards and it does not apply them again.
     */
    private boolean isThumbColorCustomized = false;
    private boolean isTrackColorCustomized = false;
    /**
     * Null until a parsable color is set; getComputedStyle then reports DEFAULT_COLOR instead.
     */
    private Integer thumbColor;
    private Integer trackColor;

    public Switch(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    /**
     * Returns early unless the switch is disabled and unchecked, so enabling or checking it leaves
     * the current tint unchanged; colors are never reverted here.
     */
    private void adaptEmui9DarkMode() {
        if (!this.isDisabled()) {
            return;
        }
        if (this.checked) {
            return;
        }
        String versionName = EMUISupportUtil.getInstance().readEmuiVersionProperty();
        if (versionName != null &&
                (versionName.equals("9.1.1") || versionName.equals("9.1.0")) &&
                CommonUtils.isNightModeEnabled(this.getContext())) {
            if (!this.isTrackColorCustomized) {
                this.setTrackColor("#000000");
            }
            if (!this.isThumbColorCustomized) {
                this.setThumbColor("#ffffff");
            }
        }
    }

    /**
     * Empty or unparsable strings leave the color, drawable and flag untouched. The parsed value
     * is stored even without a FlexSwitch host, so getComputedStyle reports it, but only a
     * FlexSwitch host gets the tint and the flag. The drawable is handed back to the view even
     * when it is null.
     */
    private void setThumbColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }
        int color;
        Integer colorInt = QAResourceUtils.getColorInteger(colorStr);
        if (colorInt == null) {
            return;
        } else {
            color = colorInt;
        }

        this.thumbColor = color;

        if (this.mHost instanceof FlexSwitch) {
            Drawable thumbDrawable = ((FlexSwitch) this.mHost).getThumbDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setTint(color);
            }
            ((FlexSwitch) this.mHost).setThumbDrawable(thumbDrawable);
            this.isThumbColorCustomized = true;
        }
    }

    /**
     * Same steps as setThumbColor, applied to the track drawable and its flag.
     */
    private void setTrackColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }
        int color;
        Integer colorInt = QAResourceUtils.getColorInteger(colorStr);
        if (colorInt == null) {
            return;
        } else {
            color = colorInt;
        }

        this.trackColor = color;

        if (this.mHost instanceof FlexSwitch) {
            Drawable drawable = ((FlexSwitch) this.mHost).getTrackDrawable();
            if (drawable != null) {
                drawable.setTint(color);
            }
            ((FlexSwitch) this.mHost).setTrackDrawable(drawable);
            this.isTrackColorCustomized = true;
        }
    }

    /**
     * Returns true without registering anything for an empty name or before the view exists. A
     * change listener replaces any earlier one on the view, and it sends the checked value both as
     * an event param and on the target.
     */
    @Override
    protected boolean addEvent(String eventName) {
        boolean eventAdded = true;

        if (TextUtils.isEmpty(eventName)) {
            return eventAdded;
        }

        if (null == this.mHost) {
            return eventAdded;
        }

        if (eventName.equals("change")) {
            ((FlexSwitch) mHost).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Map params = new HashMap(1);
                    params.put("checked", isChecked);
                    Map target = new HashMap(1);
                    target.put("checked", isChecked);
                    Switch.this.fireEvent("change", params, target);
                }
            });
        } else {
            eventAdded = super.addEvent(eventName);
        }

        return eventAdded;
    }

    /**
     * Each color falls back to DEFAULT_COLOR resolved through QAResourceUtils.getColor, so both
     * keys are always present in the result.
     */
    @Override
    public JSONObject getComputedStyle() {
        JSONObject computedStyle = super.getComputedStyle();

        computedStyle.put(THUMB_COLOR,
                this.thumbColor == null ? AutoCaseUtils.toHexColor(QAResourceUtils.getColor(DEFAULT_COLOR)) :
                        AutoCaseUtils.toHexColor(thumbColor));
        computedStyle.put(TRACK_COLOR,
                this.trackColor == null ? AutoCaseUtils.toHexColor(QAResourceUtils.getColor(DEFAULT_COLOR)) :
                        AutoCaseUtils.toHexColor(trackColor));

        return computedStyle;
    }

    /**
     * Applies a saved checked value only when it is a Boolean; a missing key or any other type is
     * ignored.
     */
    @Override
    protected void onRestoreInstanceState(Map owner) {
        if (null == owner) {
            return;
        }

        if (owner.get(CHECKED) != null) {
            Object checked = owner.get(CHECKED);
            if (checked instanceof Boolean) {
                setChecked((boolean) checked);
            }
        }
    }

    /**
     * Reads the checked state from the view, not the checked field, so toggles made on the view
     * without setChecked are saved as well.
     */
    @Override
    protected void onSaveInstanceState(Map target) {
        if (null == this.mHost) {
            return;
        }

        if (this.mHost instanceof FlexSwitch) {
            target.put(CHECKED, ((FlexSwitch) this.mHost).isChecked());
        }
    }

    /**
     * Mirrors addEvent: removing change clears the view's listener, and an empty name or missing
     * view returns true with no change.
     */
    @Override
    protected boolean removeEvent(String eventName) {
        boolean eventRemoved = true;

        if (TextUtils.isEmpty(eventName)) {
            return eventRemoved;
        }

        if (null == this.mHost) {
            return eventRemoved;
        }

        if (eventName.equals("change")) {
            ((FlexSwitch) mHost).setOnCheckedChangeListener(null);
        } else {
            eventRemoved = super.removeEvent(eventName);
        }

        return eventRemoved;
    }

    /**
     * An empty key returns true with no effect. The disabled check comes after the switch, so
     * Button has already applied the new disabled state when adaptEmui9DarkMode reads
     * isDisabled().
     */
    @Override
    protected boolean setAttribute(String key, Object value) {
        boolean result = true;

        if (TextUtils.isEmpty(key)) {
            return result;
        }

        switch (key) {
            case CHECKED:
                setChecked(Attributes.getBoolean(value, false));
                break;
            case THUMB_COLOR:
                setThumbColor(Attributes.getString(value));
                break;
            case TRACK_COLOR:
                setTrackColor(Attributes.getString(value));
                break;
            default:
                result = super.setAttribute(key, value);
                break;
        }

        if (key.equals("disabled")) {
            this.adaptEmui9DarkMode();
        }

        return result;
    }

    /**
     * set checked status
     *
     * @param checked checked
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        // The field is set for any host, but the view update and the dark-mode check happen only
        // for a FlexSwitch host.
        if (mHost instanceof FlexSwitch) {
            ((FlexSwitch) mHost).setChecked(checked);
            adaptEmui9DarkMode();
        }
    }

    @Override
    protected TextView createViewImpl() {
        FlexSwitch switchImpl = new FlexSwitch(mContext);
        // Links the view back to this component before initDefaultView runs on it.
        switchImpl.setComponent(this);
        initDefaultView(switchImpl);
        return switchImpl;
    }

}

/*
 * Opens the system time dialog when the component's view is clicked. The dialog starts at the
 * "selected" time, or at the current time when none is set. "selected" is parsed from "HH:mm" into
 * an hour and a minute, with -1 meaning unset. addEvent creates the "change" and "cancel" listener
 * objects, and removeEvent nulls them. show() hands whichever exist to each new dialog it builds,
 * so registration changes only reach dialogs built afterwards. A change stores the picked time as
 * the new selection. A cancel reports the hour and minute the dialog was opened with.
 */
package com.huawei.fastapp.api.component.picker;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import com.huawei.fastapp.api.view.text.TextLayoutView;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ResourceUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Time Picker for json declaration like:
 * <picker type="time" selected="12:00"></picker>
 */
public class TimePicker extends Picker {
    private static final String TAG = "TimePicker";

    /**
     * Null unless "change" is listened; passed to each dialog when show() builds it.
     */
    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    private DialogInterface.OnCancelListener mOnCancelListener;

    /**
     * Selected hour and minute; -1 means unset, so show() opens on the current time.
     */
    private int mSelectedHour = -1;

    /**
     * Set together with mSelectedHour by setSelectedTime and by the change listener, so both are
     * -1 or both hold a valid time.
     */
    private int mSelectedMinute = -1;

    private TimePickerDialog dialog;

    /**
     * The time the latest dialog opened on, written by show() and read by the cancel listener.
     */
    private int hour = 0;
    private int minute = 0;

    public TimePicker(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    /**
     * Sends the hour (0 to 23) and minute (0 to 59) as separate parameters.
     */
    private void eventCallBack(int hour, int minute, String eventType) {
        Map<String, Object> parameterMap = new HashMap<String, Object>(2);
        parameterMap.put("hour", hour);
        parameterMap.put("minute", minute);
        fireEvent(eventType, parameterMap);
    }

    @Override
    protected boolean addEvent(String eventType) {
        if (!TextUtils.isEmpty(eventType)) {
            if (eventType.equals("change")) {
                // Each "change" registration replaces the previous listener object.
                mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minuteOfHour) {
                        // The picked time becomes the selection the next dialog opens on.
                        mSelectedHour = hourOfDay;
                        mSelectedMinute = minuteOfHour;
                        eventCallBack(hourOfDay, minuteOfHour, "change");
                    }
                };
            } else if (eventType.equals("cancel")) {
                mOnCancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Reports the time the dialog was opened with.
                        eventCallBack(hour, minute, "cancel");
                    }
                };
            } else if (eventType.equals("click")) {
                // The view's own click listener opens the dialog.
                return true;
            } else {
                // Events other than change, cancel and click are only logged here before going to
                // the parent class.
                FastLogUtils.d(TAG, "Other cases.");
            }
            // Change and cancel are also registered with the parent class after the local listener
            // is created.
            return super.addEvent(eventType);
        }
        return true;
    }

    @Override
    protected void notifyDirectionChange(String direction) {
        // Applies to the last dialog built, whether or not it is still on screen.
        if (dialog != null) {
            castRTL(dialog, direction);
        }
    }

    @Override
    protected boolean removeEvent(String eventType) {
        if (!TextUtils.isEmpty(eventType)) {
            if (eventType.equals("change")) {
                // A dialog already built keeps the listener it was given; only dialogs from later
                // show() calls lose it.
                mOnTimeSetListener = null;
            } else if (eventType.equals("cancel")) {
                mOnCancelListener = null;
            } else if (eventType.equals("click")) {
                return true;
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
            return super.removeEvent(eventType);
        }
        return true;
    }

    @Override
    protected boolean setAttribute(String key, Object entry) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        if ("selected".equals(key)) {
            // The attribute value is taken as a string and parsed by setSelectedTime.
            setSelectedTime(Attributes.getString(entry));
            return true;
        }
        return super.setAttribute(key, entry);
    }

    /**
     * Set selected time, in "HH:mm" form. An empty value clears the selection; a malformed one
     * keeps the previous selection.
     *
     * @param selectedTime selected time.
     */
    public void setSelectedTime(String selectedTime) {
        if (TextUtils.isEmpty(selectedTime)) {
            mSelectedHour = -1;
            mSelectedMinute = -1;
            return;
        }
        // Surrounding spaces are trimmed, so " 9:05 " splits into "9" and "05", giving 9:05;
        // "09:05:00" has three parts and is rejected.
        String[] parts = selectedTime.trim().split(":");
        if (parts.length != 2) {
            FastLogUtils.w(TAG, "parse selected time failed:" + selectedTime);
            return;
        }
        try {
            int h = Integer.parseInt(parts[0].trim());
            int m = Integer.parseInt(parts[1].trim());
            // Values like "24:00" or "12:60" are logged and the previous selection is kept.
            if (h < 0 || h > 23 || m < 0 || m > 59) {
                FastLogUtils.w(TAG, "selected time out of range:" + selectedTime);
                return;
            }
            mSelectedHour = h;
            mSelectedMinute = m;
        } catch (NumberFormatException e) {
            // Non-numeric parts such as "ab:10" are logged and leave the selection as it was.
            FastLogUtils.w(TAG, "parse selected time failed:" + selectedTime);
        }
    }

    /**
     * show Dialog
     */
    @Override
    public void show() {
        Calendar calendar = Calendar.getInstance();
        // Each field falls back to the clock on its own; with nothing selected at 14:37 the dialog
        // opens on 14:37.
        hour = mSelectedHour >= 0 ? mSelectedHour : calendar.get(Calendar.HOUR_OF_DAY);
        minute = mSelectedMinute >= 0 ? mSelectedMinute : calendar.get(Calendar.MINUTE);

        // A new dialog is built on each show, following the system 12/24-hour setting.
        dialog = new TimePickerDialog(mContext, mOnTimeSetListener, hour, minute,
                DateFormat.is24HourFormat(mContext));
        // A null listener, when "cancel" is not listened, means dismissing the dialog fires
        // nothing.
        dialog.setOnCancelListener(mOnCancelListener);
        dialog.show();
        // Applied after show(), because castRTL looks up the dialog's button views.
        castRTL(dialog, pickerDir);
        ResourceUtils.setDialogButtonColor(dialog);
    }

    @Override
    protected TextLayoutView createViewImpl() {
        TextLayoutView view = super.createViewImpl();
        // Every click builds a new dialog through show(), so it always opens on the latest
        // selection.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        return view;
    }
}

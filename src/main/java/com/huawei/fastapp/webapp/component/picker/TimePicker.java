/*
 * Shows a 24-hour time dialog limited to a start/end window and reports the pick as an "HH:mm"
 * string. Attributes set the window bounds and an initial time; show() restores the full day if
 * the window is inverted, moves the initial time into the window and opens a TimePickerDialog
 * subclass. That subclass reaches the dialog's hour and minute NumberPickers and narrows their
 * ranges, changing the minute bounds whenever the hour lands on the window's first or last hour.
 * Setting a time stores it as the next initial value and sends changeInside; cancelling sends
 * cancelInside with the time the dialog opened at.
 */
package com.huawei.fastapp.webapp.component.picker;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ResourceUtils;
import com.huawei.fastapp.webapp.component.IUICallback;
import com.huawei.quickapp.framework.dom.flex.Attributes;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * picker of time mode
 */
public class TimePicker extends PickerBase {
    private static final String TAG = "TimePicker";

    private static final String PATTERN = "HH:mm";

    /**
     * The window bounds are inclusive at both ends; the defaults cover 00:00 to 23:59.
     */
    private int mMinHour = 0;

    private int mMinMinute = 0;

    private int mMaxHour = 23;

    private int mMaxMinute = 59;

    /**
     * Hour and minute the dialog last opened at, set in show() and sent again on cancel.
     */
    private int hour = 0;

    private int minute = 0;

    /**
     * Initial time; only its hour and minute are read.
     */
    private Date mSelectedTime;

    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    private DialogInterface.OnCancelListener mOnCancelListener;

    public TimePicker(Context context, String id, IUICallback callback) {
        super(context, id, callback);
        initPickerData();
    }

    /**
     * Minutes are compared only on the window's boundary hours; e.g. with 08:30-17:15, 08:10 and
     * 17:40 fail while 12:05 passes.
     */
    private boolean checkShowTimeRange(int tHour, int tMinute) {
        if (!isValidHour(tHour) || !isValidMinute(tMinute)) {
            return false;
        }

        if (tHour < mMinHour || tHour > mMaxHour) {
            return false;
        }

        if (tHour == mMinHour && tMinute < mMinMinute) {
            return false;
        }

        if (tHour == mMaxHour && tMinute > mMaxMinute) {
            return false;
        }
        return true;
    }

    /**
     * Accepts exactly two colon-separated integers in 0-23 and 0-59: "9:5" passes, while "24:00",
     * "12" and "ab:10" fail.
     */
    private boolean checkTimeAttr(String time) {
        String[] timeAttrs = time.split(":");
        if (timeAttrs.length != 2) {
            return false;
        }

        int inputHour;
        int inputMinute;
        try {
            inputHour = Integer.parseInt(timeAttrs[0]);
            inputMinute = Integer.parseInt(timeAttrs[1]);
        } catch (NumberFormatException e) {
            return false;
        }

        if (!isValidHour(inputHour) || !isValidMinute(inputMinute)) {
            return false;
        }

        return true;
    }

    /**
     * An end earlier than the start, e.g. 18:00-09:00 or 10:30-10:15, drops both bounds and
     * restores the full day.
     */
    private void checkTimeRange() {
        if (mMaxHour < mMinHour) {
            resetTimeRange();
        }else if (mMaxHour == mMinHour && mMaxMinute < mMinMinute) {
            resetTimeRange();
        }
    }

    private void eventCallBack(int hour, int minute, String eventType) {
        JSONObject vDetail = new JSONObject();
        // Zero-padded with ASCII digits, e.g. hour 7 and minute 5 give "07:05".
        String timeVal = String.format(Locale.ROOT, "%02d:%02d", hour, minute);
        vDetail.put(VALUE, timeVal);

        JSONObject param = new JSONObject();
        param.put("detail", vDetail);
        // Any type other than "change" is sent as cancelInside.
        String event = eventType.equals("change") ? "changeInside" : "cancelInside";
        callback.handleEvent(event, param, id);
    }

    private void initPickerData() {
        mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hour, int minute) {
                // Stores the pick so the next show() starts from it; the unpadded string, e.g.
                // "7:5", is parsed with the same HH:mm pattern.
                setSelectedTime(hour + ":" + minute);
                eventCallBack(hour, minute, "change");
            }
        };

        mOnCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Reports the hour and minute fields set by show(), not the wheel's position at
                // cancel time.
                eventCallBack(hour, minute, CANCEL);
            }
        };
    }

    private boolean isValidHour(int hour) {
        return hour >= 0 && hour <= 23;
    }

    private boolean isValidMinute(int minute) {
        return minute >= 0 && minute <= 59;
    }

    private void resetTimeRange() {
        mMinHour = 0;
        mMinMinute = 0;
        mMaxHour = 23;
        mMaxMinute = 59;
    }

    /**
     * Empty input keeps the current end, and text that fails checkTimeAttr is logged and ignored;
     * only the parsed hour and minute are kept.
     */
    private void setEndDate(String end) {
        if (TextUtils.isEmpty(end)) {
            return;
        }

        if (!checkTimeAttr(end)) {
            FastLogUtils.e(TAG, "end time is not correct");
            return;
        }

        try {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
            Date date = format.parse(end);
            if (date != null) {
                mMaxHour = date.getHours();
                mMaxMinute = date.getMinutes();
            }
        } catch (ParseException e) {
            FastLogUtils.w(TAG, "parse end date failed:" + end);
        }
    }

    /**
     * Empty input clears the initial time so show() uses the clock time; a parse failure keeps the
     * previous value.
     */
    private void setSelectedTime(String time) {
        if (TextUtils.isEmpty(time)) {
            mSelectedTime = null;
            return;
        }

        try {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
            mSelectedTime = format.parse(time);
        } catch (ParseException e) {
            Log.w(TAG, "parse selected time failed:" + time);
        }
    }

    /**
     * Mirrors setEndDate for the lower bound.
     */
    private void setStartDate(String start) {
        if (TextUtils.isEmpty(start)) {
            return;
        }

        if (!checkTimeAttr(start)) {
            FastLogUtils.e(TAG, "start time is not correct");
            return;
        }

        try {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
            Date date = format.parse(start);
            if (date != null) {
                mMinHour = date.getHours();
                mMinMinute = date.getMinutes();
            }
        } catch (ParseException e) {
            FastLogUtils.w(TAG, "parse start date failed:" + start);
        }
    }

    @Override
    protected boolean setAttribute(String key, Object value) {
        // The values "00:00" and "23:59" are passed to Attributes.getString as defaults for start
        // and end; other keys are ignored, and every key is reported as handled.
        switch (key) {
            case START:
                setStartDate(Attributes.getString(value, "00:00"));
                break;
            case END:
                setEndDate(Attributes.getString(value, "23:59"));
                break;
            case VALUE:
                setSelectedTime(Attributes.getString(value));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void show() {
        // Runs before the bounds are read, so an inverted window is reset first.
        checkTimeRange();
        // Without a stored time the dialog opens at the current clock time.
        Calendar calendar = Calendar.getInstance();

        if (mSelectedTime != null) {
            calendar.setTime(mSelectedTime);
        }

        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // A time outside the window, e.g. 07:00 with a window of 08:30-17:00, moves to the window
        // start, 08:30.
        if (!checkShowTimeRange(hour, minute)) {
            hour = mMinHour;
            minute = mMinMinute;
        }
        final boolean is24HOur = true;
        TimePickerDiaLogRange pickerDialog =
                new TimePickerDiaLogRange(mContext, mOnTimeSetListener, hour, minute, is24HOur);
        pickerDialog.setOnCancelListener(mOnCancelListener);
        // Runs after construction, once mPicker is set; the minute bounds it picks depend on the
        // hour the dialog opened at.
        pickerDialog.initTimerPickerData();
        pickerDialog.show();
        ResourceUtils.setDialogButtonColor(pickerDialog);
    }

    /**
     * Non-static, so it reads the enclosing picker's window bounds each time its hour changes.
     */
    class TimePickerDiaLogRange extends TimePickerDialog {
        private static final String TAG = "TimePickerDiaLogRange";

        private android.widget.TimePicker mPicker = null;
        private int hourOfDay;
        TimePickerDiaLogRange(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HOur) {
            super(context, listener, hourOfDay, minute, is24HOur);
            // Kept so the first minute bounds can be chosen before any hour change.
            this.hourOfDay = hourOfDay;
            try {
                final Class<?> c = getClass().getSuperclass();
                if (c != null) {
                    // the dialog's inner TimePicker is only reachable through reflection
                    final Field field = c.getDeclaredField("mTimePicker");
                    AccessController.doPrivileged(new PrivilegedAction<Void>() {
                        public Void run() {
                            field.setAccessible(true);
                            try {
                                // If the field cannot be read, mPicker stays null and
                                // initTimerPickerData leaves the ranges unchanged.
                                mPicker = CommonUtils.checkedCast(field.get(TimePickerDiaLogRange.this),
                                        android.widget.TimePicker.class, false);
                            } catch (IllegalAccessException e) {
                                FastLogUtils.e(TAG, "Init TimePickerDialog failed: " + e.toString());
                            }
                            return null;
                        }
                    });
                }
            } catch (NoSuchFieldException e) {
                FastLogUtils.e(TAG, "Init TimePickerDialog failed: " + e.toString());
            }
        }

        void initTimerPickerData() {
            android.content.res.Resources systemResources = android.content.res.Resources.getSystem();
            // Platform ids of the hour and minute wheels inside the TimePicker layout; if either
            // view is not found, no ranges are set.
            int hourId = systemResources.getIdentifier("hour", "id", "android");
            int minuteId = systemResources.getIdentifier("minute", "id", "android");

            if (mPicker == null) {
                FastLogUtils.e(TAG, "get time picker failed.");
                return;
            }
            final NumberPicker hourNumberPicker = (NumberPicker) mPicker.findViewById(hourId);
            final NumberPicker minuteNumberPicker = (NumberPicker) mPicker.findViewById(minuteId);

            if (hourNumberPicker == null || minuteNumberPicker == null) {
                FastLogUtils.e(TAG, "get num picker failed.");
                return;
            }

            // The hour wheel is limited to the window's hours, e.g. 8 to 17.
            hourNumberPicker.setMinValue(mMinHour);
            hourNumberPicker.setMaxValue(mMaxHour);

            // At the window's first hour the minutes start at its minute, and at its last hour
            // they end at its minute; a window within one hour gets both, e.g. 10:15-10:45 gives
            // 15 to 45.
            if (hourOfDay == mMinHour) {
                minuteNumberPicker.setMinValue(mMinMinute);
            } else {
                minuteNumberPicker.setMinValue(0);
            }

            if (hourOfDay == mMaxHour) {
                minuteNumberPicker.setMaxValue(mMaxMinute);
            } else {
                minuteNumberPicker.setMaxValue(59);
            }

            // Recomputes the minute bounds on every hour change; e.g. moving from 9 to 8 with a
            // window of 08:30-17:15 raises the minute minimum to 30.
            hourNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (hourNumberPicker.getValue() == mMinHour) {
                        minuteNumberPicker.setMinValue(mMinMinute);
                    } else {
                        minuteNumberPicker.setMinValue(0);
                    }
                    if (hourNumberPicker.getValue() == mMaxHour) {
                        minuteNumberPicker.setMaxValue(mMaxMinute);
                    } else {
                        minuteNumberPicker.setMaxValue(59);
                    }
                }
            });
        }
    }
}

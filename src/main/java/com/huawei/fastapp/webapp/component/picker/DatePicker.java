/*
 * Date-mode picker component: setAttribute parses its attributes into start, end and selected
 * dates, and show opens a platform DatePickerDialog from them. show first discards an inverted
 * range, then picks the opening date, clamps it into the range and limits the dialog to the
 * bounds. A pick stores the new date and sends changeInside. A cancel sends cancelInside with the
 * date the dialog opened at. Both go through eventCallBack, which formats the date to the depth
 * set by fields.
 */
package com.huawei.fastapp.webapp.component.picker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ResourceUtils;
import com.huawei.fastapp.webapp.component.IUICallback;
import com.huawei.quickapp.framework.dom.flex.Attributes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * picker of date mode. start, end and value are "YYYY-MM-DD" dates; fields ("year", "month" or
 * "day") sets how much of the picked date is reported.
 */
public class DatePicker extends PickerBase {
    private static final String TAG = "DatePicker";

    private static final String PATTERN = "yyyy-MM-dd";

    private static final String FIELD_YEAR = "year";

    private static final String FIELD_MONTH = "month";

    private Date mStartDate;

    private Date mEndDate;

    private Date mSelectedDate;

    /**
     * Any value other than "year" or "month", including "day", reports the full date.
     */
    private String mFields = "day";

    /**
     * Date the dialog last opened with; the cancel event reuses it.
     */
    private Calendar mShownDate = Calendar.getInstance();

    public DatePicker(Context context, String id, IUICallback callback) {
        super(context, id, callback);
    }

    /**
     * An empty or unparsable value gives null.
     */
    private Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so "2020-13-01" parses as 2021-01-01 instead
            // of failing; the result is midnight in the default time zone.
            return new SimpleDateFormat(PATTERN, Locale.US).parse(date);
        } catch (ParseException e) {
            FastLogUtils.w(TAG, "parse date failed:" + date);
            return null;
        }
    }

    /**
     * "2020-03-05" is reported as "2020" for fields year, "2020-03" for month and the full date
     * otherwise.
     */
    private String formatDate(int year, int month, int day) {
        if (FIELD_YEAR.equals(mFields)) {
            return String.format(Locale.ROOT, "%04d", year);
        }
        if (FIELD_MONTH.equals(mFields)) {
            return String.format(Locale.ROOT, "%04d-%02d", year, month + 1);
        }
        // The dialog gives month zero-based, hence month + 1: year 2020, month 2, day 5 gives
        // "2020-03-05".
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day);
    }

    private void eventCallBack(int year, int month, int day, String eventType) {
        JSONObject vDetail = new JSONObject();
        vDetail.put(VALUE, formatDate(year, month, day));

        JSONObject param = new JSONObject();
        param.put("detail", vDetail);
        // Only "change" maps to changeInside; every other type, CANCEL included, is sent as
        // cancelInside, with the formatted text under VALUE in the detail.
        String event = eventType.equals("change") ? "changeInside" : "cancelInside";
        callback.handleEvent(event, param, id);
    }

    @Override
    protected boolean setAttribute(String key, Object value) {
        // Each parsed date replaces the old one, and an unparsable string clears it to null; keys
        // other than these four are ignored, and true is returned in every case.
        switch (key) {
            case START:
                mStartDate = parseDate(Attributes.getString(value));
                break;
            case END:
                mEndDate = parseDate(Attributes.getString(value));
                break;
            case VALUE:
                mSelectedDate = parseDate(Attributes.getString(value));
                break;
            case FILED:
                mFields = Attributes.getString(value, "day");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void show() {
        // An end earlier than start drops both bounds.
        if (mStartDate != null && mEndDate != null && mEndDate.before(mStartDate)) {
            mStartDate = null;
            mEndDate = null;
        }
        // Without a preset value the dialog opens at the current date and time, which the clamps
        // below compare against the midnight bounds.
        Calendar calendar = Calendar.getInstance();
        if (mSelectedDate != null) {
            calendar.setTime(mSelectedDate);
        }
        // A preset date outside start and end opens at the nearer bound.
        if (mStartDate != null && calendar.getTime().before(mStartDate)) {
            calendar.setTime(mStartDate);
        }
        // For example, start 2020-01-01 and end 2020-06-30 with value 2020-09-15 opens the dialog
        // at 2020-06-30.
        if (mEndDate != null && calendar.getTime().after(mEndDate)) {
            calendar.setTime(mEndDate);
        }
        mShownDate = calendar;
        DatePickerDialog pickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                // set leaves the time of day from getInstance, so the stored date carries the
                // current clock time; the next show opens at this date.
                selected.set(year, month, dayOfMonth);
                mSelectedDate = selected.getTime();
                eventCallBack(year, month, dayOfMonth, "change");
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (mStartDate != null) {
            // The bounds are given as epoch milliseconds of the parsed midnights.
            pickerDialog.getDatePicker().setMinDate(mStartDate.getTime());
        }
        if (mEndDate != null) {
            pickerDialog.getDatePicker().setMaxDate(mEndDate.getTime());
        }
        pickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                eventCallBack(mShownDate.get(Calendar.YEAR), mShownDate.get(Calendar.MONTH),
                        mShownDate.get(Calendar.DAY_OF_MONTH), CANCEL);
            }
        });
        pickerDialog.show();
        ResourceUtils.setDialogButtonColor(pickerDialog);
    }
}

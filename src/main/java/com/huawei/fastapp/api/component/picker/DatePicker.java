/*
 * Implements the date variant of the picker. The start, end and selected attributes are parsed
 * from yyyy-MM-dd strings into the fields that show() reads when it builds a platform
 * DatePickerDialog on each tap of the text view. The chosen date is written back through
 * setSelectedDate and reported as a change event. A cancel reports the date the dialog opened
 * with, which show() stores in year, month and day. Listeners built by addEvent reach the dialog
 * only at the next show(), and the start bound defaults to 1970-01-01 only for packages whose
 * minimum platform version is above 1078.
 */
package com.huawei.fastapp.api.component.picker;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.huawei.fastapp.api.view.text.TextLayoutView;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ResourceUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Date Picker for json declaration like:
 * <picker type="date" start="2006-08-08" end="2050-01-01" selected="2016-09-08"></picker>
 */
public class DatePicker extends Picker {
    private static final String TAG = "DatePicker";

    private static final String PATTERN = "yyyy-MM-dd";

    private static final String DEFAULT_START_DATE = "1970-01-01";

    /**
     * Minimum selectable date in epoch millis; it stays 0 when no start date was parsed.
     */
    private long mStartDate;

    /**
     * Maximum selectable date in epoch millis; 0 means show() applies no maximum.
     */
    private long mEndDate;

    private DatePickerDialog.OnDateSetListener mOnDateSetListener;

    private DialogInterface.OnCancelListener mOnCancelListener;

    /**
     * Null makes the dialog open on the current date.
     */
    private Date mSelectedDate;

    private QASDKInstance mInstance;

    /**
     * Cached minimum platform version of the package; -1 means not yet read, and for instances
     * that are not FastSDKInstance it stays -1, so the version check always returns false for
     * them.
     */
    private int mMinPlatformVersion = -1;

    private DatePickerDialog dialog;

    /**
     * Date the dialog opened with, with a zero-based month, kept for the cancel event.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;

    public DatePicker(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
        mInstance = instance;
        init();
    }

    private void eventCallBack(int year, int month, int day, String eventType) {
        Map<String, Object> parameterMap = new HashMap<String, Object>(3);
        parameterMap.put("year", year);
        parameterMap.put("month", month);
        parameterMap.put("day", day);
        fireEvent(eventType, parameterMap);
    }

    private void init() {
        // If this parse fails, mStartDate stays 0.
        if (isAboveAssignVersion(1078)) {
            try {
                mStartDate = new SimpleDateFormat(PATTERN).parse(DEFAULT_START_DATE).getTime();
            } catch (ParseException e) {
                FastLogUtils.w("datepicker", "parse start date failed:" + DEFAULT_START_DATE);
            }
        }
    }

    /**
     * whether higher version
     *
     * @param baseVersion base version
     * @return the higher result
     */
    private boolean isAboveAssignVersion(int baseVersion) {
        if (mMinPlatformVersion < 0 && mInstance instanceof FastSDKInstance) {
            mMinPlatformVersion = ((FastSDKInstance) mInstance).getPackageInfo().getMinPlatformVersion();
        }

        // Strictly greater, so a minimum version of exactly 1078 returns false.
        return mMinPlatformVersion > baseVersion;
    }

    /**
     * Add event.
     *
     * @param eventType event type
     */
    @Override
    protected boolean addEvent(String eventType) {
        if (!TextUtils.isEmpty(eventType)) {
            if (eventType.equals("change")) {
                mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // monthOfYear is zero-based, so picking 8 September 2016 gives 8 and
                        // stores "2016-9-8"; the numeric fields of yyyy-MM-dd also parse single
                        // digits. The change event itself still carries the zero-based month.
                        setSelectedDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        eventCallBack(year, monthOfYear, dayOfMonth, "change");
                    }
                };
            } else if (eventType.equals("cancel")) {
                mOnCancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Reads the fields set by show(), so the event reports the date shown when
                        // the dialog opened, not one scrolled to before cancelling.
                        eventCallBack(year, month, day, "cancel");
                    }
                };
            } else if (eventType.equals("click")) {
                // Click returns true without reaching the parent; the view's own click listener
                // from createViewImpl opens the dialog.
                return true;
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
            return super.addEvent(eventType);
        }
        // An empty event name is reported as handled.
        return true;
    }

    @Override
    protected void notifyDirectionChange(String direction) {
        if (dialog != null) {
            castRTL(dialog, direction);
        }
    }

    /**
     * Remove event.
     *
     * @param eventType event type
     */
    @Override
    protected boolean removeEvent(String eventType) {

        if (!TextUtils.isEmpty(eventType)) {
            if (eventType.equals("change")) {
                mOnDateSetListener = null;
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

    /**
     * Set attributes from attributes maps.
     *
     * @param key attributes key
     * @param entry attributes map
     */
    @Override
    protected boolean setAttribute(String key, Object entry) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        switch (key) {
            case "start":
                // A missing start falls back to 1970-01-01 and a missing end to 2100-12-31;
                // selected has no default, so an empty value clears the selection.
                setStartDate(Attributes.getString(entry, DEFAULT_START_DATE));
                break;
            case "end":
                setEndDate(Attributes.getString(entry, "2100-12-31"));
                break;
            case "selected":
                setSelectedDate(Attributes.getString(entry));
                break;
            default:
                return super.setAttribute(key, entry);
        }
        return true;
    }

    /**
     * Set end date for DatePicker.
     *
     * @param endDate end date.
     */
    public void setEndDate(String endDate) {
        if (!TextUtils.isEmpty(endDate)) {
            try {
                // A parse failure keeps the previous end date.
                mEndDate = new SimpleDateFormat(PATTERN).parse(endDate).getTime();
            } catch (ParseException e) {
                FastLogUtils.w("datepicker", "parse end date failed:" + endDate);
            }
        }
    }

    /**
     * Set selected date for DatePicker.
     *
     * @param selectedDate selected date.
     */
    public void setSelectedDate(String selectedDate) {
        // An empty string clears the selection, while an unparsable one leaves the previous
        // selection in place.
        if (TextUtils.isEmpty(selectedDate)) {
            mSelectedDate = null;
            return;
        }

        try {
            mSelectedDate = new SimpleDateFormat(PATTERN).parse(selectedDate);
        } catch (ParseException e) {
            FastLogUtils.w("datepicker", "parse selected date failed:" + selectedDate);
        }
    }

    /**
     * Set start date for DatePicker.
     *
     * @param startDate start date.
     */
    public void setStartDate(String startDate) {
        if (!TextUtils.isEmpty(startDate)) {
            try {
                mStartDate = new SimpleDateFormat(PATTERN).parse(startDate).getTime();
            } catch (ParseException e) {
                FastLogUtils.w("datepicker", "parse start date failed:" + startDate);
            }
        }
    }

    /**
     * show Dialog
     */
    @Override
    public void show() {
        Calendar calendar = Calendar.getInstance();
        if (mSelectedDate != null) {
            calendar.setTime(mSelectedDate);
        }

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // A new dialog is built on every call, so listeners added or removed since the last show
        // take effect; the dialog is kept for later direction changes.
        dialog = new DatePickerDialog(mContext, mOnDateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dialog.setOnCancelListener(mOnCancelListener);

        android.widget.DatePicker datePicker = dialog.getDatePicker();

        // 1970-01-01 parsed in a time zone east of UTC gives a negative value, so the version
        // check keeps that default bound applied even when mStartDate is not positive.
        if (mStartDate > 0 || isAboveAssignVersion(1078)) {
            datePicker.setMinDate(mStartDate);
        }

        if (mEndDate > 0) {
            datePicker.setMaxDate(mEndDate);
        }

        dialog.show();
        // castRTL looks up the dialog's positive button, so it runs after show() has built the
        // dialog's views.
        castRTL(dialog,pickerDir);
        ResourceUtils.setDialogButtonColor(dialog);
    }

    @Override
    protected TextLayoutView createViewImpl() {
        TextLayoutView view = super.createViewImpl();
        // Tapping the text view opens the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        return view;
    }
}

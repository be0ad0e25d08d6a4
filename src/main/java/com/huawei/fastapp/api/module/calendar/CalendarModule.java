/*
 * Adds one event to the device calendar through the CalendarContract provider, optionally with
 * alert reminders, for a script call. insert queues the callback, rejects a non-object parameter,
 * then checks the app-level dynamic permission and requests it if needed. insertCalendar parses
 * the parameter into a CalendarInfo, then checks the Android WRITE_CALENDAR permission and
 * requests it if needed. addCalendar writes the event row and then one reminder row per minute
 * value. mParam carries the request across the asynchronous permission prompts. Every outcome
 * sends one payload to all pending callbacks and clears them, with code 202 for bad input or
 * failed writes and 201 for a denied permission.
 */
package com.huawei.fastapp.api.module.calendar;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Result;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class CalendarModule extends WXModule implements ICalendar, IdynamicPerCallBack {

    /**
     * Every event is written into the calendar with this ID; no lookup of the device's calendars
     * is made.
     */
    private static final int CALENDAR_ID = 1;

    private static final String TAG = "CalendarModule";

    /**
     * Pending callbacks. insert appends to this list, and a success or failure invokes all of them
     * with the same payload and then empties it, so overlapping calls share one outcome.
     */
    private List<JSCallback> callbacks = new ArrayList<>();
    private DynamicPermission mDynamicPermission;
    /**
     * Request kept while a permission prompt is open, and read back by both permission result
     * handlers.
     */
    private Object mParam;

    /**
     * Writes the event first and then its reminders. A SecurityException from the provider, for
     * example when permission is missing, becomes a 202 failure rather than a crash.
     */
    private void addCalendar(CalendarInfo calendarInfo) {
        ContentValues event = new ContentValues();
        event.put(Events.TITLE, calendarInfo.getTitle());
        event.put(Events.DESCRIPTION, calendarInfo.getDescription());
        event.put(Events.DTSTART, calendarInfo.getStartDate());
        event.put(Events.DTEND, calendarInfo.getEndDate());
        // Marked as having an alarm even when no reminder minutes were supplied.
        event.put(Events.HAS_ALARM, 1);
        event.put(Events.EVENT_TIMEZONE, calendarInfo.getTimezone());
        event.put(Events.ALL_DAY, calendarInfo.isAllDay());
        event.put(Events.RRULE, calendarInfo.getRrule());
        event.put(Events.ORGANIZER, calendarInfo.getOrganizer());
        event.put(Events.CALENDAR_ID, CALENDAR_ID);
        Uri reminderUri = null;

        Context context = mWXSDKInstance.getContext();
        Uri resolver;
        try {
            // The returned URI ends with the new event's row ID; both the reminder rows and the
            // success result take that ID from it.
            resolver = context.getContentResolver().insert(Events.CONTENT_URI, event);
        } catch (IllegalArgumentException | SecurityException e) {
            callbackackError("", 202);
            return;
        }

        // A null URI means the provider did not create the row, so no event ID exists for
        // reminders.
        if (resolver == null) {
            callbackackError("", 202);
            return;
        }

        ArrayList minutes = calendarInfo.getRemindMinutes();
        if (minutes != null) {
            // Each entry is parsed through toString, so both "15" and 15 give 15. A value such as
            // "abc" stops with 202, but the event and any earlier reminders stay written.
            for (Object minute : minutes) {
                int minuteInt;
                try {
                    minuteInt = Integer.parseInt(minute.toString());
                } catch (NumberFormatException e) {
                    FastLogUtils.d(TAG, "NumberFormatException");
                    callbackackError("", 202);
                    return;
                }

                ContentValues values = new ContentValues();
                // Links the reminder to the event; for example, a URI ending in /42 gives event ID
                // 42.
                values.put(Reminders.EVENT_ID, ContentUris.parseId(resolver));
                values.put(Reminders.MINUTES, minuteInt);
                values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
                try {
                    reminderUri = context.getContentResolver().insert(Reminders.CONTENT_URI, values);
                } catch (IllegalArgumentException | SecurityException e) {
                    callbackackError("", 202);
                    return;
                }
            }
            // reminderUri holds only the last insert's result, so this checks the final reminder
            // row. An empty list skips the check.
            if (!minutes.isEmpty() && reminderUri == null) {
                callbackackError("", 202);
                return;
            }
        }
        JSONObject result = new JSONObject();
        // Success payload is {"id": eventId}, using the same ID parsed for the reminders.
        result.put("id", ContentUris.parseId(resolver));

        Result.Payload payload = Result.builder().success(result);
        for (JSCallback callback : callbacks) {
            callback.invoke(payload);
        }
        callbacks.clear();
    }

    /**
     * Sends a fail payload with this message and code to every pending callback, then clears the
     * list so later calls start fresh.
     */
    private void callbackackError(String errorMessage, int code) {
        Result.Payload payload = Result.builder().fail(errorMessage, code);
        for (JSCallback callback : callbacks) {
            callback.invoke(payload);
        }
        callbacks.clear();
    }

    /**
     * Passes the package name only when the instance is a FastSDKInstance, and null otherwise.
     * DynamicPermission is created here once and reused, which is what makes
     * requestDynamicPermission do anything.
     */
    private boolean checkDynamicPermission() {
        String pkg = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            pkg = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName();
        }
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mWXSDKInstance.getContext());
        }

        return mDynamicPermission.checkDynamicPermission(pkg, "WRITE_CALENDAR");
    }

    /**
     * Asks Android whether this context holds WRITE_CALENDAR; this is separate from the app-level
     * check above.
     */
    private boolean checkPermission() {
        return SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(),
                Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Turns each element into a string. Null input gives null, and if reading an element throws,
     * the elements collected so far are returned.
     */
    private ArrayList getList(JSONArray jsonArray) {

        if (jsonArray == null) {
            return null;
        } else {
            ArrayList list = new ArrayList();
            try {
                for (int i = 0; i < jsonArray.size(); i++) {
                    list.add(jsonArray.getString(i));
                }
            } catch (RuntimeException e) {
                FastLogUtils.e("CalendarModule", "getList RuntimeException.");
            } catch (Exception e) {
                FastLogUtils.e("CalendarModule", "getList Exception.");
            }
            return list;
        }
    }

    /**
     * Returns null when the title is empty, when startDate or endDate equals 0, or when anything
     * throws, such as a failed cast or key read. insertCalendar turns that null into a 202
     * failure.
     */
    private CalendarInfo handleParam(Object param) {
        CalendarInfo calendarInfo = new CalendarInfo();
        try {
            JSONObject paramTemp = (JSONObject) param;
            String title = paramTemp.getString(CalendarInfo.TITLE);
            if (TextUtils.isEmpty(title)) {
                return null;
            }
            String description = paramTemp.getString(CalendarInfo.DESCRIPTION);
            long startDate = paramTemp.getLongValue(CalendarInfo.START_DATE);
            if (0 == startDate) {
                return null;
            }
            long endDate = paramTemp.getLongValue(CalendarInfo.END_DATE);
            if (0 == endDate) {
                return null;
            }
            String timezone = paramTemp.getString(CalendarInfo.TIME_ZONE);
            // An empty or absent zone falls back to the device default zone ID.
            timezone = TextUtils.isEmpty(timezone) ? TimeZone.getDefault().getID() : timezone;

            Boolean allDay = paramTemp.getBooleanValue(CalendarInfo.ALL_DAY);
            String rrule = paramTemp.getString(CalendarInfo.RRULE);
            JSONArray jsonArray = paramTemp.getJSONArray(CalendarInfo.REMIND_MINUTES);

            String organizer = paramTemp.getString(CalendarInfo.ORGANIZER);
            calendarInfo.setTitle(title);
            calendarInfo.setDescription(description);
            calendarInfo.setStartDate(startDate);
            calendarInfo.setEndDate(endDate);
            calendarInfo.setTimezone(timezone);
            calendarInfo.setAllDay(allDay);
            calendarInfo.setRrule(rrule);
            calendarInfo.setRemindMinutes(getList(jsonArray));
            calendarInfo.setOrganizer(organizer);
            return calendarInfo;
        } catch (Exception e) {
            FastLogUtils.e(TAG, "handle calendar param failed.", e);
            return null;
        }
    }

    /**
     * Validates before any prompt, so a malformed request fails at once instead of after the user
     * grants permission.
     */
    private void insertCalendar(Object param) {
        CalendarInfo calendarInfo = handleParam(param);
        if (calendarInfo == null) {
            callbackackError("", 202);
            return;
        }

        boolean hasPermission = checkPermission();
        if (hasPermission) {
            addCalendar(calendarInfo);
        } else {
            // Stored so that onRequestPermissionsResult can rerun this method with the same
            // request.
            mParam = param;
            requestPermission();
        }
    }

    private void requestDynamicPermission() {
        if (mDynamicPermission != null) {
            // The result arrives in onRequestDynamicPermissionResult, because this module passes
            // itself as the callback.
            mDynamicPermission.requestDynamicPermission(mWXSDKInstance, this, "WRITE_CALENDAR");
        }
    }

    private void requestPermission() {
        // Request code 19 matches the case in onRequestPermissionsResult, and the anonymous
        // callback forwards the result there.
        SystemDynamicPermission.requestPermissions(mWXSDKInstance, new String[] {Manifest.permission.WRITE_CALENDAR},
                19,
                new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                        CalendarModule.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }

    @Override
    @JSMethod(uiThread = false)
    public void insert(Object param, JSCallback callback) {
        // Added before validation so that even the rejection path below reaches this callback.
        callbacks.add(callback);
        if (param == null || !(param instanceof JSONObject)) {
            callbackackError("", 202);
            return;
        }

        // The app-level permission is checked before the system permission; the system one is
        // checked later in insertCalendar.
        boolean isHavePermission = checkDynamicPermission();
        if (!isHavePermission) {
            requestDynamicPermission();
            mParam = param;
            return;
        }
        insertCalendar(param);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mDynamicPermission != null) {
            mDynamicPermission.onActivityDestroy();
        }
    }

    @Override
    public void onRequestDynamicPermissionResult(boolean isAgree) {
        FastLogUtils.d(TAG, "onRequestDynamicPermissionResult(),isAgree=" + isAgree);
        if (isAgree) {
            insertCalendar(mParam);
        } else {
            callbackackError("user denied and no permission!", 201);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG, "onRequestPermissionsResult(),requestCode = " + requestCode);
        // Only code 19, the one used by requestPermission, is handled; other codes are ignored.
        switch (requestCode) {
            case 19: {
                // An empty grantResults array, as when the prompt is interrupted, counts as a
                // denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // must use mParam to insert calendar
                    insertCalendar(mParam);
                } else {
                    callbackackError("user denied and no permission!", 201);
                }
                // Forwarded after this module has sent its own result.
                SystemDynamicPermission.onRequestPermissionsResult(mWXSDKInstance, permissions, grantResults);
                break;
            }
            default:
                break;
        }
    }

}

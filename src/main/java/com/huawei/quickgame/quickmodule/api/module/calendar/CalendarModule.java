/*
 * Inserts a calendar event, with optional reminders, into the device calendar for a JavaScript
 * caller and reports back either the new event id or an error code. Each call passes two
 * permission gates in turn. The first is a platform-level dynamic permission checked per package,
 * answered in onRequestDynamicPermissionResult. The second is the Android WRITE_CALENDAR runtime
 * permission, answered in onRequestPermissionsResult under request code 19. While a prompt is open
 * the argument waits in mParam; a grant re-enters insertCalendar with it, and a denial fails with
 * 201. Every outcome goes to all queued callbacks at once, after which the queue is emptied.
 */
package com.huawei.quickgame.quickmodule.api.module.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.calendar.CalendarInfo;
import com.huawei.fastapp.api.module.calendar.ICalendar;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.DynamicPermissionCallback;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class CalendarModule extends QAModule implements ICalendar, DynamicPermissionCallback {

    private static final String TAG = "CalendarModule";
    /**
     * Every event is written to the calendar whose row id is 1; no lookup of the available
     * calendars is made.
     */
    private static final int CALENDAR_ID = 1;
    /**
     * Holds the argument of the insert waiting for a permission answer. A second insert during
     * that wait replaces it, while both callbacks stay queued and receive the one result.
     */
    private Object mParam;
    private DynamicPermission mDynamicPermission;
    /**
     * Callbacks of every insert not yet answered; both callbackackError and the success path in
     * addCalendar invoke each entry with the same payload and then clear the list.
     */
    private List<JSCallback> callbacks = new ArrayList<>();

    @Override
    @JSMethod(uiThread = false)
    public void insert(Object object, JSCallback callback) {
        // The callback is queued before validation so that even the immediate 202 failure below
        // reaches this caller through the shared drain.
        callbacks.add(callback);
        if (object == null || !(object instanceof JSONObject)) {
            callbackackError("", 202);
            return;
        }
        if (!checkDynamicPermission()) { // 申请动态权限
            // mDynamicPermission is non-null here because checkDynamicPermission has just created
            // it if needed.
            requestDynamicPermission();
            // Kept for onRequestDynamicPermissionResult, which passes it to insertCalendar on a
            // grant.
            mParam = object;
            return;
        }
        insertCalendar(object);
    }

    private void requestDynamicPermission() {
        if (mDynamicPermission != null) {
            mDynamicPermission.requestDynamicPermission(mQASDKInstance, this, "WRITE_CALENDAR");
        }
    }

    private boolean checkDynamicPermission() {
        String packageName = null;
        // packageName stays null when the instance is not a FastSDKInstance, and it is passed on
        // as null.
        if (mQASDKInstance instanceof FastSDKInstance) {
            packageName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
        }
        // The helper is created lazily on the first check; requestDynamicPermission and
        // onActivityDestroy skip their work while it is still null.
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mQASDKInstance.getContext());
        }
        return mDynamicPermission.checkDynamicPermission(packageName, "WRITE_CALENDAR");
    }

    /**
     * Second stage, reached from insert and from each grant callback. A null or invalid argument
     * fails with 202 before any runtime prompt. A missing runtime permission parks the argument in
     * mParam and asks the system.
     */
    private void insertCalendar(Object object) {
        CalendarInfo calendarInfo = handleParam(object);
        if (calendarInfo == null) {
            callbackackError("", 202);
            return;
        }
        if (!checkPermission()) {
            mParam = object;
            requestPermission();
        } else {
            addCalendar(calendarInfo);
        }
    }

    /**
     * Inserts the event row first and uses its id for every reminder row. A failure at any later
     * step returns 202, but an event row already inserted stays in the calendar.
     */
    private void addCalendar(CalendarInfo calendarInfo) {
        // 添加活动
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, calendarInfo.getTitle());
        event.put(CalendarContract.Events.DESCRIPTION, calendarInfo.getDescription());
        event.put(CalendarContract.Events.DTSTART, calendarInfo.getStartDate());
        event.put(CalendarContract.Events.DTEND, calendarInfo.getEndDate());
        // HAS_ALARM is set to 1 even when remindMinutes is null or empty.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, calendarInfo.getTimezone());
        event.put(CalendarContract.Events.ALL_DAY, calendarInfo.isAllDay());
        event.put(CalendarContract.Events.RRULE, calendarInfo.getRrule());
        event.put(CalendarContract.Events.ORGANIZER, calendarInfo.getOrganizer());
        event.put(CalendarContract.Events.CALENDAR_ID, CALENDAR_ID);
        // 插入活动数据
        Uri newEvent;
        Context fastContext = mQASDKInstance.getContext();
        try {
            // The provider may reject the values or refuse access. Both exceptions, like a null
            // returned Uri, are reported as 202.
            newEvent = fastContext.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        } catch (IllegalArgumentException | SecurityException exception) {
            callbackackError("", 202);
            return;
        }
        if (newEvent == null) {
            callbackackError("", 202);
            return;
        }
        // 添加提醒
        Uri newReminder = null;
        // Holds the strings produced by getList. It is null when the argument had no remindMinutes
        // array, and then no reminder rows are written.
        ArrayList remindMinutes = calendarInfo.getRemindMinutes();
        if (remindMinutes != null) {
            for (Object remindMinute : remindMinutes) {
                int minutes;
                try {
                    // Each entry must be a whole number of minutes, so "15" gives a reminder 15
                    // minutes before the start. "15.5" or "abc" stops with 202, leaving the event
                    // and any earlier reminders in place.
                    minutes = Integer.parseInt(remindMinute.toString());
                } catch (NumberFormatException e) {
                    FastLogUtils.d(TAG, "NumberFormatException");
                    callbackackError("", 202);
                    return;
                }
                ContentValues reminders = new ContentValues();
                // parseId reads the trailing numeric segment of the event Uri, so a Uri ending in
                // /events/42 links the reminder to event 42.
                reminders.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
                reminders.put(CalendarContract.Reminders.MINUTES, minutes);
                reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                try {
                    newReminder = fastContext.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI,
                            reminders);
                } catch (IllegalArgumentException | SecurityException exception) {
                    callbackackError("", 202);
                    return;
                }
            }
            // newReminder holds only the last insert's Uri. An empty remindMinutes array adds no
            // reminder and is not an error.
            if (!remindMinutes.isEmpty() && newReminder == null) {
                callbackackError("", 202);
                return;
            }
        }
        // The success payload carries the same event id used for the reminders, e.g. {"id":42}.
        JSONObject data = new JSONObject();
        data.put("id", ContentUris.parseId(newEvent));
        Result.Payload payload = Result.builder().success(data);
        for (JSCallback callback : callbacks) {
            callback.invoke(payload);
        }
        callbacks.clear();
    }

    /**
     * Converts the JSON argument into a CalendarInfo. It returns null when the title is empty,
     * when startDate or endDate is missing or zero, or when any read throws, as when object is
     * null or a field cannot be converted.
     */
    private CalendarInfo handleParam(Object object) {
        CalendarInfo calendarInfo = new CalendarInfo();
        try {
            JSONObject insertParam = (JSONObject) object;
            // 日程的标题信息，字符串。
            String title = insertParam.getString("title");
            // 标题信息不能为空
            if (TextUtils.isEmpty(title)) {
                return null;
            }
            calendarInfo.setTitle(title);
            // 日程的描述信息，字符串。
            calendarInfo.setDescription(insertParam.getString("description"));
            // 日程开始时间，毫秒。必选
            long startDate = insertParam.getLongValue("startDate");
            // getLongValue yields 0 for an absent key, so 0 stands for "not supplied". A start
            // exactly at the epoch is rejected as well.
            if (0L == startDate) {
                return null;
            }
            calendarInfo.setStartDate(startDate);
            // 日程结束时间，毫秒。必选
            long endDate = insertParam.getLongValue("endDate");
            if (0L == endDate) {
                return null;
            }
            calendarInfo.setEndDate(endDate);
            // 日程的时区，为空时使用默认时区
            String timezone = insertParam.getString("timezone");
            // The default zone comes from the device, so a missing timezone on a device set to
            // Asia/Shanghai stores "Asia/Shanghai".
            if (TextUtils.isEmpty(timezone)) {
                timezone = TimeZone.getDefault().getID();
            }
            calendarInfo.setTimezone(timezone);
            // 日程是否为全天日程，默认false，可不填
            calendarInfo.setAllDay(insertParam.getBooleanValue("allDay"));
            // 重复性日程规则，可不填
            calendarInfo.setRrule(insertParam.getString("rrule"));
            // 日程提醒（提前分钟数），可不填
            calendarInfo.setRemindMinutes(getList(insertParam.getJSONArray("remindMinutes")));
            // 日程组织者，可不填
            calendarInfo.setOrganizer(insertParam.getString("organizer"));
        } catch (Exception e) {
            FastLogUtils.e(TAG, "handle calendar param failed.", e);
            return null;
        }
        return calendarInfo;
    }

    /**
     * Copies the array as strings for addCalendar to parse. A null array gives null, and if
     * reading an element throws, the list built so far is returned.
     */
    private ArrayList getList(JSONArray remindMinutes) {
        if (remindMinutes == null) {
            return null;
        }
        ArrayList<String> remindList = new ArrayList<>();
        try {
            for (int i = 0; i < remindMinutes.size(); i++) {
                remindList.add(remindMinutes.getString(i));
            }
        } catch (RuntimeException e) {
            FastLogUtils.e(TAG, "getList RuntimeException.");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getList Exception.");
        }
        return remindList;
    }

    /**
     * Sends one failure payload to every queued callback, then empties the queue so that a later
     * insert starts with only its own callback.
     */
    private void callbackackError(String message, int code) {
        Result.Payload payload = Result.builder().fail(message, code);
        for (JSCallback callback : callbacks) {
            callback.invoke(payload);
        }
        callbacks.clear();
    }

    private void requestPermission() {
        // Request code 19 is the value onRequestPermissionsResult filters on; the anonymous
        // callback forwards the system answer there.
        SystemDynamicPermission.requestPermissions(mQASDKInstance, new String[]{ "android.permission.WRITE_CALENDAR" }, 19, new SystemDynamicPermission.PermissionCallback() {
            @Override
            public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                CalendarModule.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    private boolean checkPermission() {
        return SystemDynamicPermission.checkSelfPermission(
                mQASDKInstance.getContext(), "android.permission.WRITE_CALENDAR");
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The destroy event is forwarded only if a dynamic permission check ever ran and created
        // the helper.
        if (mDynamicPermission != null) {
            mDynamicPermission.onActivityDestroy2();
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
        // Answers carrying other request codes are ignored, including the forwarding below.
        if (19 == requestCode) {
            // Only the first result is read, matching the single permission requested; an empty
            // array counts as denied.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                insertCalendar(mParam);
            } else {
                callbackackError("user denied and no permission!", 201);
            }

            // The system result is handed on to SystemDynamicPermission only after the insert or
            // the failure has already been reported.
            SystemDynamicPermission.onRequestPermissionsResult(mQASDKInstance, permissions, grantResults);
        }
    }
}

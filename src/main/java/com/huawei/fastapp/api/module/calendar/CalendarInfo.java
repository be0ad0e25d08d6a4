/*
 * Holds one calendar event request as plain fields, and is filled by CalendarModule.handleParam
 * from a script-side JSON object. The string constants are the JSON keys read for each field.
 * CalendarModule.addCalendar then copies each field into a CalendarContract event row.
 */
package com.huawei.fastapp.api.module.calendar;

import java.util.ArrayList;

public class CalendarInfo {

    /**
     * JSON key names read by CalendarModule.handleParam; each one feeds the field of matching
     * meaning below.
     */
    public static final String TITLE = "title";

    public static final String DESCRIPTION = "description";

    public static final String START_DATE = "startDate";

    public static final String END_DATE = "endDate";

    public static final String TIME_ZONE = "timezone";

    public static final String REMIND_MINUTES = "remindMinutes";

    public static final String ALL_DAY = "allDay";

    public static final String RRULE = "rrule";

    public static final String ORGANIZER = "organizer";

    private String title;

    private String description;

    /**
     * Passed unchanged into Events.DTSTART; handleParam rejects a request whose value is 0, so a
     * stored 0 only means the object was never filled.
     */
    private long startDate;

    private long endDate;

    /**
     * Never empty after handleParam, because a missing zone is replaced with the device default
     * zone ID.
     */
    private String timezone;

    /**
     * Reminder offsets held as strings built by CalendarModule.getList, or null when the request
     * had no remindMinutes array; addCalendar parses each entry to an int.
     */
    private ArrayList remindMinutes;

    private boolean allDay;

    private String rrule;

    private String organizer;

    public String getDescription() {
        return description;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getOrganizer() {
        return organizer;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public ArrayList getRemindMinutes() {
        return remindMinutes;
    }

    public String getRrule() {
        return rrule;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public void setRemindMinutes(ArrayList remindMinutes) {
        this.remindMinutes = remindMinutes;
    }

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

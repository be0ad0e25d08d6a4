package com.huawei.quickgame.quickmodule.api.module.awardpolicy;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Award Frequency Control.
 */
public class AwardFrequencyControl {
    private static final String TAG = "AwardFrequencyControl";
    private static final String PREF_NAME = "award_event_frequency";
    private static final String KEY_SHOW_COUNT = "show_count";
    private static final String KEY_LAST_SHOW_DATE = "last_show_date";
    private static final String KEY_BROWSE_SHOW_COUNT = "browser_show_count";
    private static final String KEY_LAST_BROWSE_DATE = "last_browse_date";
    private static final String KEY_LAST_BROWSE_SHOW_DATE = "last_browse_show_date";
    private static final String KEY_LAST_ADD_SHORTCUT_DATE = "last_add_shortcut_date";
    private static final String KEY_AWARD_LAST_SHOW_DATE = "award_last_show_date";
    private static final String KEY_AWARD_SHOW_COUNT = "award_show_count";
    private static final String KEY_RECOVER_SHOW_COUNT = "recover_show_count";
    private static final String KEY_LAST_RECOVER_DATE = "last_recover_date";
    private static final String KEY_LAST_RECOVER_SHOW_DATE = "last_recover_show_date";
    private static volatile AwardFrequencyControl instance;
    private SharedPreferences prefs;
    private IAwardShortcutManager awardShortcutManager;

    /**
     * Takes the application context so the instance does not hold an Activity. Every instance,
     * including ones made directly, reads and writes the same private preferences file.
     */
    public AwardFrequencyControl(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on a volatile field creates one shared instance. The context is used
     * only on the first call, and later calls ignore it.
     */
    public static AwardFrequencyControl getInstance(Context context) {
        if (instance == null) {
            synchronized (AwardFrequencyControl.class) {
                if (instance == null) {
                    instance = new AwardFrequencyControl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Per-package keys join a base name, an underscore and the package name, so each host package
     * has its own counters and dates in the one file.
     */
    private String getKeyShowCount(String pkg) {
        return KEY_SHOW_COUNT + "_" + pkg;
    }

    private String getKeyLastShowDate(String pkg) {
        return KEY_LAST_SHOW_DATE + "_" + pkg;
    }

    private String getKeyBrowseShowCount(String pkg) {
        return KEY_BROWSE_SHOW_COUNT + "_" + pkg;
    }

    private String getKeyRecoverShowCount(String pkg) {
        return KEY_RECOVER_SHOW_COUNT + "_" + pkg;
    }

    /**
     * This key carries no package name, unlike the other getters.
     */
    private String getKeyLastRecoverDate() {
        return KEY_LAST_RECOVER_DATE;
    }

    private String getKeyLastRecoverShowDate(String pkg) {
        return KEY_LAST_RECOVER_SHOW_DATE + "_" + pkg;
    }

    private String getKeyLastBrowseShowDate(String pkg) {
        return KEY_LAST_BROWSE_SHOW_DATE + "_" + pkg;
    }

    private String getKeyLastBrowseDate(String pkg) {
        return KEY_LAST_BROWSE_DATE + "_" + pkg;
    }

    private String getKeyLastAddShortcutDate(String pkg) {
        return KEY_LAST_ADD_SHORTCUT_DATE + "_" + pkg;
    }

    /**
     * Writes today's date together with a zero count so later checks on the same day compare
     * against the new date.
     */
    private void resetShareCounter(String newDate, String pkg) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getKeyLastShowDate(pkg), newDate);
            editor.putInt(getKeyShowCount(pkg), 0);
            editor.commit();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "resetShareCounter fail.");
        }
    }

    /**
     * Zeroes only the count. The last browse show date is kept because the interval check still
     * reads it.
     */
    private void resetBrowseShowCounter(String pkg) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(getKeyBrowseShowCount(pkg), 0);
            editor.commit();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "resetShareCounter fail.");
        }
    }

    /**
     * Zeroes only the count. The last recover show date is kept because the interval check still
     * reads it.
     */
    private void resetRecoverShowCounter(String pkg) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(getKeyRecoverShowCount(pkg), 0);
            editor.commit();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "resetRecoverShowCounter fail.");
        }
    }

    private void resetAwardCounter(String newDate) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_AWARD_LAST_SHOW_DATE, newDate);
            editor.putInt(KEY_AWARD_SHOW_COUNT, 0);
            editor.commit();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "resetAwardCounter fail.");
        }
    }

    /**
     * Check whether we can obtain award event or not, if the award event obtained times bigger than max times ,
     * it will not award any more.
     *
     * @param maxAwardTimes the max times user can get in one day.
     * @return true, it can obtain the event.
     */
    public boolean canObtainAwardEvent(int maxAwardTimes) {
        String today = getTodayDateString();
        String lastDate;
        int counter;
        try {
            // A read failure refuses the award rather than allowing it.
            lastDate = prefs.getString(KEY_AWARD_LAST_SHOW_DATE, "");
            counter = prefs.getInt(KEY_AWARD_SHOW_COUNT, 0);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "get awardTimes fail.");
            return false;
        }
        // This check also writes: on the first call of a new day it zeroes the global award
        // counter and returns true without comparing against maxAwardTimes.
        if (!today.equals(lastDate)) {
            FastLogUtils.iF(TAG, "reset awardCounter , today is " + today + ", lastDate is " + lastDate);
            resetAwardCounter(today);
            return true;
        } else {
            FastLogUtils.iF(TAG, "getAwardEvent currentTime is " + counter + " maxTimes is " + maxAwardTimes);
            // With maxAwardTimes 3, counts 0 to 2 pass and the fourth check of the day returns
            // false.
            if (counter >= maxAwardTimes) {
                return false;
            }
            return true;
        }
    }


    /**
     * Check whether we can obtain share event or not, if the share event obtained times bigger than max times ,
     * it will not award any more.
     *
     * @param hostPkgName host package name of the rpk.
     * @param maxShareTimes the max times share in one day of this rpk.
     * @return true, it can obtain the event.
     */
    public boolean canObtainShareEvent(String hostPkgName, int maxShareTimes) {
        String today = getTodayDateString();
        String lastDate;
        int counter;
        try {
            lastDate = prefs.getString(getKeyLastShowDate(hostPkgName), "");
            counter = prefs.getInt(getKeyShowCount(hostPkgName), 0);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, hostPkgName + "get shareTimes fail: ");
            return false;
        }
        // On a new day the per-package share counter and its date are both reset, and true is
        // returned without checking maxShareTimes.
        if (!today.equals(lastDate)) {
            FastLogUtils.iF(TAG, hostPkgName + " reset share counter , today is " + today + ", lastDate is " + lastDate);
            resetShareCounter(today, hostPkgName);
            return true;
        } else {
            FastLogUtils.iF(TAG, hostPkgName + " getShareEvent currentTime is " + counter + " maxTimes is " + maxShareTimes);
            // Equal counts also refuse, so with maxShareTimes 2 the third check of the day returns
            // false.
            if (counter >= maxShareTimes) {
                return false;
            }
            return true;
        }
    }

    /**
     * Check whether we can obtain browse event or not, if there has browse event
     * in intervalDays days or the browse dialog show times reach max times ,
     * it will not award any more.
     *
     * @param intervalDays  interval days that we can browser games.
     * @param hostPkgName host package name of the rpk.
     * @param browseShowMaxTimes  max times we can show browse dialog
     * @return true, it can obtain the event.
     */
    public boolean canObtainBrowseEvent(int intervalDays, String hostPkgName, int browseShowMaxTimes) {
        String today = getTodayDateString();
        String lastDate;
        int counter;
        try {
            // An empty stored date never equals today, so a package with no history goes through
            // the new-day branch.
            lastDate = prefs.getString(getKeyLastBrowseShowDate(hostPkgName), "");
            counter = prefs.getInt(getKeyBrowseShowCount(hostPkgName), 0);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "get awardTimes fail.");
            return false;
        }
        // On a new day the show counter is zeroed but the show date is left as it was. Until
        // recordBrowseShowEvent writes today, every check lands here and requires both the last
        // browse and the last browse show to be at least intervalDays old.
        if (!today.equals(lastDate)) {
            FastLogUtils.iF(TAG, hostPkgName + " reset browseShow counter , today is " + today + ", lastDate is " + lastDate);
            resetBrowseShowCounter(hostPkgName);
            return isAwardDatePastIntervalDays(getKeyLastBrowseDate(hostPkgName), intervalDays)
                    && isAwardDatePastIntervalDays(getKeyLastBrowseShowDate(hostPkgName), intervalDays);
        } else {
            if (counter >= browseShowMaxTimes) {
                return false;
            }
            // Today's show date is already today, so only the last browse date is checked against
            // the interval.
            return isAwardDatePastIntervalDays(getKeyLastBrowseDate(hostPkgName), intervalDays);
        }
    }

    /**
     * Check whether we can obtain recover event or not, if there has recover event in intervalDays days or
     * the recover dialog show times reach max times ,
     * it will not award any more.
     *
     * @param intervalDays  interval days between recover events.
     * @param hostPkgName host package name of the rpk.
     * @param maxRecoverTimes  max times we can show recover dialog
     * @return true, it can obtain the event.
     */
    public boolean canObtainRecoverEvent(int intervalDays, String hostPkgName, int maxRecoverTimes) {
        String today = getTodayDateString();
        String lastDate;
        int counter;
        try {
            lastDate = prefs.getString(getKeyLastRecoverShowDate(hostPkgName), "");
            counter = prefs.getInt(getKeyRecoverShowCount(hostPkgName), 0);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "get recoverTimes fail.");
            return false;
        }
        if (!today.equals(lastDate)) {
            FastLogUtils.iF(TAG, hostPkgName + " reset recoverShow counter , today is " + today + ", lastDate is "
                    + lastDate);
            resetRecoverShowCounter(hostPkgName);
            // The recover date key has no package suffix, so a recover event recorded for any
            // package holds back recover events for every package. The show date and counter are
            // per package.
            return isAwardDatePastIntervalDays(getKeyLastRecoverDate(), intervalDays)
                    && isAwardDatePastIntervalDays(getKeyLastRecoverShowDate(hostPkgName), intervalDays);
        } else {
            if (counter >= maxRecoverTimes) {
                return false;
            }
            // As in the browse check, the show date is today here, so only the shared recover date
            // is tested.
            return isAwardDatePastIntervalDays(getKeyLastRecoverDate(), intervalDays);
        }
    }

    /**
     * Check whether we can obtain add shortcut event or not, if the shortcut already exists, or the host app was
     * opened or a shortcut event was recorded within intervalDays days,
     * it will not award any more.
     *
     * @param intervalDays interval days between add shortcut events.
     * @return true, it can obtain the event.
     */
    public boolean canObtainAddShortcutEvent(int intervalDays, Context context, String hostPkgName) {
        // awardShortcutManager must be set through setAwardShortcutManager before this call. The
        // shortcut check comes first, so an existing shortcut refuses the event whatever the
        // stored dates say.
        if (awardShortcutManager.isRPKShortcutExist(context, hostPkgName)) {
            FastLogUtils.iF(TAG, "canObtainAddShortcutEvent, shortcut exist, pkgName: " + hostPkgName);
            return false;
        }

        // Reads the date that recordOpenRpkEvent stores under a bare package name. The package is
        // chosen by service country, and the award is refused if that app was opened within
        // intervalDays.
        boolean canObtainEvent = isAwardDatePastIntervalDays(
                AgreementStateManager.getInstance().isServiceCountryChina() ? "com.tortetia.litegames"
                        : "com.huawei.gamebox", intervalDays);
        return canObtainEvent && isAwardDatePastIntervalDays(getKeyLastAddShortcutDate(hostPkgName), intervalDays);
    }

    /**
     * Removes every key, including open-rpk dates and award counters, so all events become
     * available again. apply writes asynchronously, unlike the commit used elsewhere.
     */
    public void clearAllRecords() {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "clearAllRecords fail.");
        }
    }

    /**
     * Each call creates its own SimpleDateFormat because that class is not thread-safe. The day
     * boundary comes from the device's default time zone, so "today" changes at local midnight.
     */
    private String getTodayDateString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Record one award obtain event, when user get award successfully. the counter will increase one.
     *
     * @param hostPkgName host package name of the rpk.
     * @param awardMaxTimes the max times user can get in one day.
     */
    public void recordAddShortcutEvent(String hostPkgName, int awardMaxTimes) {
        String today = getTodayDateString();
        FastLogUtils.iF(TAG, "recordAddShortcutEvent date is " + today);
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getKeyLastAddShortcutDate(hostPkgName), today);

            // 增加奖励记录
            int count = prefs.getInt(KEY_AWARD_SHOW_COUNT, 0);
            count++;
            FastLogUtils.iF(TAG, hostPkgName + " recordAwardEvent currentTime is " + count + " maxTimes is "
                    + awardMaxTimes);
            editor.putString(KEY_AWARD_LAST_SHOW_DATE, today);
            editor.putInt(KEY_AWARD_SHOW_COUNT, count);
            editor.commit();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "recordAddShortcutEvent fail.");
        }
    }

    /**
     * Record one award obtain event, when user get award successfully. the counter will increase one.
     *
     * @param hostPkgName host package name of the rpk.
     * @param awardMaxTimes the max times user can get in one day.
     */
    public void recordBrowseEvent(String hostPkgName, int awardMaxTimes) {
        String today = getTodayDateString();

        FastLogUtils.iF(TAG, "recordBroseEvent date is " + today);
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getKeyLastBrowseDate(hostPkgName), today);

            // 增加奖励记录
            int count = prefs.getInt(KEY_AWARD_SHOW_COUNT, 0);
            count++;
            FastLogUtils.iF(TAG, hostPkgName + " recordAwardEvent currentTime is " + count + " maxTimes is "
                    + awardMaxTimes);
            editor.putString(KEY_AWARD_LAST_SHOW_DATE, today);
            editor.putInt(KEY_AWARD_SHOW_COUNT, count);
            editor.commit();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "recordBroseEvent fail.");
        }
    }

    /**
     * Record one award obtain event, when user get award successfully. the counter will increase one.
     *
     * @param hostPkgName host package name of the rpk.
     * @param awardMaxTimes the max times user can get in one day.
     */
    public void recordRecoverEvent(String hostPkgName, int awardMaxTimes) {
        String today = getTodayDateString();

        FastLogUtils.iF(TAG, "recordRecoverEvent date is " + today);
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getKeyLastRecoverDate(), today);

            // 增加奖励记录
            int count = prefs.getInt(KEY_AWARD_SHOW_COUNT, 0);
            count++;
            FastLogUtils.iF(TAG, hostPkgName + " recordAwardEvent currentTime is " + count + " maxTimes is "
                    + awardMaxTimes);
            editor.putString(KEY_AWARD_LAST_SHOW_DATE, today);
            editor.putInt(KEY_AWARD_SHOW_COUNT, count);
            editor.commit();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "recordRecoverEvent fail.");
        }
    }

    /**
     * Record one share event, when user shared successfully. the counter will increase one.
     *
     * @param hostPkgName  host package name of the rpk.
     * @param shareMaxTimes  max times we can share in a day.
     * @param awardMaxTimes the max times user can get in one day.
     */
    public void recordShareEvent(String hostPkgName, int shareMaxTimes, int awardMaxTimes) {
        String today = getTodayDateString();
        try {
            // 增加分享记录
            int count = prefs.getInt(getKeyShowCount(hostPkgName), 0);
            count++;
            FastLogUtils.iF(TAG, hostPkgName + " recordShareEvent currentTime is " + count + " maxTimes is "
                    + shareMaxTimes);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getKeyLastShowDate(hostPkgName), today);
            editor.putInt(getKeyShowCount(hostPkgName), count);

            // 增加奖励记录
            int counter = prefs.getInt(KEY_AWARD_SHOW_COUNT, 0);
            counter++;
            FastLogUtils.iF(TAG, hostPkgName + " recordAwardEvent currentTime is " + counter + " maxTimes is "
                    + awardMaxTimes);
            editor.putString(KEY_AWARD_LAST_SHOW_DATE, today);
            editor.putInt(KEY_AWARD_SHOW_COUNT, counter);
            editor.commit();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "recordShareEvent fail.");
        }
    }

    /**
     * Record one open rpk event, when user open rpk.
     *
     * @param hostPkgName  host package name of the rpk.
     */
    public void recordOpenRpkEvent(String hostPkgName) {
        FastLogUtils.iF(TAG, hostPkgName + " open rpk.");
        String today = getTodayDateString();
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // The key is the bare package name with no prefix. canObtainAddShortcutEvent relies on
            // this to find the host app's last open date.
            editor.putString(hostPkgName, today);
            editor.commit();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "commit openRpkEvent fail.");
        }
    }

    /**
     * Record one browse show event, when browse dialog shown successfully. the counter will increase one.
     *
     * @param hostPkgName  host package name of the rpk.
     * @param maxShowTimes  browser dialog show times.
     */
    public void recordBrowseShowEvent(String hostPkgName, int maxShowTimes) {
        // Records the show date and count that canObtainBrowseEvent compares against
        // browseShowMaxTimes. maxShowTimes is only logged.
        String today = getTodayDateString();
        try {
            // 增加浏览弹窗展示记录
            int count = prefs.getInt(getKeyBrowseShowCount(hostPkgName), 0);
            count++;
            FastLogUtils.iF(TAG, hostPkgName + " recordBrowserShowEvent currentTime is " + count + " maxTimes is "
                    + maxShowTimes);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getKeyLastBrowseShowDate(hostPkgName), today);
            editor.putInt(getKeyBrowseShowCount(hostPkgName), count);
            editor.commit();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "recordBrowserShowEvent fail.");
        }
    }

    /**
     * Record one recover show event, when user recover dialog shown successfully.
     * The counter will increase one.
     *
     * @param hostPkgName  host package name of the rpk.
     * @param maxShowTimes  recover dialog show times.
     */
    public void recordRecoverShowEvent(String hostPkgName, int maxShowTimes) {
        String today = getTodayDateString();
        try {
            // Records the show date and count that canObtainRecoverEvent compares against
            // maxRecoverTimes. maxShowTimes is only logged.
            int count = prefs.getInt(getKeyRecoverShowCount(hostPkgName), 0);
            count++;
            FastLogUtils.iF(TAG, hostPkgName + " recordRecoverShowEvent currentTime is " + count + " maxTimes is "
                    + maxShowTimes);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getKeyLastRecoverShowDate(hostPkgName), today);
            editor.putInt(getKeyRecoverShowCount(hostPkgName), count);
            editor.commit();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "recordRecoverShowEvent fail.");
        }
    }

    /**
     * Returns true when the date stored under keyDate is at least intervalDays whole days before
     * today, or when nothing is stored. A stored value that fails to parse returns false. Both
     * dates are parsed to UTC midnight and the difference is truncated to whole days, so a date
     * stored 3 days ago with intervalDays 3 gives 3 >= 3 and passes, while intervalDays 0 passes
     * for any parseable date.
     */
    private boolean isAwardDatePastIntervalDays(String keyDate, int intervalDays) {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String today = getTodayDateString();
        try {
            String previousDate = prefs.getString(keyDate, "");
            if (StringUtils.isEmpty(previousDate)) {
                result = true;
            } else {
                Date lastDate = sdf.parse(previousDate);
                Date currentDate = sdf.parse(today);
                long timeDiff = currentDate.getTime() - lastDate.getTime();
                if (TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS) >= intervalDays) {
                    result = true;
                }
            }
            return result;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, keyDate + "parseLastDate fail.");
            result = false;
        }
        return result;
    }

    public void setAwardShortcutManager(IAwardShortcutManager awardShortcutManager) {
        this.awardShortcutManager = awardShortcutManager;
    }

    public IAwardShortcutManager getAwardShortcutManager() {
        return awardShortcutManager;
    }
}

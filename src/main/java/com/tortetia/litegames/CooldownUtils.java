package com.tortetia.litegames;

/**
 * Utility class to help check minute/hour intervals and types of time
 * requirements for various in-app features.
 */
@SuppressWarnings("WeakerAccess")
public class CooldownUtils {
    /**
     * The number of milliseconds in a minute.
     */
    public static final long MILLIS_IN_A_MINUTE = 60 * 1000;

    /**
     *  The number of milliseconds in an hour.
     */
    public static final long MILLIS_IN_AN_HOUR = 60 * 60 * 1000;

    public static final long RELOAD_MILLIS = 1000 * 60 * 5;

    /**
     * Returns the number of milliseconds remaining on a cooldown.
     **/
    public static long remainingCooldownMillis(long timestamp) {
        long millisLeftOnCooldown = 0;
        if (System.currentTimeMillis() >= timestamp) {
            millisLeftOnCooldown = RELOAD_MILLIS -
                    (System.currentTimeMillis() - timestamp);
            if (millisLeftOnCooldown < 0) millisLeftOnCooldown = 0;
        }
        return millisLeftOnCooldown;
    }

    /**
     * Returns true if at least the given number of minutes have passed since timestamp.
     **/
    public static boolean isMinutesElapsed(long timestamp, int minutes) {
        long millisSinceLastUsed = 0;
        long currentTimeMillis = System.currentTimeMillis();
        if (timestamp < currentTimeMillis)
            millisSinceLastUsed = currentTimeMillis - timestamp;
        long minutesSinceLastUsed = millisSinceLastUsed / MILLIS_IN_A_MINUTE;
        return minutesSinceLastUsed >= minutes;
    }

    /**
     * Returns true if timestamp is not set or at least the given number of hours have passed since it.
     **/
    public static boolean isHoursElapsed(long timestamp, int hours) {
        if (timestamp <= 0) {
            return true;
        }
        long millisSinceLastUsed = 0;
        long currentTimeMillis = System.currentTimeMillis();
        if (timestamp < currentTimeMillis)
            millisSinceLastUsed = currentTimeMillis - timestamp;

        long hoursSinceLastUsed = millisSinceLastUsed / MILLIS_IN_AN_HOUR;
        return hoursSinceLastUsed >= hours;
    }
}

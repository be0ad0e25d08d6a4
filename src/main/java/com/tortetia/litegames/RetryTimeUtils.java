package com.tortetia.litegames;

/**
 * Dedicated tools for getting the next retry remaining time
 */
public class RetryTimeUtils {
    /**
     * Get the next retry remaining time
     *
     * @param retrySuccessTime retry time
     * @return remaining time
     */
    public static long getRetryRemainingMillis(long retrySuccessTime) {
        // 5 minutes, that is 5 * 60 * 1000 = 300000 ms.
        long retryTimeInterval = 5 * 60 * 1000L;
        long retryRemainingTime;

        // A success time in the future gives 0 rather than more than the full interval.
        if (System.currentTimeMillis() < retrySuccessTime) {
            return 0;
        } else {
            // For example, a success 120000 ms ago leaves 300000 - 120000 = 180000 ms. After more
            // than 5 minutes the value goes negative and is clamped to 0 below.
            retryRemainingTime = retryTimeInterval - (System.currentTimeMillis() - retrySuccessTime);
        }

        if (retryRemainingTime < 0) {
            return 0;
        } else {
            return retryRemainingTime;
        }
    }

    /**
     * is minutes elapsed
     *
     * @param lastCheckTime the last check time
     * @param minutes       minutes
     * @return boolean
     */
    public static boolean isMinutesElapsed(long lastCheckTime, int minutes) {
        long timeDiff = 0;
        long currentTime = System.currentTimeMillis();
        // A lastCheckTime in the future counts as zero elapsed time.
        if (lastCheckTime < currentTime) {
            timeDiff = currentTime - lastCheckTime;
        }
        // Integer division truncates, so 119 seconds counts as 1 minute.
        long elapsedMinutes = timeDiff / (1000 * 60);
        return elapsedMinutes >= minutes;
    }

    /**
     * is hours elapsed
     *
     * @param lastCheckTime the last check time
     * @param hours         hours
     * @return boolean
     */
    public static boolean isHoursElapsed(long lastCheckTime, int hours) {
        // A lastCheckTime of zero or less always counts as elapsed, whatever hours is.
        if (lastCheckTime <= 0) {
            return true;
        }
        long timeDiff = 0;
        long currentTime = System.currentTimeMillis();
        if (lastCheckTime < currentTime) {
            timeDiff = currentTime - lastCheckTime;
        }
        // Truncates to whole hours, so 119 minutes counts as 1 hour.
        long elapsedTime = timeDiff / (1000 * 60 * 60);
        return elapsedTime >= hours;
    }
}

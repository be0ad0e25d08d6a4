/*
 * Computes random start offsets for two periodic jobs, A and B, and keeps A's offset in shared
 * preferences so it stays the same across process restarts. The constructor reads both cycles from
 * PreDownloadTaskConfig and takes A's offset from storage, creating and saving it on first use.
 * B's offset is A's offset multiplied by how many A cycles it takes to cover one B cycle, rounded
 * up. Both values are fixed when getInstance first creates the singleton.
 */
package com.huawei.appmarket.service.predownload.jobservice;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.predownload.bean.PreDownloadTaskConfig;
import com.huawei.appmarket.support.storage.BaseSharedPref;

import java.security.SecureRandom;

public class JobCycleOffsetGenerator extends BaseSharedPref {

    private static final String JOB_CYCLE_OFFSET = "JobCycleOffset";

    private static final String KEY_JOB_A_CYCLE_OFFSET = "jobACycleOffset";
    /**
     * Exclusive upper bound for the random offset, 60 * 7 * 1000 = 420000, so a generated offset
     * falls in 0..419999.
     */
    private static final int MAX_DISCREPANCY_OF_JOB_A_PERIODIC_TIME = 60 * 7 * 1000;

    private static JobCycleOffsetGenerator instance;

    // JobACycle周期偏移
    private long mJobACycleOffset = 0L;
    // JobBCycle周期偏移
    private long mJobBCycleOffset = 0L;

    private JobCycleOffsetGenerator() {
        sharedPreferences = ApplicationWrapper.getInstance().getContext().getApplicationContext().getSharedPreferences(
                JOB_CYCLE_OFFSET, Context.MODE_PRIVATE);

        long jobACycle = PreDownloadTaskConfig.getInstance().getJobACycle();
        long jobBCycle = PreDownloadTaskConfig.getInstance().getJobBCycle();
        if (jobACycle != 0) {
            // Ceiling of B / A: with A = 3 and B = 7, 7 % 3 = 1, so time = 2 + 1 = 3 and B's
            // offset is three times A's. The A != 0 guard avoids division by zero and leaves both
            // offsets at 0.
            long time = (jobBCycle % jobACycle == 0) ? (jobBCycle / jobACycle) : (jobBCycle / jobACycle + 1);

            mJobACycleOffset = getOffsetTime();
            mJobBCycleOffset = mJobACycleOffset * time;
        }

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized JobCycleOffsetGenerator getInstance() {
        if (instance == null) {
            instance = new JobCycleOffsetGenerator();
        }
        return instance;
    }

    private long getOffsetTime() {
        long offsetTime = getLong(KEY_JOB_A_CYCLE_OFFSET, -1);
        // -1 marks "never stored". nextInt never returns a negative value, so a saved offset
        // cannot be mistaken for this marker.
        if (offsetTime == -1) {
            SecureRandom urandom = new SecureRandom();

            offsetTime = urandom.nextInt(MAX_DISCREPANCY_OF_JOB_A_PERIODIC_TIME);
            putLong(KEY_JOB_A_CYCLE_OFFSET, offsetTime);
        }
        return offsetTime;
    }

    public long getJobACycleOffset() {
        return mJobACycleOffset;
    }

    public long getJobBCycleOffset() {
        return mJobBCycleOffset;
    }
}

package com.huawei.gamebox.service.analytics;

import android.content.Context;

import com.huawei.appmarket.service.analytics.AbstractGrsProcessor;

/**
 * This class extends AbstractGrsProcessor, to fetch the operation report server urls used by minigames
 * from GRS.
 */
public class MiniGameAnalyticsGrsProcessor extends AbstractGrsProcessor {

    /**
     * Constructor.
     *
     * @param context {@link Context}
     */
    public MiniGameAnalyticsGrsProcessor(Context context) {
        super(context);
    }

    /**
     * @return app name, which is used to fetch the server URLs from GRS
     */
    @Override
    public String getGrsAppName() {
        return "miniGames";
    }

    @Override
    public String getGrsServiceName() {
        return "com.huawei.cloud.hianalytics.aspg";
    }
}

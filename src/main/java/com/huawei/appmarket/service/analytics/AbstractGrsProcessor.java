package com.huawei.appmarket.service.analytics;

import android.content.Context;

import com.huawei.appmarket.support.common.ThreadPoolUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.GrsUtils;
import com.tortetia.litegames.HomeCountryUtils;

/**
 * Looks up, through the route service (GRS), the address of a server for the user's home
 * country; subclasses name the GRS app and service to ask for.
 */
public abstract class AbstractGrsProcessor {
    private static final String TAG = "AbstractGrsProcessor";

    /**
     * The GRS key of a service's base address.
     */
    private static final String ROOT_KEY = "ROOT";

    protected final Context context;

    public AbstractGrsProcessor(Context context) {
        this.context = context;
    }

    /**
     * Told the address found, with the home country it was looked up for.
     */
    public interface GrsCallback {
        void onGrsResult(String url, String homeCountry);
    }

    /**
     * @return the app name the GRS configuration is kept under.
     */
    public abstract String getGrsAppName();

    /**
     * @return the GRS service whose address is wanted.
     */
    public abstract String getGrsServiceName();

    /**
     * Looks the address up off the calling thread and hands it to the callback there; the address
     * is null or empty when GRS has none.
     */
    public void process(final GrsCallback callback) {
        final String homeCountry = HomeCountryUtils.getHomeCountryCode();
        ThreadPoolUtil.CORE_THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                GrsUtils.initGrs(context, getGrsAppName(), homeCountry);
                String url = GrsUtils.getServiceUrl(getGrsServiceName(), ROOT_KEY);
                AppLogger2.logInfo(TAG, "grs lookup done, service = " + getGrsServiceName());
                callback.onGrsResult(url, homeCountry);
            }
        });
    }
}

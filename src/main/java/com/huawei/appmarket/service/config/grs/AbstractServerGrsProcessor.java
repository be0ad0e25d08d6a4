package com.huawei.appmarket.service.config.grs;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appmarket.support.global.grs.IGrsProcesser;
import com.huawei.appmarket.support.global.grs.IGrsResult;
import com.huawei.appmarket.support.global.grs.IGrsResultV2;
import com.huawei.appmarket.support.global.grs.SiteId;
import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.GrsCallback;
import com.tortetia.litegames.GrsParam;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.IndexListener;
import com.tortetia.litegames.SiteManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Loads a product's server addresses from GRS for a home country and hands them to the subclass.
 * Addresses for the current home country are handed on with no site id (the plain keys); those
 * for another, specified country go with that country's site id. It serves both DelegateHolder2
 * (SiteManager) and GrsRegister (IGrsProcesser): each IGrsProcesser method is the SiteManager one
 * of the same shape.
 */
public abstract class AbstractServerGrsProcessor implements SiteManager, IGrsProcesser {

    private static final String TAG = "AbstractServerGrsProcessor";

    private static final Set<String> EUROPE_COUNTRIES = new HashSet<>(Arrays.asList("AD", "AL", "AT", "BA", "BE",
        "BG", "BY", "CH", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FO", "FR", "GB", "GI", "GR", "HR", "HU", "IE",
        "IS", "IT", "LI", "LT", "LU", "LV", "MC", "MD", "ME", "MK", "MT", "NL", "NO", "PL", "PT", "RO", "RS", "SE",
        "SI", "SK", "SM", "UA", "VA", "XK"));

    private final GrsConfigObtainer configObtainer;

    /**
     * Home country whose addresses were last loaded as the current ones; null until the first load.
     */
    private volatile String routeHomeCountry;

    private volatile int siteId = SiteId.SITE_ID_UNKNOWN;

    public AbstractServerGrsProcessor(Context context) {
        configObtainer = new GrsConfigObtainer(context, getGrsAppName());
    }

    /**
     * @return the application name registered with GRS
     */
    public abstract String getGrsAppName();

    /**
     * @return the GRS service whose addresses are loaded
     */
    public abstract String getGrsServiceName();

    /**
     * @return how many addresses a complete answer holds at least
     */
    public abstract int getServerUrlCount();

    /**
     * @param servUrls the loaded addresses
     * @param retCode  the site id to store them under; null for the current home country
     */
    public abstract void onServerUrlsLoaded(Map<String, String> servUrls, @Nullable Integer retCode);

    /**
     * Hands the addresses on; an answer with fewer than getServerUrlCount() entries is refused.
     */
    private boolean onUrlsAnswered(Map<String, String> urls, GrsParam param) {
        if (urls == null || urls.isEmpty() || urls.size() < getServerUrlCount()) {
            AppLogger2.logError(TAG, "grs urls incomplete, service = " + getGrsServiceName() + ", param = " + param);
            return false;
        }
        String country = param.getHomeCountry();
        int code = getCodeForName(country);
        if (param.getRefreshFlag() == 0) {
            onServerUrlsLoaded(urls, null);
            routeHomeCountry = country;
            siteId = code;
        } else {
            onServerUrlsLoaded(urls, code);
        }
        return true;
    }

    @Override
    public void bindTask(final GrsParam task, final GrsCallback taskCallback) {
        configObtainer.getGrsUrlsAsyncWithParam(new IQueryUrlsCallBack() {
            @Override
            public void onCallBackSuccess(Map<String, String> urls) {
                if (onUrlsAnswered(urls, task)) {
                    taskCallback.onSuccess();
                } else {
                    taskCallback.onFailed(SiteId.SITE_ID_MATCHED_FAIL);
                }
            }

            @Override
            public void onCallBackFail(int errorCode) {
                AppLogger2.logWarning(TAG, "grs query failed, code = " + errorCode);
                taskCallback.onFailed(errorCode);
            }
        }, getGrsServiceName(), task);
    }

    /**
     * Loads the addresses of the current home country asynchronously.
     */
    @Override
    public void removeTask(GrsCallback taskCallback) {
        bindTask(GrsParam.create(), taskCallback);
    }

    /**
     * Loads the addresses for the param's country and waits for them.
     */
    @Override
    public boolean canStart(GrsParam task) {
        return onUrlsAnswered(configObtainer.getGrsUrlsSync(getGrsServiceName(), task), task);
    }

    /**
     * Loads the addresses of the current home country and waits for them.
     */
    @Override
    public boolean isRunning() {
        return canStart(GrsParam.create());
    }

    /**
     * @return true when the home country differs from the one whose addresses were loaded
     */
    @Override
    public boolean isPaused() {
        String loaded = routeHomeCountry;
        return loaded != null && !loaded.equals(HomeCountryUtils.getHomeCountryCode());
    }

    @Override
    public int getSiteId() {
        return siteId;
    }

    /**
     * @return the home country of the loaded addresses; null before the first load
     */
    @Override
    public String getSiteName() {
        return routeHomeCountry;
    }

    /**
     * @return the site serving a country code: China, Russia, Europe or else Asia; unknown for an
     * empty code
     */
    @Override
    public int getCodeForName(String name) {
        if (TextUtils.isEmpty(name)) {
            return SiteId.SITE_ID_UNKNOWN;
        }
        String country = name.toUpperCase(Locale.ENGLISH);
        if ("CN".equals(country)) {
            return SiteId.SITE_ID_CHINA;
        }
        if ("RU".equals(country)) {
            return SiteId.SITE_ID_RUSSIA;
        }
        return EUROPE_COUNTRIES.contains(country) ? SiteId.SITE_ID_EUROPE : SiteId.SITE_ID_ASIAN;
    }

    /**
     * Loads the addresses of the current home country; the listener hears onItemRemoved with the
     * site id when they are there, onItemAdded with the failure code when not.
     */
    @Override
    public void setSiteListener(final IndexListener listener) {
        removeTask(new GrsCallback() {
            @Override
            public void onSuccess() {
                listener.onItemRemoved(siteId);
            }

            @Override
            public void onFailed(int code) {
                listener.onItemAdded(code);
            }
        });
    }

    @Override
    public boolean getGrsUrls() {
        return isRunning();
    }

    @Override
    public void getGrsUrls(final IGrsResult result) {
        removeTask(toGrsCallback(result));
    }

    @Override
    public void getGrsUrls(GrsParam param, IGrsResult result) {
        bindTask(param, toGrsCallback(result));
    }

    @Override
    public boolean getGrsUrls(GrsParam grsParam) {
        return canStart(grsParam);
    }

    @Override
    public String getRouteHomeCountry() {
        return getSiteName();
    }

    @Override
    public boolean homeCountryChange() {
        return isPaused();
    }

    /**
     * Forgets the loaded home country and site id, so the next load counts as the first.
     */
    @Override
    public void clearGrsData() {
        routeHomeCountry = null;
        siteId = SiteId.SITE_ID_UNKNOWN;
    }

    @Override
    public int getSiteId(String country) {
        return getCodeForName(country);
    }

    @Override
    public void getPresentCountryArea(final IGrsResultV2 result) {
        setSiteListener(new IndexListener() {
            @Override
            public void onItemAdded(int code) {
                result.onFailed(code);
            }

            @Override
            public void onItemRemoved(int loadedSiteId) {
                result.onSuccess(loadedSiteId);
            }
        });
    }

    private static GrsCallback toGrsCallback(final IGrsResult result) {
        return new GrsCallback() {
            @Override
            public void onSuccess() {
                result.onSuccess();
            }

            @Override
            public void onFailed(int code) {
                result.onFailed(code);
            }
        };
    }
}

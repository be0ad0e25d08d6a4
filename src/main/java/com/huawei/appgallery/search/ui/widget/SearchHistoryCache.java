/*
 * Stores recent search keywords in a private preferences file, as one JSON array string per
 * service type under the key prefix plus the type number. Each public method first checks whether
 * history applies: service types 0, 30 or 5 always qualify, and any other type qualifies only when
 * the search settings flag is on. addSearchKeyword reads the stored string and hands it to
 * appendToHistory, which rewrites the whole array. getSearchHistory parses the same string and
 * returns it newest first.
 */
package com.huawei.appgallery.search.ui.widget;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appmarket.framework.app.ServiceTypeUtils;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.gamebox.AppContextHolder;
import com.huawei.gamebox.SearchLog;
import com.huawei.gamebox.SearchSettings;
import com.huawei.gamebox.SearchSettingsManager;
import com.huawei.gamebox.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryCache extends BaseSharedPref {
    private static final String TAG = "SearchHistorySharedPreference";
    private static final String PREFERENCE_NAME = "Search_serviceType";
    private static final int MAX_HISTORY_SIZE = 10;
    private static final Object LOCK = new Object();
    private static final String SERVICE_TYPE_KEY_PREFIX = "Search_serviceType_";
    /**
     * Set once by getInstance; the methods use this field rather than this, and it is always set
     * because the constructor is private.
     */
    private static volatile SearchHistoryCache instance;

    private SearchHistoryCache() {
        this.prefs = AppContextHolder.getInstance().getContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    public static synchronized SearchHistoryCache getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SearchHistoryCache();
            }
            return instance;
        }
    }

    /**
     * Unlike add and get, this builds no per-type key and calls the inherited clear instead.
     */
    public void clearHistory(Activity activity) {
        boolean isSupportSearchHistory = isSupportSearchHistory();
        int serviceType = ServiceTypeUtils.getServiceType(activity);
        if (serviceType == 0 || serviceType == 30 || serviceType == 5 || isSupportSearchHistory) {
            instance.clear();
        }
    }

    public void addSearchKeyword(Activity activity, String keyword) {
        int serviceType = ServiceTypeUtils.getServiceType(activity);
        boolean isSupportSearchHistory = isSupportSearchHistory();
        if (serviceType == 0 || serviceType == 30 || serviceType == 5 || isSupportSearchHistory) {
            String searchHistoryStr =
                    instance.getString(SERVICE_TYPE_KEY_PREFIX + serviceType, "");
            appendToHistory(keyword, searchHistoryStr, serviceType);
        }
    }

    /**
     * Entries are stored oldest first, so the loop reads from the end: stored ["a","c","b"] yields
     * b, c, a.
     */
    public List<KeywordInfo> getSearchHistory(Activity activity) {
        boolean isSupportSearchHistory = isSupportSearchHistory();
        int serviceType = ServiceTypeUtils.getServiceType(activity);
        if (serviceType == 0 || serviceType == 30 || serviceType == 5 || isSupportSearchHistory) {
            String searchHistoryStr =
                    instance.getString(SERVICE_TYPE_KEY_PREFIX + serviceType, "");
            // A missing key comes back as the empty default, so a type with no history returns an
            // empty list without parsing.
            if (StringUtils.isBlank(searchHistoryStr)) {
                return Collections.emptyList();
            }
            try {
                JSONArray jsonArray = new JSONArray(searchHistoryStr);
                List<KeywordInfo> searchHistoryList = new ArrayList<>(jsonArray.length());
                int jsonArraySize = jsonArray.length();
                for (int i = 0; i < jsonArraySize; i++) {
                    KeywordInfo item = new KeywordInfo();
                    item.setKeyword(jsonArray.getString(jsonArraySize - i - 1));
                    searchHistoryList.add(item);
                }
                return searchHistoryList;
            } catch (JSONException e) {
                SearchLog.LOG.error(TAG, "readSearchHistory(activity) " + e.toString());
                return Collections.emptyList();
            }
        }
        return Collections.emptyList();
    }

    /**
     * Missing settings count as unsupported, and the result is read fresh and logged on every call
     * rather than cached.
     */
    private boolean isSupportSearchHistory() {
        boolean isSupportSearchHistory = false;
        SearchSettings searchRsp = SearchSettingsManager.getInstance().getSettings();
        if (searchRsp != null) {
            isSupportSearchHistory = searchRsp.isSupportSearchHistory();
        }
        SearchLog.LOG.info(TAG, "getIsSupportSearchHistory: " + isSupportSearchHistory);
        return isSupportSearchHistory;
    }

    private void appendToHistory(String keyword, String searchHistoryStr, int serviceType) {
        try {
            JSONArray jsonArray = StringUtils.isBlank(searchHistoryStr) ? new JSONArray()
                    : new JSONArray(searchHistoryStr);
            // Only the first equal entry is removed, so a repeated keyword moves to the end
            // instead of appearing twice: ["a","b","c"] plus "b" gives ["a","c","b"].
            for (int i = 0; i < jsonArray.length(); i++) {
                if (StringUtils.isEqual(keyword, jsonArray.getString(i))) {
                    jsonArray.remove(i);
                    break;
                }
            }
            jsonArray.put(keyword);
            // At most one entry is added per call, so dropping index 0, the oldest, keeps the
            // array at 10 or fewer: ten stored plus a new keyword gives eleven, then ten.
            if (jsonArray.length() > MAX_HISTORY_SIZE) {
                jsonArray.remove(0);
            }
            instance.putString(SERVICE_TYPE_KEY_PREFIX + serviceType, jsonArray.toString());
        } catch (JSONException e) {
            SearchLog.LOG.error(TAG, "saveHistory() " + e.toString());
        }
    }
}

/*
 * Stores search history per service type as a JSON array string in a private SharedPreferences
 * file, under the key prefix plus the type number. addSearchHistory moves a repeated word to the
 * end and keeps at most ten words, and getSearchHistory returns them newest first as KeywordInfo
 * objects. Each public method acts only when the activity's service type is 0, 5, 30 or 54, or
 * when the properties config reports support. All callers share the one instance created by
 * getInstance.
 */
package com.huawei.appgallery.search.ui.widget;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.appgallery.foundation.application.control.IPropertiesConfig;
import com.huawei.appgallery.foundation.application.control.PropertiesConfigRegister;
import com.tortetia.litegames.SearchCategory;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistorySharedPreference extends BaseSharedPref{
	
    private static final String SHARED_PREF_NAME = "Search_serviceType";
	private static final String KEY_PREFIX = "Search_serviceType_";
    /**
     * Maximum number of words kept for each service type.
     */
    private static final int HISTORY_MAX = 10;
    
    private static final Object instanceLock = new Object();
    
    /**
     * Volatile, so a thread sees the instance once it has been assigned; creation happens under
     * instanceLock.
     */
    private static volatile SearchHistorySharedPreference instance = null;

    private SearchHistorySharedPreference() {
        sharedPreferences = ApplicationWrapper.getInstance().getContext()
            .getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SearchHistorySharedPreference getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new SearchHistorySharedPreference();
            }
            return instance;
        }
    }
    
    /**
     * A missing properties config counts as unsupported.
     */
    private boolean isSearchHistorySupported() {
    	boolean isSupported = false;
    	IPropertiesConfig config = PropertiesConfigRegister.getInstance().getConfig();
    	if (config != null) {
    		isSupported = config.isSupportSearchHository();
        } 
		SearchCategory.SEARCH.d("SearchHistorySharedPreference", "getIsSupportSearchHistory: " + isSupported);
		return isSupported;
    }
    
    /**
     * Example: stored ["a","b","c"] plus key "a" becomes ["b","c","a"]; an empty stored value
     * starts a new array.
     */
    private void saveHistory2(String key, String value, int stype) {
    	int index = -1;
    	JSONArray his = null;
        try {
        	if (!StringUtils.isEmpty(value)) {
				his = new JSONArray(value);
			} else {
				his = new JSONArray();
			}
            for (int i = 0; i < his.length(); i++) {
                if (StringUtils.equals(key, his.getString(i))) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                his.remove(index);
            }
            his.put(key);
            // Drops the oldest entry at index 0; ten stored words plus a new one make 11, which is
            // trimmed back to 10.
            if (his.length() > HISTORY_MAX) {
                his.remove(0);
            }

            // If the stored value is not valid JSON, the exception is logged and the stored
            // history stays unchanged.
            instance.putString(KEY_PREFIX + stype, his.toString());
        } catch (JSONException e) {
        	SearchCategory.SEARCH.e("SearchHistorySharedPreference", "saveHistory() " + e.toString());
        }
    }
    
    public void clearSearchHistory(Activity activity) {
    	boolean isSupported = isSearchHistorySupported();
    	int stype = AppFrameworkUtils.getServiceType(activity);
    	boolean isTargetType = (stype == 0
				|| stype == 5
				|| stype == 30
				|| stype == 54);
    	if (isTargetType || isSupported) {
    		// Calls clear on the shared instance rather than removing only the KEY_PREFIX + stype
    		// key.
    		instance.clear();
    	}
    }
    
    public List<KeywordInfo> getSearchHistory(Activity activity) {
        boolean isSupported = isSearchHistorySupported();
    	int stype = AppFrameworkUtils.getServiceType(activity);
        List<KeywordInfo> his;
        boolean isTargetType = (stype == 0
				|| stype == 5
				|| stype == 30
				|| stype == 54);
        if (!isTargetType && !isSupported) {
            // Returns an immutable empty list, so callers cannot add to it.
            return Collections.emptyList();
        }

        String value = instance.getString(KEY_PREFIX + stype, "");
        if (!StringUtils.isEmpty(value)) {
            try {
				JSONArray array = new JSONArray(value);
				his = new ArrayList<KeywordInfo>(array.length());
				
				// 反向读取字符串数组，使数据按添加顺序降序排列
				int maxSize = array.length();
				for (int i = 0; i < maxSize; i++) {
					KeywordInfo info = new KeywordInfo();
					// Reads from the end, so stored ["a","b","c"] comes back as c, b, a, newest
					// first.
					info.setKeyword_(array.getString(maxSize - i - 1));
					his.add(info);
				}
			} catch (JSONException e) {
				SearchCategory.SEARCH.e("SearchHistorySharedPreference", "readSearchHistory(activity) " + e.toString());
				// A corrupt stored value gives an empty list rather than an exception.
				his = Collections.emptyList();
			}
        } else {
            his = Collections.emptyList();
        }
        
        return his;
    }
    
    public void addSearchHistory(Activity activity, String word) {
    	int stype = AppFrameworkUtils.getServiceType(activity);
    	boolean isTargetType = (stype == 0
    			|| stype == 5
    			|| stype == 54
    			|| stype == 30);
    	boolean isSupported = isSearchHistorySupported();
    	if (isTargetType || isSupported) {
    		String history = instance.getString(KEY_PREFIX + stype, "");
    		// The new word is merged into the stored JSON for the same service-type key it was
    		// read from.
    		saveHistory2(word, history, stype);
		}
    }
}

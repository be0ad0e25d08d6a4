/*
 * Decides whether a card is dropped from a list, and tracks sets of unique card ids per page and
 * layout. The instance keeps one map whose key is the page URI without its query plus the layout
 * id. registerUniqueIdSet creates an empty set for a key. isDuplicateUniqueId tests an id and
 * records it in one call. removeUniqueIds drops ids and removes the key once its set is empty. The
 * static shouldFilter does not use this map; it relies on the provider's own id tracking and on
 * the app's install status. The map is a plain HashMap with no synchronization.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.json.JsonObj;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.installation.deviceinstallationinfos.api.IAppStatusManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DataFilter {

    private static final DataFilter instance = new DataFilter();

    private final Map<String, Set<String>>  uniqueIdSets= new HashMap<>();

    @NonNull
    private Set<String> getOrCreateIds(String key){
        Set<String> ids = uniqueIdSets.get(key);
        if (ids == null){
            ids = new HashSet<>();
            uniqueIdSets.put(key, ids);
        }
        return ids;
    }

    public static DataFilter getInstance() {
        return instance;
    }

    private String buildKey(String pageUri, int layoutId){
        int queryIndex = pageUri.indexOf("?");
        queryIndex =  queryIndex == -1 ? pageUri.length() : queryIndex;
        String uriWithoutParams = pageUri.substring(0, queryIndex);
        return uriWithoutParams + "-" + layoutId;
    }

    /**
     * Returns true when the card should be dropped. A null cardObj is always filtered with the
     * message "cardObj null". A missing package name, or needInstallFilter equal to "0", keeps the
     * card.
     */
    public static boolean shouldFilter(@NonNull SNodeDataProvider provider, @NonNull JsonObj filterConfig, JsonObj cardObj) {
        // Each flag is on only when the config value is exactly 1; a missing key reads as 0.
        boolean isAppInstalledFilter = filterConfig.optInt("isInstalledFilter", 0) == 1;
        boolean isAppUpdateFilter = filterConfig.optInt("isUpdatableFilter", 0) == 1;

        String filterTipMsg = "cardObj null";
        if (cardObj != null) {
            String pkgName = cardObj.optString("packageName");
            if (TextUtils.isEmpty(pkgName) || cardObj.optString("needInstallFilter").equals(String.valueOf(0))) {
                // 不需要过滤
                return false;
            }

            String uniqueId = cardObj.optString("uniqueId");
            // When tryAddCardId returns true the card is filtered as a duplicate, and the install
            // status is not looked up.
            if (provider.tryAddCardId(uniqueId)){
                filterTipMsg = "uniqueId " + uniqueId + " already exist for " + pkgName;
            } else {
                if (!isAppInstalledFilter && !isAppUpdateFilter) {
                    // 不需要管安装状态，直接返回
                    return false;
                }
                // Under the installed flag, status 0 is filtered; under the updatable flag, status
                // 3 or 4 is filtered; any other status keeps the card.
                IAppStatusManager manager = ModuleLoader3.loadModule("DeviceInstallationInfos", IAppStatusManager.class);
                int status = manager.getAppStatus(ApplicationWrapper.getInstance().getContext(), pkgName);
                if (isAppInstalledFilter && status == 0) {
                    filterTipMsg = "filtered by installed for: " + pkgName;
                } else if (isAppUpdateFilter && (status == 3 || status == 4)) {
                    filterTipMsg = "filtered by updatable for: " + pkgName;
                } else {
                    // 其他情况不过滤
                    return false;
                }
            }
        }
        // Only filtered cases reach this point, and each logs the reason that was chosen above.
        HorizontalCardV2Layout.INSTANCE.d("DataFilter", filterTipMsg);
        return true;
    }

    public void registerUniqueIdSet(String pageUri, int layoutId){
        // An empty page URI only logs a warning and returns, so no key is built from it.
        if (TextUtils.isEmpty(pageUri)) {
            HorizontalCardV2Layout.INSTANCE.w("DataFilter", "addUniqueId pageUri empty");
            return;
        }
        String key = buildKey(pageUri, layoutId);
        // An existing set is kept, so registering the same key again does not clear the ids
        // already recorded.
        if (!uniqueIdSets.containsKey(key)) {
            uniqueIdSets.put(key, new HashSet<>());
            HorizontalCardV2Layout.INSTANCE.w("DataFilter", "addUniqueIdSet for key: " + key);
        }
    }

    /**
     * Checks and records in one step: the first call with an id returns false and stores the id,
     * and later calls with the same key and id return true. An empty pageUri returns false and
     * records nothing.
     */
    public boolean isDuplicateUniqueId(String pageUri, int layoutId, String uniqueId){
        if (TextUtils.isEmpty(pageUri)) {
            HorizontalCardV2Layout.INSTANCE.w("DataFilter", "isDuplicateUniqueId pageUri empty");
            return false;
        }
        String key = buildKey(pageUri, layoutId);
        boolean contains = getOrCreateIds(key).contains(uniqueId);
        if (!contains){
            getOrCreateIds(key).add(uniqueId);
        }
        return contains;
    }

    public void removeUniqueIds(String pageUri, int layoutId, Set<String> uniqueIds){
        if (TextUtils.isEmpty(pageUri)) {
            HorizontalCardV2Layout.INSTANCE.w("DataFilter", "remove pageUri empty");
            return;
        }
        String key = buildKey(pageUri, layoutId);
        // For an unknown key this creates an empty set, which the emptiness check below removes
        // again at once.
        Set<String> ids = getOrCreateIds(key);
        ids.removeAll(uniqueIds);
        HorizontalCardV2Layout.INSTANCE.i("DataFilter", "remove ids for : " + key);
        if (ids.isEmpty()) {
            uniqueIdSets.remove(key);
            HorizontalCardV2Layout.INSTANCE.i("DataFilter", "remove key: " + key);
        }
    }

}

/*
 * Keeps a set of child-mode configuration strings, cached in memory and saved in a named
 * preference store under a key made of the home country code followed by the child-mode user id.
 * Callers use the single instance from getInstance. updateConfigs replaces and saves the set.
 * getConfigs reloads it from storage whenever the key differs from the one last loaded or saved.
 * Both paths compare the new contents, ignoring order, with the cached set before replacing it,
 * and notify listeners only on a difference.
 */
package com.huawei.appmarket.service.account.control;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper;
import com.huawei.gamebox.ChildModeManager;
import com.huawei.gamebox.HomeCountryUtils;
import com.huawei.gamebox.ListUtils;
import com.huawei.gamebox.Logger3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChildConfigManager extends SharedPreferencesWrapper {
    private static final String TAG = "ChildConfigSP";
    private static final String SP_NAME = "child_config";
    private Set<String> configs = null;
    private String configKey = null;
    private List<ChildConfigListener> listeners = new ArrayList<>();

    private ChildConfigManager() {
        super(SP_NAME);
    }

    /**
     * Both lists are sorted so order is ignored, and this sorts the caller's list in place. A null
     * cache counts as empty, so loading an empty set first triggers no notification. Any exception
     * from comparing or from a listener is logged and swallowed.
     */
    private void notifyIfChanged(List<String> other) {
        try {
            List<String> copy;
            if (configs == null) {
                copy = new ArrayList<>();
            } else {
                copy = new ArrayList<>(configs);
            }
            Collections.sort(copy);
            Collections.sort(other);
            if (!ListUtils.isEqual(other, copy)) {
                notifyListeners(other);
            }
        } catch (Exception e) {
            Logger3.warn(TAG, "onBlockStateChange error");
        }
    }

    private void notifyListeners(List<String> configs) {
        for (ChildConfigListener listener : listeners) {
            listener.onConfigChanged(configs);
        }
    }

    private String currentKey() {
        return HomeCountryUtils.getHomeCountryCode() + ChildModeManager.getInstance().getUserId();
    }

    private static ChildConfigManager instance;

    public static synchronized ChildConfigManager getInstance() {
        if (instance == null) {
            instance = new ChildConfigManager();
        }
        return instance;
    }

    public void addListener(ChildConfigListener listener) {
        listeners.add(listener);
    }

    public void updateConfigs(List<String> configList) {
        if (configList == null) {
            configList = new ArrayList<>();
        }
        // Must run before configs is reassigned, since the comparison reads the old cached set.
        notifyIfChanged(configList);
        configs = new HashSet<>(configList);
        configKey = currentKey();
        instance.putStringSet(configKey, configs);
    }

    public void removeListener(ChildConfigListener listener) {
        listeners.remove(listener);
    }

    public Set<String> getConfigs() {
        String key = currentKey();
        // For example, if the child-mode user id changes, the key changes, so the set saved for
        // the new key is read, defaulting to empty.
        if (configs == null || configKey == null || !configKey.equals(key)) {
            Set<String> stored = instance.getStringSet(key, new HashSet<String>());
            notifyIfChanged(new ArrayList<>(stored));
            configs = stored;
            configKey = key;
        }
        return configs;
    }


    public interface ChildConfigListener {
        void onConfigChanged(List<String> configs);
    }
}

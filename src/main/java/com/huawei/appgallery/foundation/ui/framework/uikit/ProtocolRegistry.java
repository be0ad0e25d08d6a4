/*
 * Maps protocol uris to registered activity and fragment classes. Entries live in a RegistryHolder
 * map obtained through LazyLoadManager. Lookups go through getData after ComponentUriResolver
 * normalizes the uri, while registration writes through peekData using the uri as given.
 * getActivityClass and getFragmentClass return a class only when the entry has the matching
 * component type, and getActivityUri searches the map from class back to uri.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.lazyload.LazyLoadDataRef;
import com.huawei.appgallery.lazyload.LazyLoadManager;
import com.tortetia.litegames.ComponentUriResolver;

import java.util.HashMap;
import java.util.Map;

@LazyLoadDataRef(ProtocolRegistry.RegistryHolder.class)
public final class ProtocolRegistry {

    @SuppressWarnings("unused")
    public static class RegistryHolder {

        /**
         * Keyed by uri; a second registration under the same uri replaces the first.
         */
        private Map<String, RegisterInfo> entries = new HashMap<>();
    }

    private static Map<String, Map<String, RegisterInfo>> registry = new HashMap<>();

    public static RegisterInfo getInfo(String protocolUri) {
        // Lookups normalize the uri first, so a registered key is found only if it equals the
        // resolved form.
        String formatUri = ComponentUriResolver.resolveActivityUri(protocolUri);
        return LazyLoadManager.getData(RegistryHolder.class).entries.get(formatUri);
    }

    public static Class<? extends Activity> getActivityClass(String protocolUri) {
        RegisterInfo registerInfo = getInfo(protocolUri);
        // An entry of the other component type is treated like a missing one.
        if (null == registerInfo || registerInfo.getType() != RegisterInfo.ComponentType.ACTIVITY) {
            return null;
        }
        return (Class<? extends Activity>) registerInfo.getClazz();
    }

    public static Class<? extends Fragment> getFragmentClass(String protocolUri) {
        RegisterInfo registerInfo = getInfo(protocolUri);
        if (null == registerInfo || registerInfo.getType() != RegisterInfo.ComponentType.FRAGMENT) {
            return null;
        }
        return (Class<? extends Fragment>) registerInfo.getClazz();
    }

    /**
     * The uri under which the activity's class is registered as an activity, or "" when the
     * activity is null or its class is not registered.
     */
    public static String getActivityUri(Activity activity) {
        if (activity == null) {
            return "";
        }
        // Linear scan over all entries; when several uris name the same class, the first one met
        // in HashMap iteration order is returned.
        for (Map.Entry<String, RegisterInfo> entry
                : LazyLoadManager.getData(RegistryHolder.class).entries.entrySet()) {
            // Matches the exact class, so a subclass of a registered activity is not found.
            if (entry.getValue().getType() == RegisterInfo.ComponentType.ACTIVITY
                    && entry.getValue().getClazz() == activity.getClass()) {
                return entry.getKey();
            }
        }
        return "";
    }

    public static void registerActivity(String protocolUri, Class<? extends Activity>
            activityClass) {
        LazyLoadManager.peekData(RegistryHolder.class).entries.put(protocolUri,
                new RegisterInfo(activityClass));
    }

    public static void registerFragment(String protocolUri, Class<? extends Fragment> fragClass) {
        LazyLoadManager.peekData(RegistryHolder.class).entries.put(protocolUri,
                new RegisterInfo(fragClass));
    }
}

package com.huawei.quickcard.utils;

import android.view.View;

import com.huawei.quickcard.framework.processor.PropertyCacheBean;
import com.huawei.quickcard.framework.value.QuickCardValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Component information class, which is an external utility service class of QuickCard.
 *
 */
public class QuickCardComponentUtils {

    /**
     * View component information.
     *
     */
    public static class QuickCardComponentInfo {
        private final View view;

        /**
         * Private so instances come from getComponentInfo. The view may be null, and each getter
         * then returns an empty result.
         */
        private QuickCardComponentInfo(View view) {
            this.view = view;
        }

        /**
         * Only names present in the cache are included, and a null name set gives an empty map.
         * Values come from toString, so EMPTY appears as "".
         */
        private Map<String, String> collectValues(Set<String> names, PropertyCacheBean bean) {
            Map<String, String> values = new HashMap<>();
            if (names == null) {
                return values;
            }
            // Attributes and styles are looked up in one shared map, so a name in both sets gets
            // the same value.
            Map<String, QuickCardValue> attrAndStyle = bean.getAttrAndStyle();
            for (String name : names) {
                QuickCardValue value = attrAndStyle.get(name);
                if (value != null) {
                    values.put(name, value.toString());
                }
            }
            return values;
        }

        /**
         * Obtain the configuration of View.
         *
         * @return all attrs in the view
         */
        public Map<String, String> getAttrs() {
            Map<String, String> values = new HashMap<>();

            if (view != null) {
                // The cache bean is read again on each call, so the result reflects the view's
                // current state.
                PropertyCacheBean bean = ValueUtils.obtainPropertyCacheBeanFromView(view);
                Set<String> attrs = bean.getAttrNames();
                values = collectValues(attrs, bean);
            }
            return values;
        }

        /**
         * Obtain the name of the QuickCard component bound to the view.
         *
         * @return Name of the component. If the view does not have the component, an empty string is returned.
         */
        public String getName() {
            if (view == null) {
                return "";
            }
            PropertyCacheBean cache = ValueUtils.obtainPropertyCacheBeanFromView(view);
            String name = cache.getComponentName();
            // A missing component name is returned as "" rather than null.
            return name != null ? name : "";
        }

        /**
         * Obtain the style configuration of View.
         *
         * @return all styles in the view
         */
        public Map<String, String> getStyles() {
            Map<String, String> values = new HashMap<>();

            if (view != null) {
                PropertyCacheBean bean = ValueUtils.obtainPropertyCacheBeanFromView(view);
                Set<String> attrs = bean.getStyleNames();
                values = collectValues(attrs, bean);
            }
            return values;
        }
    }

    /**
     * Obtain the view component information.
     *
     * @param view View that needs to obtain information
     * @return View component information
     */
    public static QuickCardComponentInfo getComponentInfo(View view) {
        // No null check is made here; a null view yields an info object whose getters return empty
        // values.
        return new QuickCardComponentInfo(view);
    }
}

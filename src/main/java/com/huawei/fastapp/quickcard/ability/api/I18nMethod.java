/*
 * Declares the translation entry points as overloads, so that a card argument of a given static
 * type binds to its own signature. t takes a resource with one String, a primitive or Object
 * array, or a JSON array, Map, HashSet or JSON object; tc takes the same ten forms, plain numbers,
 * or a leading number or string followed by any of those ten forms.
 */
package com.huawei.fastapp.quickcard.ability.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;

/**
 * Translation methods that card expressions call: t looks a key up, tc picks a plural form.
 */
public interface I18nMethod {
    /**
     * The one-argument forms take only the key; the key parameter is Object, so any value binds
     * here.
     */
    Object t(Object key);

    Object tc(Object key);

    Object t(Object resource, String arg);

    Object t(Object resource, boolean[] args);

    Object tc(Object resource, String arg);

    Object t(Object resource, int[] args);

    /**
     * Unlike t, tc has scalar forms for int, long, double and BigDecimal; an Integer or short
     * argument reaches the int form by unboxing or widening.
     */
    Object tc(Object resource, int arg);

    Object t(Object resource, long[] args);

    Object tc(Object resource, long arg);

    Object t(Object resource, double[] args);

    Object tc(Object resource, double arg);

    /**
     * Any reference-type array, such as a String[], binds here through array covariance, while
     * primitive arrays need the separate forms declared for them.
     */
    Object t(Object resource, Object[] args);

    Object tc(Object resource, BigDecimal arg);

    Object t(Object resource, JSONArray args);

    /**
     * This Map form is declared with Object keys and values, and generics are invariant, so a
     * variable typed Map<String, String> does not match it at compile time; the same holds for
     * HashSet<Object>.
     */
    Object t(Object resource, Map<Object, Object> args);

    Object tc(Object resource, boolean[] args);

    Object t(Object resource, HashSet<Object> args);

    Object tc(Object resource, int[] args);

    Object t(Object resource, JSONObject args);

    Object tc(Object resource, long[] args);

    Object tc(Object resource, double[] args);

    Object tc(Object resource, Object[] args);

    Object tc(Object resource, JSONArray args);

    Object tc(Object resource, Map<Object, Object> args);

    Object tc(Object resource, HashSet<Object> args);

    Object tc(Object resource, JSONObject args);

    /**
     * From here on, tc takes a leading long, double, BigDecimal or String followed by one of the
     * ten argument forms; a leading int argument widens to the long group.
     */
    Object tc(Object resource, long number, boolean[] args);

    Object tc(Object resource, long number, int[] args);

    Object tc(Object resource, long number, long[] args);

    Object tc(Object resource, long number, double[] args);

    Object tc(Object resource, long number, Object[] args);

    Object tc(Object resource, long number, JSONArray args);

    Object tc(Object resource, long number, Map<Object, Object> args);

    Object tc(Object resource, long number, HashSet<Object> args);

    Object tc(Object resource, long number, JSONObject args);

    Object tc(Object resource, long number, String arg);

    Object tc(Object resource, double number, boolean[] args);

    Object tc(Object resource, double number, int[] args);

    Object tc(Object resource, double number, long[] args);

    Object tc(Object resource, double number, double[] args);

    Object tc(Object resource, double number, Object[] args);

    Object tc(Object resource, double number, JSONArray args);

    Object tc(Object resource, double number, Map<Object, Object> args);

    Object tc(Object resource, double number, HashSet<Object> args);

    Object tc(Object resource, double number, JSONObject args);

    Object tc(Object resource, double number, String arg);

    Object tc(Object resource, BigDecimal bigDecimal, boolean[] args);

    Object tc(Object resource, BigDecimal bigDecimal, int[] args);

    Object tc(Object resource, BigDecimal bigDecimal, long[] args);

    Object tc(Object resource, BigDecimal bigDecimal, double[] args);

    Object tc(Object resource, BigDecimal bigDecimal, Object[] args);

    Object tc(Object resource, BigDecimal bigDecimal, JSONArray args);

    Object tc(Object resource, BigDecimal bigDecimal, Map<Object, Object> args);

    Object tc(Object resource, BigDecimal bigDecimal, HashSet<Object> args);

    Object tc(Object resource, BigDecimal bigDecimal, JSONObject args);

    Object tc(Object resource, BigDecimal bigDecimal, String arg);

    Object tc(Object resource, String arg0, boolean[] args);

    Object tc(Object resource, String arg0, int[] args);

    Object tc(Object resource, String arg0, long[] args);

    Object tc(Object resource, String arg0, double[] args);

    Object tc(Object resource, String arg0, Object[] args);

    Object tc(Object resource, String arg0, JSONArray args);

    Object tc(Object resource, String arg0, Map<Object, Object> args);

    Object tc(Object resource, String arg0, HashSet<Object> args);

    Object tc(Object resource, String arg0, JSONObject args);

    Object tc(Object resource, String arg0, String arg1);
}

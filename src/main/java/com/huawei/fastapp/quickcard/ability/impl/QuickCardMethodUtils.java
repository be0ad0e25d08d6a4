/*
 * Implements the $t and $tc text functions and the isNotNull check that card expressions call, by
 * forwarding each overload to static helpers in I18nMethodImpl or CardMethodImpl. $t overloads
 * format a String resource with the given arguments and never read the data context. $tc overloads
 * resolve a String resource against a count (1.0 when no count is given), passing the data context
 * along. Overloads that receive a String where a count or argument set would go only log a warning
 * through warnVariableUsage and delegate to a shorter overload, so that String never affects the
 * result. init must run before any $tc overload or isNotNull.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.quickcard.ability.api.I18nMethod;
import com.huawei.fastapp.quickcard.ability.api.ICardMethods;
import com.huawei.fastapp.quickcard.ability.framework.MustInit;
import com.huawei.quickcard.annotation.QuickMethod;
import com.huawei.fastapp.utils.FastLogUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.jexl3.JexlContext;

public class QuickCardMethodUtils implements MustInit, ICardMethods, I18nMethod {

    private static final String logTag = "QuickCardMethodUtils";

    /**
     * Set only by init; until then it is null, and every $tc overload and isNotNull pass that null
     * on to I18nMethodImpl or CardMethodImpl.
     */
    private JexlContext jexlContext;

    @Override
    public void init(Vm vm) {
        // Stores the reference the Vm returns at this moment; calling init again on the same
        // instance replaces it.
        this.jexlContext = vm.getDataContext();
    }

    /**
     * Default choice selector for $tc: picks the index of the choice to use for a number.
     * @param choice the number being formatted
     * @param choicesLength count of available choices
     * @return index of the selected choice
     */
    @QuickMethod
    public int defaultTcFun(double choice, int choicesLength) {
        // Counts of 1, 0 or below all yield index 0 without looking at choice.
        if (choicesLength <= 1) {
            return 0;
        }
        if (choicesLength == 2) {
            // With two choices, only values from 1 up to but not including 2 pick the first one:
            // choice 1 or 1.5 gives 0, while 0, 2, 3.5 or NaN gives 1.
            return choice >= 1 && choice < 2 ? 0 : 1;
        }

        // From three choices on, values in [0, 1) give 0 and values in [1, 2) give 1; e.g. 0.5
        // gives 0 and 1 gives 1.
        if (choice >= 0 && choice < 1) {
            return 0;
        }
        if (choice >= 1 && choice < 2) {
            return 1;
        }
        // Everything else maps here, including negatives, values of 2 or more and NaN (every
        // comparison with NaN is false); e.g. -1 or 7 gives 2, so the result never exceeds 2
        // whatever choicesLength is.
        return 2;
    }

    @Override
    public boolean isNotNull(Object key) {
        FastLogUtils.d(logTag, "invoke isNotNull with " + key);
        // The answer comes entirely from CardMethodImpl.isKeyDefined checked against the captured
        // data context; nothing is cached here.
        return CardMethodImpl.isKeyDefined(key, jexlContext);
    }

    @Override
    public Object t(Object key) {
        FastLogUtils.d(logTag, "invoke $t with one param " + key);
        // One-argument $t does no lookup or formatting: the key itself, of any type, is the
        // result, e.g. $t('a.b') yields 'a.b'.
        return key;
    }

    @Override
    public Object tc(Object key) {
        FastLogUtils.d(logTag, "invoke $tc with one param " + key);
        // With no count supplied, resolveValue gets 1.0; a non-String key, including null (which
        // fails instanceof), is returned unchanged.
        return (key instanceof String)
                ? I18nMethodImpl.resolveValue(key.toString(), 1.0, jexlContext) : key;
    }

    @Override
    public Object t(Object resource, String arg) {
        FastLogUtils.d(logTag, "invoke $t with two param " + resource + ", format by String format " + arg);
        // The String argument is only passed to warnVariableUsage and never formats the resource,
        // so $t(r, 'x') returns r unchanged.
        I18nMethodImpl.warnVariableUsage(arg);
        return resource;
    }

    @Override
    public Object t(Object resource, boolean[] args) {
        FastLogUtils.d(logTag, "invoke $t with two param " + resource + " , format by boolean array");
        // Only a String resource is formatted with the booleans; for anything else the array is
        // ignored and the resource is returned as is.
        return (resource instanceof String) ?
                I18nMethodImpl.formatBooleans(resource.toString(), args) : resource;
    }

    @Override
    public Object tc(Object resource, String arg) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + ", String param = " + arg);
        I18nMethodImpl.warnVariableUsage(arg);
        // Delegating to tc(Object) means the String argument has no effect on the result, which is
        // resolved with the default count 1.0.
        return tc(resource);
    }

    /**
     * The int[], long[], double[] and Object[] $t variants follow the same pattern, each calling
     * the I18nMethodImpl formatter named for its array type; none of them passes jexlContext,
     * unlike the $tc variants.
     */
    @Override
    public Object t(Object resource, int[] args) {
        FastLogUtils.d(logTag, "invoke $t with two param " + resource + " , format by int array");
        return (resource instanceof String) ? I18nMethodImpl.formatInts(resource.toString(), args) : resource;
    }

    @Override
    public Object tc(Object resource, int arg) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + ", int number = " + arg);
        // The int value itself is the count handed to resolveValue, e.g. $tc(r, 3) resolves r
        // against 3 rather than the default 1.0.
        return (resource instanceof String)
                ? I18nMethodImpl.resolveValue(resource.toString(), arg, jexlContext) : resource;
    }

    @Override
    public Object t(Object resource, long[] args) {
        FastLogUtils.d(logTag, "invoke $t with two params " + resource + " , format by long array");
        return (resource instanceof String) ? I18nMethodImpl.formatLongs(resource.toString(), args) : resource;
    }

    @Override
    public Object tc(Object resource, long arg) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + ", long number = " + arg);
        return (resource instanceof String)
                ? I18nMethodImpl.resolveValue(resource.toString(), arg, jexlContext) : resource;
    }

    @Override
    public Object t(Object resource, double[] args) {
        FastLogUtils.d(logTag, "invoke $t with two params " + resource + " , format by double array");
        return (resource instanceof String) ? I18nMethodImpl.formatDoubles(resource.toString(), args) : resource;
    }

    @Override
    public Object tc(Object resource, double arg) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + ", double number = " + arg);
        return (resource instanceof String)
                ? I18nMethodImpl.resolveValue(resource.toString(), arg, jexlContext) : resource;
    }

    @Override
    public Object t(Object resource, Object[] args) {
        FastLogUtils.d(logTag, "invoke $t with two params " + resource + " , format by object array");
        return (resource instanceof String) ? I18nMethodImpl.formatObjects(resource.toString(), args) : resource;
    }

    @Override
    public Object tc(Object resource, BigDecimal arg) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + ", BigDecimal number");
        // doubleValue converts the BigDecimal before resolving, so digits beyond double precision
        // are dropped and magnitudes past the double range become infinite; arg must be non-null
        // when resource is a String, since doubleValue is called on it.
        return (resource instanceof String)
                ? I18nMethodImpl.resolveValue(resource.toString(), arg.doubleValue(), jexlContext) : resource;
    }

    /**
     * JSON arrays get their own formatter rather than going through the Object[] path, so a change
     * to how one argument shape is formatted belongs in that shape's own I18nMethodImpl method.
     */
    @Override
    public Object t(Object resource, JSONArray args) {
        FastLogUtils.d(logTag, "invoke $t with two params " + resource + " , format by json array");
        return (resource instanceof String) ?
                I18nMethodImpl.formatJsonArray(resource.toString(), args) : resource;
    }

    @Override
    public Object t(Object resource, Map<Object, Object> args) {
        FastLogUtils.d(logTag, "invoke $t with two params " + resource + " , format by normal object");
        return (resource instanceof String) ? I18nMethodImpl.formatMap(resource.toString(), args) : resource;
    }

    @Override
    public Object tc(Object resource, boolean[] args) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + " , format by boolean array");
        // Without an explicit count, the boolean-array $tc fixes the count at 1.0 and passes the
        // context along with the arguments; the other array, JSON and map $tc variants without a
        // count below do the same.
        return (resource instanceof String)
                ? I18nMethodImpl.formatBooleansWithContext(resource.toString(), 1.0, jexlContext, args)
                : resource;
    }

    @Override
    public Object t(Object resource, HashSet<Object> args) {
        FastLogUtils.d(logTag, "invoke $t with two params " + resource + " , format by empty object");
        // The set's contents are never read: the resource is formatted against a fresh empty map,
        // so any HashSet argument behaves as an empty object.
        return (resource instanceof String)
                ? I18nMethodImpl.formatMap(resource.toString(), new HashMap<>(0)) : resource;
    }

    @Override
    public Object tc(Object resource, int[] args) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + " , format by int array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatIntsWithContext(resource.toString(), 1.0, jexlContext, args)
                : resource;
    }

    /**
     * fastjson's JSONObject also implements Map, so when overloads are picked by the argument's
     * Java type, a JSONObject lands here rather than in t(Object, Map).
     */
    @Override
    public Object t(Object resource, JSONObject args) {
        FastLogUtils.d(logTag, "invoke $t with two params " + resource + " , format by json object");
        return (resource instanceof String) ?
                I18nMethodImpl.formatJsonObject(resource.toString(), args) : resource;
    }

    @Override
    public Object tc(Object resource, long[] args) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + " , format by long array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatLongsWithContext(resource.toString(), 1.0, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, double[] args) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + " , format by long array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatDoublesWithContext(resource.toString(), 1.0, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, Object[] args) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + " , format by object array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatObjectsWithContext(resource.toString(), 1.0, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, JSONArray args) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + " , format by object array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatJsonArrayWithContext(resource.toString(), 1.0, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, Map<Object, Object> args) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + " , format by normal object");
        return (resource instanceof String)
                ? I18nMethodImpl.formatMapWithContext(resource.toString(), 1.0, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, HashSet<Object> args) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + " , format by empty object");
        return (resource instanceof String)
                ? I18nMethodImpl.formatMapWithContext(resource.toString(), 1.0, jexlContext, new HashMap<>(0))
                : resource;
    }

    @Override
    public Object tc(Object resource, JSONObject args) {
        FastLogUtils.d(logTag, "invoke $tc with two params " + resource + " , format by json object");
        return (resource instanceof String)
                ? I18nMethodImpl.formatJsonObjectWithContext(resource.toString(), 1.0, jexlContext, args)
                : resource;
    }

    /**
     * Three-argument forms take the count explicitly; the long overloads pass number straight
     * through, e.g. $tc(r, 5, [true]) resolves r with count 5 and formats it with the boolean
     * array.
     */
    @Override
    public Object tc(Object resource, long number, boolean[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params , number = " + number + " , format by boolean array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatBooleansWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, long number, int[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params , number = " + number + " , format by int array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatIntsWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, long number, long[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params , number = " + number + " , format by long array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatLongsWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, long number, double[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params , number = " + number + " , format by double array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatDoublesWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, long number, Object[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params , number = " + number + " , format by Object array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatObjectsWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, long number, JSONArray args) {
        FastLogUtils.d(logTag, "invoke $tc with three params , number = " + number + " , format by json array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatJsonArrayWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, long number, Map<Object, Object> args) {
        FastLogUtils.d(logTag, "invoke $tc with three params , number = " + number + " , format by normal object");
        return (resource instanceof String)
                ? I18nMethodImpl.formatMapWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, long number, HashSet<Object> args) {
        FastLogUtils.d(logTag, "invoke $tc with three params , number = " + number + " , format by empty object");
        // The set is again ignored in favour of an empty map, but the explicit count is kept.
        return (resource instanceof String)
                ? I18nMethodImpl.formatMapWithContext(resource.toString(), number, jexlContext, new HashMap<>(0))
                : resource;
    }

    @Override
    public Object tc(Object resource, long number, JSONObject args) {
        FastLogUtils.d(logTag, "invoke $tc with three params , number = " + number + " , format by json object");
        return (resource instanceof String)
                ? I18nMethodImpl.formatJsonObjectWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, long number, String arg) {
        FastLogUtils.d(logTag, "invoke $tc with three params , number = " + number + " , format by String");
        I18nMethodImpl.warnVariableUsage(arg);
        // With a long number this call picks the tc(Object, long) overload, so the count survives
        // while the String is dropped after its warning; e.g. $tc(r, 2, 'x') behaves as $tc(r, 2).
        return tc(resource, number);
    }

    /**
     * The double overloads mirror the long ones, handing number to the formatter unchanged, so a
     * fractional count such as 1.5 reaches I18nMethodImpl as is.
     */
    @Override
    public Object tc(Object resource, double number, boolean[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params ," +
                "double number = " + number + " , format by boolean array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatBooleansWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, double number, int[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params ," +
                "double number = " + number + " , format by int array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatIntsWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, double number, long[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params ," +
                "double number = " + number + " , format by long array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatLongsWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, double number, double[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params ," +
                "double number = " + number + " , format by double array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatDoublesWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, double number, Object[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params ," +
                "double number = " + number + " , format by object array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatObjectsWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, double number, JSONArray args) {
        FastLogUtils.d(logTag, "invoke $tc with three params ," +
                "double number = " + number + " , format by json array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatJsonArrayWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, double number, Map<Object, Object> args) {
        FastLogUtils.d(logTag, "invoke $tc with three params ," +
                "double number = " + number + " , format by normal object");
        return (resource instanceof String)
                ? I18nMethodImpl.formatMapWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, double number, HashSet<Object> args) {
        FastLogUtils.d(logTag, "invoke $tc with three params ," +
                "double number = " + number + " , format by empty object");
        return (resource instanceof String)
                ? I18nMethodImpl.formatMapWithContext(resource.toString(), number, jexlContext, new HashMap<>(0))
                : resource;
    }

    @Override
    public Object tc(Object resource, double number, JSONObject args) {
        FastLogUtils.d(logTag, "invoke $tc with three params ," +
                "double number = " + number + " , format by json object");
        return (resource instanceof String)
                ? I18nMethodImpl.formatJsonObjectWithContext(resource.toString(), number, jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, double number, String arg) {
        FastLogUtils.d(logTag, "invoke $tc with three params ," +
                "double number = " + number + " , format by String");
        I18nMethodImpl.warnVariableUsage(arg);
        // Resolves through tc(Object, double), keeping the fractional count and discarding the
        // String.
        return tc(resource, number);
    }

    /**
     * The BigDecimal three-argument overloads convert the count with doubleValue before
     * formatting, with the same precision loss and non-null requirement as tc(Object, BigDecimal).
     */
    @Override
    public Object tc(Object resource, BigDecimal bigDecimal, boolean[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, bigDecimal number and format by boolean array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatBooleansWithContext(
                resource.toString(), bigDecimal.doubleValue(), jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, BigDecimal bigDecimal, int[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, bigDecimal number and format by int array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatIntsWithContext(
                resource.toString(), bigDecimal.doubleValue(), jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, BigDecimal bigDecimal, long[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, bigDecimal number and format by long array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatLongsWithContext(
                resource.toString(), bigDecimal.doubleValue(), jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, BigDecimal bigDecimal, double[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, bigDecimal number and format by double array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatDoublesWithContext(
                resource.toString(), bigDecimal.doubleValue(), jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, BigDecimal bigDecimal, Object[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, bigDecimal number and format by object array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatObjectsWithContext(
                resource.toString(), bigDecimal.doubleValue(), jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, BigDecimal bigDecimal, JSONArray args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, bigDecimal number and format by json array");
        return (resource instanceof String)
                ? I18nMethodImpl.formatJsonArrayWithContext(
                resource.toString(), bigDecimal.doubleValue(), jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, BigDecimal bigDecimal, Map<Object, Object> args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, bigDecimal number and format by normal object");
        return (resource instanceof String)
                ? I18nMethodImpl.formatMapWithContext(
                resource.toString(), bigDecimal.doubleValue(), jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, BigDecimal bigDecimal, HashSet<Object> args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, bigDecimal number and format by empty object");
        return (resource instanceof String)
                ? I18nMethodImpl.formatMapWithContext(
                resource.toString(), bigDecimal.doubleValue(), jexlContext, new HashMap<>(0))
                : resource;
    }

    @Override
    public Object tc(Object resource, BigDecimal bigDecimal, JSONObject args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, bigDecimal number and format by json object");
        return (resource instanceof String)
                ? I18nMethodImpl.formatJsonObjectWithContext(
                resource.toString(), bigDecimal.doubleValue(), jexlContext, args)
                : resource;
    }

    @Override
    public Object tc(Object resource, BigDecimal bigDecimal, String arg) {
        FastLogUtils.d(logTag, "invoke $tc with three params, bigDecimal number and format by String");
        I18nMethodImpl.warnVariableUsage(arg);
        // Goes through tc(Object, BigDecimal), so the count is converted there and bigDecimal must
        // be non-null if resource is a String.
        return tc(resource, bigDecimal);
    }

    /**
     * A String in the count position is only warned about, and the call drops to the two-argument
     * overload for the same argument type, which uses the count 1.0; e.g. $tc(r, 'n', [1, 2])
     * equals $tc(r, [1, 2]).
     */
    @Override
    public Object tc(Object resource, String arg0, boolean[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, String number and format by boolean array");
        I18nMethodImpl.warnVariableUsage(arg0);
        return tc(resource, args);
    }

    @Override
    public Object tc(Object resource, String arg0, int[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, String number and format by int array");
        I18nMethodImpl.warnVariableUsage(arg0);
        return tc(resource, args);
    }

    @Override
    public Object tc(Object resource, String arg0, long[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, String number and format by long array");
        I18nMethodImpl.warnVariableUsage(arg0);
        return tc(resource, args);
    }

    @Override
    public Object tc(Object resource, String arg0, double[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, String number and format by double array");
        I18nMethodImpl.warnVariableUsage(arg0);
        return tc(resource, args);
    }

    @Override
    public Object tc(Object resource, String arg0, Object[] args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, String number and format by object array");
        I18nMethodImpl.warnVariableUsage(arg0);
        return tc(resource, args);
    }

    @Override
    public Object tc(Object resource, String arg0, JSONArray args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, String number and format by json array");
        I18nMethodImpl.warnVariableUsage(arg0);
        return tc(resource, args);
    }

    @Override
    public Object tc(Object resource, String arg0, Map<Object, Object> args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, String number and format by normal object");
        I18nMethodImpl.warnVariableUsage(arg0);
        return tc(resource, args);
    }

    @Override
    public Object tc(Object resource, String arg0, HashSet<Object> args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, String number and format by empty object");
        I18nMethodImpl.warnVariableUsage(arg0);
        // Falls to tc(Object, HashSet), so both the String and the set's contents are ignored and
        // an empty map with count 1.0 is used.
        return tc(resource, args);
    }

    @Override
    public Object tc(Object resource, String arg0, JSONObject args) {
        FastLogUtils.d(logTag, "invoke $tc with three params, String number and format by json object");
        I18nMethodImpl.warnVariableUsage(arg0);
        return tc(resource, args);
    }

    @Override
    public Object tc(Object resource, String arg0, String arg1) {
        FastLogUtils.d(logTag, "invoke $tc with three params, String number and format by String");
        // Each String gets its own warning, in argument order, before the call drops to
        // tc(Object).
        I18nMethodImpl.warnVariableUsage(arg0);
        I18nMethodImpl.warnVariableUsage(arg1);
        // Neither String affects the result; the resource is resolved with the default count 1.0.
        return tc(resource);
    }
}

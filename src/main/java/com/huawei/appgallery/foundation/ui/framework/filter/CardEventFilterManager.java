/*
 * Decides whether an event card may be shown by running type-specific filters named in its jump
 * link. Filter classes are registered per type string in a shared static map. checkFilters cuts
 * the precondition JSON out of the card's detailId_ and reads the comma-separated types stored
 * under the card's filter type. It then creates one filter per registered type by reflection,
 * hands each the context and bean, and lets the card through only when every filter matches. Cards
 * with no precondition marker, or with no filter type, pass unchecked.
 */
package com.huawei.appgallery.foundation.ui.framework.filter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AppLogger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardEventFilterManager {

    private static final String TAG = "CardEventFilterManager";

    private static final String DISPLAY_FILTER_TYPE = "displayfilter";

    private static final String TIP_FILTER_TYPE = "tipfilter";

    /**
     * Shared by all callers; registering an existing type replaces the earlier class, and looking
     * up an unknown type returns null.
     */
    private static Map<String, Class<? extends CardEventFilter>> filterClasses = new HashMap<>();

    public static <T extends CardEventFilter> void registerFilter(String type, Class<T> filterClass) {
        filterClasses.put(type, filterClass);
    }

    private static CardEventFilter createFilter(final Context context, final String type, final BaseEventCardBean cardBean) {
        // An unknown type is logged and yields null, so createFilters drops it and it has no
        // effect on the result by itself.
        Class<? extends CardEventFilter> filterClass = getFilterClass(type);
        if (filterClass == null) {
            AppLogger2.logWarning(TAG, "Don't support filter type:" + type);
            return null;
        }
        CardEventFilter cardFilter = null;
        try {
            // The class needs a public no-argument constructor; any reflective failure is logged
            // and leaves cardFilter null.
            Constructor<? extends CardEventFilter> constructor = filterClass.getConstructor();
            cardFilter = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            AppLogger2.logErrorException(TAG, "getFilter error var1, Filter type:" + type, e);
        } catch (IllegalAccessException e) {
            AppLogger2.logErrorException(TAG, "getFilter error var2, Filter type:" + type, e);
        } catch (InvocationTargetException e) {
            AppLogger2.logErrorException(TAG, "getFilter error var3, Filter type:" + type, e);
        } catch (InstantiationException e) {
            AppLogger2.logErrorException(TAG, "getFilter error var4, Filter type:" + type, e);
        } catch (Exception e) {
            AppLogger2.logError(TAG, "getFilter error Exception, Filter type:" + type);
        }

        // Context and bean are set only once creation succeeds, so matches can read the bean
        // through getCardBean.
        if (cardFilter != null) {
            cardFilter.setContext(context);
            cardFilter.setCardBean(cardBean);
        }
        return cardFilter;
    }

    private static ArrayList<String> parseFilterTypes(BaseEventCardBean cardBean) {
        ArrayList<String> filterTypes = new ArrayList<>();
        // Example: a detailId_ ending in precondition={"tipfilter":"1,2"}&aglocation=x with filter
        // type tipfilter gives the precondition {"tipfilter":"1,2"}, the value 1,2 and the type
        // list [1, 2].
        String precondition = extractPrecondition(cardBean.getDetailId_());
        if (TextUtils.isEmpty(precondition)) {
            return filterTypes;
        }
        JSONObject jsonObject;
        String filter;
        String cardBeanFilter;
        try {
            jsonObject = new JSONObject(precondition);
            cardBeanFilter = cardBean.getFilterType();
            // A missing key or malformed JSON throws JSONException, which is logged at verbose
            // level and treated as no types.
            filter = jsonObject.getString(cardBeanFilter);
        } catch (JSONException e) {
            AppLogger2.logVerbose(TAG, "filter param not find , filter type:" + cardBean.getFilterType());
            filter = null;
        }
        if (!TextUtils.isEmpty(filter)) {
            // Split on commas only, with no trimming, so each piece must equal a registered type
            // exactly.
            Collections.addAll(filterTypes, filter.split(","));
        }
        return filterTypes;
    }

    private static ArrayList<CardEventFilter> createFilters(
            final Context context, final ArrayList<String> filterTypes, final BaseEventCardBean cardBean) {
        CardEventFilter filter;
        ArrayList<CardEventFilter> filters = new ArrayList<>();
        for (String type : filterTypes) {
            filter = createFilter(context, type, cardBean);
            if (filter != null) {
                filters.add(filter);
            }
        }
        return filters;
    }

    private static Class<? extends CardEventFilter> getFilterClass(final String filterType) {
        return filterClasses.get(filterType);
    }

    /**
     * 从跳转协议中截取preconditon字段
     * 跳转协议的preconditon字段以参数的形式拼接在detailId_字段中
     * eg:协议的跳转uri为"agdiff://commentlist?appid=XXXX&pkgname=com.huawei.appmarket&precondition={"tipfilter": "1,2,3"}&aglocation=XXXX"
     * "precondition="之后的{"tipfilter": "1,2,3"}即为业务需要的preconditon字段
     * <p>
     * 取"precondition="之后的值，去掉其后的"?aglocation="和"&aglocation="部分；没有"&aglocation="时返回null
     *
     * @param detailId_ 跳转协议
     * @return preconditon字段，取不到时为null
     */
    private static String extractPrecondition(String detailId_) {
        if (detailId_ == null) {
            return null;
        }
        String cons_filter_des = "precondition=";
        String cons_filter_des_end_origin_normal = "?aglocation=";
        String cons_filter_des_end_origin_other = "&aglocation=";
        // position is the index just past the first precondition= marker; checkFilters only
        // reaches here after hasPrecondition has confirmed that the marker is present.
        int position = detailId_.indexOf(cons_filter_des) + cons_filter_des.length();
        if (position < 0 || position >= detailId_.length()) {
            return null;
        }
        String value = SafeString.substring(detailId_, position);
        // A ?aglocation= tail, if present, is cut off first.
        int another_index = value.indexOf(cons_filter_des_end_origin_normal);
        if (another_index >= 0 && another_index < value.length()) {
            value = SafeString.substring(value, 0, another_index);
        }
        // Example: {"tipfilter":"1"}&aglocation=abc yields {"tipfilter":"1"}. When no &aglocation=
        // follows, the method returns null and the card gets no filter types.
        another_index = value.indexOf(cons_filter_des_end_origin_other);
        if (another_index >= 0 && another_index < value.length()) {
            return SafeString.substring(value, 0, another_index);
        }
        return null;
    }

    private static boolean hasPrecondition(BaseCardBean cardBean) {
        // Only event card beans with a precondition= marker in detailId_ and a non-empty filter
        // type need filtering.
        if (cardBean instanceof BaseEventCardBean && cardBean.getDetailId_() != null
                && cardBean.getDetailId_().contains("precondition=")) {
            if (!TextUtils.isEmpty(((BaseEventCardBean) cardBean).getFilterType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断卡片是否可以显示：没有precondition时直接放行；
     * filterType为tipfilter或displayfilter却没有找到过滤器时拦截；否则所有过滤器都匹配时才放行
     *
     * @param context context
     * @param cardBean 要显示的卡片bean
     * @return 卡片是否可以显示
     */
    public static boolean checkFilters(final Context context, final BaseCardBean cardBean) {
        if (!hasPrecondition(cardBean)) {
            AppLogger2.logVerbose(TAG, "no need to filter, return.");
            // bean没有需要处理的precondition，放行
            return true;
        }
        BaseEventCardBean eventCardBean = (BaseEventCardBean) cardBean;
        ArrayList<String> filterTypes = parseFilterTypes(eventCardBean);
        ArrayList<CardEventFilter> filters = createFilters(context, filterTypes, eventCardBean);
        AppLogger2.logVerbose(TAG, "processFilters size:" + filters.size());
        // filterType为tipfilter或displayfilter，但没有找到过滤器，阻断当前卡片
        String filterType = eventCardBean.getFilterType();
        // Any other filter type with no usable filters falls through the loop below, and the card
        // is shown.
        if (filters.isEmpty() && (TIP_FILTER_TYPE.equals(filterType) || DISPLAY_FILTER_TYPE.equals(filterType))) {
            AppLogger2.logVerbose(TAG, "filtertype is " + filterType + ", but no such filter found");
            return false;
        }
        // Stops at the first filter that does not match; filters run in the order their types
        // appear in the precondition.
        for (CardEventFilter filter : filters) {
            if (!filter.matches()) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Element callbacks: data and item change notices, action results, and evaluating expression
 * strings.
 */
package com.huawei.quickcard;

import java.util.Map;

public interface IElement {
    void notifyDataChange();

    void actionResult(Map<String, Object> data, Map<Object, Object> eventAttrs, String eventName);

    void notifyItemChanged(int position);

    Object execExpression(String expression);
}

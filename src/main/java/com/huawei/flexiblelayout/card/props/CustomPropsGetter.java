/*
 * Contract for computing portrait and landscape values from a context and card data.
 */
package com.huawei.flexiblelayout.card.props;

import android.content.Context;

import com.huawei.flexiblelayout.data.CardData;

public interface CustomPropsGetter {
    DirectionProps getProps(Context context, CardData data);
}

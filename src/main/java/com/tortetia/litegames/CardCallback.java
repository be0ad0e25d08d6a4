/*
 * Callback that receives card beans with a context: plain cards through onCard with both arguments
 * non-null, distribution cards through onDistCard.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

public interface CardCallback extends Marker2 {
    void onCard(@NonNull Context context, @NonNull BaseCardBean baseCardBean);

    void onDistCard(Context context, BaseDistCardBean baseDistCardBean);
}

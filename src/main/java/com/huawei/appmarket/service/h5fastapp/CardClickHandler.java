package com.huawei.appmarket.service.h5fastapp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.tortetia.litegames.Marker2;

/**
 * Handles a card click. It takes the page URL and the card's position; the context and URL are
 * non-null, and the card bean may be null.
 */
public interface CardClickHandler extends Marker2 {
    void handleCardClick(@NonNull Context context, @NonNull String pageUrl, BaseCardBean baseDistCard, int pos);
}

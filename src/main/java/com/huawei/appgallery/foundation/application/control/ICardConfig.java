/*
 * Card hooks: a mark icon URL for a given string, and whether a card shows a deprecated price.
 */
package com.huawei.appgallery.foundation.application.control;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public interface ICardConfig {
    String getMarkIconUrl(String str);

    boolean isShowDeprecatedPrice(BaseDistCardBean baseDistCardBean);
}

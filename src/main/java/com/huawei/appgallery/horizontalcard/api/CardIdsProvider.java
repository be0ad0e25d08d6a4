/*
 * Supplies a list of card ID strings on request.
 */
package com.huawei.appgallery.horizontalcard.api;

import java.util.ArrayList;

public interface CardIdsProvider {
    ArrayList<String> getCardIds();
}

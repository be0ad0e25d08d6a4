/*
 * Describes a card: its URI, name, type (combo or quick), content, version, minimum SDK and update
 * state.
 */
package com.huawei.flexiblelayout.parser.cardmanager;

public interface CardInfo {
    int TYPE_COMBO = 1;
    int TYPE_QUICK = 2;

    String getCardUri();

    int getMinSdkVer();

    String getName();

    int getType();

    String getContent();

    int getVer();

    boolean isUpdated();
}

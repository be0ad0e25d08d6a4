/*
 * Declares a contract for holding flexiblelayout card data, handing out its adapter, and mapping
 * between flat list positions and sections.
 */
package com.tortetia.litegames;

import java.util.Collection;

public interface DataManager {

    void addAll(Collection<com.huawei.flexiblelayout.data.g> dataCollection);

    void clear();

    void update(com.huawei.flexiblelayout.data.g cardData);

    com.huawei.flexiblelayout.adapter.d getAdapter();

    int getSectionSize(int index);

    int findSectionIndex(int position);

    int getItemPosition(int inSectionPosition);
}

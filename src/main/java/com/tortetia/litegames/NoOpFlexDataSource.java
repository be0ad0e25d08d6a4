/*
 * DataManager that stores nothing. It is exposed as one shared instance. getAdapter returns a new
 * DefaultLayoutAdapter on each call. The position and section lookups return their argument
 * unchanged, so each position is its own section. addAll, clear and update do nothing.
 */
package com.tortetia.litegames;

import java.util.Collection;

import com.huawei.flexiblelayout.adapter.d;
import com.huawei.flexiblelayout.data.g;

public class NoOpFlexDataSource implements DataManager {
    private static final DataManager INSTANCE = new NoOpFlexDataSource();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    @Override
    public d getAdapter() {
        return new DefaultLayoutAdapter();
    }

    @Override
    public void addAll(Collection<g> view) {

    }

    @Override
    public int getItemPosition(int sectionIndex) {
        return sectionIndex;
    }

    @Override
    public void clear() {
    }

    @Override
    public int findSectionIndex(int position) {
        return position;
    }

    /**
     * Returns the index passed in, not a count of items.
     */
    @Override
    public int getSectionSize(int i) {
        return i;
    }

    @Override
    public void update(g data) {
    }
}

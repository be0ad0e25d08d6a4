/*
 * Declares a single inflate operation that consumes a QuickCardBean and returns nothing.
 */
package com.huawei.quickcard.framework.inflater;

import com.huawei.quickcard.framework.bean.QuickCardBean;

public interface CardInflater {
    void inflate(QuickCardBean cardBean);
}

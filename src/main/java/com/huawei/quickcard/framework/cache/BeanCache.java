package com.huawei.quickcard.framework.cache;

import com.huawei.quickcard.framework.bean.QuickCardBean;

/**
 * A cache for storing quick card beans.
 */
public class BeanCache extends MapCache<String, QuickCardBean> {
}

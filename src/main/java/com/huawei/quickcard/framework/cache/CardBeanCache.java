/*
 * Hash map cache that maps string keys to card beans.
 */
package com.huawei.quickcard.framework.cache;

import com.huawei.quickcard.framework.bean.QuickCardBean;

public class CardBeanCache extends HashMapCache<String, QuickCardBean> {
}

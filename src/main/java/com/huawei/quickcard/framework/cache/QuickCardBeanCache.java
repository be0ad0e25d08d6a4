package com.huawei.quickcard.framework.cache;

import com.huawei.quickcard.framework.bean.QuickCardBean;

/**
 * 模板缓存。
 *
 */
public class QuickCardBeanCache extends SynchronizedCache<String, QuickCardBean> {
}

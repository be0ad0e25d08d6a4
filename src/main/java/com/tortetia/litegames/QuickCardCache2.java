/*
 * Stores QuickCardBean objects by card id in one static map that every instance shares. Every read
 * and write of the map holds the same static lock.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.fastsdk.quickcard.QuickCardBean;

import java.util.HashMap;
import java.util.Map;

public class QuickCardCache2
{
    private static final Map<String, QuickCardBean> cache = new HashMap<>(6);

    private static final byte[] lock = new byte[0];

    /**
     * Returns the cached bean, or a new empty one when the url is missing. The new bean is not
     * stored, so contains stays false until put is called with it.
     */
    @NonNull
    public QuickCardBean getOrCreate(@NonNull String url)
    {
        synchronized (lock)
        {
            QuickCardBean bean = cache.get(url);
            if (bean == null)
            {
                bean = new QuickCardBean();
            }
            return bean;
        }
    }

    public boolean contains(@NonNull String cardId)
    {
        synchronized (lock)
        {
            return cache.containsKey(cardId);
        }
    }

    public void put(@NonNull QuickCardBean bean)
    {
        synchronized (lock)
        {
            // The key comes from the bean's own card id, so putting a bean replaces any earlier
            // bean with that id.
            cache.put(bean.getCardId(), bean);
        }
    }

    public void remove(@NonNull String cardId)
    {
        synchronized (lock)
        {
            cache.remove(cardId);
        }
    }

    public void clear()
    {
        synchronized (lock)
        {
            cache.clear();
        }
    }
}

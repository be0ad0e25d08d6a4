package com.tortetia.litegames;

import android.view.View;

import java.util.Map;

/**
 * Dispatches an exposure to the callback registered under a matching key in the inherited cache.
 */
public class ExposureManager extends KeyedCache<ExposureCallback>
{
    private static ExposureManager instance = new ExposureManager();

    public static ExposureManager getInstance()
    {
        return instance;
    }

    /**
     * Only the first entry whose key equals id is notified. Null keys or callbacks are skipped,
     * and an empty cache does nothing.
     */
    public void notifyExposure(String id, View view)
    {
        if ((cache != null) && (!cache.isEmpty()))
        {
            for (Map.Entry<String, ExposureCallback> entry : cache.entrySet())
            {
                String key = entry.getKey();
                ExposureCallback callback = entry.getValue();
                if (callback == null || key == null)
                {
                    continue;
                }
                if (key.equals(id))
                {
                    callback.onExposure(view);
                    break;
                }
            }
        }
    }
}

package com.tortetia.litegames;

import com.huawei.hms.support.api.client.Result;

/**
 * Result callback.
 * 
 */
public interface ResultCallback7 {
    
    /**
     * @param result call back result
     */
    void onResult(Result result);
}

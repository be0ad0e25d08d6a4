package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.ges.GESQueryH5PageRequest;
import com.huawei.quickgame.welfare.WelfareEntranceCall;
import com.huawei.quickgame.welfare.h5page.bean.QueryH5PageResponse;

/**
 * Queries the welfare H5 page of the service window for the host package and keeps the last
 * successful response, which the welfare entrances and the detail dialog read.
 */
public class WelfareDataManager {
    private static final String TAG = "WelfareDataManager";

    private static final WelfareDataManager INSTANCE = new WelfareDataManager();

    private volatile QueryH5PageResponse cachedPage;

    public static WelfareDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the last response whose code was 0, or null before the first successful refresh
     */
    public QueryH5PageResponse getCachedPage() {
        return cachedPage;
    }

    /**
     * Sends the query and reports the outcome to callback. Only a parsed response that isOk
     * replaces the cached page; on any failure the previous page stays.
     */
    public void refreshWelfareData(Context context, final WelfareEntranceCall.RefreshCallback callback) {
        new GESQueryH5PageRequest(context).queryH5Page(GESQueryH5PageRequest.serviceWindowKey,
            context.getPackageName(), new BaseHttpRequest.RequestCallback<String>() {
                @Override
                public void onSuccess(String body) {
                    QueryH5PageResponse page = null;
                    try {
                        page = JSON.parseObject(body, QueryH5PageResponse.class);
                    } catch (RuntimeException e) {
                        FastLogUtils.eF(TAG, "parse h5 page response error: " + e.getMessage());
                    }
                    if (page != null && page.isOk()) {
                        cachedPage = page;
                        callback.onSuccess();
                    } else {
                        callback.onFail();
                    }
                }

                @Override
                public void onFail(int rtnCode, String message) {
                    FastLogUtils.eF(TAG, "query h5 page fail, rtnCode: " + rtnCode + ", " + message);
                    callback.onFail();
                }

                @Override
                public void onHttpError(int errCode, @Nullable Throwable e) {
                    FastLogUtils.eF(TAG, "query h5 page http error: " + errCode);
                    callback.onFail();
                }
            });
    }
}

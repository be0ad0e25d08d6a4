/*
 * Response hook for a DetailResponse whose engineer version passes DetailRequestHelper.isTypeTwo:
 * it builds a page data stream and stores it on the response under "page_data_stream_tag". Other
 * responses, and detail responses that fail the check, are left untouched. The pageName given at
 * construction is passed to the stream builder.
 */
package com.huawei.appmarket.framework;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.processor.LiteGamesPageDataProcessor;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.processor.SecondaryListPageDataProcessor;
import com.huawei.appgallery.pageframe.framework.CardDataProviderV2;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.ResponseProcessor;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DetailRequestHelper;

public class DetailResponseProcessor implements ResponseProcessor {
    private final String pageName;
    public DetailResponseProcessor(String pageName) {
        this.pageName = pageName;
    }

    @Override public void process(RequestBean request, ResponseBean response) {
        if (response instanceof DetailResponse) {
            DetailResponse detailResponse = (DetailResponse) response;
            if (DetailRequestHelper.isTypeTwo(detailResponse.getEngineerVersion())) {
                AppLogger2.logInfo("DetailResponseProcessor", "onProcess() is flexible engineer.");
                Context context = ApplicationWrapper.getInstance().getContext();
                // The stream is built from the response's original data and the request, with a
                // fresh CardDataProviderV2 on the application context.
                response.setTag("page_data_stream_tag",
                        createDataProcessor(context, detailResponse.getContentType_())
                        .buildDataStream(new CardDataProviderV2(context), response.getOriginalData(), pageName, request));
            }
        }
    }

    /**
     * Content types 1 and 2 get the secondary-list processor; any other value, including 0, falls
     * back to the base LiteGamesPageDataProcessor.
     */
    @NonNull private LiteGamesPageDataProcessor createDataProcessor(Context context, int contentType) {
        switch (contentType) {
            case 1:
            case 2: {
                return new SecondaryListPageDataProcessor(context);
            }
            default: {
                return new LiteGamesPageDataProcessor(context);
            }
        }
    }
}

/*
 * Extends the web view post-parameter creator so the base common parameters are merged with extras
 * from an optional supplier.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;

import java.util.Map;

public class ExtraHeaderProvider extends PostWapParamCreator {

     private ExtraMapSupplier provider;

    @Override
    public Map<String, String> addCommonPostCommonParams(Context context, String url,
        Map<String, String> headers) {
        Map<String, String> params = super.addCommonPostCommonParams(context, url, headers);

        // With no supplier set, or a null extras map, the base parameters are returned unchanged.
        if (provider != null) {
            Map<String, String> extras = provider.getExtras();
            if (extras != null) {
                // putAll lets an extra overwrite a base parameter that has the same key.
                params.putAll(extras);
            }
        }
        return  params;
    }

    public void setProvider(ExtraMapSupplier provider) {
        this.provider = provider;
    }

    public interface ExtraMapSupplier {
        Map<String, String> getExtras();
    }
}

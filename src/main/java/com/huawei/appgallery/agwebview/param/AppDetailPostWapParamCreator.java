/*
 * Builds the POST parameters for a web page by taking the base class's common parameters and
 * merging in the style map from an externally set style creator, when there is one.
 */
package com.huawei.appgallery.agwebview.param;

import android.content.Context;

import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;

import java.util.Map;

/**
 * APP详情页使用的{@link PostWapParamCreator}，在公共参数中追加界面样式信息
 */
public class AppDetailPostWapParamCreator extends PostWapParamCreator {

    private ViewStyleCreator viewStyleCreator;// 界面样式信息生成器

    @Override
    public Map<String, String> addCommonPostCommonParams(Context context, String url,
            Map<String, String> postData) {
        Map<String, String> netParams = super.addCommonPostCommonParams(context,
                url, postData); // 待发送参数信息
        // With no creator set, or a null style map, the base parameters are returned unchanged.
        if (viewStyleCreator != null) {
            Map<String, String> style = viewStyleCreator.createCssData(); // 界面样式
            if (style != null) {
                // putAll lets a style entry replace a base parameter that has the same key.
                netParams.putAll(style);
            }
        }
        return netParams;
    }

    public interface ViewStyleCreator {
        Map<String, String> createCssData();
    }

    public ViewStyleCreator getViewStyleCreator() {
        return viewStyleCreator;
    }

    public void setViewStyleCreator(ViewStyleCreator colorHelper) {
        this.viewStyleCreator = colorHelper;
    }

}

/*
 * Reads the width a page asks for from a JSON string and, when it is positive, sets it as the SDK
 * instance's viewport width. The width may be "device-width", a JSON number or a numeric string.
 * Any other value leaves the current width unchanged.
 */
package com.huawei.quickapp.framework.ui.module;

import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.utils.QALogUtils;

/**
 * The "meta" module: a page sets the viewport width its layout is designed for, as a number or as
 * "device-width" (the screen width in dp).
 */
public class QAMetaModule extends QAModule {
    private static final String TAG = "QAMetaModule";

    private static final String DEVICE_WIDTH = "device-width";

    @JSMethod(uiThread = false, promise = false)
    public void setViewport(String param) {
        // A missing instance or argument is ignored without logging.
        if (mQASDKInstance == null || param == null) {
            return;
        }
        try {
            JSONObject options = JSON.parseObject(param);
            Object width = options == null ? null : options.get("width");
            int viewportWidth = 0;
            if (DEVICE_WIDTH.equals(width)) {
                DisplayMetrics metrics = mQASDKInstance.getContext().getResources().getDisplayMetrics();
                // Screen width in dp, truncated: 1080 px at density 3.0 gives 360.
                viewportWidth = (int) (metrics.widthPixels / metrics.density);
            } else if (width instanceof Number) {
                viewportWidth = ((Number) width).intValue();
            } else if (width instanceof String) {
                // The fraction is dropped, so "375.9" gives 375. Text that is not a number throws
                // and is caught below.
                viewportWidth = (int) Double.parseDouble((String) width);
            }
            // Zero, a negative width or a value of an unsupported type keeps the current viewport
            // width.
            if (viewportWidth > 0) {
                mQASDKInstance.setInstanceViewPortWidth(viewportWidth);
            }
        } catch (JSONException | NumberFormatException e) {
            QALogUtils.w(TAG, "setViewport: bad param " + param);
        }
    }
}

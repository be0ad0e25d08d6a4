// Stand-in for the FAQ/feedback SDK's VideoCallBack: told how downloading a feedback attachment
// (such as a video) ended.
package com.huawei.phoneservice.faq.base.util;

import java.io.File;

public interface VideoCallBack {
    /**
     * @param throwable the error, or null when the file was saved
     * @param file the saved file, or null
     */
    void onResult(Throwable throwable, File file);
}

package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.Task;
import com.huawei.page.frame.FrameData;

/**
 * The service the host app registers to load the pages that frame cards show. The task ends with
 * the page's layout, or fails with an FLPageException (3: network, 8: empty, other codes: error).
 */
public interface PageService {
    @NonNull
    Task<FLayoutListener> loadPage(@NonNull Context context, @NonNull String pageId, @NonNull FrameData data);
}

package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.frame.FrameData;

/**
 * Loads one page: its task ends with the layout of the page.
 */
public interface PageLoader {
    @NonNull
    Task<FLayoutListener> load();

    /**
     * A loader that asks the page service for the page. Without a registered service the load
     * fails with code 4.
     */
    @NonNull
    static PageLoader create(@NonNull Context context, String pageId, @Nullable PageService service,
            @NonNull FrameData data) {
        return () -> {
            if (service == null) {
                return Tasks.fromException(new FLPageException(4, "must register PageService before loading a page"));
            }
            if (pageId == null || pageId.isEmpty()) {
                return Tasks.fromException(new FLPageException(4, "pageId must not be null or empty"));
            }
            return service.loadPage(context, pageId, data);
        };
    }
}

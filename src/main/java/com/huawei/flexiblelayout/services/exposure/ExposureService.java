package com.huawei.flexiblelayout.services.exposure;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLayout;

/**
 * Watches which cards of a layout are on screen and reports their exposure.
 */
public interface ExposureService {
    /**
     * Starts watching the cards the layout shows. The layout must be bound to its host view.
     */
    void bind(@NonNull FLayout layout, @NonNull ExposureParam param);
}

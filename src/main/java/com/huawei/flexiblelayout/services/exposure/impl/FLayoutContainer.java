package com.huawei.flexiblelayout.services.exposure.impl;

import com.huawei.flexiblelayout.FLayout;

/**
 * A node hosting its own FLayout; visibility is forwarded into that layout.
 */
public interface FLayoutContainer {
    FLayout getFLayout();
}

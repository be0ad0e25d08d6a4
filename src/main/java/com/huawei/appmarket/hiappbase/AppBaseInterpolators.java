package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppBaseInterpolators {
    public static final int hwinterpolator_cubic_default = R.interpolator.hwinterpolator_cubic_default;
    public static final int hwinterpolator_cubic_normal = R.interpolator.hwinterpolator_cubic_normal;
}

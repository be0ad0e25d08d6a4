// Stand-in for the device framework's IHwActivityNotifierEx: told of activity changes in the
// system (see ActivityManagerEx).
package com.huawei.android.app;

import android.os.Bundle;

public abstract class IHwActivityNotifierEx {
    public abstract void call(Bundle extras);
}

package com.huawei.flexiblelayout;

import android.content.Context;

import com.tortetia.litegames.IntegerProvider;
import com.tortetia.litegames.ResourceManager2;

public class BaseInsets implements IntegerProvider {
    protected final Context context;

    public BaseInsets(Context context) {
        this.context = context;
    }


    @Override
    public Integer getFirst() {
        return null;
    }

    @Override
    public Integer getSecond() {
        // Without a context there is no status bar height to report, so null is returned.
        if (context == null) {
            return null;
        }
        return ResourceManager2.getInstance().getStatusBarHeight(context);
    }
}

// Stand-in for the fast-app card engine's view. The card renderer is not in this build: a
// render reports an exception to the instance's listener and the view stays empty.
package com.huawei.fastengine.fastview;

import android.content.Context;
import android.widget.FrameLayout;

public class FastView extends FrameLayout {
    public FastView(Context context) {
        super(context);
    }

    public void render(FastViewInstance instance, String jsParam) {
        if (instance == null) {
            return;
        }
        RenderListener listener = instance.getRenderListener();
        if (listener != null) {
            post(() -> listener.onException(instance, "render", "no card renderer in this build"));
        }
    }
}

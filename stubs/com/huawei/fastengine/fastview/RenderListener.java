// Stand-in for the fast-app card engine's render listener.
package com.huawei.fastengine.fastview;

import android.view.View;

/**
 * FastView here calls only onException.
 */
public interface RenderListener {
    void onViewCreated(FastViewInstance fastViewInstance, View view);

    void onRenderSuccess(FastViewInstance fastViewInstance);

    void onRefreshSuccess(FastViewInstance fastViewInstance);

    void onException(FastViewInstance fastViewInstance, String module, String error);

    void onRoute(FastViewInstance fastViewInstance, String routePath);
}

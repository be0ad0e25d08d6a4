// Stand-in for the fast-app card engine's render instance: what a FastView renders (loader,
// listeners, width). The engine is not in this build (see FastView).
package com.huawei.fastengine.fastview;

import android.content.Context;

/**
 * Builder settings are copied into the instance at build. Here only the render listener is read
 * back, by FastView, and onDestroy clears both listeners, so a render after that reports nothing.
 */
public class FastViewInstance {
    private final Context context;
    private final int viewWidth;
    private final JSBundleLoader jsBundleLoader;
    private RenderListener renderListener;
    private ICardMessage cardMessage;

    private FastViewInstance(Builder builder) {
        context = builder.context;
        viewWidth = builder.viewWidth;
        jsBundleLoader = builder.jsBundleLoader;
        renderListener = builder.renderListener;
        cardMessage = builder.cardMessage;
    }

    public static Builder builder() {
        return new Builder();
    }

    RenderListener getRenderListener() {
        return renderListener;
    }

    /**
     * Drops the listeners, so nothing reaches the host after this.
     */
    public void onDestroy() {
        renderListener = null;
        cardMessage = null;
    }

    public static class Builder {
        private Context context;
        private int viewWidth;
        private JSBundleLoader jsBundleLoader;
        private RenderListener renderListener;
        private ICardMessage cardMessage;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setViewWidth(int viewWidth) {
            this.viewWidth = viewWidth;
            return this;
        }

        public Builder setJSBundleLoader(JSBundleLoader jsBundleLoader) {
            this.jsBundleLoader = jsBundleLoader;
            return this;
        }

        public Builder setRenderListener(RenderListener renderListener) {
            this.renderListener = renderListener;
            return this;
        }

        public Builder registerCardMessage(ICardMessage cardMessage) {
            this.cardMessage = cardMessage;
            return this;
        }

        public FastViewInstance build() {
            return new FastViewInstance(this);
        }
    }
}

package com.tortetia.litegames;

import com.huawei.flexiblelayout.data.FLNodeData;

/**
 * Stays inert until c supplies the delegate.
 */
public class ForDataProvider implements com.huawei.flexiblelayout.data.q {

    private final com.huawei.flexiblelayout.d1 forHandler;
    private com.huawei.flexiblelayout.data.n delegate;

    public ForDataProvider(String forDataName) {
        forHandler = (com.huawei.flexiblelayout.d1) com.huawei.flexiblelayout.b1.s("for", forDataName);
    }

    @Override
    public com.huawei.flexiblelayout.data.f b(com.huawei.flexiblelayout.data.j.c_2 origin, com.huawei.flexiblelayout.data.l context) {
        // Returns null without a delegate, for an origin that is not j.b, or for data that is not
        // FLNodeData.
        if (delegate == null || !(origin instanceof com.huawei.flexiblelayout.data.j.b)) {
            return null;
        }
        com.huawei.flexiblelayout.data.f data = delegate.b(origin, context);
        if (!(data instanceof FLNodeData)) {
            return null;
        }
        // Each produced node gets its own ForUpdater tied to that origin, node and context.
        ForUpdater forUpdater = new ForUpdater((com.huawei.flexiblelayout.data.j.b) origin, (FLNodeData) data, context);
        forHandler.a(context, forUpdater);
        return data;
    }

    @Override
    public void c(com.huawei.flexiblelayout.data.n iPageDataProvider) {
        delegate = iPageDataProvider;
    }


    static class ForUpdater extends com.huawei.flexiblelayout.data.o {

        private final com.huawei.flexiblelayout.data.j.b source;
        private final FLNodeData node;
        private final com.huawei.flexiblelayout.data.l context;

        public ForUpdater(com.huawei.flexiblelayout.data.j.b origin, FLNodeData data, com.huawei.flexiblelayout.data.l context) {
            source = origin;
            node = data;
            this.context = context;
        }

        /**
         * Converts the value with ValueConverter and rebuilds the context from the one captured at
         * creation.
         */
        @Override
        public void a(Object object) {
            com.huawei.flexiblelayout.data.o.d(source, node, new com.huawei.flexiblelayout.data.l.b(context).a(ValueConverter.convert(object)).d());
        }
    }
}

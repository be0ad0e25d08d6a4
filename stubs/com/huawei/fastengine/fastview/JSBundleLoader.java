// Stand-in for the fast-app card engine's script loader, which the app subclasses to hand the
// engine a card's script and widget description and to run engine work.
package com.huawei.fastengine.fastview;

import java.util.concurrent.Executor;

public abstract class JSBundleLoader implements Executor {
    private final String url;

    protected JSBundleLoader(String url) {
        this.url = url;
    }

    public abstract String getScript(WidgetInfo widgetInfo);

    public abstract WidgetInfo loadWidget();
}

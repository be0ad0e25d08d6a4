/*
 * Base for WebView menu entries: addToMenu stores the context, WebView and URL through setup, then
 * adds an item with the subclass's id and title at the given order. Clicks are routed to
 * onMenuSelected and always reported as handled.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

public abstract class WebViewMenuItem implements MenuItem.OnMenuItemClickListener {

    protected Context context;

    protected WebView webView;

    protected String url;

    public WebViewMenuItem() {
    }

    public void addToMenu(Context context, WebView webView, Menu menu, String url, int order) {
        setup(context, webView, url);

        MenuItem item = menu.add(0, this.getItemId(), order, this.getTitleResId());
        item.setOnMenuItemClickListener(this);
    }

    public void setup(Context context, WebView webView, String url) {
        this.webView = webView;
        this.url = url;
        this.context = context;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.onMenuSelected();
        return true;
    }

    public abstract int getItemId();

    /**
     * addToMenu does not use this; the added item gets only the id and title.
     */
    public abstract Drawable getIcon(Context context);

    public abstract void onMenuSelected();

    public abstract int getTitleResId();

}

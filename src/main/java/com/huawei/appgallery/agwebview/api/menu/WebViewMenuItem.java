/*
 * Base for web view menu entries. create stores the context, web view and URL, adds a menu item
 * and registers the entry as that item's click listener, so a tap reaches the subclass's onClick.
 */
package com.huawei.appgallery.agwebview.api.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

public abstract class WebViewMenuItem implements MenuItem.OnMenuItemClickListener {
    protected static final int GROUP_ID = 0;
    protected Context context;
    protected String url;
    protected WebView webView;

    public abstract int getId();

    public abstract Drawable getImageDrawable(Context context);

    public abstract int getTextId();

    public abstract void onClick();

    /**
     * init runs first, so the fields are set before any click can reach onClick. The item goes
     * into group 0 with id getId() and title resource getTextId().
     */
    public void create(Context context, WebView webView, Menu menu, String url, int order) {
        init(context, webView, url);
        menu.add(GROUP_ID, getId(), order, getTextId()).setOnMenuItemClickListener(this);
    }

    public void init(Context context, WebView webView, String url) {
        this.webView = webView;
        this.url = url;
        this.context = context;
    }

    /**
     * Returns true, so the click counts as handled once onClick has run.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        onClick();
        return true;
    }
}

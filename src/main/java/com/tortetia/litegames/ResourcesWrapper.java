/*
 * Wraps a Resources object so that plain string text passes through a PlaceholderResolver before
 * callers see it. The identifier lookup and the raw Resources are passed through untouched.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesWrapper implements ResourceProvider{
    private final Resources resources;
    private final PlaceholderResolver textProcessor;

    public ResourcesWrapper(Context context, Resources resources) {
        this.resources = resources;
        // The resolver is given this wrapper, so it can look up resources through the same
        // provider.
        this.textProcessor = new PlaceholderResolver(context, this);
    }

    @Override
    public Resources getResources() {
        return this.resources;
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        return this.resources.getIdentifier(name, defType, defPackage);
    }

    public CharSequence getText(int id) throws Resources.NotFoundException {
        CharSequence text = this.resources.getText(id);
        // Only plain String text is resolved. Styled text, which is not a String, is returned as
        // is, with its placeholders left unresolved.
        return (text instanceof String) ? this.textProcessor.resolvePlaceholders((String) text) : text;
    }

    @Override
    public String getString(int id) throws Resources.NotFoundException {
        // getString goes through getText, so the same placeholder rule applies to it.
        return getText(id).toString();
    }
}

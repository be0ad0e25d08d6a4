/*
 * Wraps a Resources object and passes plain string resources through a PlaceholderResolver that is
 * given this provider.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Resources;

public class ResourceProvider implements ResourceAccessor {
    private final Resources resources;
    private final PlaceholderResolver textProcessor;

    public ResourceProvider(Context context, Resources res) {
        this.resources = res;
        this.textProcessor = new PlaceholderResolver(context, this);
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public int getResourceId(String name, String type, String packageName) {
        return resources.getIdentifier(name, type, packageName);
    }

    public CharSequence getText(int id) throws Resources.NotFoundException {
        CharSequence rawText = resources.getText(id);
        // Only plain String values are rewritten; styled CharSequence text is returned unchanged
        // and keeps its spans.
        if (rawText instanceof String) {
            return textProcessor.replacePlaceholders((String) rawText);
        }
        return rawText;
    }

    @Override
    public String getString(int id) throws Resources.NotFoundException {
        // As a result getString returns placeholder-replaced text for plain strings.
        return getText(id).toString();
    }
}

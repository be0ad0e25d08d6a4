/*
 * Process-wide singleton, created lazily through a holder class, that keeps a FocusWithInTag on
 * each view under the tag key "_focus_within_tag_". The tag links the view to its
 * FocusWithInAction. Lookups on a null view or an untagged view do nothing or return null.
 */
package com.huawei.flexiblelayout.css.action.impl.focus.within;

import android.view.View;

import com.tortetia.litegames.ViewTags;

class FocusWithInRegistry {
    private static class RegistryHolder {
        private static final FocusWithInRegistry INSTANCE = new FocusWithInRegistry();
    }

    private FocusWithInRegistry() {

    }

    static FocusWithInRegistry instance() {
        return RegistryHolder.INSTANCE;
    }

    void bind(View view, FocusWithInAction action) {
        if (view == null) {
            return;
        }
        FocusWithInTag tag = getTag(view);
        // The first binding for a view wins; later binds leave the existing tag in place.
        if (tag != null) {
            return;
        }
        ViewTags.setTag(view, "_focus_within_tag_", new FocusWithInTag(view, action));
    }

    void unbind(View view) {
        FocusWithInTag tag = getTag(view);
        if (tag != null) {
            tag.activate();
        }
    }

    void resetView(View newFocus) {
        FocusWithInTag tag = getTag(newFocus);
        if (tag != null) {
            tag.deactivate();
        }
    }

    FocusWithInAction findAction(View view) {
        FocusWithInTag tag = getTag(view);
        if (tag == null) {
            return null;
        }
        return tag.getAction();
    }

    private FocusWithInTag getTag(View view) {
        if (view == null) {
            return null;
        }
        return ViewTags.getTag(view, "_focus_within_tag_", FocusWithInTag.class);
    }
}

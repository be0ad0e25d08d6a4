/*
 * Resolves the CSS link for an element from a CSS definition. The builder collects link names, and
 * the provider looks up one of them in that definition.
 */
package com.huawei.flexiblelayout.parser.csslink;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.css.CSSDefinition;
import com.huawei.flexiblelayout.css.CSSLink;

import java.util.ArrayList;
import java.util.List;

public class LinkProvider {
    private CSSDefinition mDefinition;
    private List<String> mLinkList = new ArrayList<>();

    LinkProvider(CSSDefinition definition) {
        mDefinition = definition;
    }

    @Nullable
    public CSSLink getCssLink() {
        if (mDefinition != null) {
            // Only the most recently added name counts: after addLink("a") and addLink("b"), the
            // lookup is getLink("b"). With no names or no definition, the result is null.
            String linkName = mLinkList.isEmpty() ? null
                    : mLinkList.get(mLinkList.size() - 1);
            if (!TextUtils.isEmpty(linkName)) {
                return mDefinition.getLink(linkName);
            }
        }

        return null;
    }

    static class Builder {
        private LinkProvider mProvider;

        public Builder(CSSDefinition definition) {
            mProvider = new LinkProvider(definition);
        }

        public Builder addLink(String link) {
            // Null or empty names are dropped, so every stored name is non-empty.
            if (!TextUtils.isEmpty(link)) {
                mProvider.mLinkList.add(link);
            }

            return this;
        }

        public LinkProvider build() {
            return mProvider;
        }
    }
}

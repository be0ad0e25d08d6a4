package com.huawei.flexiblelayout.parser.csslink;

import com.huawei.flexiblelayout.css.CSSDefinition;
import com.huawei.flexiblelayout.css.CSSLink;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Process-wide keeper of CSS links: the global link that every group falls back to, and the link
 * provider of each data group (held weakly, so a dropped group drops its provider).
 */
public final class CSSLinkManager {

    private static final CSSLinkManager INSTANCE = new CSSLinkManager();

    private final Map<FLCardDataGroup, LinkProvider> mProviders = new WeakHashMap<>();

    private volatile String mGlobalLink;

    private CSSLinkManager() {
    }

    public static CSSLinkManager getInstance() {
        return INSTANCE;
    }

    public void setGlobalLink(String link) {
        mGlobalLink = link;
    }

    /**
     * A provider over the definition with the global link, then the given one; as a provider uses
     * its last link, the given link wins over the global one when it is not empty.
     */
    public LinkProvider createLinkProvider(CSSDefinition definition, String link) {
        return new LinkProvider.Builder(definition).addLink(mGlobalLink).addLink(link).build();
    }

    public synchronized void putLinkProvider(FLCardDataGroup group, LinkProvider provider) {
        mProviders.put(group, provider);
    }

    /**
     * The provider put for the group, or null when none was.
     */
    public synchronized LinkProvider getLinkProvider(FLCardDataGroup group) {
        return mProviders.get(group);
    }

    /**
     * The linked sheet of the card's data group, from the provider put for it; null when the card
     * is in no group, or its group has no provider or no link.
     */
    public CSSLink findCssLink(CardData data) {
        FLCardDataGroup group = DataSource2.findDataGroup(data);
        LinkProvider provider = group == null ? null : getLinkProvider(group);
        return provider == null ? null : provider.getCssLink();
    }
}

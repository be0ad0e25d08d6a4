/*
 * Keeps a process-wide registry that maps a name to a pair of classes: a node class and a card
 * bean class. register fills it, and createNode and getCardBeanClass read it. createNode builds
 * the registered node class by reflection through a constructor that takes a Context. An unknown
 * name gives null from both lookups. Registering the same name again replaces the earlier pair.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.flexiblelayout.creator.ObjectCreator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardNodeFactory
{
    /**
     * Holds both classes under one key, so a single map lookup serves both createNode and
     * getCardBeanClass.
     */
    private static class RegistryEntry
    {

        private Class<? extends AbsNode> nodeClass;

        private Class<? extends CardBean> cardBeanClass;

    }

    /**
     * ConcurrentHashMap lets registration and lookup run on different threads, but it rejects null
     * keys, so a null name throws NullPointerException.
     */
    private static final Map<String, RegistryEntry> registry = new ConcurrentHashMap<String, RegistryEntry>();

    public static AbsNode createNode(Context ctx, String nodeName)
    {
        Class<? extends AbsNode> nodeClazz = null;

        RegistryEntry entry = registry.get(nodeName);
        if (entry != null)
            nodeClazz = entry.nodeClass;

        // This branch covers both an unregistered name and an entry registered with a null node
        // class.
        if (nodeClazz == null)
        {
            Logger4.error("XCardFactory", "createNode failed, node class not registered: " + nodeName + ".");
            return null;
        }

        Object[] initArgs = { ctx };
        // The node class needs a public-facing constructor taking exactly one Context parameter to
        // match this signature.
        return (AbsNode) ObjectCreator.create(nodeClazz,
                new Class[] { Context.class }, initArgs);
    }

    public static Class<? extends CardBean> getCardBeanClass(String cardType)
    {
        RegistryEntry entry = registry.get(cardType);
        if (entry != null)
            return entry.cardBeanClass;

        return null;
    }

    public static void register(String name, Class<? extends AbsNode> cls, Class<? extends CardBean> cardBeanClz)
    {
        RegistryEntry entry = new RegistryEntry();

        entry.nodeClass = cls;
        entry.cardBeanClass = cardBeanClz;

        registry.put(name, entry);
    }

}

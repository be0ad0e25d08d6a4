/*
 * Keeps a process-wide registry that maps push command strings to handler classes, and builds a
 * fresh handler object on every lookup instead of caching instances. A lookup first tries a
 * locally registered class, then a class registered under a named module, which that module
 * creates through the component repository, and finally an optional default class. Registering a
 * command keeps the first class given for it, and later registrations of the same command are
 * ignored. Token handler classes sit in a set and are instantiated each time the set is requested.
 */
package com.huawei.appgallery.push;

import com.huawei.appgallery.push.api.IPushTokenHandler;
import com.huawei.appgallery.push.api.handler.BasePushMsgHandler;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PushMessageCenter
{
    private static String TAG = "PushMessageCenter";
    private static PushMessageCenter instance;
    private static final Object LOCK = new Object();

    /**
     * Holds classes, not instances; because it is a set, registering the same class twice leaves
     * one entry.
     */
    private Set<Class> pushTokenHandlerSet = new HashSet<>();

    /**
     * Maps a command to a class that is instantiated here by reflection; getPushMsgHandler
     * consults it first.
     */
    private Map<String, Class<? extends BasePushMsgHandler>> pushMsgHandlerMap = new HashMap<>();

    /**
     * Maps a command to a module name and handler class; these handlers are created by the named
     * module, not here.
     */
    private Map<String, ModulePushHandlerItem> modulePushMsgHandlerMap = new HashMap<>();

    /**
     * Handler for commands with no handler of their own; null until setDefaultHandler is called.
     */
    private Class<? extends BasePushMsgHandler> defaultHandlerClass;

    /**
     * Uses the public no-arg constructor; on instantiation or access failure it logs and returns
     * null, which lets getPushMsgHandler fall through to its next source.
     */
    private BasePushMsgHandler createPushHandlerInstance(Class<? extends BasePushMsgHandler> handlerClass)
    {
        BasePushMsgHandler handler = null;
        try
        {
            handler = handlerClass.newInstance();
        }
        catch (InstantiationException e)
        {
            PushLog.LOG.e(TAG, "get PushMsgHandler falid, InstantiationException:" + e.getMessage());
        }
        catch (IllegalAccessException e)
        {
            PushLog.LOG.e(TAG, "get PushMsgHandler falid, IllegalAccessException:" + e.getMessage());
        }
        return handler;
    }

    /**
     * The null check and the creation both run under LOCK, so two concurrent first calls cannot
     * create two instances.
     */
    public static PushMessageCenter getInstance()
    {
        synchronized (LOCK)
        {
            if (instance == null)
                instance = new PushMessageCenter();
            return instance;
        }
    }

    /**
     * Each failed step logs and returns null: no item registered for cmd, the module name not
     * found in the repository, or module.create returning null.
     */
    private BasePushMsgHandler getModulePushMsgHandler(String cmd)
    {
        if (modulePushMsgHandlerMap.get(cmd) == null)
        {
            PushLog.LOG.i(TAG, "getModulePushMsgHandler error, can't find ModulePushHandlerItem, cmd: " + cmd);
            return null;
        }
        String moduleName = modulePushMsgHandlerMap.get(cmd).moduleName;
        Module module = ComponentRepository.getRepository().lookup(moduleName);
        if (module == null)
        {
            PushLog.LOG.i(TAG, "getModulePushMsgHandler error: module is null");
            return null;
        }
        Class<? extends BasePushMsgHandler> handlerClass = modulePushMsgHandlerMap.get(cmd).handlerClass;
        BasePushMsgHandler handler = module.create(handlerClass);
        if (handler == null)
        {
            PushLog.LOG.i(TAG, "getModulePushMsgHandler error: handler is null");
            return null;
        }
        return handler;
    }

    /**
     * Local registrations take priority. A local class that fails to instantiate also falls back
     * to the module path, then to the default handler. Returns null when no path yields a handler.
     */
    public BasePushMsgHandler getPushMsgHandler(String cmd)
    {
        // A cmd registered only through registerModulePushMsgHandler has no entry here, so
        // handlerClass is null and the module path below supplies the handler.
        Class<? extends BasePushMsgHandler> handlerClass = pushMsgHandlerMap.get(cmd);
        BasePushMsgHandler handler = null;
        if (handlerClass != null)
            handler = createPushHandlerInstance(handlerClass);
        // fall back to handlers registered by other modules
        if (handler == null)
            handler = getModulePushMsgHandler(cmd);
        if (handler == null && defaultHandlerClass != null)
            handler = createPushHandlerInstance(defaultHandlerClass);
        return handler;
    }

    /**
     * Creates new instances on every call; a class that fails to instantiate is logged and
     * skipped, because a null never passes the instanceof check.
     */
    public Set<IPushTokenHandler> getPushTokenHandlers()
    {
        Set<IPushTokenHandler> handlers = new HashSet<>();
        Iterator<Class> iterator = this.pushTokenHandlerSet.iterator();
        while (iterator.hasNext())
        {
            Class handlerClass = iterator.next();
            Object instanceObject = null;
            try
            {
                instanceObject = handlerClass.newInstance();
            }
            catch (InstantiationException e)
            {
                PushLog.LOG.e(TAG, "get PushHandler falid, InstantiationException:" + e.getMessage());
            }
            catch (IllegalAccessException e)
            {
                PushLog.LOG.e(TAG, "get PushHandler falid, IllegalAccessException:" + e.getMessage());
            }
            if ((instanceObject instanceof IPushTokenHandler))
                handlers.add((IPushTokenHandler)instanceObject);
        }
        return handlers;
    }

    /**
     * First registration wins: a second call with the same cmd is ignored rather than replacing
     * the stored module and class.
     */
    public void registerModulePushMsgHandler(String cmd, String moduleName, Class<? extends BasePushMsgHandler> handlerClass)
    {
        if (!modulePushMsgHandlerMap.containsKey(cmd))
            modulePushMsgHandlerMap.put(cmd, new ModulePushHandlerItem(moduleName, handlerClass));
    }

    /**
     * Same first-wins rule as the module map, but this map is checked before it in
     * getPushMsgHandler.
     */
    public void registerPushMsgHandler(String cmd, Class<? extends BasePushMsgHandler> handlerClass)
    {
        if (!pushMsgHandlerMap.containsKey(cmd))
            pushMsgHandlerMap.put(cmd, handlerClass);
    }

    /**
     * A later call replaces the default handler.
     */
    public void setDefaultHandler(Class<? extends BasePushMsgHandler> handlerClass)
    {
        this.defaultHandlerClass = handlerClass;
    }

    public void registerPushTokenHandler(Class<? extends IPushTokenHandler> handlerClass)
    {
        // Only the class is stored; instances are made each time getPushTokenHandlers runs.
        this.pushTokenHandlerSet.add(handlerClass);
    }

    /**
     * Pairs the module name to look up with the handler class that module is asked to create.
     */
    private static class ModulePushHandlerItem
    {
        public String moduleName;
        public Class<? extends BasePushMsgHandler> handlerClass;

        ModulePushHandlerItem(String moduleName, Class<? extends BasePushMsgHandler> handlerClass)
        {
            this.moduleName = moduleName;
            this.handlerClass = handlerClass;
        }
    }
}

/*
 * Process-wide registry created once from the application context. Its constructor registers the
 * built-in node resolvers and card types with the static FLResolverRegistry and fills a map of
 * services keyed by interface class name. Lookups can be scoped: a ServiceTokenProvider supplies a
 * chain of tokens, and services registered for a token live under "interfaceName/suffix", which is
 * found before the plain entry. A dispatcher and a data parser are created lazily on first request
 * and then reused.
 */
package com.huawei.flexiblelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.ArrayMap;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.card.FLVNode;

import com.huawei.flexiblelayout.card.buildin.FLDivider;
import com.huawei.flexiblelayout.card.props.CardSpecHelper;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.creator.NodeResolver;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.parser.KeyAttributes;
import com.huawei.flexiblelayout.script.IScriptService;
import com.huawei.flexiblelayout.script.impl.ScriptServiceImpl;
import com.huawei.flexiblelayout.services.ServiceToken;
import com.huawei.flexiblelayout.services.ServiceTokenProvider;
import com.huawei.flexiblelayout.services.exposure.ExposureService;
import com.huawei.flexiblelayout.services.exposure.impl.CardExposureServiceImpl;
import com.huawei.flexiblelayout.services.loadmore.LoadMoreService;
import com.huawei.flexiblelayout.services.loadmore.impl.LoadMoreServiceImpl;
import com.huawei.flexiblelayout.services.task.TaskHandlerRegistryService;
import com.tortetia.litegames.AnalyticsProvider;
import com.tortetia.litegames.AppContext;
import com.tortetia.litegames.BlockNodeCard;
import com.tortetia.litegames.BoxNodeProcessor;
import com.tortetia.litegames.ClassNodeDataProvider;
import com.tortetia.litegames.DebugModeChecker;
import com.tortetia.litegames.DelegateAware;
import com.tortetia.litegames.DelegateHolder;
import com.tortetia.litegames.DynamicChildrenComponent;
import com.tortetia.litegames.EventCallback2;
import com.tortetia.litegames.FLNodeViewCreator;
import com.tortetia.litegames.FldNodeView;
import com.tortetia.litegames.FlexNodeView;
import com.tortetia.litegames.FlsNodeView;
import com.tortetia.litegames.FlznodeCard;
import com.tortetia.litegames.KeyValueCallback;
import com.tortetia.litegames.ListenerHolder;
import com.tortetia.litegames.StateHolder;
import com.tortetia.litegames.NotExistentNodeBuilder;
import com.tortetia.litegames.ActionDispatcher;
import com.tortetia.litegames.ServiceRegistry3;

import java.util.Map;

public class ServiceRegistry {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built registry to
     * other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ServiceRegistry instance;
    /**
     * Always the application context of the first caller.
     */
    private final Context context;
    private final CardSpecHelper cardSpecHelper;
    /**
     * Keys are interface names, optionally followed by "/suffix" for a token scope; registering
     * under a key already present replaces the old service.
     */
    private final Map<String, Object> services = new ArrayMap<>();
    private NodeParserFactory dispatcher;
    private FLDataParser dataParser;

    /**
     * Runs once, from getInstance. Node and card registrations go to FLResolverRegistry's static
     * tables, not to this object, and the services below are defaults that registerService can
     * later replace.
     */
    private ServiceRegistry(final Context context) {
        this.context = context;
        cardSpecHelper = new CardSpecHelper(context);
        AppContext.getInstance().init(context);
        DebugModeChecker.initDebugFlag(context);

        registerNode("flnode", new ClassNodeDataProvider(FlexNodeView.class));
        registerNode("flvnode", new ClassNodeDataProvider(FLVNode.class));
        registerNode("flhnode", new ClassNodeDataProvider(FLNodeViewCreator.class));
        registerNode("flsnode", new ClassNodeDataProvider(FlsNodeView.class));
        registerNode("flznode", new ClassNodeDataProvider(FlznodeCard.class));
        registerNode("block", new ClassNodeDataProvider(BlockNodeCard.class));
        registerNode("fldnode", new ClassNodeDataProvider(FldNodeView.class));
        registerNode("box", new ClassNodeDataProvider(BoxNodeProcessor.class));
        registerNode("flNotExistentNode", new ClassNodeDataProvider(NotExistentNodeBuilder.class));
        registerCardType("divider", FLDivider.class);
        registerCardType("dynamicchildren", DynamicChildrenComponent.class);

        registerService(ActionDispatcher.class, new HandlerChain());
        registerService(LoadMoreService.class, new LoadMoreServiceImpl());
        registerService(TaskHandlerRegistryService.class, new TaskRegistry());
        registerService(DelegateAware.class, new DelegateHolder());
        // One object is registered under two interfaces, so lookups of either return the same
        // holder.
        ContextHolder2 imageLoaderHolder = new ContextHolder2();
        registerService(ListenerHolder.class, imageLoaderHolder);
        registerService(StateHolder.class, imageLoaderHolder);
        registerService(EventCallback2.class, new EventCallbackImpl());
        registerService(AnalyticsProvider.class, new ComponentRegistry());
        registerService(ElementUpdateListener.class, new ElementWatcherImpl());
        registerService(ServiceRegistry3.class, EffectServiceImpl.create());
        registerService(ExposureService.class, new CardExposureServiceImpl(context));
        registerService(IScriptService.class, ScriptServiceImpl.create());
        registerService(KeyValueCallback.class, new KeyValueCallbackImpl());
    }

    /**
     * After the first call the passed context is ignored and the existing registry is returned;
     * the lock is taken only while no instance exists yet.
     */
    public static ServiceRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceRegistry.class) {
                if (instance == null) {
                    instance = new ServiceRegistry(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public CardSpecHelper getCardSpecHelper() {
        return cardSpecHelper;
    }

    /**
     * Synchronized so concurrent first calls create only one dispatcher.
     */
    public synchronized NodeParserFactory getDispatcher() {
        if (dispatcher == null) {
            dispatcher = NodeParserFactory.createDefault();
        }
        return dispatcher;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The parser with the default keys, made on the first call and reused afterwards.
     */
    public synchronized FLDataParser getDataParser() {
        if (dataParser == null) {
            dataParser = FLDataParser.builder(this).build();
        }
        return dataParser;
    }

    /**
     * Unscoped lookup: only the plain entry under the interface name is consulted.
     */
    public <T> T getService(Class<T> interfaceType) {
        return getServiceFor(interfaceType, null);
    }

    public <T> T getServiceFor(Class<T> interfaceType, ServiceTokenProvider provider) {
        return findService(interfaceType, provider, false);
    }

    /**
     * Without exactMatch the token chain is walked and the plain entry is the fallback: for
     * interface a.B with tokens x then y, the keys tried are "a.B/x", "a.B/y", then "a.B". With
     * exactMatch only the first token is tried and its result, null included, is returned with no
     * fallback; a provider whose token is null then also returns null.
     */
    public <T> T findService(Class<T> interfaceType, ServiceTokenProvider provider, boolean exactMatch) {
        String interfaceName = interfaceType.getName();
        T service = null;
        if (provider != null) {
            // walk the token chain, looking for a service registered under "name/suffix"
            ServiceToken token = provider.getServiceToken();
            while (token != null) {
                service = (T) services.get(interfaceName + "/" + token.suffix());
                if (service != null || exactMatch) {
                    break;
                }
                token = token.next();
            }
            if (service != null || exactMatch) {
                return service;
            }
        }
        service = (T) services.get(interfaceName);
        return service;
    }

    /**
     * Delegates to the static FLResolverRegistry, so the type is known process-wide.
     */
    public void registerCardType(String type, Class<? extends FLCell> creator) {
        FLResolverRegistry.registerCard(type, creator);
    }

    public void registerNode(String type, NodeResolver provider) {
        FLResolverRegistry.registerNode(type, provider);
    }

    public void registerNodeSpec(FLayoutSpec.FNodeSpec spec) {
        FLResolverRegistry.registerNodeSpec(spec);
    }

    /**
     * Like registerNodeSpec, this writes to FLResolverRegistry's static state rather than to this
     * registry.
     */
    public void registerDataKey(KeyAttributes dataKey) {
        FLResolverRegistry.registerDataKey(dataKey);
    }

    /**
     * Stores under the interface's class name, replacing any earlier service for it.
     */
    public <T> void registerService(Class<T> interfaceType, T service) {
        services.put(interfaceType.getName(), service);
    }

    /**
     * Registers the service for the provider's scope only, under "interfaceName/suffix" of the
     * provider's own token, so findService with that provider finds it before the plain entry.
     * Nothing is registered for a provider without a token.
     */
    public <T> void registerServiceFor(Class<T> interfaceType, T service, ServiceTokenProvider provider) {
        // A non-null provider is required here; only its first token is used, whereas findService
        // walks the whole chain.
        ServiceToken token = provider.getServiceToken();
        if (token != null) {
            services.put(interfaceType.getName() + "/" + token.suffix(), service);
        }
    }

    /**
     * Drops the service registered for the provider's scope; the plain entry stays.
     */
    public <T> void unregisterServiceFor(Class<T> interfaceType, ServiceTokenProvider provider) {
        ServiceToken token = provider.getServiceToken();
        if (token != null) {
            services.remove(interfaceType.getName() + "/" + token.suffix());
        }
    }
}

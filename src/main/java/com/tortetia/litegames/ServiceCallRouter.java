/*
 * Routes URI-addressed calls to module services and UI modules. api-scheme URIs go through callUri
 * or callWithJson into invokeService, which resolves the module, the service class and the method
 * invoker in turn. It then creates the service object, or reuses it from an optional
 * TargetSession, invokes it, and wraps the outcome or any failure in an InvokeResult instead of
 * throwing. ui-scheme URIs go through createFragment or launchUi, which look up a UI module, bind
 * any URI params onto its protocol, and then build a fragment or start an activity. The static
 * initializer registers the JSON codec before the shared instance is created.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.orb.tbis.TBMethodInvoker;
import com.huawei.hmf.orb.tbis.TBModuleService;
import com.huawei.hmf.orb.tbis.TBParameterProvider;
import com.huawei.hmf.orb.tbis.TbisModuleLoader;
import com.huawei.hmf.orb.tbis.TextCodecFactory;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.FragmentModuleDelegate;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.services.ui.activity.ActivityCallback;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import org.json.JSONException;

public class ServiceCallRouter {
    private static final String API_SCHEME = "api";
    private static final String UI_SCHEME = "ui";
    /**
     * Created in the static block only after the codec is registered.
     */
    private static final ServiceCallRouter INSTANCE;

    /**
     * Null for the shared instance; only withCache sets it, so getInstance always creates a new
     * service object on each call.
     */
    private TargetSession cache = null;

    private ServiceCallRouter() {
    }

    static {
        // Runs once at class load, before any router can reach TextCodecFactory.create in
        // applyProtocol.
        TextCodecFactory.registryCodec(JsonTextCodec.class);
        INSTANCE = new ServiceCallRouter();
    }

    private InvokeResult invokeService(ServiceRequest request, TBParameterProvider parameters) {
        // Each lookup failure below returns an InvokeResult holding an IllegalArgumentException
        // that names the failed stage, so a bad URI never throws to the caller.
        if (request == null || !API_SCHEME.equals(request.getScheme()) || request.getAction() == null) {
            return new InvokeResult(new IllegalArgumentException("Invalid schema"));
        }

        TBModuleService moduleService = TbisModuleLoader.load(request.getModuleName());
        if (moduleService == null) {
            return new InvokeResult(new IllegalArgumentException("Invalid module"));
        }

        Class<?> service = moduleService.getService(request.getServiceName());
        if (service == null) {
            return new InvokeResult(new IllegalArgumentException("Invalid service"));
        }

        // The invoker is looked up by service class and action name through MethodInvokerCache.
        TBMethodInvoker invoker = MethodInvokerCache.getInvoker(service, request.getAction());
        if (invoker == null) {
            return new InvokeResult(new IllegalArgumentException("Invalid action"));
        }

        try {
            Object level = getOrCreateService(moduleService, request);
            if (level != null) {
                Object specObj = invoker.invoke(level, parameters);
                // A success keeps both the service instance and the method's return value.
                return new InvokeResult(level, specObj);
            }

            // Thrown only to be caught just below, so a service that wasn't created also becomes a
            // failed InvokeResult.
            throw new IllegalArgumentException("Create service failed");
        } catch (Exception e) {
            // Catches reflective creation errors as well as any exception thrown by the invoked
            // method.
            return new InvokeResult(e);
        }
    }

    /**
     * Decodes the params JSON into the module's declared protocol class and copies it onto the
     * protocol instance. This is skipped when the module has no protocol object or the string is
     * null.
     */
    private void applyProtocol(UIModule uiModule, String protocolString) {
        Object protocol = uiModule.createProtocol();
        if (protocol != null && protocolString != null) {
            Object jsonObject = TextCodecFactory.create().toObject(protocolString,
                    uiModule.getUIModuleSpec().getProtocol());
            ProtocolBinder.bind(jsonObject, protocol);
        }
    }

    /**
     * Without a session, every call creates a fresh service. With one, the key is
     * scheme/module/service: if parsing yields module ContentRestrict and service
     * IContentRestrictionAgent, the key is "api/ContentRestrict/IContentRestrictionAgent". An
     * unassigned session gets the new instance under that key, and an assigned one is only looked
     * up, never assigned again.
     */
    private Object getOrCreateService(TBModuleService service, ServiceRequest request)
            throws ReflectiveOperationException {
        String key;
        Object level;
        if (cache != null) {
            key = request.getScheme() + "/" + request.getModuleName() + "/" + request.getServiceName();
            if (cache.isAssigned()) {
                level = cache.findTarget(key);
            } else {
                level = service.create(request.getServiceName());
                cache.assign(key, level);
            }
        } else {
            level = service.create(request.getServiceName());
        }

        return level;
    }

    public static ServiceCallRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Each call makes a separate router holding the given session; the shared instance stays
     * without one.
     */
    public static ServiceCallRouter withCache(TargetSession cache) {
        ServiceCallRouter router = new ServiceCallRouter();
        router.cache = cache;
        return router;
    }

    /**
     * Parameters come from the URI itself; invokeService rejects a null or non-api request.
     */
    public InvokeResult callUri(String uri) {
        ServiceRequest request = ServiceRequest.parse(uri);
        TBParameterProvider parameters = new RequestParameterProvider(request);
        return invokeService(request, parameters);
    }

    public InvokeResult callWithJson(String uri, String jsonObject) {
        // A null JSON string is refused before the URI is parsed, and malformed JSON comes back as
        // an InvokeResult carrying the JSONException.
        if (jsonObject == null) {
            return new InvokeResult(new IllegalArgumentException("jsonParam can not be null"));
        }
        try {
            JsonParameterProvider parameterPack = new JsonParameterProvider(jsonObject);
            ServiceRequest request = ServiceRequest.parse(uri);
            return invokeService(request, parameterPack);
        } catch (JSONException e) {
            return new InvokeResult(e);
        }
    }

    /**
     * Unlike launchUi, every failure here (wrong scheme, unknown module or service) returns null
     * rather than an error.
     */
    public FragmentModuleDelegate createFragment(Context context, String uri) {
        ServiceRequest request = ServiceRequest.parse(uri);
        if (request == null || !UI_SCHEME.equals(request.getScheme())) {
            return null;
        }

        com.huawei.hmf.services.Module module = ComponentRepository.getRepository().lookup(request.getModuleName());
        if (module == null){
            return null;
        }

        UIModule uiModule = module.createUIModule(request.getServiceName());
        if (uiModule == null) {
            return null;
        }

        // URI params are optional; without them the UI module keeps its default protocol.
        if (request.getParams() != null) {
            applyProtocol(uiModule, request.getParams().toJsonString());
        }

        return Launcher.getLauncher().createFragment(context, uiModule);
    }

    /**
     * Failures complete the returned task with an IllegalArgumentException. Success sets the
     * result only through the activity callback, so for a non-Activity context no code here sets
     * the task's result.
     */
    public Task<PropertyBag> launchUi(Context context, String uri) {
        final TaskCompletionSource<PropertyBag> source = new TaskCompletionSource<>();
        ServiceRequest request = ServiceRequest.parse(uri);
        if (request == null || !UI_SCHEME.equals(request.getScheme())) {
            source.setException(new IllegalArgumentException("Invalid schema"));
            return source.getTask();
        }

        com.huawei.hmf.services.Module module = ComponentRepository.getRepository().lookup(request.getModuleName());
        if (module == null) {
            source.setException(new IllegalArgumentException("Invalid module"));
            return source.getTask();
        }


        UIModule uiModule = module.createUIModule(request.getServiceName());
        if (uiModule == null) {
            source.setException(new IllegalArgumentException("Invalid service name"));
            return source.getTask();
        }

        if (request.getParams() != null) {
            applyProtocol(uiModule, request.getParams().toJsonString());
        }

        if (context instanceof Activity) {
            Launcher.getLauncher().startActivity(context, uiModule, new ActivityCallback() {
                @Override
                public void onResult(int resultCode, Object rawData) {
                    PropertyBag result = PropertyBags.wrap(rawData);
                    // The result code is added only when the wrapped bag is a PropertyAccessor;
                    // otherwise the bag is passed on without it.
                    if (result instanceof PropertyAccessor) {
                        ((PropertyAccessor) result).set("ActivityResultCode", resultCode);
                    }
                    source.setResult(result);
                }
            });
        } else {
            Launcher.getLauncher().startActivity(context, uiModule);
        }

        return source.getTask();
    }
}

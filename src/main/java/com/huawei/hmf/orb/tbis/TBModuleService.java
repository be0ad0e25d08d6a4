package com.huawei.hmf.orb.tbis;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * The services of one module, by name, as its {@link TBModuleRegistry} lists them.
 */
public class TBModuleService {
    private final String moduleName;

    private final Map<String, TBModuleRegistry.Entry> services;

    TBModuleService(TBModuleRegistry registry) {
        this.moduleName = registry.getName();
        this.services = registry.getServices();
    }

    /**
     * @return the class of the service, or null when the module has no such service
     */
    public Class<?> getService(String name) {
        TBModuleRegistry.Entry entry = services.get(name);
        return entry == null ? null : entry.type;
    }

    /**
     * @return an instance of the service from the module's repository entry, or a new instance of
     * a service class that the repository does not serve; null when there is none
     */
    public Object create(String name) throws ReflectiveOperationException {
        TBModuleRegistry.Entry entry = services.get(name);
        if (entry == null) {
            return null;
        }
        Module module = ComponentRepository.getRepository().lookup(moduleName);
        Object instance = module == null ? null : module.create(entry.type, entry.alias);
        if (instance == null && !entry.type.isInterface() && !Modifier.isAbstract(entry.type.getModifiers())) {
            instance = entry.type.newInstance();
        }
        return instance;
    }
}

package com.tortetia.litegames;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ApiSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ApiSetProvider {

    private List<ApiFilter> filters = new ArrayList<>();

    /**
     * The field builder is reused, so each buildApiSet call runs registerApis again into the same
     * builder.
     */
    private final ApiSet.Builder builder;

    public ApiSetProvider() {
        this.builder = ApiSet.builder();
    }

    /**
     * registerApis is expected to call addApi or addApiByName, and both add to the shared builder.
     */
    public ApiSet buildApiSet() {
        registerApis();
        return builder.build();
    }

    /**
     * Uses a fresh local builder that shadows the field. Each call runs registerFilters again, so
     * filters accumulate duplicates across calls.
     */
    public ApiSet buildFilteredApiSet() {
        registerFilters();
        ApiSet.Builder builder = ApiSet.builder();
        // Throws ClassCastException unless the repository is a DefaultComponentRepository.
        ApiSet originApiSet = ((DefaultComponentRepository) ComponentRepository.getRepository())
                .getComponent(getComponentName()).getApiSet();
        for (ApiFilter filter : filters) {
            // Looks up by name and class when specName is set, otherwise by class alone. Filters
            // with no matching spec are skipped.
            if (null != (filter.specName != null ?originApiSet.getApiSpec(filter.specName, filter.apiClass): originApiSet.getApiSpec(filter.apiClass))) {
                // Registered under the actual target name, never as a singleton.
                builder.add(filter.name, filter.implClass,false);
            }
        }
        return builder.build();
    }

    public abstract String getComponentName();

    /**
     * register all apis for it's provided component.
     */
    public abstract void registerApis();

    /**
     * Add api to the component with API name to Implementation class map.
     *
     * @param apiClass        The class object of the API interface.
     * @param apiTargetName   Target name of this api.
     * @param implementClass  The class object of the API's implementation.
     * @param singleton True if implementClass is singleton.
     */
    public void addApi(Class<?> apiClass, String apiTargetName, Class<?> implementClass,
                          boolean singleton) {
        builder.add(apiClass, apiTargetName, implementClass,singleton);
    }

    /**
     * Add api to the component with API name to Implementation class map.
     *
     * @param apiName      Name of the API class.
     * @param implementClass The class object of the API's implementation.
     */
    public void addApiByName(String apiName, Class<?> implementClass,Class<?> actualApiClass) {
        // The target name is passed as null.
        builder.add(apiName, null,implementClass,actualApiClass);
    }

    /**
     * The filter class and name identify the spec to look for. The actual target name and class
     * are what get registered.
     */
    protected void addFilter(Class<?> apiFilterClass, String apiFilterName, String actualApiTargetName,
        Class<?> actualApiClass) {
        ApiFilter filter = new ApiFilter();
        filter.apiClass = apiFilterClass;
        filter.specName = apiFilterName;
        filter.name = actualApiTargetName;
        filter.implClass = actualApiClass;
        filters.add(filter);
    }

    /**
     * 设置过滤器。
     */
    public abstract void registerFilters();

    private static class ApiFilter {
        public Class apiClass;
        public String specName;
        public String name;
        public Class implClass;
    }

}

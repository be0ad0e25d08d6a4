package com.tortetia.litegames;

// Registers the modules.
public class ModuleInitializer3 {
    /**
     * Not guarded, so each call repeats the module registration and all five tag registrations.
     */
    public static void initModules() {
        ServiceRegistrar.registerModules();
        ClassTagResolver.register(CrashReporter.class);
        ClassTagResolver.register(AppParamsRequest.class);
        ClassTagResolver.register(ManagerTaskReporter.class);
        ClassTagResolver.register(StatisticsReporter.class);
        ClassTagResolver.register(MemoryReporter.class);
    }
}

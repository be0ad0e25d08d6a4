package com.huawei.hmf.services.ui;

import com.huawei.hmf.services.ui.internal.ProtocolWrapper;

/**
 * An activity or fragment of a module, with the protocol object that it will be started with.
 */
public class UIModule {
    private final String moduleName;

    private final UIModuleSpec spec;

    /**
     * What is handed on: the {@link ProtocolWrapper} of an interface protocol, or the protocol
     * object itself.
     */
    private Object protocolData;

    private Object protocol;

    public UIModule(String moduleName, UIModuleSpec spec) {
        this.moduleName = moduleName;
        this.spec = spec;
    }

    public String getModuleName() {
        return moduleName;
    }

    public UIModuleSpec getUIModuleSpec() {
        return spec;
    }

    /**
     * Creates the protocol object on the first call; the caller fills it and the launcher hands its
     * values to the activity or fragment.
     *
     * @return the protocol object, or null when the entry has no protocol
     */
    public synchronized <T> T createProtocol() {
        if (protocolData == null) {
            protocolData = ProtocolWrapper.holderFor(spec.getProtocol());
            protocol = ProtocolWrapper.unwrap(protocolData);
        }
        return (T) protocol;
    }

    /**
     * @return what carries the protocol's values, or null when createProtocol was not called
     */
    synchronized Object getProtocolData() {
        return protocolData;
    }
}

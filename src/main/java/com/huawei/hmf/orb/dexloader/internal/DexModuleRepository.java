package com.huawei.hmf.orb.dexloader.internal;

import com.huawei.hmf.orb.dexloader.DexConnector;
import com.huawei.hmf.orb.exception.ConnectRemoteException;
import com.tortetia.litegames.RemoteConnector;
import com.tortetia.litegames.RemoteRequest;
import com.tortetia.litegames.ServiceConnector;
import com.tortetia.litegames.ServiceHandle;

/**
 * Opens services of a dex module that a {@link DexConnector} has loaded.
 */
public final class DexModuleRepository {
    /**
     * Hands out a service of the request's connector once that connector has loaded its module.
     */
    public static final RemoteConnector FACTORY = new RemoteConnector() {
        @Override
        public ServiceHandle connect(RemoteRequest request) throws ConnectRemoteException {
            ServiceConnector connector = request.getConnector();
            if (!(connector instanceof DexConnector) || !connector.isConnected()) {
                throw new ConnectRemoteException(ConnectRemoteException.ErrorCode.NotFoundRepository,
                    "Dex module not connected: " + (connector == null ? null : connector.getID()));
            }
            return new ServiceHandle(request.getServiceName(), connector);
        }
    };

    private DexModuleRepository() {
    }
}

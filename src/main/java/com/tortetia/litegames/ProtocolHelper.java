package com.tortetia.litegames;

import com.huawei.appgallery.agreement.api.AgreementHelper;

/**
 * Register and create the implementation of the {@link AgreementHelper} class.
 *
 */
public class ProtocolHelper {
    private static ProtocolHelper instance;
    private AgreementHelper protocol = null;

    private static final Object lock = new Object();

    /**
     * Return the instance of ProtocolHelper.
     *
     * @return the instance of ProtocolHelper
     */
    public static ProtocolHelper getInstance() {
        // The lock guards only creation. getProtocol and registerProtocol run unsynchronized.
        synchronized (lock) {
            if (instance == null) {
                instance = new ProtocolHelper();
            }

            return instance;
        }
    }

    /**
     * get protocol
     *
     * @return protocol
     */
    public AgreementHelper getProtocol() {
        return protocol;
    }

    /**
     * Register the implementation of the {@link AgreementHelper} class
     *
     * @param aBase The implementation of the {@link AgreementHelper} class.
     */
    public void registerProtocol(Class<? extends AgreementHelper> aBase) {
        // The first successful registration wins, and later calls are ignored even with another
        // class. A failed instantiation leaves protocol null, so a later call can try again.
        if (protocol != null) {
            return;
        }

        try {
            // Needs an accessible no-argument constructor. Exceptions thrown inside that
            // constructor are not caught here.
            protocol = aBase.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            AppLogger2.logError("ProtocolHelperRegister", "IProtocol newInstance faild");
        }
    }
}

/*
 * Supplies host details to the quick game framework. Device checks delegate to DeviceChecks,
 * account details go to the account service provider registered with HostAppContext, and protocol
 * consent goes to ProtocolManager2. The account-based methods fall back to fixed values when no
 * provider is registered.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.commons.DeviceChecks;
import com.huawei.quickapp.HostAppContext;
import com.huawei.quickgame.api.QuickGameHostProvider;

public class QuickGameApiImpl implements QuickGameHostProvider {
    @Override
    public boolean isDeviceSupported() {
        return DeviceChecks.isDebugDevice();
    }

    @Override
    public String getAccountUserId(@NonNull Application app) {
        // The provider is looked up on every call instead of being cached, so a provider
        // registered after this object is created is still used.
        AccountServiceProvider provider = HostAppContext.getInstance().getServiceRegistry()
                .getAccountServiceProvider();
        if (provider != null) {
            return provider.getAccountUserId(app);
        }
        // With no provider registered there is no user id, so null is returned.
        return null;
    }

    @Override
    public String getAgreedServiceCountry(@NonNull Application app) {
        AccountServiceProvider provider = HostAppContext.getInstance().getServiceRegistry()
                .getAccountServiceProvider();
        if (provider != null) {
            return provider.getAgreedServiceCountry(app);
        }
        // "CN" is the fallback here and in getCountryCode when no provider is registered.
        return "CN";
    }

    @Override
    public String getCountryCode(@NonNull Application app) {
        AccountServiceProvider provider = HostAppContext.getInstance().getServiceRegistry()
                .getAccountServiceProvider();
        if (provider != null) {
            return provider.getCountryCode(app);
        }
        return "CN";
    }

    @Override
    public boolean isTrialMode(Context context) {
        return DeviceChecks.isTrialDevice(context);
    }

    @Override
    public boolean protocolAgreed() {
        // Consent is read from the shared ProtocolManager2 instance on each call.
        return ProtocolManager2.instance.checkProtocol();
    }
}

/*
 * Process-wide registry for the host's Application and one implementation of each atomic-service
 * adapter interface, reached through the single INSTANCE. Each field is null until its setter
 * runs. Getters return whatever was last set, so adapters must be set before they are fetched.
 * Setting an adapter again replaces the previous one for every later caller.
 */
package com.huawei.fastapp.ascf;

import android.app.Application;

public class AtomicServiceProxyImpl {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AtomicServiceProxyImpl INSTANCE = new AtomicServiceProxyImpl();

    private Application application;

    private IUpgradeForAscfAdapter upgradeForAscfAdapter;

    private ICheckUpdateForAscfAdapter checkUpdateForAscfAdapter;

    private ICollectionAdapter collectionAdapter;

    private IServicePanelAdapter servicePanelAdapter;

    private IPushMsgSubscribe pushMsgSubscribe;

    private IAnalyticsAdapter analyticsAdapter;

    private IRpkInfoManagerAdapter rpkInfoAdapter;

    public static AtomicServiceProxyImpl getInstance() {
        return INSTANCE;
    }

    public IAnalyticsAdapter getAnalyticsAdapter() {
        return analyticsAdapter;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Accessor names drop the Adapter suffix: getCheckUpdateForAscf and setCheckUpdateForAscf,
     * like getUpgradeForAscf and setUpgradeForAscf, read and write the fields ending in Adapter.
     */
    public ICheckUpdateForAscfAdapter getCheckUpdateForAscf() {
        return checkUpdateForAscfAdapter;
    }

    public ICollectionAdapter getCollectionAdapter() {
        return collectionAdapter;
    }

    public IPushMsgSubscribe getPushMsgSubscribe() {
        return pushMsgSubscribe;
    }

    public IRpkInfoManagerAdapter getRpkInfoAdapter() {
        return rpkInfoAdapter;
    }

    public IServicePanelAdapter getServicePanelAdapter() {
        return servicePanelAdapter;
    }

    public IUpgradeForAscfAdapter getUpgradeForAscf() {
        return upgradeForAscfAdapter;
    }

    public void setAnalyticsAdapter(IAnalyticsAdapter analyticsAdapter) {
        this.analyticsAdapter = analyticsAdapter;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setCheckUpdateForAscf(ICheckUpdateForAscfAdapter checkUpdateForAscfAdapter) {
        this.checkUpdateForAscfAdapter = checkUpdateForAscfAdapter;
    }

    public void setCollectionAdapter(ICollectionAdapter collectionAdapter) {
        this.collectionAdapter = collectionAdapter;
    }

    public void setPushMsgSubscribe(IPushMsgSubscribe pushMsgSubscribe) {
        this.pushMsgSubscribe = pushMsgSubscribe;
    }

    public void setRpkInfoAdapter(IRpkInfoManagerAdapter rpkInfoAdapter) {
        this.rpkInfoAdapter = rpkInfoAdapter;
    }

    public void setServicePanelAdapter(IServicePanelAdapter servicePanelAdapter) {
        this.servicePanelAdapter = servicePanelAdapter;
    }

    public void setUpgradeForAscf(IUpgradeForAscfAdapter upgradeForAscfAdapter) {
        this.upgradeForAscfAdapter = upgradeForAscfAdapter;
    }
}

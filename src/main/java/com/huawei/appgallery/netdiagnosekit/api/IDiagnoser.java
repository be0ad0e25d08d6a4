package com.huawei.appgallery.netdiagnosekit.api;

/**
 * The interface of all the diagnose tasks.
 */
public interface IDiagnoser {

    /**
     * Each test method stands for one TASK_* id in NetDiagnoseConstant, for example testDeviceIP
     * for TASK_DEVICE_IP.
     */
    void testDeviceIP();

    void testDomainList();

    void testDeviceInfo();

    void testCDNIP();

    void testBusiness();

    void testLogin();

    void testDownload();

    /**
     * start tests.
     */
    void startAll();

    /**
     * stop tests.
     */
    void stopAll();
}

/*
 * Checks that asInterface, given the stub object itself, dispatches straight to that stub's
 * dispatch: the request that arrives is the same object that was passed in, not a copy.
 */
package com.huawei.appmarket.framework.coreservice;

import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppGalleryServiceTransportTest {
    /** A request dispatched through the interface of a service's stub reaches the service's dispatch. */
    @Test
    public void dispatchThroughTheStubReachesTheService() throws Exception {
        // A one-element array lets the anonymous class record the request, because captured locals
        // must be effectively final.
        final TransportRequest[] received = new TransportRequest[1];
        AppGalleryServiceTransport.AppGalleryServiceTransportStub service =
                new AppGalleryServiceTransport.AppGalleryServiceTransportStub() {
                    @Override
                    public void dispatch(TransportRequest transportRequest, AppGalleryCallback callback) {
                        received[0] = transportRequest;
                    }
                };
        TransportRequest request = new TransportRequest();
        request.setMethod("method.getAppInfo");
        // The callback is null here; the overriding dispatch never uses it.
        AppGalleryServiceTransport.AppGalleryServiceTransportStub.asInterface(service).dispatch(request, null);
        assertSame(request, received[0]);
    }
}

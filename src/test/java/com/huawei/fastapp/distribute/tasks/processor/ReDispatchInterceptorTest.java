/*
 * Runs a RequestChain through ReDispatchInterceptor and BridgeInterceptor into a final interceptor
 * that answers with result code 1 and performs no I/O. The code must reach the caller unchanged,
 * and the request must keep its original URL.
 */
package com.huawei.fastapp.distribute.tasks.processor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReDispatchInterceptorTest {
    @Test
    public void networkErrorWithoutDirectDownloadConfigKeepsTheUrlAndItsError() {
        RequestChain request = new RequestChain(RuntimeEnvironment.getApplication());
        request.setUrl("https://store.example/org.sample.game.rpk");
        Interceptor offline = chain -> {
            ResponseChain response = new ResponseChain();
            response.setResultCode(1);
            return response;
        };
        // The chain starts at index 0, so ReDispatchInterceptor sees the request first. The
        // lambda, last in the list, produces the response.
        ResponseChain result = new RealInterceptorChain(
            Arrays.asList(new ReDispatchInterceptor(), new BridgeInterceptor(), offline), 0, request).proceed(request);
        assertEquals(1, result.getResultCode());
        assertEquals("https://store.example/org.sample.game.rpk", request.getUrl());
    }
}

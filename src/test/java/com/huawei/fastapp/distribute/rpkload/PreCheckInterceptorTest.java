/*
 * Drives PreCheckInterceptor once through a hand-built LoadInterceptor.Chain, with a
 * grade-restriction hook installed that answers false. The load request must be passed to proceed
 * exactly once and must not be cancelled. Dynamic proxies supply the hook and the load listener,
 * so neither interface needs a hand-written implementation.
 */
package com.huawei.fastapp.distribute.rpkload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.huawei.fastapp.api.hook.SDKHookManager;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.graderestriction.IGradeRestrictHook;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreCheckInterceptorTest {
    /**
     * Removes the hook from the SDKHookManager singleton so that later tests start without it.
     */
    @After
    public void removeHook() {
        SDKHookManager.getInstance().setGradeRestrictHook(null);
    }

    @Test
    public void loadThatTheGradeHookDoesNotRestrictGoesOn() {
        // Every method of this proxy returns false, so any boolean query the interceptor makes on
        // the hook gets false as its answer.
        SDKHookManager.getInstance().setGradeRestrictHook((IGradeRestrictHook) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {IGradeRestrictHook.class}, (proxy, method, args) -> false));
        LoaderInfo info = new LoaderInfo();
        info.setPackageName("org.sample.game");
        info.setRpkStatus(1);
        LoadRequest request = new LoadRequest();
        request.setContext(RuntimeEnvironment.getApplication());
        request.setLoaderInfo(info);
        // The listener proxy returns null from every call, so the interceptor can report events
        // without the test recording them.
        request.setListener((LoadEventListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {LoadEventListener.class}, (proxy, method, args) -> null));
        List<LoadRequest> proceeded = new ArrayList<>();
        // The chain hands out the prepared request and records whatever is passed on. The list
        // therefore shows whether the interceptor let the load continue, and how many times.
        new PreCheckInterceptor().intercept(new LoadInterceptor.Chain() {
            @Override
            public LoadRequest request() {
                return request;
            }

            @Override
            public void proceed(LoadRequest next) {
                proceeded.add(next);
            }
        });
        assertEquals(1, proceeded.size());
        assertFalse(request.isCancelled());
    }
}

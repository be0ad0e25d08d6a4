/*
 * Checks the invoker that PendingIntentProvider.FACTORY makes from a module name and a UI class
 * name. A remote getPendingIntent call on it gives a PendingIntent that opens that activity, and
 * it gives null for an unknown module, activity or method name. Each test first registers the
 * AGWebView module's bootstrap in the component repository, so that module is known.
 */
package com.huawei.hmf.orb.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.PendingIntent;

import com.huawei.appgallery.agwebview.view.WebViewActivity;
import com.huawei.hmf.md.bootstrap.AGWebViewModuleBootstrap;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ObjectWrapper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PendingIntentProviderTest {
    /**
     * Wraps the UI class name in a one-element ObjectWrapper list, the argument form that
     * FACTORY.create takes.
     */
    private static ModuleInvoker invoker(String module, String ui) {
        return PendingIntentProvider.FACTORY.create(module,
            Collections.singletonList(new ObjectWrapper<Object>(ui)));
    }

    @Test
    public void remoteCallerGetsAnIntentOpeningTheModulesActivity() {
        AGWebViewModuleBootstrap.register(ComponentRepository.getRepository());
        // The wrapped 7 is the call's argument, and the last assertion shows it becomes the
        // PendingIntent's request code.
        Object result = invoker("AGWebView", WebViewActivity.class.getName())
            .callMethod("getPendingIntent", new ObjectWrapper<Object>(7));
        assertTrue(result instanceof PendingIntent);
        assertEquals(WebViewActivity.class.getName(),
            shadowOf((PendingIntent) result).getSavedIntent().getComponent().getClassName());
        assertEquals(7, shadowOf((PendingIntent) result).getRequestCode());
    }

    @Test
    public void unknownModuleUiOrApiNameGivesNothing() {
        AGWebViewModuleBootstrap.register(ComponentRepository.getRepository());
        // Each of the three calls changes one input from the working case, and each must return
        // null, not throw.
        assertNull(invoker("NoSuchModule", WebViewActivity.class.getName())
            .callMethod("getPendingIntent", new ObjectWrapper<Object>(1)));
        assertNull(invoker("AGWebView", "no.such.Activity")
            .callMethod("getPendingIntent", new ObjectWrapper<Object>(1)));
        // getIntent is not a method name this invoker answers, even with a valid module and
        // activity.
        assertNull(invoker("AGWebView", WebViewActivity.class.getName())
            .callMethod("getIntent", new ObjectWrapper<Object>(1)));
    }
}

/*
 * Sends the same postMessage invoke through WebViewBridge twice, using a stub page and a stub web
 * view component that record what reaches them. The message's options name the address that
 * isTrustURL accepts. The first call is refused because the page reports another address. Once the
 * page reports the accepted address, the payload is delivered. The main looper is idled after each
 * invoke before the lists are checked.
 */
package com.huawei.fastapp.webapp.component.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.component.webview.webviewinterface.IJsBridgeInterface;
import com.huawei.fastapp.webapp.component.webview.webviewinterface.WebviewEventHandlerInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewBridgeTest {
    private static final String TRUSTED = "https://trusted.example/page";

    @Test
    public void trustIsJudgedByThePageShownNotByTheAddressTheMessageStates() {
        // A one-element array lets the anonymous page read a value that the test changes between
        // the two calls.
        final String[] shown = {"https://other.example/page"};
        final List<String> callbacks = new ArrayList<>();
        final List<JSONObject> delivered = new ArrayList<>();
        IJsBridgeInterface page = new IJsBridgeInterface() {
            @Override
            public void loadCallBack(String javascriptCommand) {
                callbacks.add(javascriptCommand);
            }

            @Override
            public boolean isTrustURL(String url) {
                return TRUSTED.equals(url);
            }

            // getUrl supplies the page address that the bridge checks, as the two different
            // outcomes below show.
            public String getUrl() {
                return shown[0];
            }
        };
        WebviewEventHandlerInterface component = new WebviewEventHandlerInterface() {
            @Override
            public void bindLoad(String src) {
            }

            @Override
            public void bindError(String src) {
            }

            @Override
            public void bindMessage(JSONObject message) {
                delivered.add(message);
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewBridge bridge = new WebViewBridge(AppInstance.createInstance(activity, "1", null), page, component);
        // A JSON array holding the action name and an object. The object's options.url states the
        // accepted address, and its data names postMessage with args and callbackId 7.
        String message = "[\"invoke\",{\"options\":{\"url\":\"" + TRUSTED + "\"},"
                + "\"data\":{\"name\":\"postMessage\",\"args\":{\"text\":\"hi\"},\"callbackId\":7}}]";

        bridge.invoke(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, delivered.size());
        assertEquals(1, callbacks.size());
        // The refusal comes back through loadCallBack as a script command whose JSON has isSuccess
        // false, and bindMessage is never reached.
        assertTrue(callbacks.get(0).contains("\"isSuccess\":false"));

        // Only the page's reported address changes. The message text, including the address it
        // states, is the same as before.
        shown[0] = TRUSTED;
        bridge.invoke(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, delivered.size());
        // bindMessage receives the message's args object, so its text field comes through as hi.
        assertEquals("hi", delivered.get(0).getString("text"));
    }
}

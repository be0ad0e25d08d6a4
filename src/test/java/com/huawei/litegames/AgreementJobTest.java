package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.huawei.appgallery.agreementimpl.ui.ShowTermsActivity;
import com.huawei.appgallery.agreementimpl.ui.ShowUpgradeActivity;
import com.huawei.appgallery.agreementimpl.view.activity.WebViewActivity;
import com.huawei.appgallery.ui.dialog.impl.activity.DialogActivity;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolModel;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.sun.net.httpserver.HttpServer;
import com.tortetia.litegames.R;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowLooper;

/** The agreement job from the program's start: an outside app's link into the program asks for the agreement first. */
@RunWith(RobolectricTestRunner.class)
public class AgreementJobTest {
    @Test
    public void cancelLeavesItUnsignedAndAgreeSendsTheNextStoreRequestToTheRoute() throws Exception {
        // The route configuration's address: a listener that records the paths asked for.
        BlockingQueue<String> paths = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18110), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            ThirdApiActivity cold = openFromOutsideApp();
            termsPage(cold).findViewById(R.id.privacy_negative_button).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(cold.isFinishing());
            assertFalse(ProtocolComponent.getComponent().isAgreeProtocol());
            assertTrue(paths.isEmpty());

            // After the launch page, which stops on the signature check.
            Robolectric.buildActivity(LiteGamesActivity.class).setup();
            ShowTermsActivity terms = termsPage(openFromOutsideApp());
            readUserAgreement(terms);
            // Agree stays on the window below the scrolling texts; a touch at its place agrees.
            View agree = terms.findViewById(R.id.privacy_positive_button);
            View window = terms.getWindow().getDecorView();
            int[] at = new int[2];
            agree.getLocationInWindow(at);
            assertTrue(agree.getHeight() > 0 && at[1] + agree.getHeight() <= window.getHeight());
            long time = SystemClock.uptimeMillis();
            float x = at[0] + agree.getWidth() / 2f;
            float y = at[1] + agree.getHeight() / 2f;
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
            String path = null;
            for (int i = 0; i < 50 && path == null; i++) {
                ShadowLooper.idleMainLooper();
                path = paths.poll(200, TimeUnit.MILLISECONDS);
            }
            assertEquals("/clientApi", path);
            assertTrue(ProtocolComponent.getComponent().isAgreeProtocol());
            assertTrue(ProtocolModel.getManager().isSignedForDevice());
            assertTrue(ProtocolModel.getManager().isSignedForUser());
        } finally {
            server.stop(0);
        }
    }

    /** Once the terms are agreed, the page for their new version shows its notice to the user. */
    @Test
    public void upgradePageShowsTheUpgradeNotice() throws Exception {
        termsPage(openFromOutsideApp()).findViewById(R.id.privacy_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        ShowUpgradeActivity upgrade = Robolectric.buildActivity(ShowUpgradeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent notice = Shadows.shadowOf(upgrade).getNextStartedActivity();
        assertTrue(notice != null && DialogActivity.class.getName().equals(notice.getComponent().getClassName()));
    }

    /** The terms page that the outside app's call opens over its page, with the agreement dialog. */
    public static ShowTermsActivity termsPage(ThirdApiActivity page) {
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        ShowTermsActivity terms = Robolectric.buildActivity(ShowTermsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return terms;
    }

    /**
     * The terms text's "User Agreement" link opens the agreement's text page below its title bar, with the page's
     * title and a back icon; the error words show only once the load fails. (The link is chosen with the keys: on
     * this host a touch finds no offset inside a line of text.)
     */
    private static void readUserAgreement(ShowTermsActivity terms) {
        TextView text = terms.findViewById(R.id.privacy_content);
        text.requestFocus();
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(terms).getNextStartedActivity();
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity page = controller.get();
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView webView = Shadows.shadowOf(web);
        assertTrue(webView.getLastLoadedUrl().contains("/agreement/user"));
        webView.getWebChromeClient().onReceivedTitle(web, "User Agreement");
        View bar = page.getActionBar().getCustomView();
        assertEquals("User Agreement", ((TextView) bar.findViewById(R.id.title_text)).getText().toString());
        assertTrue(bar.findViewById(R.id.back_icon).isShown());
        assertEquals(page.getActionBar().getHeight(), page.findViewById(android.R.id.content).getTop());
        View error = page.findViewById(R.id.error_layout);
        assertFalse(error.isShown());
        webView.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", webView.getLastLoadedUrl());
        assertTrue(error.isShown());
        assertEquals(page.getString(R.string.host_lookup_error),
                ((TextView) error.findViewById(R.id.error_message)).getText().toString());
        bar.findViewById(R.id.back_icon).performClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    private static ThirdApiActivity openFromOutsideApp() throws InterruptedException {
        return (ThirdApiActivity) LinkJobTest.open(LinkJobTest.LINK + "?activityName=activityUri|litegamemain.activity");
    }
}

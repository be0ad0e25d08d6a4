/*
 * Robolectric tests that drive the store's web view and its game-sharing screens end to end, from
 * a public entry point to the resulting view tree or intent. Before each test a local store server
 * starts, the terms are accepted through an external deep link, and the main activity is built as
 * the context for every later launch. Each test then starts a screen, and open() turns the next
 * queued start into a live activity while settle() drains posted work. Because open() consumes the
 * application's queue of started activities, it must be called once for each launch, in launch
 * order.
 */
package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.fastapp.app.share.ShareDialogActivity;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ConfigManager;
import com.tortetia.litegames.R;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/** The store's web view and sharing a game, with the store server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebShareJobTest {
    /**
     * Started fresh before each test and stopped after it, so no test sees another's server.
     */
    private StoreServer server;

    /**
     * Built only after the terms are accepted, so launches from it skip the agreement page.
     */
    private Activity mainPage;

    @Before
    public void startStoreAndAgree() throws IOException {
        server = StoreServer.startHere();
        // The hap deep link enters through the external-API activity, which shows the terms page
        // before anything else.
        ThirdApiActivity call = Robolectric.buildActivity(ThirdApiActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.game"))).setup().get();
        // Lets the terms page be posted and laid out before its button is looked up.
        ShadowLooper.idleMainLooper();
        AgreementJobTest.termsPage(call).findViewById(R.id.privacy_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        // Discards every start the agreement flow queued, so a test's first open() sees only what
        // that test launched.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        mainPage = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
    }

    @After
    public void stopStore() {
        // JUnit runs this even when the test fails, so the server never outlives its test.
        server.stop();
    }

    /** A page of a domain on the store's list opens under the title bar, not the error page. */
    @Test
    public void storeWebViewOpensAnHttpsPageUnderItsTitleBar() throws Exception {
        // Resolves the AGWebView module's launcher from the component repository; the launch is
        // only queued on the application until open() builds it.
        ComponentRepository.getRepository().lookup("AGWebView").create(IWebViewLauncher.class)
            .startWebViewActivity(mainPage, "internal_webview", "https://pages.example.com/help");
        Activity web = open();
        assertEquals(View.VISIBLE, web.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_view).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.error_layout).getVisibility());
        // The page's JS bridge is set up on its first load without a toast.
        assertEquals(0, ShadowToast.shownToastCount());
        // The engine starts the page, which sets the bar's menu, and gives its title.
        WebView page = web.findViewById(R.id.web_view);
        // Robolectric's WebView loads nothing itself, so the test invokes the client callbacks by
        // hand, in the engine's order: start, then title.
        Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, "https://pages.example.com/help", null);
        // Lets the work onPageStarted posts run before the title arrives.
        settle();
        Shadows.shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Help");
        assertEquals("Help", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
    }

    /** A full-screen page (hwFullScreen=1) hides the store's bar and shows its own back button, which closes it. */
    @Test
    public void fullScreenPageHasItsOwnBackButton() throws Exception {
        ComponentRepository.getRepository().lookup("AGWebView").create(IWebViewLauncher.class)
            .startWebViewActivity(mainPage, "internal_webview", "https://pages.example.com/help?hwFullScreen=1");
        Activity web = open();
        // A gone webview_root means the store's own bar is hidden.
        assertEquals(View.GONE, web.findViewById(R.id.webview_root).getVisibility());
        web.findViewById(R.id.back_button).performClick();
        // Robolectric does not destroy the activity, so isFinishing() is how a finish() call
        // shows.
        assertTrue(web.isFinishing());
    }

    /** Outside China a quick game's share page opens the system chooser with the game's text by itself and closes. */
    @Test
    public void quickGameSharePageOutsideChinaOpensTheChooser() throws Exception {
        // Overrides the region system property that the share page reads; DE takes the path
        // outside the CN one.
        ShadowSystemProperties.override("ro.product.locale.region", "DE");
        // Gives the send intent a target, so the chooser has something to resolve.
        installMail();
        ShareDialogActivity.start(mainPage, "org.sample.tapgame", 0, null, 2);
        Activity page = open();
        // The chooser is started from the share page, so it is read from that page's shadow, not
        // the application's queue.
        Intent chooser = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // EXTRA_INTENT holds the wrapped send intent; its text begins with the game's title
        // followed by its description.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
            .startsWith("Tap Game Tap as fast as you can. "));
        assertTrue(page.isFinishing());
    }

    /** With the host's configuration registered, the share page still gets the game's text from the store. */
    @Test
    public void sharePageWithAHostConfigOpensTheChooser() throws Exception {
        ShadowSystemProperties.override("ro.product.locale.region", "DE");
        installMail();
        // Any non-null object registers a host configuration; the finally block clears it so the
        // singleton does not carry it into other tests.
        ConfigManager.getInstance().setCurrentConfig(new Object());
        try {
            ShareDialogActivity.start(mainPage, "org.sample.tapgame", 0, null, 2);
            Intent chooser = Shadows.shadowOf(open()).getNextStartedActivity();
            assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Tap Game "));
        } finally {
            ConfigManager.getInstance().setCurrentConfig(null);
        }
    }

    /** Sharing to WeChat hands the WeChat SDK the app key the store holds for it. */
    @Test
    public void sharingToWeChatGivesTheSdkTheStoresKey() throws Exception {
        // A fake installed package with the messaging app's name and a single one-byte signature,
        // enough for the package manager to report it present.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[] {new Signature(new byte[] {1})};
        Shadows.shadowOf(mainPage.getPackageManager()).installPackage(weChat);
        tap(find(shareSheet(), "WeChat"));
        settle();
        // The SDK's factory logs under this tag; its first entry must carry the key string exactly
        // as the store holds it.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.PaySdk.WXFactory").get(0).msg.contains("wx51f2c7a0d3e94b68"));
    }

    /** Without WeChat the sheet offers its download in place of sharing. */
    @Test
    public void withoutWeChatTheSheetOffersItsDownload() throws Exception {
        // No package was installed here, so the sheet sees the messaging app as missing.
        View sheet = shareSheet();
        // The sheet's targets lie within the window, where a finger reaches them.
        int[] at = new int[2];
        for (String target : new String[] {"WeChat", "Moments", "QQ", "Qzone", "More"}) {
            // Each label's parent is the sheet item, whose bounds are what a finger would hit.
            View item = (View) find(sheet, target).getParent();
            item.getLocationInWindow(at);
            // Each item must be shown and lie wholly within the root view, on both axes.
            assertTrue(target + " at " + at[0] + "," + at[1], item.isShown() && at[0] >= 0 && at[1] >= 0
                && at[0] + item.getWidth() <= sheet.getRootView().getWidth() && at[1] + item.getHeight() <= sheet.getRootView().getHeight());
        }
        View weChat = find(sheet, "WeChat");
        tap(weChat);
        settle();
        View item = (View) weChat.getParent();
        // Tapping without the app installed turns on the download button in that same item.
        assertEquals(View.VISIBLE, item.findViewById(R.id.share_item_download_button).getVisibility());
    }

    /** In China a quick game's share page shows its sheet's targets within the window. */
    @Test
    public void quickGameSharePageInChinaShowsItsTargets() throws Exception {
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        ShareDialogActivity.start(mainPage, "org.sample.tapgame", 0, null, 2);
        View sheet = open().findViewById(R.id.share_bottom_sheet);
        View more = (View) find(sheet, "More").getParent();
        int[] at = new int[2];
        more.getLocationInWindow(at);
        // A positive height also rules out an item collapsed to nothing yet still inside the
        // window.
        assertTrue("More at " + at[0] + "," + at[1], more.isShown() && more.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
            && at[0] + more.getWidth() <= sheet.getRootView().getWidth() && at[1] + more.getHeight() <= sheet.getRootView().getHeight());
    }

    /** At a large font the share page in China shows More within the window, and More opens the chooser with the game's text. */
    @Test
    public void quickGameSharePageInChinaAtLargeFontOpensTheChooser() throws Exception {
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        // A font scale of 2 doubles text size, which is what could push More below the window.
        RuntimeEnvironment.setFontScale(2f);
        installMail();
        ShareDialogActivity.start(mainPage, "org.sample.tapgame", 0, null, 2);
        Activity page = open();
        View more = (View) find(page.findViewById(R.id.share_bottom_sheet), "More").getParent();
        int[] at = new int[2];
        more.getLocationInWindow(at);
        // Only the vertical bounds are checked here, as the larger text grows the sheet downward.
        assertTrue("More at " + at[1], more.isShown() && at[1] >= 0 && at[1] + more.getHeight() <= more.getRootView().getHeight());
        tap(more);
        Intent chooser = Shadows.shadowOf(page).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
            .startsWith("Tap Game Tap as fast as you can. "));
    }

    /** A mail app that takes a text, for the system chooser. */
    private void installMail() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.sample.mail";
        mail.activityInfo.name = "org.sample.mail.Compose";
        mail.nonLocalizedLabel = "Mail";
        // Registers the mail activity for send intents with a text/plain type, the kind the share
        // page wraps in its chooser.
        Shadows.shadowOf(mainPage.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
    }

    /** The share sheet of a game, as its detail page's share button opens it. */
    private View shareSheet() throws Exception {
        // Holds the detail page's share data: title, text, URL, ids, package and source page.
        DetailShareBean game = new DetailShareBean();
        game.setTitle("Tile Match");
        game.setContent("Match three tiles of a kind before the board fills.");
        game.setShareUrl("https://pages.example.com/app/C100002");
        game.setAppId("C100002");
        game.setDetailId("app|C100002");
        game.setPackageName("com.example.tilematch");
        game.setFromWhere("appdetail");
        // InterfaceBusManager resolves the DetailShareService implementation, whose share() queues
        // the share activity's start.
        InterfaceBusManager.callMethod(DetailShareService.class).share(mainPage, game);
        // Lets any posted work finish so the share activity's start is queued before open() reads
        // it.
        settle();
        return open().findViewById(R.id.share_bottom_sheet);
    }

    /**
     * Takes the next queued start, loads its component class by name and sets it up with that
     * intent. It throws if nothing was started or the component is not an Activity.
     */
    private static Activity open() throws Exception {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(
            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return page;
    }

    /**
     * Climbs from a label to its nearest ancestor with a click listener; a label with no clickable
     * ancestor makes the climb fail at the root.
     */
    private static void tap(View text) {
        View view = text;
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Thirty rounds of idling the main looper and sleeping 100 ms, about three seconds, so work on
     * other threads can finish and post back to be run by the next idle.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /**
     * Depth-first, pre-order search for the first TextView whose text equals the given string
     * exactly; contentEquals compares as a CharSequence, so styled text still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the subtree matches, which callers then dereference.
        return null;
    }
}

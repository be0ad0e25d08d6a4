/*
 * Opens the program's own custom-scheme link the way an outside app's browsable VIEW intent would,
 * and checks what each query method or activityName does. The single test first starts the local
 * store server, marks the network online, fixes the product region and binds two services
 * in-process, and it stops the server in its finally block. open resolves the link to its manifest
 * activity, builds that activity and settles its work. The test then drains the application's
 * started-activity queue to see what the link launched, so each check reads the queue right after
 * its own open.
 */
package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;

import com.huawei.appgallery.share.activity.ShareDialogActivity;
import com.huawei.fastapp.distribute.service.DistributeService;
import com.huawei.litegames.service.floatwindow.internalicp.InternalProcessService;
import com.tortetia.litegames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemProperties;

import store.StoreServer;

/** The program's own links (petallitegames://), as an outside app, a share or a shortcut opens them. */
@RunWith(RobolectricTestRunner.class)
public class LinkJobTest {
    /**
     * Scheme and host only; each call appends its own query string to this base.
     */
    static final String LINK = "petallitegames://com.tortetia.litegames";

    /**
     * openApp with a quick game's package asks for the agreement, then starts the game's loader; activityUri opens a
     * page on the outside list and refuses one off it; shareApp of the program shares its store page; an unknown
     * method closes the page quietly.
     */
    @Test
    public void linksOpenAGameAndAListedPageShareAndCloseOnAnUnknownMethod() throws Exception {
        // Started before any page and stopped in the finally block, so a failed assertion does not
        // leave it running.
        StoreServer server = StoreServer.startHere();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Gives the active network the internet capability, so the connectivity manager
            // reports the device as online.
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            // Fixes the product region property, so region-dependent code reads the same value on
            // every run.
            ShadowSystemProperties.override("ro.product.locale.region", "DE");
            // For each of the two services, a bindService call with an intent for that component
            // gets the binder of an instance created here, so the bound calls run inside the test.
            for (Class<? extends Service> type : new Class[] {DistributeService.class, InternalProcessService.class}) {
                Intent service = new Intent(app, type);
                Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                    Robolectric.buildService(type, service).create().get().onBind(service));
            }
            // With a quick game's package, the call page first shows the agreement, so its terms
            // page is taken and accepted.
            Activity call = open(LINK + "?method=openApp&appType=0&packageName=org.sample.tapgame");
            AgreementJobTest.termsPage((com.huawei.appmarket.service.externalapi.view.ThirdApiActivity) call)
                .findViewById(R.id.privacy_positive_button).performClick();
            String game = null;
            // Polls up to 20 rounds; each settles pending work and drains every started activity,
            // since the loader may start some rounds after the click.
            for (int i = 0; i < 20 && game == null; i++) {
                StoreBrowseTest.settle();
                for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                    // Keeps the first rpk_load_package seen but still empties the queue, so
                    // leftover intents do not reach the next check.
                    game = game != null ? game : next.getStringExtra("rpk_load_package");
                }
            }
            assertEquals("org.sample.tapgame", game);

            // litegamemain.activity is on the outside list: the link page finishes and the next
            // started activity is the main page.
            assertTrue(open(LINK + "?activityName=activityUri|litegamemain.activity").isFinishing());
            assertEquals(LiteGamesMainActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // appdetail.activity is off the list: the page still finishes, but nothing is started.
            assertTrue(open(LINK + "?activityName=activityUri|appdetail.activity").isFinishing());
            assertNull(Shadows.shadowOf(app).getNextStartedActivity());

            // shareApp of the program itself opens the share sheet with its store page, whose link "More" hands on.
            ResolveInfo messenger = new ResolveInfo();
            // Gives the package manager one handler for text/plain ACTION_SEND, so sending has a
            // target to resolve.
            messenger.activityInfo = new ActivityInfo();
            messenger.activityInfo.name = "org.example.messenger.SendActivity";
            messenger.activityInfo.packageName = messenger.activityInfo.processName = "org.example.messenger";
            messenger.activityInfo.applicationInfo = new ApplicationInfo();
            Shadows.shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
            // Sharing the program's own package finishes the link page; of all the activities it
            // starts, only the ShareDialogActivity intent is kept.
            assertTrue(open(LINK + "?method=shareApp&packageName=" + app.getPackageName()).isFinishing());
            Intent sheet = null;
            for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                sheet = next.getComponent().getClassName().equals(ShareDialogActivity.class.getName()) ? next : sheet;
            }
            // The sheet is built with the exact intent it was started with, so it reads the same
            // extras.
            View share = Robolectric.buildActivity(ShareDialogActivity.class, sheet).setup().get().getWindow().getDecorView();
            ((View) StoreBrowseTest.find(share, "More").getParent()).performClick();
            // The share intent travels inside the started intent's EXTRA_INTENT, and its text must
            // begin with the store page address for C100100.
            Intent sent = Shadows.shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://pages.example.com/app/C100100?"));

            // An unknown method finishes the page and starts nothing.
            assertTrue(open(LINK + "?method=noSuchMethod").isFinishing());
            assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    /** The activity that the manifest resolves an outside app's VIEW intent of the link to, opened with it. */
    static Activity open(String link) throws InterruptedException {
        // The BROWSABLE category matches what a browser sends. resolveActivity returns null when
        // no filter claims the link, so an unclaimed link fails the test here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        try {
            // Builds the resolved class with the intent made explicit, runs it through setup, then
            // settles so its first work is done before returning.
            Activity page = Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class),
                intent.setClassName(target.packageName, target.name)).setup().get();
            StoreBrowseTest.settle();
            return page;
        } catch (ClassNotFoundException e) {
            // A resolved name with no class behind it fails the test as an assertion, not as a
            // declared exception.
            throw new AssertionError(e);
        }
    }
}

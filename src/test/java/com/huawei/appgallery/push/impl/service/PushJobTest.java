/*
 * Runs push messages end to end: delivery through the messaging-event service, handling of each
 * enqueued job work item, then the broadcasts and notifications that result. The first test sends
 * a coupon before the terms are accepted and expects no broadcast. It then accepts the terms and
 * sends four messages, expecting two broadcasts to the game, two notifications that open the games
 * activity, and a logged JSON error. The second test replaces a registered token hash and expects
 * the new hash to be stored, with the success flag cleared, when registration fails. Both tests
 * idle the main looper between steps.
 */
package com.huawei.appgallery.push.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.litegames.AgreementJobTest;
import com.huawei.litegames.LiteGamesActivity;
import com.huawei.quickgame.welfare.receive.NotifyMessageReceiver;
import com.tortetia.litegames.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Push messages from the program's start: refused before the agreement, handled by their handlers after it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushJobTest.WorkKeepingJobScheduler.class)
public class PushJobTest {
    /** The device's job scheduler, which runs no jobs here: keeps the enqueued work for the test to run. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Shared static list: enqueue appends each work intent, and deliver handles the items and
         * then clears them, so each delivery starts empty.
         */
        static final List<Intent> WORK = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.add(work.getIntent());
            // Still calls the default shadow, so the scheduler's own bookkeeping and return code
            // are kept.
            return super.enqueue(job, work);
        }
    }

    /**
     * With msgType 0 the message is expected to reach the game as a broadcast but post no
     * notification; with msgType 1, as below, it is expected to do both.
     */
    private static final String COUPON = "{\"cmd\":\"miniGameWindow\",\"title\":\"Coupon\",\"param\":{\"msgType\":0}}";
    private static final String DAILY_REWARD =
        "{\"cmd\":\"miniGameWindow\",\"title\":\"Daily reward\",\"content\":\"Yours\",\"param\":{\"msgType\":1}}";
    /**
     * A command that goes to no game-window handler is expected to become a plain notification
     * titled News.
     */
    private static final String COMMAND = "{\"cmd\":\"otherCommand\",\"title\":\"News\",\"content\":\"Something new\"}";
    /**
     * Truncated JSON: it must produce neither a broadcast nor a notification, only a logged
     * JSONException.
     */
    private static final String MALFORMED = "{\"cmd\":\"miniGameWindow\",\"param\":";

    @Test
    public void messagesReachTheirHandlersOnlyAfterTheAgreement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliver(app, COUPON);
        // Before the agreement the message is delivered but must not be forwarded to the game.
        assertTrue(toGame(app).isEmpty());

        // Opening the third-party entry page with a hap link shows the terms page, whose accept
        // button lets the start flow go on.
        ThirdApiActivity page = Robolectric.buildActivity(ThirdApiActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.game"))).setup().get();
        ShadowLooper.idleMainLooper();
        AgreementJobTest.termsPage(page).findViewById(R.id.privacy_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        // Pages the start flow opened after the agreement; the notifications' pages come next.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        // Broadcasts must keep this delivery order, so toGame returns COUPON before DAILY_REWARD.
        deliver(app, COUPON, DAILY_REWARD, COMMAND, MALFORMED);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Notifications are posted from background work, so the test polls until exactly two are
        // active.
        waitFor(() -> manager.getActiveNotifications().length == 2 ? manager : null);
        assertEquals(List.of(COUPON, DAILY_REWARD), toGame(app));
        Set<String> titles = new HashSet<>();
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
            // Sending each content intent must start the games activity; waitFor polls because the
            // start may be posted rather than immediate.
            notification.contentIntent.send();
            assertEquals(LiteGamesActivity.class.getName(),
                waitFor(() -> Shadows.shadowOf(app).getNextStartedActivity()).getComponent().getClassName());
        }
        assertEquals(Set.of("Daily reward", "News"), titles);
        // The malformed message leaves no other trace than a log line that names JSONException.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("JSONException")));
    }

    @Test
    public void aNewTokenWhoseRegistrationFailsIsRegisteredOnTheNextUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThirdApiActivity page = Robolectric.buildActivity(ThirdApiActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.game"))).setup().get();
        ShadowLooper.idleMainLooper();
        AgreementJobTest.termsPage(page).findViewById(R.id.privacy_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        // Drains the services started by the start flow, so the next getNextStartedService returns
        // the upload that the new token triggers.
        while (Shadows.shadowOf(app).getNextStartedService() != null) {
            continue;
        }
        // An earlier token was registered with the server.
        SharedPreferences plugin = app.getSharedPreferences("PluginInfo", 0);
        // Tokens are stored as SHA-256 hex hashes, so the test writes the hash of the earlier
        // token together with the success flag.
        plugin.edit().putString("push_token", sha256("first-token")).putBoolean("is_register_succeed", true).commit();

        // The push service hands over a new token; the store answers its registration with an error.
        Robolectric.buildService(AppGalleryHmsService.class).create().get().onNewToken("second-token");
        Intent upload = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(PushHandleService.class.getName(), upload.getComponent().getClassName());
        // The upload intent is handled synchronously, by calling onHandleIntent on the built
        // service.
        Robolectric.buildService(PushHandleService.class, upload).create().get().onHandleIntent(upload);
        // Registration runs in the background; waitFor checks the logs for up to 50 rounds of 100
        // ms, about five seconds.
        assertEquals(Boolean.TRUE, waitFor(() -> registrationFailed() ? Boolean.TRUE : null));
        // The pause and idle give the failure's follow-up time to store its values before the
        // preferences are read.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(sha256("second-token"), plugin.getString("push_token", null));
        // The default of true means that a flag which was never written would fail here, so the
        // failure must actively store false.
        assertFalse(plugin.getBoolean("is_register_succeed", true));
    }

    /** The token's registration was sent and failed: the store can't be reached here. */
    private static boolean registrationFailed() {
        // A failure line counts only after the send line; sent records that order while the log
        // list is walked. Either of two failure messages is accepted.
        boolean sent = false;
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            if (log.msg.startsWith("doInBackground, method:client.imeiDeviceToken")) {
                sent = true;
            } else if (sent && (log.msg.startsWith("preExcuted call StartupRequest failed")
                || log.msg.startsWith("request failed, method:client.imeiDeviceToken"))) {
                return true;
            }
        }
        return false;
    }

    private static String sha256(String token) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8));
        // Signum 1 makes BigInteger read the 32-byte digest as unsigned, and %064x pads to 64 hex
        // digits so leading zero bytes are kept.
        return String.format("%064x", new BigInteger(1, digest));
    }

    /** Hands the messages to the service that the push service's MESSAGING_EVENT reaches, then runs its jobs. */
    private static void deliver(Application app, String... messages) throws InterruptedException {
        // setPackage limits resolution to this app; the assertion checks that the manifest routes
        // the event to AppGalleryHmsService.
        Intent event = new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo service = app.getPackageManager().resolveService(event, 0);
        assertEquals(AppGalleryHmsService.class.getName(), service.serviceInfo.name);
        AppGalleryHmsService hms = Robolectric.buildService(AppGalleryHmsService.class, event).create().get();
        for (String message : messages) {
            // Each message is expected to enqueue job work, which WorkKeepingJobScheduler records
            // for the loop below.
            hms.onMessageReceived(new RemoteMessage(message));
        }
        PushHandleJobService job = Robolectric.buildService(PushHandleJobService.class).create().get();
        for (Intent work : WorkKeepingJobScheduler.WORK) {
            job.onHandleWork(work);
            // A notification's id is the time in milliseconds it is posted at.
            Thread.sleep(5);
        }
        // Cleared after handling so that a later call to deliver does not replay these items.
        WorkKeepingJobScheduler.WORK.clear();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the background work gives a value. */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T result = null;
        // At most 50 rounds of 100 ms; the result is null if the supplier never gives a value, and
        // the callers' assertions then fail.
        for (int i = 0; i < 50 && result == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            result = value.get();
        }
        return result;
    }

    private static List<String> toGame(Application app) {
        // Collects the pushMsg extra of every broadcast that has the notify-message action, in
        // send order, so the result can be compared with the list of raw messages.
        return Shadows.shadowOf(app).getBroadcastIntents().stream()
            .filter(intent -> NotifyMessageReceiver.NOTIFY_MSG_ACTION.equals(intent.getAction()))
            .map(intent -> intent.getStringExtra("pushMsg"))
            .collect(Collectors.toList());
    }
}

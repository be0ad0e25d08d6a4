package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.appgallery.appcomment.ui.AppCommentReplyActivity;
import com.huawei.appgallery.downloadengine.impl.DownloadService;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.packagemanager.impl.control.InstallService;
import com.huawei.appgallery.share.activity.ShareDialogActivity;
import com.huawei.appgallery.ui.dialog.impl.activity.DialogActivity;
import com.huawei.appmarket.framework.AppDetailActivity;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.adapter.FLAdapter;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;
import com.huawei.gamebox.service.store.card.HorizonSlideVideoItemCard;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.litegames.service.ageadaptmode.LiteGameAgeAdaptModeActivity;
import com.tortetia.litegames.R;
import com.tortetia.litegames.TaskStatusNotifier;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/** The main page's game lists and a game's detail page, answered by the store server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreBrowseTest {
    private StoreServer server;

    @Before
    public void startStoreAndAgree() throws IOException {
        server = StoreServer.startHere();
        // The launch page stops on the signature check, so the agreement is accepted on the terms
        // page that an outside app's call opens; the pages its start flow opened are passed over.
        ThirdApiActivity call = Robolectric.buildActivity(ThirdApiActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.game"))).setup().get();
        ShadowLooper.idleMainLooper();
        AgreementJobTest.termsPage(call).findViewById(R.id.privacy_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    @After
    public void stopStore() throws ReflectiveOperationException {
        server.stop();
        SignInJobTest.dropLoginObservers();
        // An install a test leaves running stays the notifier's running task, with that test's app, for the JVM.
        Field notifier = TaskStatusNotifier.class.getDeclaredField("instance");
        notifier.setAccessible(true);
        notifier.set(null, null);
    }

    @Test
    public void mainPageShowsTheStoreTabsAndGamesPageByPage() throws InterruptedException {
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        settle();
        View tabs = page.findViewById(R.id.hiappgame_mainscreen_bottomtab);
        assertNotNull(find(tabs, "Games"));
        assertNotNull(find(tabs, "Top"));
        ViewGroup list = page.findViewById(R.id.list_view);
        // The list reaches down to the bottom navigation: no empty frame takes the lower part of the page.
        int[] listAt = new int[2];
        int[] tabsAt = new int[2];
        list.getLocationInWindow(listAt);
        tabs.getLocationInWindow(tabsAt);
        assertEquals(tabsAt[1], listAt[1] + list.getHeight());
        assertNotNull(find(list, "Marble Run"));
        // Block Stack is on the second page of six games, the last: the first page leaves room in the list, so
        // the list asks the store for the second page by itself; past it the list asks the store for no more
        // pages and shows no "Loading…" below it.
        assertNotNull(find(list, "Block Stack"));
        scrollDown(list);
        assertNotNull(find(list, "Block Stack"));
        long asked = ShadowLog.getLogs().stream().filter(log -> log.msg.contains("client.getTabDetail")).count();
        scrollDown(list);
        scrollDown(list);
        assertEquals(asked, ShadowLog.getLogs().stream().filter(log -> log.msg.contains("client.getTabDetail")).count());
        View loading = find(list, page.getString(R.string.footer_loading));
        assertTrue(loading == null || !loading.isShown());
    }

    /** A tapped card's exposure waits on the 60 s timer; past it the main page uploads it to the stand-in and stays up. */
    @Test
    public void mainPageIdlesPastTheExposureTimerAndTheStandInGetsTheUpload() throws InterruptedException {
        ByteArrayOutputStream storeLog = new ByteArrayOutputStream();
        StreamHandler received = new StreamHandler(storeLog, new SimpleFormatter());
        Logger.getLogger("StoreServer").addHandler(received);
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        settle();
        tap(find(page.findViewById(R.id.list_view), "Marble Run"));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        settle();
        received.flush();
        Logger.getLogger("StoreServer").removeHandler(received);
        assertTrue(storeLog.toString().contains("client.uploadExposure"));
    }

    private static void scrollDown(View list) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 370; y > 0; y -= 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, 100, 0, 0));
        settle();
    }

    @Test
    public void tappingAGameOpensItsDetailWithNameAndIntro() throws Exception {
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        settle();
        tap(find(page.findViewById(R.id.list_view), "Tile Match"));
        Intent detail = Shadows.shadowOf(page).getNextStartedActivity();
        Activity detailPage = Robolectric.buildActivity(
            Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup().get();
        settle();
        View content = detailPage.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, find(content, "Tile Match").getVisibility());
        assertNotNull(find(content, "Match three tiles of a kind before the board fills."));
        // The footer is one bar along the window's bottom: the one that holds the download card (footer_container,
        // which the page's behaviour moves with the scrolling part, holds none of it).
        View footer = (View) detailPage.findViewById(R.id.bottom_layout).getParent();
        int[] footerAt = new int[2];
        footer.getLocationInWindow(footerAt);
        assertTrue(footer.getHeight() <= detailPage.getResources().getDimensionPixelSize(R.dimen.toolbar_height));
        assertEquals(detailPage.getWindow().getDecorView().getHeight(), footerAt[1] + footer.getHeight());
        // A finger down/up on the footer bar's blank part stops there: nothing under it starts a page or shows a
        // message; the bar shows no Follow that nothing binds.
        int toastsBefore = ShadowToast.shownToastCount();
        int blankX = footerAt[0] + footer.getWidth() - 4;
        int blankY = footerAt[1] + footer.getHeight() / 2;
        long touchedAt = SystemClock.uptimeMillis();
        detailPage.dispatchTouchEvent(MotionEvent.obtain(touchedAt, touchedAt, MotionEvent.ACTION_DOWN, blankX, blankY, 0));
        detailPage.dispatchTouchEvent(MotionEvent.obtain(touchedAt, touchedAt + 50, MotionEvent.ACTION_UP, blankX, blankY, 0));
        settle();
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(toastsBefore, ShadowToast.shownToastCount());
        assertFalse(detailPage.findViewById(R.id.follow_button).isShown());
        // Dragged to its end by a finger, the page keeps its tabs below the action bar, and the download card's
        // Comment and Download lie in the footer bar inside the window, where a finger on Comment gets its message.
        long time = 0;
        for (int drag = 0; drag < 3; drag++) {
            time = SystemClock.uptimeMillis();
            detailPage.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 160, 380, 0));
            for (int y = 350; y > 80; y -= 30) {
                detailPage.dispatchTouchEvent(MotionEvent.obtain(time, time + 400 - y, MotionEvent.ACTION_MOVE, 160, y, 0));
            }
            detailPage.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, 160, 80, 0));
            settle();
        }
        // Dragged to the end, the bar with Download and Comment still lies along the window's bottom.
        footer.getLocationInWindow(footerAt);
        assertEquals(detailPage.getWindow().getDecorView().getHeight(), footerAt[1] + footer.getHeight());
        int[] at = new int[2];
        detailPage.findViewById(R.id.navigator).getLocationInWindow(at);
        assertTrue(at[1] >= detailPage.findViewById(R.id.actionbar).getBottom());
        footer.getLocationInWindow(footerAt);
        for (int id : new int[] {R.id.download_button, R.id.comment_button}) {
            detailPage.findViewById(id).getLocationInWindow(at);
            assertTrue(at[1] >= footerAt[1] && at[1] + detailPage.findViewById(id).getHeight() <= footerAt[1] + footer.getHeight());
            assertTrue(footerAt[1] + footer.getHeight() <= detailPage.getWindow().getDecorView().getHeight());
        }
        time = SystemClock.uptimeMillis();
        detailPage.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        detailPage.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(detailPage.getString(R.string.comment_app_not_installed), ShadowToast.getTextOfLatestToast());
        View reviews = ((ViewGroup) detailPage.findViewById(R.id.review_pager)).getChildAt(1);
        assertNotNull(find(reviews, "Ann"));
        // Swiped up, the list shows Bo's review with the line of its reply, an arrow between "Dee" and "Bo".
        ViewGroup list = reviews.findViewById(R.id.list_view);
        scrollDown(list);
        View replyLine = (View) find(list, "Try the hint button on level 40.").getParent();
        ImageView replyTo = replyLine.findViewById(R.id.reply_to_icon);
        assertTrue(replyTo.isShown() && replyTo.getDrawable() != null);
        assertTrue(replyLine.findViewById(R.id.reply_arrow).getHeight() > 0);
        // Signed in, a tap on Bo's review's text opens its reply page, past the notice on anonymity.
        SignInJobTest.signIn(page);
        tap(find(list, "Good, but the late levels get very hard."));
        settle();
        Robolectric.buildActivity(DialogActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent reply = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppCommentReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertTrue(reply.getExtras().toString().contains("id=R2"));
        // The detail fragment's download card: the share icon shows and opens the sheet with the game's title and link.
        ImageView shareIcon = detailPage.findViewById(R.id.share_button);
        assertTrue(shareIcon.isShown() && shareIcon.getDrawable() != null);
        tap(shareIcon);
        settle();
        Intent share = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(share.getExtras().toString().contains("shareUrl_=https://pages.example.com/app/C100002"));
        assertTrue(share.getExtras().toString().contains("title_=Tile Match"));
        // On the sheet, a tap on a target that isn't installed shows its download button, with the download word.
        View weChat = find(Robolectric.buildActivity(ShareDialogActivity.class, share).setup().get()
            .getWindow().getDecorView(), "WeChat");
        DownloadButton download = find((View) weChat.getParent(), DownloadButton.class);
        assertFalse(download.isShown());
        tap(weChat);
        settle();
        assertTrue(download.isShown());
        assertNotNull(find(download, "Download"));
        // On a phone-sized window a finger's drags move the page, the tabs lie below the action bar at rest and
        // wherever the drags leave them, and a finger on the Reviews tab opens it.
        RuntimeEnvironment.setQualifiers("w411dp-h891dp-xxhdpi");
        Activity phonePage = Robolectric.buildActivity(detailPage.getClass(), detail).setup().get();
        settle();
        View tabs = phonePage.findViewById(R.id.navigator);
        int[] tabsAt = new int[2];
        int rest = 0;
        for (int dy : new int[] {0, -1200, -1200, 1200, -1200}) {
            finger(phonePage, phonePage.findViewById(R.id.review_pager), dy);
            tabs.getLocationInWindow(tabsAt);
            assertTrue(tabsAt[1] >= phonePage.findViewById(R.id.actionbar).getBottom());
            rest = dy == 0 ? tabsAt[1] : rest;
        }
        assertTrue(tabsAt[1] < rest);
        // There too the bar with Download and Comment lies along the window's bottom after the drags.
        View phoneBar = (View) phonePage.findViewById(R.id.bottom_layout).getParent();
        phoneBar.getLocationInWindow(tabsAt);
        assertEquals(phonePage.getWindow().getDecorView().getHeight(), tabsAt[1] + phoneBar.getHeight());
        finger(phonePage, find(tabs, "Reviews"), 0);
        assertEquals(1, ((ViewPager) phonePage.findViewById(R.id.review_pager)).getCurrentItem());
    }

    /** A finger's drag by dy from the view's middle (a touch where dy is 0); a second on, the page draws a frame. */
    static void finger(Activity page, View view, int dy) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(time, time + 250, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View decor = page.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
    }

    /** The video cards of a store answer are built with their controllers: start, like and share show. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void videoCardsShowTheirStartLikeAndShareControls() throws Exception {
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        settle();
        RecyclerView list = new RecyclerView(page);
        ((ViewGroup) page.findViewById(android.R.id.content)).addView(list);
        FLayout layout = new FLayout(ServiceRegistry.getInstance(page.getApplicationContext()));
        layout.bind(FLayout.recyclerView(list, (context, source) -> new FLAdapter(source)));
        String item = "{\"name\":\"Marble Run\",\"commentInfo\":{\"score\":\"4.5\"},"
            + "\"videoInfo\":{\"videoId\":\"v1\",\"videoUrl\":\"http://127.0.0.1:18110/v1.mp4\"}}";
        DataSource2 source = new DataSource2();
        Tasks.await(FLDataParser.getDefault(layout).parse("[{\"layoutId\":1,\"layoutName\":\"staggeredvideo.card\",\"data\":["
            + item + "]},{\"layoutId\":2,\"layoutName\":\"streamvideo.card\",\"data\":[" + item + "]}]")).apply(source);
        layout.setDataSource(source);
        settle();
        assertTrue(list.findViewById(R.id.center_start_background).isShown());
        list.scrollToPosition(1);
        settle();
        assertTrue(list.findViewById(R.id.thumb_up).isShown());
        assertTrue(list.findViewById(R.id.video_stream_share).isShown());
        View slide = LayoutInflater.from(page).inflate(R.layout.horizonal_slide_video_item_card, list, false);
        HorizonSlideVideoItemCard card = new HorizonSlideVideoItemCard(page);
        card.bindCard(slide);
        HorizontalSlideVideoItemCardBean bean = new HorizontalSlideVideoItemCardBean();
        bean.fromJson(new JSONObject("{\"name_\":\"Marble Run\",\"videoUrl_\":\"http://127.0.0.1:18110/v1.mp4\"}"));
        card.setCardBean(bean);
        assertNotNull(((ImageView) slide.findViewById(R.id.center_start)).getDrawable());
    }

    /** A detail id the store doesn't know gives the detail page's error view. */
    @Test
    public void anUnknownDetailIdShowsTheErrorView() throws Exception {
        Intent detail = new LaunchRequest("appdetail.activity",
            new AppDetailActivityProtocol(new AppDetailActivityProtocol.Request("app|C999999")))
            .createIntent(RuntimeEnvironment.getApplication());
        Activity detailPage = Robolectric.buildActivity(
            Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup().get();
        settle();
        assertEquals(View.VISIBLE, detailPage.findViewById(R.id.loading_message).getVisibility());
    }

    /** At a large font the program opens the age-adapt page instead of the main page: the store's games, a tap opens one. */
    @Test
    @Config(fontScale = 2.0f)
    public void ageAdaptPageListsItsGamesAndATapOpensTheGame() throws InterruptedException {
        Activity page = Robolectric.buildActivity(LiteGameAgeAdaptModeActivity.class).setup().get();
        settle();
        View list = page.findViewById(R.id.age_adapt_fragment_container);
        assertNotNull(find(list, "Tile Match"));
        tap(find(list, "Word Hunt"));
        assertEquals(AppDetailActivity.class.getName(),
            Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A game card's download button downloads its APK from the stand-in and, its hash checked, hands it to
     * the package installer; a game whose file the store lacks (404) has its download stopped.
     */
    @Test
    public void aGameCardDownloadsItsApkForTheInstallerAndAMissingFileStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: free space where the program keeps files, the declared install service's binder.
        ShadowStatFs.registerStats(app.getFilesDir(), 1000000, 500000, 500000);
        Intent bind = new Intent(app, InstallService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
            new ComponentName(app, InstallService.class), Robolectric.buildService(InstallService.class, bind).create().get().onBind(bind));
        List<Integer> installing = new ArrayList<>();
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        installer.registerSessionCallback(new PackageInstaller.SessionCallback() {
            @Override
            public void onCreated(int sessionId) {
                installing.add(sessionId);
            }

            @Override
            public void onBadgingChanged(int sessionId) {
            }

            @Override
            public void onActiveChanged(int sessionId, boolean active) {
            }

            @Override
            public void onProgressChanged(int sessionId, float progress) {
            }

            @Override
            public void onFinished(int sessionId, boolean success) {
            }
        });
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        settle();
        ViewGroup list = page.findViewById(R.id.list_view);
        assertEquals(ButtonState.RESUME_DONWLOAD_APP, download(find(list, "Tile Match")));
        assertTrue(installing.isEmpty());
        download(find(list, "Marble Run"));
        assertEquals(1, installing.size());
    }

    /** A detail page opened with a channel number downloads the game's APK and hands it to the installer. */
    @Test
    public void aDetailPageWithAChannelNumberDownloadsItsApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getFilesDir(), 1000000, 500000, 500000);
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request("app|C100001");
        request.setChannelNo("5");
        Intent detail = new LaunchRequest("appdetail.activity", new AppDetailActivityProtocol(request)).createIntent(app);
        Activity detailPage = Robolectric.buildActivity(
            Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup().get();
        settle();
        download(detailPage.findViewById(R.id.download_button));
        assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());
    }

    /** Taps the download button of this game's card; the download service it starts runs. */
    private static ButtonState download(View name) throws InterruptedException {
        View card = name;
        while (!(card instanceof ViewGroup) || find(card, DownloadButton.class) == null) {
            card = (View) card.getParent();
        }
        DownloadButton button = find(card, DownloadButton.class);
        button.performClick();
        settle();
        Intent service;
        while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DownloadService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
            }
        }
        settle();
        return button.refreshStatus();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tab whose list the store holds no game for shows the page's empty view. */
    @Test
    public void aTabWithoutGamesShowsTheEmptyView() throws InterruptedException {
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        settle();
        tap(find(page.findViewById(R.id.hiappgame_mainscreen_bottomtab), "New"));
        settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.nodata_warn_layout).getVisibility());
    }

    /**
     * A page's loading view that showed "service unavailable" (503) and then a network error (3)
     * shows the error icon and offers the wireless and settings buttons again.
     */
    @Test
    public void aNetworkErrorAfterAnUnavailableServiceOffersTheSettingsAgain() throws InterruptedException {
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        settle();
        DefaultLoadingController loading = new DefaultLoadingController();
        View view = loading.createView(LayoutInflater.from(page));
        loading.setDuration(503);
        loading.setDuration(3);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.error_icon).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.empty_icon).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.setting_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.wireless_setting_layout).getVisibility());
    }

    /**
     * A tab with more games than its page size (a data copy: ten games in pages of four) shows them
     * all as the list scrolls, and past the last page, after more drags, no "Loading…" stays below it.
     */
    @Test
    public void aTabOfTenGamesInPagesOfFourShowsThemAll() throws Exception {
        Path from = new File("").getAbsoluteFile().toPath();
        from = Files.isDirectory(from.resolve("stubs/store")) ? from : from.getParent();
        Path copy = Files.createTempDirectory("store");
        for (String dir : new String[] {"stubs/store", "src/main/assets"}) {
            try (Stream<Path> files = Files.walk(from.resolve(dir))) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path to = copy.resolve(from.relativize(file).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(file, to);
                }
            }
        }
        Path gamesFile = copy.resolve("stubs/store/games.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(gamesFile), StandardCharsets.UTF_8))
            .getAsJsonObject();
        data.getAsJsonArray("tabs").get(0).getAsJsonObject().addProperty("pageSize", 4);
        JsonArray games = data.getAsJsonArray("games");
        for (String name : new String[] {"Star Catch", "Maze Dash"}) {
            JsonObject game = games.get(0).getAsJsonObject().deepCopy();
            game.addProperty("id", name);
            game.addProperty("detailId", "app|" + name);
            game.addProperty("package", "com.example." + name.replace(" ", "").toLowerCase());
            game.addProperty("name", name);
            games.add(game);
        }
        Files.write(gamesFile, data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new StoreServer(copy.toFile());
        server.start();
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        settle();
        ViewGroup list = page.findViewById(R.id.list_view);
        Set<String> shown = new HashSet<>();
        for (int drag = 0; drag <= 4; drag++) {
            for (JsonElement game : games) {
                String name = game.getAsJsonObject().get("name").getAsString();
                if (find(list, name) != null) {
                    shown.add(name);
                }
            }
            scrollDown(list);
        }
        assertEquals(10, shown.size());
        View loading = find(list, page.getString(R.string.footer_loading));
        assertTrue(loading == null || !loading.isShown());
    }

    /** Taps the view that handles taps on this text. */
    static void tap(View text) {
        View view = text;
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Lets the requests to the stand-in come back and their pages show. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    static View find(View view, String text) {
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
        return null;
    }
}

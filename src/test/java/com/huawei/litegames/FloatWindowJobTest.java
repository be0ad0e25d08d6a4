package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.huawei.appgallery.appcomment.ui.PermissionsCheckActivity;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.ui.dialog.impl.activity.DialogActivity;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.appmarket.service.h5fastapp.AppInfoStore;
import com.huawei.litegames.service.floatwindow.WindowDialogActivity;
import com.huawei.litegames.service.floatwindow.card.ThumbsDownCard;
import com.huawei.litegames.service.guidepage.activity.PetalGuidePageActivity;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.hooks.RpkCheckResult;
import com.huawei.quickapp.init.ContextDelegate;
import com.tortetia.litegames.R;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import store.StoreServer;

/**
 * A game renders through the engine's hook: on first use the guide page opens and the float window's guide
 * layer covers it; once both guides are done the float window shows, and the next game shows it at once; a tap on it
 * opens the game's panel. Back in the game opens the quit dialog with the store's games.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowJobTest {
    private StoreServer server;

    @Test
    public void floatWindowShowsOverTheGameAfterTheGuides() throws Exception {
        // The store, the agreement, and the system binding the declared internal-process service, as a device does.
        server = GameLaunchJobTest.startStoreAndDevice();
        // Twelve more reviews of the game, by other users through the store's API, half of five stars and half of four:
        // with the store's two, more than the in-game list's page of 12.
        for (int i = 1; i <= 12; i++) {
            postReview("p" + i, "Player " + i, 4 + i % 2);
        }
        ActivityController<LiteGamesMainActivity> home = Robolectric.buildActivity(LiteGamesMainActivity.class).setup();
        LiteGamesMainActivity main = home.get();
        ShadowLooper.idleMainLooper();
        // Signed in, the user agrees to the terms page that the sign-in brings up, as the comment box's checks need.
        SignInJobTest.signInAndAgree(home);
        BaseDistCardBean bean = new BaseDistCardBean();
        bean.setAppid_("C100009");
        bean.setName_("Tap Game");
        InterfaceBusManager.callMethod(AppInfoStore.class).saveCurrentAppInfo(main, "game.snake", bean, 1);
        ContextDelegate engine = QuickAppManager.getInstance().getInitConfig().getContextDelegate();

        Activity game = render(engine);
        Intent guide = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(PetalGuidePageActivity.class.getName(), guide.getComponent().getClassName());
        Activity guidePage = Robolectric.buildActivity(PetalGuidePageActivity.class, guide).setup().get();
        assertEquals("Skip", text(guidePage, R.id.petal_guide_page_float_bottom_button));
        guidePage.findViewById(R.id.petal_guide_page_float_tips_button).performClick();
        assertEquals("Previous", text(guidePage, R.id.petal_guide_page_next_bottom_left));
        assertEquals("Skip", text(guidePage, R.id.petal_guide_page_next_bottom_right));
        guidePage.findViewById(R.id.petal_guide_page_next_bottom_right).performClick();
        assertEquals(View.GONE, smallPetal(game).getVisibility());
        game.findViewById(R.id.petal_guide_page_bottom_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, smallPetal(game).getVisibility());
        engine.stopService(game, "game.snake");

        game = render(engine);
        assertNull(Shadows.shadowOf(game).getNextStartedActivity());
        assertNull(game.findViewById(R.id.petal_guide_page_bottom_right));
        assertEquals(View.VISIBLE, smallPetal(game).getVisibility());
        // At rest the float window shows its icon at the float's size.
        int size = game.getResources().getDimensionPixelSize(R.dimen.small_petal_float_size);
        assertTrue(size > 0);
        assertEquals(size, smallPetal(game).getWidth());
        assertEquals(size, smallPetal(game).getHeight());
        assertEquals(R.drawable.petal_float_small_icon,
            Shadows.shadowOf(smallPetal(game).getBackground()).getCreatedFromResId());

        // A tap on the float window opens the game's panel in its place; its close control brings the float window back.
        View petal = (View) smallPetal(game).getParent();
        petal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        petal.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        View close = windowView(R.id.function_close_layout);
        assertTrue(close.isShown());
        assertEquals(View.GONE, smallPetal(game).getVisibility());
        // The comment window opens with it: the game's name, stars and score from the store's reviews of the game;
        // its bottom bar lists the reviews.
        for (int i = 0; i < 100 && !windowView(R.id.app_name).isShown(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Tap Game", ((TextView) windowView(R.id.app_name)).getText().toString());
        assertEquals("4.5", ((TextView) windowView(R.id.comment_level)).getText().toString());
        assertEquals(4.5f, ((RatingBar) windowView(R.id.item_app_score)).getRating(), 0f);
        // A tap on the comment box opens the publish window past the checks' anonymity notice; one star reads "Very poor".
        windowView(R.id.petal_comment_edit_text).performClick();
        StoreBrowseTest.settle();
        Robolectric.buildActivity(PermissionsCheckActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup();
        StoreBrowseTest.settle();
        Robolectric.buildActivity(DialogActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        View stars = windowView(R.id.user_rating_bar);
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() / 10f, 10, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, stars.getWidth() / 10f, 10, 0));
        assertEquals("Very poor", ((TextView) windowView(R.id.rating_hint_text)).getText().toString());
        windowView(R.id.hide_layout).performClick();
        windowView(R.id.go_to_comment_list).performClick();
        // Dragged by a finger to its end, the list shows every review once, newest first, its second page after its first.
        RecyclerView reviews = (RecyclerView) windowView(R.id.comment_list_view);
        for (int i = 0; i < 100 && reviews.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        TreeMap<Integer, String> names = new TreeMap<>();
        for (int drag = 0; drag < 30 && !names.containsValue("Finn"); drag++) {
            if (drag > 0) {
                drag(reviews, -reviews.getHeight() * 2 / 3);
            }
            for (int i = 0; i < reviews.getChildCount(); i++) {
                TextView name = reviews.getChildAt(i).findViewById(R.id.user_name);
                if (name != null) {
                    names.put(reviews.getChildAdapterPosition(reviews.getChildAt(i)), name.getText().toString());
                }
            }
        }
        List<String> expected = new ArrayList<>();
        for (int i = 12; i >= 1; i--) {
            expected.add("Player " + i);
        }
        expected.addAll(Arrays.asList("Eve", "Finn"));
        assertEquals(expected, new ArrayList<>(names.values()));
        assertEquals("Comment (14)", ((TextView) windowView(R.id.comment_title)).getText().toString());
        assertNotNull(StoreBrowseTest.find(windowView(R.id.comment_list_view), "Quick to start, hard to put down."));
        // Its rows hold only the review's own views, none of the detail card's, and are as wide as the list.
        assertNull(windowView(R.id.comment_list_view).findViewById(R.id.head_image_id));
        ViewGroup list = (ViewGroup) windowView(R.id.comment_list_view);
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
        // A like on a row goes to the store, past the notice already seen, and counts.
        ByteArrayOutputStream storeLog = new ByteArrayOutputStream();
        StreamHandler received = new StreamHandler(storeLog, new SimpleFormatter());
        Logger.getLogger("StoreServer").addHandler(received);
        View row = StoreBrowseTest.find(windowView(R.id.comment_list_view), "Fun, but my thumb gets tired.");
        while (row.findViewById(R.id.appcomment_approve_container) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.appcomment_approve_container).performClick();
        StoreBrowseTest.settle();
        received.flush();
        Logger.getLogger("StoreServer").removeHandler(received);
        assertTrue(storeLog.toString().contains("client.jfas.forum.vote"));
        assertEquals("1", ((TextView) row.findViewById(R.id.approve_count)).getText().toString());
        close.performClick();
        assertFalse(close.isAttachedToWindow());
        assertEquals(View.VISIBLE, smallPetal(game).getVisibility());

        // Back in the game opens the quit dialog with the store's games; "Next game" shows the next ones, a tap plays one.
        assertTrue(engine.checkPermission(game, "game.snake", () -> { }));
        Robolectric.buildActivity(WindowDialogActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().findViewById(R.id.quit_recommend_game_name) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Don't remind me again", ((CheckBox) dialog.findViewById(R.id.agdialog_checkbox)).getText().toString());
        assertEquals("Play another game", ((TextView) dialog.findViewById(R.id.quit_recommend_title)).getText().toString());
        assertEquals("Tap Rush", ((TextView) dialog.findViewById(R.id.quit_recommend_game_name)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.quit_recommend_game_icon)).getDrawable());
        View next = dialog.findViewById(android.R.id.button1);
        assertTrue(next.isEnabled());
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Sky Jumper", ((TextView) dialog.findViewById(R.id.quit_recommend_game_name)).getText().toString());
        // A finger on the game's icon, at its place in the dialog's window.
        View icon = dialog.findViewById(R.id.quit_recommend_game_icon);
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        float x = at[0] + icon.getWidth() / 2f;
        float y = at[1] + icon.getHeight() / 2f;
        View window = dialog.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        StoreBrowseTest.settle();
        Intent loader = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
        while (loader.getStringExtra("rpk_load_package") == null) {
            loader = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
        }
        assertEquals("com.example.skyjumper", loader.getStringExtra("rpk_load_package"));
    }

    @After
    public void stopStore() throws ReflectiveOperationException {
        if (server != null) {
            server.stop();
        }
        SignInJobTest.dropLoginObservers();
    }

    /** The float window's thumbs-down card opens the unlike dialog with its reasons; cancel closes it and its page. */
    @Test
    public void thumbsDownOpensTheUnlikeReasons() {
        LiteGamesMainActivity main = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        BaseDistCardBean bean = new BaseDistCardBean();
        bean.setAppid_("C101");
        InterfaceBusManager.callMethod(AppInfoStore.class).saveCurrentAppInfo(main, "game.snake", bean, 1);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new ThumbsDownCard(game, "game.snake").getView().performClick();
        Activity page = Robolectric.buildActivity(WindowDialogActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> reasons = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(reasons, "Not interested", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(reasons.get(0) instanceof CheckBox);
        dialog.findViewById(R.id.dialog_quit).performClick();
        assertTrue(page.isFinishing());
    }

    /** The update tag asks the store for the program's update and shows the store's newer version (apps.json). */
    @Test
    public void updateTagShowsTheStoresNewerVersion() throws Exception {
        StoreServer server = StoreServer.startHere();
        try {
            ThirdApiActivity call = Robolectric.buildActivity(ThirdApiActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.game"))).setup().get();
            ShadowLooper.idleMainLooper();
            AgreementJobTest.termsPage(call).findViewById(R.id.privacy_positive_button).performClick();
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            QuickAppManager.getInstance().getInitConfig().getPlatformVersionHook().rpkPlatformChecked(game, new RpkCheckResult());
            Activity page = Robolectric.buildActivity(WindowDialogActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
            for (int i = 0; i < 100 && Shadows.shadowOf(page).peekNextStartedActivity() == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            Robolectric.buildActivity(DialogActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.version_num)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Posts a review of Tap Game to the store as another user, signed in through the stand-in's own API. */
    private void postReview(String uid, String name, int rating) throws Exception {
        String code = Base64.getUrlEncoder().encodeToString(
            ("{\"uid\":\"" + uid + "\",\"displayName\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
        String session = JsonParser.parseString(post("method=hmslite.loginWithAuthCode&authCode=" + code))
            .getAsJsonObject().get("sessionId").getAsString();
        post("method=client.jfas.forum.review.post&appId=C100009&rating=" + rating + "&serviceToken=" + session
            + "&content=" + URLEncoder.encode("Review by " + name, "UTF-8"));
    }

    /** Sends a form to the store stand-in as a client does; gives its answer. */
    private String post(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A finger's drag by dy from the middle of a view of a window, dispatched to the window's root; the fling settles. */
    private static void drag(View view, int dy) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f - dy / 2f;
        long time = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 30 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static Activity render(ContextDelegate engine) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        engine.requestPermission(game, "game.snake", 1);
        ShadowLooper.idleMainLooper();
        return game;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static View smallPetal(Activity game) {
        return windowView(R.id.small_petal_layout);
    }

    private static View windowView(int id) {
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        assertNotNull("no float window", null);
        return null;
    }
}

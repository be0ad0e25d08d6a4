/*
 * Checks two list pages of a player's games. The recent-plays list is fed by the quick game
 * engine's start hook; the My games list is fed by favourites the store keeps. Each test records
 * games through the same calls the engine or a game menu makes, opens the list page from the
 * intent the app itself starts, and binds every adapter row by hand so rows off screen are read
 * too. Deletion always goes through the edit page the list starts, a checkbox row and the confirm
 * dialog. After each test, the login observers that sign-in registered are dropped.
 */
package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.appmarket.service.h5fastapp.AppInfoStore;
import com.huawei.fastapp.app.favorite.FavoriteClient;
import com.huawei.litegames.service.myapp.activity.MyAppListActivity;
import com.huawei.litegames.service.myapp.protocol.MyAppListProtocol;
import com.huawei.litegames.service.recentrecord.activity.MoreRecentPlayActivity;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.init.ContextDelegate;
import com.tortetia.litegames.PlayHistoryManager;
import com.tortetia.litegames.R;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import store.StoreServer;

/**
 * Two games played through the engine's hooks are listed on the recent-plays page that the home card opens,
 * and one is removed through its edit page.
 */
@RunWith(RobolectricTestRunner.class)
// A screen tall enough for the Me tab's cards below its rows, which a list lays out only when they show.
@Config(qualifiers = "h1200dp")
public class MyGamesJobTest {
    /**
     * Runs after every test, failed ones included, so login observers a test registers do not
     * reach later tests.
     */
    @After
    public void dropLoginObservers() throws ReflectiveOperationException {
        SignInJobTest.dropLoginObservers();
    }

    @Test
    public void recentPlaysListsThePlayedGamesAndRemovesOne() {
        LiteGamesMainActivity main = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        // Lets the main page's posted start-up work run before the engine's init config is read.
        ShadowLooper.idleMainLooper();
        ContextDelegate engine = QuickAppManager.getInstance().getInitConfig().getContextDelegate();
        // Each name is saved as app info under package game.<name>, with appid C<name>, before the
        // engine reports that package started. For example, "Snake" gives package game.Snake and
        // appid CSnake.
        for (String name : new String[] {"Snake", "Tiles"}) {
            BaseDistCardBean bean = new BaseDistCardBean();
            bean.setAppid_("C" + name);
            bean.setName_(name);
            bean.setIcon_("http://127.0.0.1/" + name + ".png");
            InterfaceBusManager.callMethod(AppInfoStore.class).saveCurrentAppInfo(main, "game." + name, bean, 1);
            engine.startService(main, "game." + name);
        }
        // As RecordSlideNode opens it: the MyAppListProtocol request travels through the intent's bundle.
        MyAppListProtocol protocol = new MyAppListProtocol();
        // The request must be set before start, because the protocol with its request is what the
        // launcher puts into the intent's bundle.
        protocol.setRequest(new MyAppListProtocol.Request());
        Launcher2.getInstance().start(main, new LaunchRequest("recentrecordlist.activity", protocol));
        // The launcher starts the page from main, so main's shadow holds the intent.
        // MoreRecentPlayActivity is built from it as the real start would.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(MoreRecentPlayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Each row of the list, bound as the list binds it when it scrolls there.
        RecyclerView list = page.findViewById(R.id.list_view);
        // Rows are created and bound through the adapter one by one instead of being read from
        // laid-out children, so every item is read whatever the screen height.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            collect(row.itemView, names);
        }
        // containsAll rather than equality, because collect gathers every text in a row. The
        // collected list is the failure message.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Tiles", "Snake")));

        // Delete opens the edit page; a tap selects the first row, and the dialog's Delete removes it.
        page.findViewById(R.id.delete_tool_bar).performClick();
        // Delete starts a second MoreRecentPlayActivity in edit mode, built from the intent the
        // page started.
        Activity edit = Robolectric.buildActivity(MoreRecentPlayActivity.class,
                Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        ((View) edit.findViewById(R.id.state_check_box).getParent()).performClick();
        // findViewById returns the first checkbox, so the first row is the one selected. Its
        // parent row takes the tap.
        edit.findViewById(R.id.delete_tool_bar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Two played games with one removed leaves one history entry.
        assertEquals(1, PlayHistoryManager.getHistoryList().size());
    }

    /**
     * Four games added to My games are on the Me tab's my-games card (its More shows once the row is full), whose
     * More opens the my-games page from the store; one deleted there leaves the store's list.
     */
    @Test
    public void myGamesFromTheMeTabListsTheStoresGamesAndDeletesOne() throws Exception {
        // Started before the agreement and stopped in finally, so every store request in the test
        // is answered locally.
        StoreServer server = StoreServer.startHere();
        try {
            ThirdApiActivity call = Robolectric.buildActivity(ThirdApiActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.game"))).setup().get();
            ShadowLooper.idleMainLooper();
            AgreementJobTest.termsPage(call).findViewById(R.id.privacy_positive_button).performClick();
            // Drains everything the agreement started, so later getNextStartedActivity calls see
            // only what this test's taps start.
            while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                continue;
            }
            LiteGamesMainActivity main = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
            SignInJobTest.signIn(main);
            // The games of games.json C100001 to C100004, added as the game menu's favourite adds them.
            String[] packages = {"marblerun", "tilematch", "skyjumper", "wordhunt"};
            // i + 1 gives appids C100001 to C100004; for example, i = 0 adds C100001 as
            // com.example.marblerun. Settling after each add keeps the order the list later shows,
            // newest first.
            for (int i = 0; i < packages.length; i++) {
                FavoriteClient.getInstance().switchFavorite(main, false, "C10000" + (i + 1), "com.example." + packages[i], null);
                settle();
            }
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT also matches views whose text only contains "Me", so the last
            // match is taken. The loop then climbs to its nearest ancestor that has a click
            // listener.
            main.findViewById(R.id.hiappgame_mainscreen_bottomtab).findViewsWithText(found, "Me", View.FIND_VIEWS_WITH_TEXT);
            View tab = found.get(found.size() - 1);
            while (!tab.hasOnClickListeners()) {
                tab = (View) tab.getParent();
            }
            tab.performClick();
            settle();
            found.clear();
            main.getWindow().getDecorView().findViewsWithText(found, "My games", View.FIND_VIEWS_WITH_TEXT);
            ((View) found.get(0).getParent()).findViewById(R.id.more_layout).performClick();
            settle();
            // A controller is kept instead of the activity, so the list can later be paused,
            // stopped, restarted and resumed.
            ActivityController<MyAppListActivity> list = Robolectric.buildActivity(MyAppListActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            settle();
            // The store returns the favourites newest first, so Word Hunt, added last, leads.
            assertEquals(Arrays.asList("Word Hunt", "Sky Jumper", "Tile Match", "Marble Run"), rows(list.get()));

            list.get().findViewById(R.id.delete_tool_bar).performClick();
            // Puts the list in the state it has while covered by the edit page. The restart and
            // resume after the delete then run the same path a return to it runs.
            list.pause().stop();
            Activity edit = Robolectric.buildActivity(MyAppListActivity.class,
                Shadows.shadowOf(list.get()).getNextStartedActivity()).setup().get();
            settle();
            ((View) edit.findViewById(R.id.state_check_box).getParent()).performClick();
            edit.findViewById(R.id.delete_tool_bar).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            list.restart().resume();
            // Word Hunt, the first row and the one checked, is gone; the others keep their order.
            assertEquals(Arrays.asList("Sky Jumper", "Tile Match", "Marble Run"), rows(list.get()));
        } finally {
            server.stop();
        }
    }

    /** The names of the list's rows, each bound as the list binds it when it scrolls there. */
    private static List<String> rows(Activity page) {
        RecyclerView list = page.findViewById(R.id.list_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView title = row.itemView.findViewById(R.id.item_title);
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    /**
     * Thirty rounds of idling the main looper, each followed by a 100 ms sleep, give about three
     * seconds for replies on other threads to arrive and for the work they post to run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /**
     * Depth-first over the tree, adding the text of every TextView, empty ones included. A
     * TextView such as a Button is added as one view, not searched further.
     */
    private static void collect(View view, List<String> names) {
        if (view instanceof TextView) {
            names.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }
}

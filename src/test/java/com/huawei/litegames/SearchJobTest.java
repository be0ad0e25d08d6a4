package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.search.ui.BaseSearchActivity;
import com.tortetia.litegames.R;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import store.StoreServer;

/** The search page from the main page's search box: hot words, suggestions, results and history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    /**
     * Setup, teardown and the finger gesture are delegated to this instance.
     */
    private final StoreBrowseTest store = new StoreBrowseTest();

    /**
     * Content view of the search activity, set once that activity is built; the hot-word, history
     * and result checks search from it.
     */
    private View page;

    @Before
    public void startStoreAndAgree() throws IOException {
        store.startStoreAndAgree();
    }

    @After
    public void stopStore() throws ReflectiveOperationException {
        store.stopStore();
    }

    @Test
    public void searchShowsHotWordsSuggestionsResultsAndHistory() throws Exception {
        LiteGamesMainActivity main = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        settle();
        shown(main.findViewById(R.id.title_container), "Lite Games").performClick();
        Activity search = Robolectric.buildActivity(BaseSearchActivity.class,
            Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        page = search.findViewById(android.R.id.content);
        assertNotNull(shown(page, "Marble Run"));
        assertNull(shown(page, "OFF"));
        SearchView box = search.findViewById(R.id.search_view);
        ImageView back = ((View) box.getParent()).findViewById(R.id.back_icon);
        assertNotNull(back.getDrawable());
        // With submit false the text is only typed, so "Sky Jumper" here comes from suggestions
        // reacting to "sk", and "sk" never enters the history.
        box.setQuery("sk", false);
        settle();
        assertNotNull(shown(page, "Sky Jumper"));
        assertNull(shown(page, "Snake Trail"));
        search("jump", box);
        tap(shown(page, "Sky Jumper"));
        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        Activity detailPage = Robolectric.buildActivity(
            Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup().get();
        settle();
        assertNotNull(shown(detailPage.findViewById(android.R.id.content), "Jump from cloud to cloud and climb as high as you can."));
        // The intro holds "tiles", in another case.
        search("TILES", box);
        assertNotNull(shown(page, "Tile Match"));
        // An empty box starts no search: the hot words and both searched words, the last first, stay.
        search("", box);
        RecyclerView history = search.findViewById(R.id.history_recycler_view);
        // Two entries, "jump" and "TILES": "sk" was only typed and the empty query added nothing.
        assertEquals(2, history.getAdapter().getItemCount());
        assertNotNull(shown(history, "TILES"));
        assertNotNull(shown(page, "Marble Run"));
        // The card is titled over its words, which stand side by side, and no result shows through.
        assertNotNull(shown(page, "Search history"));
        // Counts laid-out child views, so both words must be placed as separate children rather
        // than collapsed.
        assertEquals(2, history.getChildCount());
        assertNull(shown(page, "Match three tiles of a kind before the board fills."));
        shown(page, "Clear history").performClick();
        settle();
        assertEquals(0, history.getAdapter().getItemCount());
        search("zzz", box);
        assertNotNull(shown(page, "No results found"));
        // The back icon lies in the window: a finger on it leaves the page.
        StoreBrowseTest.finger(search, back, 0);
        assertTrue(search.isFinishing());
    }

    private static void search(String word, SearchView box) throws InterruptedException {
        box.setQuery(word, false);
        settle();
        ((View) box.getParent()).findViewById(R.id.search_button).performClick();
        settle();
    }

    /**
     * Climbs from the text to its first ancestor with a click listener, because the label itself
     * often carries none; that ancestor's click handler is what the page reacts to.
     */
    private static void tap(View text) {
        View view = text;
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds of idling plus 100 ms sleeps give about two seconds per call.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /** The shown view with this text. */
    private static View shown(View view, String text) {
        // isShown needs the view and every ancestor to be visible and attached, so results hidden
        // behind the history card don't match; the text is compared as a plain string, ignoring
        // spans.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

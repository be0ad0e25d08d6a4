package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.huawei.appgallery.forum.base.api.IForumCardDispatcher;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.ui.dialog.impl.activity.DialogActivity;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.CardActionDispatcher;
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
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/** A game's comments on its detail page, writing, replying and deleting, and a forum post, answered by the store stand-in's forum gateway. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {
    private StoreServer server;

    @Before
    public void startStoreAndAgree() throws Exception {
        server = GameLaunchJobTest.startStoreAndDevice();
    }

    @After
    public void stopStore() throws Exception {
        // Requests that the last steps started end while the store still answers, not in the next test's start.
        StoreBrowseTest.settle();
        server.stop();
        SignInJobTest.dropLoginObservers();
    }

    /**
     * Signed in, a comment written from a quick game's detail page (its download card's comment
     * entry opens the writer) joins the page's comments and the user's own list, reached from the
     * comment's avatar; an empty one is refused for want of a rating. Deleted from that list, it
     * leaves the detail page.
     */
    @Test
    public void aWrittenCommentJoinsTheUsersListAndLeavesWhenDeleted() throws Exception {
        Intent detail = signInAndOpen("Tap Game");
        open(detail).findViewById(R.id.comment_button).performClick();
        Activity writer = followStartedPages();
        View publish = writer.findViewById(R.id.b);
        assertFalse(publish.isClickable());
        // Publish's touch area holds its icon and lies inside the window.
        int[] at = new int[2];
        publish.getLocationInWindow(at);
        int icon = writer.findViewById(R.id.a).getWidth();
        assertTrue(icon > 0 && publish.getWidth() >= icon && at[0] + publish.getWidth() <= writer.getWindow().getDecorView().getWidth());
        publish.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(writer.getString(R.string.appcomment_rating_must_more_than_zero), ShadowToast.getTextOfLatestToast());
        ((RatingBar) writer.findViewById(R.id.comment_ratingbar)).setRating(4);
        // The bar shows 5 stars: it is as wide as 5 of its star images.
        RatingBar stars = writer.findViewById(R.id.comment_ratingbar);
        assertEquals(5 * ((LayerDrawable) stars.getProgressDrawable()).getDrawable(0).getIntrinsicWidth(), stars.getWidth());
        ((TextView) writer.findViewById(R.id.comment_edit_text)).setText("Quick and fun.");
        publish.performClick();
        StoreBrowseTest.settle();

        View mine = StoreBrowseTest.find(open(detail).findViewById(R.id.comment_content_layout), "Quick and fun.");
        ((View) mine.getParent()).findViewById(R.id.comment_avatar_view).performClick();
        View ownList = followStartedPages().findViewById(R.id.user_comment_pager);
        View card = StoreBrowseTest.find(ownList, "Quick and fun.");
        assertNotNull(StoreBrowseTest.find(ownList, "Tap Game"));
        while (card.findViewById(R.id.pop_menu_layout) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.pop_menu_layout).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete_comment_item));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StoreBrowseTest.settle();
        assertNull(StoreBrowseTest.find(open(detail).findViewById(R.id.comment_content_layout), "Quick and fun."));
    }

    /** On the detail page's comment card a tap on a comment's name, as on its avatar, opens the user's comments page. */
    @Test
    public void aCommentsNameOpensTheUsersComments() throws Exception {
        View comments = open(signInAndOpen("Tile Match")).findViewById(R.id.comment_content_layout);
        StoreBrowseTest.find(comments, "Bo").performClick();
        assertNotNull(followStartedPages().findViewById(R.id.user_comment_pager));
    }

    /**
     * A review of about 115 characters, posted to the store by a user with a longer name, shows whole
     * in Tile Match's Reviews tab (with real text widths, three lines of the 320x470 window's card); with more
     * reviews than the tab's page of 12, the tab scrolled to its end shows each once, in order.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShortReviewShowsWhole() throws Exception {
        String review = "Calm tiles and a fair hint button; I play it on the bus every morning, the late boards are hard but never unfair.";
        String longReview = review + " The boards begin gently, then each world adds a new kind of tile and the tray fills faster. "
            + "Colours are soft and easy to tell apart, and the sounds can be turned off. My only wish is an undo without an advert.";
        for (int i = 1; i <= 7; i++) {
            postReview("player" + i, "Player " + i, "Review " + i + ".");
        }
        postReview("sam", "Sam Okafor-Reyes", longReview);
        postReview("robin", "Robin from Leeds", review);
        postReview("lee", "Lee Marsh", "Nice and quiet.");
        postReview("pat", "Pat", "Fun.");
        RecyclerView list = reviewList(open(signInAndOpen("Tile Match")));
        View card = reviewCard(list, "Robin from Leeds");
        assertEquals(review, ((TextView) card.findViewById(R.id.comment_content)).getText().toString());
        assertFalse(card.findViewById(R.id.fold_action).isShown());
        // The long review, bound to a card recycled from a short one, folds to five lines with Expand; a touch on Expand shows it whole.
        card = reviewCard(list, "Sam Okafor-Reyes");
        TextView body = card.findViewById(R.id.comment_content);
        View expand = card.findViewById(R.id.fold_action);
        assertTrue(expand.isShown() && body.getLineCount() == 5 && body.getText().length() < longReview.length());
        int[] at = new int[2];
        int[] cardAt = new int[2];
        expand.getLocationInWindow(at);
        card.getLocationInWindow(cardAt);
        long now = SystemClock.uptimeMillis();
        float x = at[0] - cardAt[0] + expand.getWidth() / 2f;
        float y = at[1] - cardAt[1] + expand.getHeight() / 2f;
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StoreBrowseTest.settle();
        assertEquals(longReview, body.getText().toString().trim());
        // Scrolled to its end, the list adds the second page: each review once, in order, Ann's and Bo's (the store's own) last.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StoreBrowseTest.settle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.user_nick_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        assertEquals(Arrays.asList("Pat", "Lee Marsh", "Robin from Leeds", "Sam Okafor-Reyes", "Player 7", "Player 6", "Player 5",
            "Player 4", "Player 3", "Player 2", "Player 1", "Ann", "Bo"), names);
    }

    /** Posts a review of Tile Match to the store as another user, signed in through the stand-in's own API. */
    private void postReview(String uid, String name, String text) throws Exception {
        String code = Base64.getUrlEncoder().encodeToString(
            ("{\"uid\":\"" + uid + "\",\"displayName\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
        String session = JsonParser.parseString(post("method=hmslite.loginWithAuthCode&authCode=" + code))
            .getAsJsonObject().get("sessionId").getAsString();
        post("method=client.jfas.forum.review.post&appId=C100002&rating=5&serviceToken=" + session
            + "&content=" + URLEncoder.encode(text, "UTF-8"));
    }

    /**
     * A tap on a comment opens its reply page with its replies; a reply written there to a tapped
     * reply shows under it, with an arrow drawn before the name it answers.
     */
    @Test
    public void aReplyShowsUnderItsComment() throws Exception {
        Activity detailPage = open(signInAndOpen("Tile Match"));
        StoreBrowseTest.tap(StoreBrowseTest.find(detailPage.getWindow().getDecorView(), "Good, but the late levels get very hard."));
        Activity replyPage = followStartedPages();
        RecyclerView replies = replyPage.findViewById(R.id.list_view);
        StoreBrowseTest.tap(findRow(replies, "Try the hint button on level 40."));
        followStartedPages();
        assertEquals("Reply to Dee", ((TextView) replyPage.findViewById(R.id.content_edit_text)).getHint().toString());
        ((TextView) replyPage.findViewById(R.id.content_edit_text)).setText("Level 40 took me a week.");
        // Send lies inside the window, below the replies; a touch at its place posts the reply.
        View send = replyPage.findViewById(R.id.send_button);
        int[] at = new int[2];
        int[] list = new int[2];
        send.getLocationInWindow(at);
        replies.getLocationInWindow(list);
        View window = replyPage.getWindow().getDecorView();
        assertTrue(send.getWidth() > 0 && at[0] + send.getWidth() <= window.getWidth()
            && at[1] >= list[1] + replies.getHeight() && at[1] + send.getHeight() <= window.getHeight());
        long time = SystemClock.uptimeMillis();
        float x = at[0] + send.getWidth() / 2f;
        float y = at[1] + send.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        followStartedPages();
        assertEquals(replyPage.getString(R.string.reply_success_msg), ShadowToast.getTextOfLatestToast());
        View row = (View) findRow(replies, "Level 40 took me a week.").getParent();
        assertEquals("Dee", ((TextView) row.findViewById(R.id.respondent_nick_name)).getText().toString());
        ImageView arrow = row.findViewById(R.id.respondent_arrow);
        assertTrue(arrow.isShown() && arrow.getDrawable() != null && arrow.getWidth() > 0 && arrow.getHeight() > 0);
    }

    /** A forum post's detail id, dispatched as the forum's message cards do or clicked on a list's card, opens the post page with the post. */
    @Test
    public void aForumPostOpensFromItsDetailId() throws Exception {
        Activity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        StoreBrowseTest.settle();
        ComponentRepository.getRepository().lookup("Base").create(IForumCardDispatcher.class)
            .dispatch(page, "forum|topic_detail|101");
        View post = open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
            .findViewById(R.id.fragment_container);
        assertNotNull(StoreBrowseTest.find(post, "Tips for the late levels"));
        assertNotNull(StoreBrowseTest.find(post, "Clear the corners first, then work inwards."));
        BaseCardBean card = new BaseCardBean();
        card.setDetailId_("forum|topic_detail|102");
        CardActionDispatcher.getInstance().handleCard(page, card);
        assertNotNull(StoreBrowseTest.find(open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
            .findViewById(R.id.fragment_container), "Fastest lap on track three"));
    }

    /** A post page that got its post keeps the result it gives back (OK) when it is recreated, as on a rotation. */
    @Test
    public void aPostPageKeepsItsResultWhenRecreated() throws Exception {
        Activity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        StoreBrowseTest.settle();
        ComponentRepository.getRepository().lookup("Base").create(IForumCardDispatcher.class)
            .dispatch(page, "forum|topic_detail|101");
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> post = Robolectric.buildActivity(
            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        StoreBrowseTest.settle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(post.get()).getResultCode());
        post.recreate();
        StoreBrowseTest.settle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(post.get()).getResultCode());
    }

    /** In the Reviews tab a touch on a review's like image votes for it; the review's reply icon shows an image. */
    @Test
    public void aTouchOnAReviewsLikeImageVotes() throws Exception {
        Activity detailPage = open(signInAndOpen("Tile Match"));
        View reviews = ((android.view.ViewGroup) detailPage.findViewById(R.id.review_pager)).getChildAt(1);
        View card = StoreBrowseTest.find(reviews, "Ann");
        while (card.findViewById(R.id.approve_layout) == null) {
            card = (View) card.getParent();
        }
        assertNotNull(((ImageView) card.findViewById(R.id.reply_icon)).getDrawable());
        View like = card.findViewById(R.id.approve_image);
        int[] at = new int[2];
        int[] cardAt = new int[2];
        like.getLocationInWindow(at);
        card.getLocationInWindow(cardAt);
        float x = at[0] - cardAt[0] + like.getWidth() / 2f;
        float y = at[1] - cardAt[1] + like.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        followStartedPages();
        assertEquals("1", ((TextView) card.findViewById(R.id.approve_count)).getText().toString());
    }

    /** After a like in the Reviews tab, the reopened page's Reviews tab shows the user's own like, count 1. */
    @Test
    public void theReopenedReviewsTabShowsTheOwnLike() throws Exception {
        Intent detail = signInAndOpen("Tile Match");
        reviewCard(reviewList(open(detail)), "Ann").findViewById(R.id.approve_layout).performClick();
        followStartedPages();
        View card = reviewCard(reviewList(open(detail)), "Ann");
        assertEquals(R.drawable.ic_approve_done,
            Shadows.shadowOf(card.findViewById(R.id.approve_image).getBackground()).getCreatedFromResId());
        assertEquals("1", ((TextView) card.findViewById(R.id.approve_count)).getText().toString());
    }

    /**
     * Signed in past the user's terms page, the anonymity notice comes before the first vote at most
     * (its flag kept from then on): the vote on the next review goes to the store without it.
     */
    @Test
    public void aSecondVoteShowsNoNotice() throws Exception {
        RecyclerView reviews = reviewList(open(signInAndOpen("Tile Match")));
        View first = reviewCard(reviews, "Ann");
        first.findViewById(R.id.approve_layout).performClick();
        followStartedPages();
        assertEquals("1", ((TextView) first.findViewById(R.id.approve_count)).getText().toString());
        ByteArrayOutputStream storeLog = new ByteArrayOutputStream();
        StreamHandler received = new StreamHandler(storeLog, new SimpleFormatter());
        Logger.getLogger("StoreServer").addHandler(received);
        View second = reviewCard(reviews, "Bo");
        second.findViewById(R.id.approve_layout).performClick();
        StoreBrowseTest.settle();
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        received.flush();
        Logger.getLogger("StoreServer").removeHandler(received);
        assertTrue(storeLog.toString().contains("client.jfas.forum.vote"));
        assertEquals("1", ((TextView) second.findViewById(R.id.approve_count)).getText().toString());
    }

    /** The Reviews tab's list of the detail page. */
    private static RecyclerView reviewList(Activity detailPage) {
        return ((android.view.ViewGroup) detailPage.findViewById(R.id.review_pager)).getChildAt(1).findViewById(R.id.list_view);
    }

    private static View reviewCard(RecyclerView list, String name) {
        View card = findRow(list, name);
        while (card.findViewById(R.id.approve_layout) == null) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** Sends a form to the store stand-in as a client does; gives its answer. */
    private String post(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Scrolls the list row by row until a row shows the text. */
    private static View findRow(RecyclerView list, String text) {
        View found = null;
        for (int i = 0; found == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            found = StoreBrowseTest.find(list, text);
        }
        return found;
    }

    /** Signs in past the user's terms page, searches the game by its name and taps its result: the detail page's intent. */
    private static Intent signInAndOpen(String game) throws Exception {
        ActivityController<LiteGamesMainActivity> home = Robolectric.buildActivity(LiteGamesMainActivity.class).setup();
        LiteGamesMainActivity page = home.get();
        StoreBrowseTest.settle();
        SignInJobTest.signInAndAgree(home);
        StoreBrowseTest.tap(StoreBrowseTest.find(page.findViewById(R.id.title_container), "Lite Games"));
        Activity search = open(Shadows.shadowOf(page).getNextStartedActivity());
        SearchView box = search.findViewById(R.id.search_view);
        box.setQuery(game.toLowerCase(), false);
        ((View) box.getParent()).findViewById(R.id.search_button).performClick();
        StoreBrowseTest.settle();
        StoreBrowseTest.tap(StoreBrowseTest.find(search.findViewById(android.R.id.content), game));
        return Shadows.shadowOf(search).getNextStartedActivity();
    }

    /**
     * Opens the pages started, accepting the dialog page's dialog (the comment pages' anonymization
     * warning); gives the last page opened.
     */
    private static Activity followStartedPages() throws Exception {
        StoreBrowseTest.settle();
        Activity last = null;
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = open(next);
            if (last instanceof DialogActivity) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                StoreBrowseTest.settle();
            }
        }
        return last;
    }

    private static Activity open(Intent intent) throws Exception {
        Activity page = Robolectric.buildActivity(
            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        StoreBrowseTest.settle();
        return page;
    }
}

package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.appgallery.appcomment.api.CommentBean;
import com.huawei.appgallery.appcomment.api.ICommentReplyActivityProtocol;
import com.huawei.appgallery.appcomment.ui.CommentActivity;
import com.huawei.appgallery.appcomment.utils.CommentUtil;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/** A game's comments on its detail page, and writing one, answered by the store stand-in's forum gateway. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {
    private StoreServer server;

    @Before
    public void startStoreAndAgree() throws IOException {
        server = StoreServer.startHere();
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
    public void stopStore() {
        server.stop();
    }

    @Test
    public void aWrittenCommentWithARatingJoinsTheDetailPagesComments() throws Exception {
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        StoreBrowseTest.settle();
        StoreBrowseTest.tap(StoreBrowseTest.find(page.findViewById(R.id.list_view), "Tile Match"));
        Intent detail = Shadows.shadowOf(page).getNextStartedActivity();
        View comments = openDetail(detail);
        assertNotNull(StoreBrowseTest.find(comments, "Good, but the late levels get very hard."));
        assertNull(StoreBrowseTest.find(comments, "Nice puzzles for the bus ride."));

        // The detail page's comment entry stops at sign-in (CommentController's login check); the page it
        // then opens is started with the bundle that PublishAppCommentImpl gives it.
        CommentBean bean = new CommentBean.Builder().setAppId("C100002").setAppName("Tile Match").build();
        Activity writer = Robolectric.buildActivity(CommentActivity.class,
            new Intent(page, CommentActivity.class).putExtras(CommentUtil.createCommentInfoBundle(bean))).setup().get();
        StoreBrowseTest.settle();
        View publish = writer.findViewById(R.id.b);
        // Neither text nor rating: publishing is off, and a tap is refused for want of a rating.
        assertFalse(publish.isClickable());
        publish.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(writer.getString(R.string.appcomment_rating_must_more_than_zero), ShadowToast.getTextOfLatestToast());

        ((RatingBar) writer.findViewById(R.id.comment_ratingbar)).setRating(4);
        ((TextView) writer.findViewById(R.id.comment_edit_text)).setText("Nice puzzles for the bus ride.");
        publish.performClick();
        StoreBrowseTest.settle();
        assertNotNull(StoreBrowseTest.find(openDetail(detail), "Nice puzzles for the bus ride."));
    }

    /** A comment's reply page, opened the way a tap on the comment opens it once signed in, heads with the comment and its reply count. */
    @Test
    public void aCommentsReplyPageShowsTheCommentAndItsReplyCount() throws Exception {
        Activity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        UIModule module = ComponentRepository.getRepository().lookup("AppComment").createUIModule("appcomment_reply_activity");
        ICommentReplyActivityProtocol protocol = (ICommentReplyActivityProtocol) module.createProtocol();
        protocol.setId("R2");
        protocol.setNickName("Bo");
        protocol.setAppId("C100002");
        Launcher.getLauncher().startActivity(page, module);
        Intent reply = Shadows.shadowOf(page).getNextStartedActivity();
        Activity replyPage = Robolectric.buildActivity(
            Class.forName(reply.getComponent().getClassName()).asSubclass(Activity.class), reply).setup().get();
        StoreBrowseTest.settle();
        View content = replyPage.findViewById(android.R.id.content);
        assertNotNull(StoreBrowseTest.find(content, "Good, but the late levels get very hard."));
        assertEquals("1", ((TextView) replyPage.findViewById(R.id.reply_count)).getText().toString());
    }

    private static View openDetail(Intent detail) throws Exception {
        Activity detailPage = Robolectric.buildActivity(
            Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup().get();
        StoreBrowseTest.settle();
        return detailPage.findViewById(R.id.comment_content_layout);
    }
}

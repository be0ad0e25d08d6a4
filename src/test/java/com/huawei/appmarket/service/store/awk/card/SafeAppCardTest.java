/*
 * Builds a SafeAppNode into a LinearLayout, binds SafeAppCardBean objects parsed from JSON to its
 * first card, and checks how the big-card area follows the bean's URLs. The first test checks that
 * two picture URLs give a second picture slot but no third. It then checks that a third URL,
 * parsed into the same bean and rebound, adds the third slot inside the same container. The second
 * test binds two video beans that differ only in videoId and video URL, and checks that the reused
 * card plays the second URL.
 */
package com.huawei.appmarket.service.store.awk.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.service.store.awk.node.SafeAppNode;
import com.huawei.appmarket.wisedist.ViewIds;
import com.tortetia.litegames.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The "safeappcard" row: SafeAppNode builds a SafeAppCard, which picks its big card from the bean.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeAppCardTest {
    @Test
    public void bigCardFollowsThePictureUrlsOfTheBean() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationWrapper.init(app);
        SafeAppNode node = new SafeAppNode(app);
        LinearLayout row = new LinearLayout(app);
        // createChildNode inflates the card into row, and the card is item 0 of the node.
        node.createChildNode(row, row);
        SafeAppCard card = (SafeAppCard) node.getItem(0);
        // Found once and reused after each rebind, so the rebind has to refill this same view for
        // the assertions to see the change.
        ViewGroup bigCard = row.findViewById(R.id.big_card_container);

        SafeAppCardBean bean = new SafeAppCardBean();
        bean.fromJson(new JSONObject("{\"searchBigCardUrl\":\"https://example.com/1.png\","
                + "\"searchBigCardSecUrl\":\"https://example.com/2.png\"}"));
        card.setCardBean(bean);
        // With two URLs, the second picture view exists but the third does not.
        assertNotNull(bigCard.findViewById(R.id.picture_second));
        assertNull(bigCard.findViewById(R.id.picture_third));

        // The bean is parsed again to add a third URL and then rebound; the third picture slot
        // must now appear in the container found earlier.
        bean.fromJson(new JSONObject("{\"searchBigCardThdUrl\":\"https://example.com/3.png\"}"));
        card.setCardBean(bean);
        assertNotNull(bigCard.findViewById(R.id.picture_third));
    }

    @Test
    public void videoCardTakesTheNewVideoWhenOnlyTheVideoChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationWrapper.init(app);
        SafeAppNode node = new SafeAppNode(app);
        LinearLayout row = new LinearLayout(app);
        node.createChildNode(row, row);
        SafeAppCard card = (SafeAppCard) node.getItem(0);

        SafeAppCardBean bean = new SafeAppCardBean();
        bean.fromJson(new JSONObject("{\"videoId\":\"1\",\"searchBigCardUrl\":\"https://example.com/1.mp4\","
                + "\"searchBigCardSecUrl\":\"https://example.com/poster.png\"}"));
        // First bind: video 1 with its poster.
        card.setCardBean(bean);
        // The reused video card gets another game's video with the same poster.
        bean = new SafeAppCardBean();
        bean.fromJson(new JSONObject("{\"videoId\":\"2\",\"searchBigCardUrl\":\"https://example.com/2.mp4\","
                + "\"searchBigCardSecUrl\":\"https://example.com/poster.png\"}"));
        card.setCardBean(bean);
        // Looked up after the second bind. It must report the second video's URL, not the one from
        // the earlier bind.
        WiseVideoView videoView = row.findViewById(ViewIds.video_view);
        assertEquals("https://example.com/2.mp4", videoView.getUrl());
    }
}

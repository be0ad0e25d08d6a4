/*
 * Checks that DetailCommentCard rebuilds its tag buttons for each new bean instead of adding to
 * the earlier ones. A real card node is inflated from the layout, bound to the card, and given two
 * beans in turn, and the tag container's child count is read after each. The bean helper builds
 * the small bean tree the card reads: one comment block that carries the tags and an empty comment
 * list.
 */
package com.huawei.appgallery.appcomment.ui.card.detailcommentcard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailCommentCardTest {
    /** A card given a bean with one tag after a bean with three shows no tag buttons of the earlier bean. */
    @Test
    public void aRecycledCardDropsTheEarlierBeansTags() {
        Application app = RuntimeEnvironment.getApplication();
        // The layout is inflated from the application context and takes its theme from it, so the
        // AppCompat theme is set before inflation.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ApplicationWrapper.init(app);
        View node = LayoutInflater.from(app).inflate(R.layout.detail_comment_node, null);
        DetailCommentCard card = new DetailCommentCard(app);
        // bindCard comes before setCardBean, so the card already holds the views that the beans
        // fill.
        card.bindCard(node);
        card.setCardBean(bean("Fun", "Hard", "Short"));
        ViewGroup tags = node.findViewById(R.id.tag_layout);
        // Three tag names give three buttons in the tag container.
        assertEquals(3, tags.getChildCount());
        card.setCardBean(bean("Calm"));
        // After the one-tag bean the container is expected to be empty, so none of the three
        // earlier buttons remain.
        assertEquals(0, tags.getChildCount());
    }

    private static DetailCommentCardBean bean(String... tagNames) {
        List<DetailCommentCardBean.Tag> tags = new ArrayList<>();
        for (String name : tagNames) {
            DetailCommentCardBean.Tag tag = new DetailCommentCardBean.Tag();
            tag.setName_(name);
            tags.add(tag);
        }
        DetailCommentCardBean.DetailCommentBean comments = new DetailCommentCardBean.DetailCommentBean();
        comments.setTags_(tags);
        comments.setList_(new ArrayList<>());
        DetailCommentCardBean bean = new DetailCommentCardBean();
        bean.setList_(Arrays.asList(comments));
        return bean;
    }
}

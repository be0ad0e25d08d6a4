package com.huawei.appgallery.forum.messagelite.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.huawei.appgallery.forum.base.card.bean.CommentReference;
import com.tortetia.litegames.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reference block of the forum's message cards. */
@RunWith(RobolectricTestRunner.class)
public class CommentReferenceViewTest {
    /** A reference without a title and without a user (which setReference allows) shows its content. */
    @Test
    public void aReferenceWithoutAUserShowsItsContent() throws Exception {
        CommentReferenceView view = new CommentReferenceView(RuntimeEnvironment.getApplication());
        CommentReference ref = new CommentReference();
        ref.fromJson(new JSONObject("{\"content\":\"Clear the corners first.\",\"detailId\":\"forum|topic_detail|101\"}"));
        view.setReference(ref);
        TextView title = view.findViewById(R.id.reference_title);
        assertEquals(android.view.View.VISIBLE, title.getVisibility());
        assertEquals("Clear the corners first.", title.getText().toString());
    }
}

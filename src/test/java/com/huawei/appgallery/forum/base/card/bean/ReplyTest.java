package com.huawei.appgallery.forum.base.card.bean;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A forum post's reply as the server sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplyTest {
    /** The status a reply arrives with is the status it gives back. */
    @Test
    public void aParsedReplyKeepsItsStatus() throws Exception {
        Reply reply = new Reply();
        reply.fromJson(new JSONObject("{\"id\":7,\"content\":\"Thanks, that worked.\",\"status\":2}"));
        assertEquals(2, reply.getStatus_());
    }
}

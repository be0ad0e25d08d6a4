/*
 * Exercises DuplicateSubmitChecker's static check, which returns true when a submission is to be
 * refused as a repeat. The current user comes from the UserSession singleton, so each test sets
 * its own user id before calling. The last assertion shows that submissions are tracked per user.
 */
package com.huawei.appgallery.appcomment.impl.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.appgallery.appcomment.impl.control.DuplicateSubmitChecker.SubmitType;
import com.huawei.appgallery.foundation.account.bean.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DuplicateSubmitCheckerTest {
    @Test
    public void secondCommentWithinTenSecondsIsRejected() {
        UserSession.getInstance().setUserId("user-publish");
        assertFalse(DuplicateSubmitChecker.isDuplicateSubmit(SubmitType.COMMENT_PUBLISH, "nice game"));
        // A second publish right after the first is refused even though its text differs, so the
        // text plays no part for publishing.
        assertTrue(DuplicateSubmitChecker.isDuplicateSubmit(SubmitType.COMMENT_PUBLISH, "other text"));
    }

    @Test
    public void approvalsAreNeverRejectedAndTypesAndUsersAreTrackedApart() {
        UserSession.getInstance().setUserId("user-approve");
        assertFalse(DuplicateSubmitChecker.isDuplicateSubmit(SubmitType.COMMENT_APPROVE, "c1"));
        // Approving the same id twice in a row is still allowed.
        assertFalse(DuplicateSubmitChecker.isDuplicateSubmit(SubmitType.COMMENT_APPROVE, "c1"));
        assertFalse(DuplicateSubmitChecker.isDuplicateSubmit(SubmitType.COMMENT_REPLY, "r1"));
        // A reply repeated with the same text is refused, and the approvals made before it did not
        // count against it.
        assertTrue(DuplicateSubmitChecker.isDuplicateSubmit(SubmitType.COMMENT_REPLY, "r1"));
        UserSession.getInstance().setUserId("another-user");
        // After switching user, the same reply is accepted again.
        assertFalse(DuplicateSubmitChecker.isDuplicateSubmit(SubmitType.COMMENT_REPLY, "r1"));
    }
}

/*
 * Builds a CommentAppScoreNode in a real FragmentActivity and checks that giving its score card a
 * bean pushes the bean's rating count into the activity's CommentItemViewModel, read back through
 * getPageNumber.
 */
package com.huawei.appgallery.appcomment.card.commentappscorecard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemViewModel;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentAppScoreNodeTest {
    /** The score card that the node builds shares the bean's rating count with the page's comment view model. */
    @Test
    public void theScoreCardSharesItsRatingCount() {
        // Done before the node is created so any lookup through ApplicationWrapper during the test
        // sees the Robolectric application.
        ApplicationWrapper.init(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentAppScoreNode node = new CommentAppScoreNode(page);
        // createChildNode builds the card that getItem(0) returns below.
        node.createChildNode(new LinearLayout(page), null);
        CommentAppScoreCardBean bean = new CommentAppScoreCardBean();
        bean.setRatingCounts(7);
        bean.setRatingDstList(new ArrayList<>());
        node.getItem(0).setCardBean(bean);
        // ViewModelProvider on the same activity returns the instance the card wrote to, so 7 here
        // shows that the bean's count reached it.
        assertEquals(7, new ViewModelProvider(page).get(CommentItemViewModel.class).getPageNumber());
    }
}

/*
 * Confirms that AbsNode.setData passes a chunk's first-chunk flag on to the card beans it binds.
 * The node is a minimal anonymous subclass with one card holder. That holder returns a plain View
 * and ignores every callback, so only the flag handling in setData is exercised.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.node;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.RefreshListener;
import com.tortetia.litegames.BaseCardHolder;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbsNodeTest {
    /** A card bound from the first chunk of a list that has no further page is told it is in the first chunk. */
    @Test
    public void aCardInTheFirstChunkIsMarkedFirstEvenWithoutMorePages() {
        final View view = new View(RuntimeEnvironment.getApplication());
        // Only the abstract hooks are stubbed: child creation reports success and no container is
        // made, since the test binds data and inflates no layout.
        AbsNode node = new AbsNode() {
            @Override
            public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
                return true;
            }

            @Override
            public ViewGroup createContainer(LayoutInflater layoutInflater, ViewGroup viewGroup) {
                return null;
            }
        };
        // The holder is added before setData, so the single bean in the chunk has a card to be
        // bound to.
        node.addCard(new BaseCardHolder() {
            @Override
            public View createView() {
                // Returns the same View instance on every call; it is created once above on the
                // application context.
                return view;
            }

            @Override
            public void onExposureStart() {
            }

            @Override
            public void onExposureStop() {
            }

            @Override
            public void setEventListener(RefreshListener refreshListener) {
            }

            @Override
            public void bindData(CardDataSource cardDataSource) {
            }

            @Override
            public void setPosition(int i) {
            }
        });
        CardBean bean = new CardBean();
        // The chunk's list holds only this bean, so the check below reads the bean that setData
        // received.
        CardChunk chunk = new CardChunk(1, node, 1, Collections.singletonList(bean));
        // The flag is set on the chunk, not on the bean, so a true result below must come from
        // setData passing it on.
        chunk.setFirstChunk(true);
        node.setData(chunk, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertTrue(bean.isFirstChunk());
    }
}

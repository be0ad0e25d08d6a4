/*
 * Tests the push message center's registry, which maps each command to a handler class. A
 * registered class is instantiated and parses its JSON into a bean with a type, a title and a
 * typed param. A second registration under the same command does not replace the first. A command
 * registered for an absent module, and an unknown command, give null until a default handler is
 * set. The center is a singleton, so each test uses its own command names and the default is reset
 * at the end.
 */
package com.huawei.appgallery.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.appgallery.push.api.handler.BasePushMsgHandler;
import com.huawei.litegames.push.bean.ReceivedCouponParamBean;
import com.tortetia.litegames.DefaultPushHandler;
import com.tortetia.litegames.MiniGameWindowHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageCenterTest {
    @Test
    public void registeredHandlerParsesItsPushMessage() {
        PushMessageCenter center = PushMessageCenter.getInstance();
        // A class is registered, not an instance; the lookup below returns an object of that
        // class.
        center.registerPushMsgHandler("miniGameWindowT", MiniGameWindowHandler.class);

        BasePushMsgHandler handler = center.getPushMsgHandler("miniGameWindowT");
        assertTrue(handler instanceof MiniGameWindowHandler);
        // The cmd field becomes pushType, title becomes title_, and param is parsed into the
        // handler's param bean, here with accountId u1 and msgType 1.
        assertTrue(handler.parsePushMsg(
            "{\"cmd\":\"miniGameWindowT\",\"title\":\"t\",\"param\":{\"accountId\":\"u1\",\"msgType\":1}}"));
        assertEquals("miniGameWindowT", handler.getPushMsgBean().pushType);
        assertEquals("t", handler.getPushMsgBean().title_);
        // The cast shows that this handler's param is a ReceivedCouponParamBean.
        ReceivedCouponParamBean param = (ReceivedCouponParamBean) handler.getPushMsgBean().param_;
        assertEquals("u1", param.accountId_);
        assertEquals(1, param.msgType_);
    }

    @Test
    public void firstRegistrationWinsUnknownCommandsFallBackToTheDefault() {
        PushMessageCenter center = PushMessageCenter.getInstance();
        center.registerPushMsgHandler("cmdFirst", MiniGameWindowHandler.class);
        center.registerPushMsgHandler("cmdFirst", DefaultPushHandler.class);
        assertTrue(center.getPushMsgHandler("cmdFirst") instanceof MiniGameWindowHandler);
        // a module that is not in the repository gives no handler
        center.registerModulePushMsgHandler("cmdModule", "NoSuchModule", MiniGameWindowHandler.class);
        assertNull(center.getPushMsgHandler("cmdModule"));
        assertNull(center.getPushMsgHandler("cmdUnknown"));

        center.setDefaultHandler(DefaultPushHandler.class);
        assertTrue(center.getPushMsgHandler("cmdUnknown") instanceof DefaultPushHandler);
        // Clearing the default puts the shared singleton back, otherwise later tests would get
        // DefaultPushHandler for unknown commands.
        center.setDefaultHandler(null);
    }

    @Test
    public void emptyOrBrokenMessagesAreNotParsed() {
        BasePushMsgHandler handler = new MiniGameWindowHandler();
        // An empty string and truncated JSON both return false, and the bean stays null rather
        // than half filled.
        assertFalse(handler.parsePushMsg(""));
        assertFalse(handler.parsePushMsg("{not json"));
        assertNull(handler.getPushMsgBean());
    }
}

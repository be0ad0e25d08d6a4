package com.huawei.flexiblelayout.parser.csslink;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.css.CSSDefinition;
import com.huawei.flexiblelayout.css.CSSParser;
import com.huawei.flexiblelayout.data.DataHolder;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.parser.CardLayoutParser;
import com.huawei.flexiblelayout.parser.FLDataEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A card renders with the sheet linked to its data group (FLCard and XCard renderCss ask for it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CSSLinkManagerTest {
    @Test
    public void cardFindsTheLinkOfItsGroupAndNoneOutsideAGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CardLayoutParser parser = FLDataEngine.getInstance(app).newLayoutParser(ServiceRegistry.getInstance(app));
        parser.parseObject("{\"name\":\"linked\",\"type\":\"flnode\",\"children\":[{\"type\":\"divider\"}]}");
        parser.registerAll();
        FLNodeData node = FLResolverRegistry.getNodeSpec("linked").build(new DataHolder.Builder().build());
        assertNull(CSSLinkManager.getInstance().findCssLink(node.getChild(0)));

        CSSDefinition sheet = new CSSParser(app).parse("{\"card\":{\".title\":{\"font-size\":\"14\"}}}");
        FLCardDataGroup group = FLCardDataGroup.create().build();
        CSSLinkManager.getInstance().putLinkProvider(group, CSSLinkManager.getInstance().createLinkProvider(sheet, "card"));
        group.addData(node);
        assertSame(sheet.getLink("card"), CSSLinkManager.getInstance().findCssLink(node.getChild(0)));
    }
}

/*
 * Parses the server's JSON answer to a data detail request into the response bean, including its
 * list of data details. The application wrapper, the app context and the module registration are
 * set up first. ServerReqRegister can then build the response bean from the request's method name.
 */
package com.huawei.appgallery.foundation.store.bean.datadetail;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.md.bootstrap.AgreementDataModuleBootstrap;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetDataDetailReqTest {
    /** The answer to a data detail request is read with its list of data details. */
    @Test
    public void theAnswerToADataDetailRequestKeepsItsDataDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationWrapper.init(app);
        AppContext.getInstance().init(app);
        // Registers the module's components in the shared repository before any lookup; the bean
        // creation below depends on this and on the two init calls.
        AgreementDataModuleBootstrap.register(ComponentRepository.getRepository());
        GetDataDetailReq request = new GetDataDetailReq();
        ResponseBean response = ServerReqRegister.createResponseBean(request.getMethod_());
        response.fromJson(new JSONObject(
            "{\"rtnCode_\":0,\"dsId\":\"ds1\",\"dataDetail\":[{\"appId\":\"C100\",\"appName\":\"Chess\"}]}"));
        // The cast also checks that the request's method maps to GetDataDetailRsp; any other class
        // fails here with ClassCastException.
        assertEquals("Chess", ((GetDataDetailRsp) response).getDataDetail().get(0).getAppName());
    }
}

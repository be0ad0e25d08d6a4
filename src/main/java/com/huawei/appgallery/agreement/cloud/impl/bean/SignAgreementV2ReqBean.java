/*
 * Builds the unsigned clientApi request for the V2 sign method, registering SignAgreementV2RspBean
 * for that method at class load. The constructor converts the given SignAgreementInfo list one for
 * one into SignAgrReqInfoBeans and stores them in the SignAgrReqBean sent as the JSON field
 * request.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean;

import com.huawei.appgallery.jsonkit.api.annotation.JsonField;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.gamebox.CollectionsKt;
import com.huawei.gamebox.DefaultConstructorMarker;
import com.huawei.gamebox.Intrinsics;
import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.ResponseBeanRegistry;

import java.util.ArrayList;
import java.util.List;

public final class SignAgreementV2ReqBean extends BaseRequestBean {

    @NonNull2
    public static final String METHOD = "client.signAgreementV2";
    public static final SignBeanCompanion Companion = new SignBeanCompanion(null);
    @JsonField
    private SignAgrReqBean request;

    static {
        ResponseBeanRegistry.register("client.signAgreementV2", SignAgreementV2RspBean.class);
    }

    public static final class SignBeanCompanion {
        private SignBeanCompanion() {
        }

        public SignBeanCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public SignAgreementV2ReqBean(@NonNull2 List<SignAgreementInfo> signInfoList) {
        // A null list throws here; an empty list passes and produces an empty sign info list.
        Intrinsics.checkParameterIsNotNull(signInfoList, "signInfoList");
        setNeedSign(false);
        setMethod(METHOD);
        setStoreApi("clientApi");
        this.request = new SignAgrReqBean();
        SignAgrReqBean signAgrReqBean = this.request;
        if (signAgrReqBean != null) {
            // The array is presized through collectionSizeOrDefault, with 10 as the fallback
            // capacity.
            ArrayList<SignAgrReqInfoBean> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(signInfoList, 10));
            for (SignAgreementInfo signAgreementInfo : signInfoList) {
                // Each field is copied across in turn and input order is kept, so element i of the
                // request matches element i of signInfoList.
                arrayList.add(new SignAgrReqInfoBean(signAgreementInfo.getSignType(), signAgreementInfo.getServiceType(), signAgreementInfo.getCountry(), signAgreementInfo.getLanguage(), signAgreementInfo.isForUser(), signAgreementInfo.getExtras()));
            }
            signAgrReqBean.setSignInfoList(arrayList);
        }
    }
}

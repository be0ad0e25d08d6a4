package com.huawei.appgallery.agreement.cloud.impl.bean;

import com.huawei.appgallery.jsonkit.api.annotation.JsonField;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * Request for client.signAgreementV2, with one entry for each agreement being signed.
 */
public final class SignAgreementV2ReqBean extends BaseRequestBean {

    @NonNull
    public static final String METHOD = "client.signAgreementV2";
    public static final SignBeanCompanion Companion = new SignBeanCompanion(null);
    @JsonField
    private SignAgrReqBean request;

    static {
        ServerReqRegister.registerResponse("client.signAgreementV2", SignAgreementV2RspBean.class);
    }

    public static final class SignBeanCompanion {
        private SignBeanCompanion() {
        }

        public SignBeanCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public SignAgreementV2ReqBean(@NonNull List<SignAgreementInfo> signInfoList) {
        Intrinsics.checkParameterIsNotNull(signInfoList, "signInfoList");
        setNeedSign(false);
        setMethod_(METHOD);
        setStoreApi("clientApi");
        this.request = new SignAgrReqBean();
        SignAgrReqBean signAgrReqBean = this.request;
        if (signAgrReqBean != null) {
            // The list is presized from signInfoList. Entries keep the input order, and an empty
            // input sends an empty list.
            ArrayList<SignAgrReqInfoBean> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(signInfoList, 10));
            for (SignAgreementInfo signAgreementInfo : signInfoList) {
                arrayList.add(new SignAgrReqInfoBean(signAgreementInfo.getSignType(), signAgreementInfo.getServiceType(), signAgreementInfo.getCountry(), signAgreementInfo.getLanguage(), signAgreementInfo.isForUser(), signAgreementInfo.getExtras()));
            }
            signAgrReqBean.setSignInfoList(arrayList);
        }
    }
}

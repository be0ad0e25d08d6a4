/*
 * Builds the unsigned clientApi request for the agreement-version method from locally held
 * agreement data. Loading the class maps the method name to GetAgreementVerRspBean in
 * ResponseBeanRegistry. The constructor reads the current AgreementData once. It turns each
 * user-protocol or app-privacy item into an AgreementInfoBean stamped with the service country,
 * version and latest version. The resulting list goes into the QueryAgrReqBean sent as the JSON
 * field agrInfo.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean;

import com.huawei.appgallery.agreement.data.api.bean.AgreementItem;
import com.huawei.appgallery.jsonkit.api.annotation.JsonField;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.gamebox.AgreementDataSource;
import com.huawei.gamebox.DefaultConstructorMarker;
import com.huawei.gamebox.Intrinsics;
import com.huawei.gamebox.InternalApi;
import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.ResponseBeanRegistry;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class GetAgreementVerReqBean extends BaseRequestBean {

    @NonNull2
    public static final String METHOD = "client.user.getAgreementVer";
    public static final ReqBeanCompanion Companion = new ReqBeanCompanion(null);
    @JsonField
    private QueryAgrReqBean agrInfo;

    static {
        // Runs once at class load, before the first instance is constructed.
        ResponseBeanRegistry.register("client.user.getAgreementVer", GetAgreementVerRspBean.class);
    }

    public static final class ReqBeanCompanion {
        private ReqBeanCompanion() {
        }

        public ReqBeanCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public GetAgreementVerReqBean(@NonNull2 String serviceCountry) {
        List<AgreementInfoBean> list;
        // A null serviceCountry fails here, before any request property is set.
        Intrinsics.checkParameterIsNotNull(serviceCountry, "serviceCountry");
        setNeedSign(false);
        setMethod("client.user.getAgreementVer");
        setStoreApi("clientApi");
        this.agrInfo = new QueryAgrReqBean();
        QueryAgrReqBean queryAgrReqBean = this.agrInfo;
        if (queryAgrReqBean != null) {
            AgreementDataSource.AgreementData agreementData = InternalApi.Companion.getInstance().getAgreementData();
            // Missing agreement data or a missing agreement iterable gives a null list, not an
            // empty one.
            if (agreementData == null) {
                list = null;
            } else {
                Iterable<AgreementItem> agreements = agreementData.getAgreements();
                if (agreements == null) {
                    list = null;
                } else {
                    list = new ArrayList<>();
                    // Example: items USER_PROTOCOL (version 1, latest 2), ASSOCIATE_USER_PROTOCOL
                    // and APP_PRIVACY (3, 3) with country DE yield two beans in iteration order:
                    // USER_PROTOCOL 1/2/DE, then APP_PRIVACY 3/3/DE.
                    for (AgreementItem agreementItem : agreements) {
                        AgreementInfoBean agreementInfoBean = null;
                        switch (agreementItem.getAgreementType()) {
                            case USER_PROTOCOL:
                                agreementInfoBean = new AgreementInfoBean();
                                agreementInfoBean.setType(AgreementItem.AgreementType.USER_PROTOCOL);
                                break;
                            case ASSOCIATE_USER_PROTOCOL:
                                // the associate agreement is never queried here
                                break;
                            case APP_PRIVACY:
                                agreementInfoBean = new AgreementInfoBean();
                                agreementInfoBean.setType(AgreementItem.AgreementType.APP_PRIVACY);
                                break;
                            default:
                                // An agreement type outside these cases throws
                                // NoWhenBranchMatchedException, so construction fails instead of
                                // dropping the item.
                                throw new NoWhenBranchMatchedException();
                        }
                        if (agreementInfoBean != null) {
                            agreementInfoBean.setCountry(serviceCountry);
                            agreementInfoBean.setVersion(Integer.valueOf(agreementItem.getVersion()));
                            agreementInfoBean.setLatestVersion(Integer.valueOf(agreementItem.getLatestVersion()));
                        }
                        // The associate case leaves the bean null, so nothing is added; a source
                        // holding only associate items gives an empty list.
                        if (agreementInfoBean != null) {
                            list.add(agreementInfoBean);
                        }
                    }
                }
            }
            queryAgrReqBean.setAgreementInfoList(list);
        }
    }
}

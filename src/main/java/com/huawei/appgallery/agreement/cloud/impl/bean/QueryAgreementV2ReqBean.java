/*
 * Builds the unsigned clientApi request for the V2 agreement query, registering
 * QueryAgreementV2RspBean for its method name at class load. The constructor first resolves the
 * signing entity for the service country and switches to the default route strategy for anything
 * but CHINA. It then reads agreement data again to fill a QueryAgrReqBean, sent as the JSON field
 * request. User-protocol and app-privacy items become AgreementInfoBeans carrying the country and
 * both versions. The associate user protocol is included only when the resolved entity is
 * ASPIEGEL.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean;

import com.huawei.appgallery.agreement.data.api.bean.AgreementItem;
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity;
import com.huawei.appgallery.jsonkit.api.annotation.JsonField;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RouteStrategy;
import com.huawei.gamebox.AgreementDataSource;
import com.huawei.gamebox.DefaultConstructorMarker;
import com.huawei.gamebox.Intrinsics;
import com.huawei.gamebox.InternalApi;
import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.ResponseBeanRegistry;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class QueryAgreementV2ReqBean extends BaseRequestBean {

    @NonNull2
    public static final String METHOD = "client.queryAgreementV2";
    public static final QueryBeanCompanion Companion = new QueryBeanCompanion(null);
    @JsonField
    private QueryAgrReqBean request;

    static {
        ResponseBeanRegistry.register("client.queryAgreementV2", QueryAgreementV2RspBean.class);
    }

    public static final class QueryBeanCompanion {
        private QueryBeanCompanion() {
        }

        public QueryBeanCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public QueryAgreementV2ReqBean(@NonNull2 String serviceCountry) {
        List<AgreementInfoBean> list;
        Intrinsics.checkParameterIsNotNull(serviceCountry, "serviceCountry");
        setNeedSign(false);
        setMethod(METHOD);
        setStoreApi("clientApi");
        AgreementDataSource.AgreementData agreementData = InternalApi.Companion.getInstance().getAgreementData();
        // Stays null when there is no agreement data; null is not CHINA, so such a request also
        // gets the default route.
        SigningEntity signingEntity = null;
        if (agreementData != null) {
            signingEntity = agreementData.getSigningEntity(serviceCountry);
        }
        // requests outside the China signing entity use the default route
        if (signingEntity != SigningEntity.CHINA) {
            setRouteStrategy(RouteStrategy.createDefault());
        }
        this.request = new QueryAgrReqBean();
        QueryAgrReqBean queryAgrReqBean = this.request;
        if (queryAgrReqBean != null) {
            // Agreement data is read a second time here. The list comes from this read, while the
            // associate decision uses the entity from the first read.
            AgreementDataSource.AgreementData agreementData2 = InternalApi.Companion.getInstance().getAgreementData();
            if (agreementData2 == null) {
                // Missing data or a missing agreement iterable gives a null list, not an empty
                // one.
                list = null;
            } else {
                Iterable<AgreementItem> agreements = agreementData2.getAgreements();
                if (agreements == null) {
                    list = null;
                } else {
                    list = new ArrayList<>();
                    for (AgreementItem agreementItem : agreements) {
                        AgreementInfoBean agreementInfoBean = null;
                        switch (agreementItem.getAgreementType()) {
                            case USER_PROTOCOL:
                                agreementInfoBean = new AgreementInfoBean();
                                agreementInfoBean.setType(AgreementItem.AgreementType.USER_PROTOCOL);
                                break;
                            case ASSOCIATE_USER_PROTOCOL:
                                // the associate agreement only applies to the ASPIEGEL signing entity
                                if (signingEntity == SigningEntity.ASPIEGEL) {
                                    agreementInfoBean = new AgreementInfoBean();
                                    agreementInfoBean.setType(AgreementItem.AgreementType.ASSOCIATE_USER_PROTOCOL);
                                    break;
                                }
                                break;
                            case APP_PRIVACY:
                                agreementInfoBean = new AgreementInfoBean();
                                agreementInfoBean.setType(AgreementItem.AgreementType.APP_PRIVACY);
                                break;
                            default:
                                // Any other agreement type throws NoWhenBranchMatchedException and
                                // aborts construction.
                                throw new NoWhenBranchMatchedException();
                        }
                        if (agreementInfoBean != null) {
                            agreementInfoBean.setCountry(serviceCountry);
                            agreementInfoBean.setVersion(Integer.valueOf(agreementItem.getVersion()));
                            agreementInfoBean.setLatestVersion(Integer.valueOf(agreementItem.getLatestVersion()));
                        }
                        // Skipped items leave a null bean and are not added, so the list keeps
                        // only the requested types, in iteration order.
                        if (agreementInfoBean != null) {
                            list.add(agreementInfoBean);
                        }
                    }
                }
            }
            // Unlike GetAgreementVerReqBean, the list is stored through setAgrInfo.
            queryAgrReqBean.setAgrInfo(list);
        }
    }
}

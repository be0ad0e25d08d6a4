/*
 * Looks up app details for sharing by package name. queryDetail builds a GetDetailByIdReqBean and
 * sends it through ServerAgent with a DetailCallback that wraps the caller's result listener. When
 * the server answers, the callback copies the first entry of the returned detail list into a
 * ShareDetailBean and passes it to the listener. Every other outcome reports null, so each call of
 * notifyResult notifies the listener exactly once.
 */
package com.huawei.appmarket.service.thirdappdl.freeinstall;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.share.api.query.IShareQueryDetailHandler;
import com.huawei.appgallery.share.api.query.IShareQueryDetailResult;
import com.huawei.appgallery.share.api.query.ShareDetailBean;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdReqBean;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdResBean;
import com.tortetia.litegames.ListUtils;

import java.util.List;

public class AppShareDetailQueryHandler implements IShareQueryDetailHandler {

    private static class DetailCallback implements IServerCallBack {

        /**
         * Listener handed over by queryDetail; it receives either the filled bean or null.
         */
        private IShareQueryDetailResult detailResult;

        public DetailCallback(IShareQueryDetailResult detailResult) {
            this.detailResult = detailResult;
        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            // The cast expects a GetDetailByIdResBean, and any other response type would throw
            // ClassCastException.
            GetDetailByIdResBean resBean = (GetDetailByIdResBean) response;
            // Only response code 0 counts as success, and any other code falls through to the null
            // result.
            if (resBean.getResponseCode() == 0) {
                List<GetDetailByIdResBean.DetailInfoBean> infoList = resBean.getDetailInfo_();
                if (!ListUtils.isEmpty(infoList)) {
                    // Only the first entry is used, and any further entries in the list are
                    // ignored.
                    GetDetailByIdResBean.DetailInfoBean infoBean = infoList.get(0);
                    if (infoBean != null) {

                        // Copies each field from the server bean into the share module's bean
                        // type.
                        ShareDetailBean shareDetailBean = new ShareDetailBean();
                        shareDetailBean.setId_(infoBean.getId_());
                        shareDetailBean.setPackage_(infoBean.getPackage_());
                        shareDetailBean.setUrl_(infoBean.getUrl_());
                        shareDetailBean.setSha256_(infoBean.getSha256_());
                        shareDetailBean.setIcoUri_(infoBean.getIcoUri_());
                        shareDetailBean.setSize_(infoBean.getSize_());
                        shareDetailBean.setDetailId_(infoBean.getDetailId_());
                        shareDetailBean.setName_(infoBean.getName_());
                        shareDetailBean.setVersionCode_(infoBean.getVersionCode_());
                        shareDetailBean.setDescription_(infoBean.getDescription_());
                        shareDetailBean.setSizeDesc_(infoBean.getSizeDesc_());
                        shareDetailBean.setTargetSDK_(infoBean.getTargetSDK_());
                        shareDetailBean.setCtype_(infoBean.getCtype_());
                        shareDetailBean.setProductId_(infoBean.getProductId_());
                        shareDetailBean.setIsPrize_(infoBean.getIsPrize_());
                        shareDetailBean.setPrizeState_(infoBean.getPrizeState_());
                        shareDetailBean.setMaple_(infoBean.getMaple_());
                        shareDetailBean.setNonAdaptType_(infoBean.getNonAdaptType_());
                        shareDetailBean.setMinAge_(infoBean.getMinAge_());
                        shareDetailBean.setPackingType(infoBean.getPackingType());
                        shareDetailBean.setBtnDisable(infoBean.getBtnDisable_());
                        shareDetailBean.setSubmitType(infoBean.getSubmitType());
                        shareDetailBean.setShowDisclaimer(infoBean.getShowDisclaimer());
                        shareDetailBean.setsSha2(infoBean.getsSha2());

                        // Returning here stops the null notification below from also being sent.
                        detailResult.onResult(shareDetailBean);
                        return;
                    }
                }
            }


            // Reached for a nonzero code, an empty list or a null first entry; for example, code 0
            // with an empty list yields null.
            detailResult.onResult(null);
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }

    @Override
    public void queryDetail(String packageName, IShareQueryDetailResult result) {
        // The package name is the only lookup key placed in the request.
        GetDetailByIdReqBean bean = new GetDetailByIdReqBean(packageName);
        // A new callback for each call keeps every listener tied to its own request.
        ServerAgent.invokeServer(bean, new DetailCallback(result));
    }
}

/*
 * Loads app detail for a package name: loadDetail wraps the name in a GetDetailByIdReqBean and
 * hands it to ServerRequester with a DetailCallback that holds the listener. When the server
 * answers, notifyResult turns the first entry of the response's detail list into a DetailBean and
 * gives it to the listener. It gives null instead when the response code is nonzero, the list is
 * empty or the first entry is null. prePostResult does nothing, so all handling happens in
 * notifyResult.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdReqBean;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdResBean;

public class DetailLoader implements ShareTask {
    @Override
    public void loadDetail(String packageName, DetailResultListener detailListener) {

        GetDetailByIdReqBean getDetailByIdReqBean = new GetDetailByIdReqBean(packageName);
        // The listener is never called from this method; it is reached only through the callback
        // once the response arrives.
        ServerRequester.sendRequest(getDetailByIdReqBean, new DetailCallback(detailListener));
    }

    private static class DetailCallback implements IServerCallBack  {

        private DetailResultListener resultListener;

        public DetailCallback(DetailResultListener resultListener) {
            this.resultListener = resultListener;
        }


        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Starts as null so every failed check below still reaches the listener call, with
            // null as the result.
            DetailBean detailBean = null;
            // The cast assumes the response is a GetDetailByIdResBean; any other type throws
            // ClassCastException before the listener runs.
            GetDetailByIdResBean resBean = (GetDetailByIdResBean) responseBean;
            if (resBean.getResponseCode() == 0 && !ListUtils.isEmpty(resBean.getDetailInfo_())) {
                // Only the first element is used; any further entries are ignored.
                GetDetailByIdResBean.DetailInfoBean infoBean = resBean.getDetailInfo_().get(0);
                if (infoBean != null) {
                    // Each setter gets one getter of the info bean, copied as is with no
                    // conversion and no null checks.
                    detailBean = new DetailBean();
                    detailBean.setPackageName(infoBean.getId_());
                    detailBean.setAppId(infoBean.getPackage_());
                    detailBean.setIconUrl(infoBean.getUrl_());
                    detailBean.setTitle(infoBean.getSha256_());
                    detailBean.setDetailUrl(infoBean.getIcoUri_());
                    detailBean.setDownloadUrl(infoBean.getSize_());
                    detailBean.setDescription(infoBean.getDetailId_());
                    detailBean.setCategory(infoBean.getName_());
                    detailBean.setTag(infoBean.getVersionCode_());
                    detailBean.setRemark(infoBean.getDescription_());
                    detailBean.setSignature(infoBean.getSizeDesc_());
                    detailBean.setSortKey(infoBean.getTargetSDK_());
                    detailBean.setFlags(infoBean.getCtype_());
                    detailBean.setExtra(infoBean.getProductId_());
                    detailBean.setSummary(infoBean.getIsPrize_());
                    detailBean.setNote(infoBean.getPrizeState_());
                    detailBean.setResultCode(infoBean.getMaple_());
                    detailBean.setRetryCount(infoBean.getNonAdaptType_());
                    detailBean.setResponseType(infoBean.getMinAge_());
                    detailBean.setCount(infoBean.getPackingType());
                    detailBean.setPageSize(infoBean.getBtnDisable_());
                    detailBean.setOffset(infoBean.getSubmitType());
                    detailBean.setTotal(infoBean.getShowDisclaimer());
                    detailBean.setTags(infoBean.getsSha2());
                }
            }
            // Runs once per response, whether detailBean was filled or left null.
            resultListener.onResult(detailBean);

        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }

    }
}

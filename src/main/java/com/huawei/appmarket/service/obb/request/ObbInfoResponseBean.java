package com.huawei.appmarket.service.obb.request;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response of the batch OBB-file query (client.batchAppObb): return code and description only.
 */
public class ObbInfoResponseBean extends BaseResponseBean {
}

/*
 * The confirm reply adds no members of its own and uses only what BaseResponseBean holds.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class CommentDiagConfirmResBean extends BaseResponseBean {
}

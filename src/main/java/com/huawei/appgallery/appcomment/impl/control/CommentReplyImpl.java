/*
 * Sends a reply request: requestComment trims the first two identifiers to their last '|' segment,
 * builds an AddCommentReplyReqBean with the reply text, and passes it to ServerAgent together with
 * the caller's callback.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;

import com.huawei.appgallery.appcomment.api.CommentRequester;
import com.huawei.appgallery.appcomment.impl.bean.AddCommentReplyReqBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AppCommentType;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appgallery.foundation.store.ServerAgent;

@ApiDefine(uri = CommentRequester.class)
public class CommentReplyImpl implements CommentRequester {

    /**
     * Only ids that contain "app_detail_comment" or "app_detail_reply" and also a '|' are trimmed;
     * empty or other ids are logged and returned unchanged. For example, "app_detail_comment|x|42"
     * becomes "42".
     */
    private String trimCommentId(String id){
        //如果传递过来的id不存在就报错
        if (StringUtils.isEmpty(id)) {
            AppCommentType.INSTANCE.w("CommentReplyImpl", "id = null");
            return  id;
        }
        //如果传递过的Id里面不含有app_detail_comment>两个关键字就报错
        if ((!id.contains("app_detail_comment")) && (!id.contains("app_detail_reply"))) {
            AppCommentType.INSTANCE.w("CommentReplyImpl", "id not contains comment or reply");
            return  id;
        }

        if (!id.contains("|")) {
            AppCommentType.INSTANCE.w("CommentReplyImpl", "id not contains |");
            return  id;
        }

        int index = id.lastIndexOf("|");
        return SafeString.substring(id, index + 1);
    }
    @Override
    public void requestComment( Context context, String assemble1, String assemble2, String assemble3,
        String comment,IServerCallBack callback) {
        String comment1 = trimCommentId(assemble1);
        String comment2 = trimCommentId(assemble2);
        // The request carries the reply text first, then the two trimmed ids, with the last
        // argument passed as null.
        AddCommentReplyReqBean addCommentReqBean=new AddCommentReplyReqBean(comment, comment1, comment2,null);
        ServerAgent.invokeServer(addCommentReqBean, callback);
    }
}

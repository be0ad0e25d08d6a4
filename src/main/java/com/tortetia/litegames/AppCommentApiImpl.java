package com.tortetia.litegames;

import com.huawei.appgallery.appcomment.api.CommentPlaceholder;
import com.huawei.hmf.annotation.ApiDefine;

/**
 * Implementation of the CommentPlaceholder API, registered through {@link ApiDefine}.
 */
@ApiDefine(uri = CommentPlaceholder.class)
public class AppCommentApiImpl implements CommentPlaceholder {
}

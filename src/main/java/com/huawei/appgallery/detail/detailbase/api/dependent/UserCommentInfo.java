package com.huawei.appgallery.detail.detailbase.api.dependent;

/**
 * Parameters handed to the user's comment list page; see
 * {@link IDetailComment#startUserCommentListActivity}.
 */
public class UserCommentInfo {
}

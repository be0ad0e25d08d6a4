/*
 * Item view contract: approve and diss each get a count passed as a string, a status flag and a
 * content description chosen by position, while collect gets only a flag.
 */
package com.huawei.appgallery.appcomment.api;

public interface ICommentitemView {
    void collectCommentStatus(boolean collected);

    void setApproveImageContentDescription(int position);

    void setDissImageContentDescription(int position);

    void showApproveCounts(String approveCounts);

    void showDissCounts(String dissCounts);

    void updateApproveStatus(boolean approved);

    void updateDissStatus(boolean dissed);
}

/*
 * Tracks a comment's like and dislike state and counts, plus a snapshot of each value taken the
 * first time its setter runs. updateCommentDissAndDiss uses that snapshot as a fixed baseline. The
 * counts it sets therefore come from the first-seen values and the latest result, not from
 * piled-up changes.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;

public class CommentVoteBaseInfo extends CommentBaseInfo {
	private int approveCounts_;
	private int dissCounts_;
	private int dissed_;
	private int liked_;
	private int initialApproveCounts;
	private int initialDissCounts;
	private int initialLiked;
	private int initialDissed;

	private boolean isInitialApproveCounts = false;
	private boolean isInitialDissCounts = false;
	private boolean isInitialLiked = false;
	private boolean isInitialDissed = false;

	public int getApproveCounts_() {
		return approveCounts_;
	}

	public int getDissCounts_() {
		return dissCounts_;
	}

	public int getDissed_() {
		return dissed_;
	}

	public int getLiked_() {
		return liked_;
	}

	public void setApproveCounts_(int approveCounts) {
		// On the first call the snapshot takes the field's previous value, not the argument; later
		// calls only overwrite approveCounts_. The other three setters follow the same rule.
		if (!isInitialApproveCounts) {
			initialApproveCounts = approveCounts_;
			isInitialApproveCounts = true;
		}
		this.approveCounts_ = approveCounts;
	}

	/**
	 * 备份点赞，点踩数等用户操作后的数据
	 * 
	 */
	public void setBackUpDatas() {
		// Each setter is fed its own current value, so nothing changes visibly, but any value not
		// yet snapshotted is frozen as its baseline.
		setLiked_(liked_);
		setDissed_(dissed_);
		setApproveCounts_(approveCounts_);
		setDissCounts_(dissCounts_);
	}

	public void setDissCounts_(int dissCounts_) {
		if (!isInitialDissCounts) {
			initialDissCounts = this.dissCounts_;
			isInitialDissCounts = true;
		}
		this.dissCounts_ = dissCounts_;
	}

	public void setDissed_(int dissed) {
		if (!isInitialDissed) {
			initialDissed = dissed_;
			isInitialDissed = true;
		}
		this.dissed_ = dissed;
	}

	public void setLiked_(int liked) {
		if (!isInitialLiked) {
			initialLiked = liked_;
			isInitialLiked = true;
		}
		this.liked_ = liked;
	}

	public void updateCommentDissAndDiss(ApprovedReplyInfo info) {
		if (info == null) {
			return;
		}
		setBackUpDatas();
		// 以初始点赞状态为基准计算点赞数
		int temp;
		// Example: with initialLiked 0 and initialApproveCounts 5, a result state of 1 gives 6, 0
		// gives 5 and any other value gives 4. Toggling on and back off thus returns to 5 instead
		// of drifting.
		if (info.getResultState() == initialLiked) {
			temp = initialApproveCounts;
		} else if (info.getResultState() == 1) {
			temp = initialApproveCounts + 1;
		} else {
			temp = initialApproveCounts - 1;
		}

		// 以初始点踩状态为基准计算点踩数
		int dissTemp;
		// The dislike side reads info.getApproveCount() as the new dissed state and applies the
		// same rule to initialDissCounts.
		if (info.getApproveCount() == initialDissed) {
			dissTemp = initialDissCounts;
		} else if (info.getApproveCount() == 1) {
			dissTemp = initialDissCounts + 1;
		} else {
			dissTemp = initialDissCounts - 1;
		}
		setLiked_(info.getResultState());
		setDissed_(info.getApproveCount());
		// Counts are clamped at zero, so a baseline of 0 with a removed vote shows 0, not -1.
		setApproveCounts_(temp < 0 ? 0 : temp);
		setDissCounts_(dissTemp < 0 ? 0 : dissTemp);
	}
}

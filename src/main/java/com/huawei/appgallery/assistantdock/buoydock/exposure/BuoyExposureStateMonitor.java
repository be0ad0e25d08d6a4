/*
 * Measures which cards of a pull-up list are on screen and turns them into exposure records.
 * Calling cacluteExpose stamps the current time and starts a new inner task. That task reads the
 * visible position range, maps each position to its child view and its BaseNode tag, and builds an
 * ExposureDetail per node. The outer stoppedTime is shared with the task through getStoppedTime,
 * and resetStoppedTime sets it back to zero.
 */
package com.huawei.appgallery.assistantdock.buoydock.exposure;

import android.view.View;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.BaseCardHolder;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appmarket.service.exposure.control.AbsExposureTask;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.VideoUtil;

import java.util.ArrayList;
import java.util.List;

public class BuoyExposureStateMonitor {
    /**
     * Joins a detail id to its trace, producing entries such as "12#$#t1".
     */
    private static final String DETAIL_SEPERATER = "#$#";

    private PullUpListView pullList;

    /**
     * Never changed here, so every task this class starts uses service type 4.
     */
    private int mServiceType = 4;

    /**
     * Time of the latest cacluteExpose call; it reads as zero after resetStoppedTime.
     */
    private long stoppedTime;

    private ExposureTask exposeTask;

    public BuoyExposureStateMonitor(PullUpListView pullList) {
        this.pullList = pullList;
    }

    /**
     * Each call stamps the time and replaces the held task reference with a new, started task.
     */
    public void cacluteExpose() {
        stoppedTime = System.currentTimeMillis();
        exposeTask = new ExposureTask(mServiceType);
        exposeTask.startMonitor();
    }

    public void resetStoppedTime() {
        this.stoppedTime = 0;
    }

    private class ExposureTask extends AbsExposureTask {
        private int mServiceType;

        public ExposureTask(int mServiceType) {
            this.mServiceType = mServiceType;
        }

        @Override
        protected int getServiceType() {
            return mServiceType;
        }

        @Override
        protected long getStoppedTime() {
            return stoppedTime;
        }

        @Override
        protected int[] getPosition() {
            // A missing list yields the range -1 to -1.
            int[] positions = new int[]{-1, -1};
            if (pullList == null) {
                return positions;
            }

            positions[0] = pullList.getFirstVisiblePosition();
            positions[1] = pullList.getLastVisiblePosition();

            return positions;
        }

        @Override
        protected View getViewByPosition(int position) {
            // Positions are list positions, while child indexes count from the first visible row.
            // For example, with first visible 10, position 12 maps to child 2.
            return pullList.getChildAt(position - pullList.getFirstVisiblePosition());
        }

        @Override
        protected boolean isViewHalfVisible(int position) {
            View view = getViewByPosition(position);
            if (view == null) {
                return false;
            }
            // Only a BaseNode tag can count as visible, so any other tag, or none, returns false.
            Object object = view.getTag();

            BaseNode node = null;
            if (object instanceof BaseNode) {
                node = (BaseNode) object;
            }

            if (node != null) {
                // Nodes that calculate child exposure count as visible whatever their area; other
                // nodes fall back to the base class check.
                if (node.isCalculateChild()) {
                    return true;
                }
            } else {
                return false;
            }

            return super.isViewHalfVisible(position);
        }

        @Override
        protected List<ExposureDetail> getExposeData(int first, int end) {
            // The list as a whole must be at least 50 percent visible. At 49 the method returns an
            // empty list without inspecting any row.
            int percent = VideoUtil.getAreaVisibilityPercent(pullList);
            boolean isViewHalfVisible = percent >= 50;

            ArrayList<ExposureDetail> exposureDetails = new ArrayList<>();
            if (!isViewHalfVisible) {
                return exposureDetails;
            }
            for (int i = first; i <= end; ++i) {
                ExposureDetail exposureDetail = null;
                View view = getViewByPosition(i);

                if (view == null) {
                    continue;
                }

                BaseNode node = (BaseNode) view.getTag();

                if (node == null) {
                    continue;
                }
                // Nodes with exposure disabled contribute nothing.
                if (!node.isExposureEnabled()) {
                    continue;
                }

                exposureDetail = new ExposureDetail();
                ArrayList<String> details = new ArrayList<>();
                // Composite nodes supply their own id list, while other nodes build it card by
                // card, skipping null cards and null beans.
                if (node.isCompositeComponent()) {
                    details = node.getExposureDetail();
                } else {
                    int size = node.getCardSize();
                    for (int cardIndex = 0; cardIndex < size; cardIndex++) {
                        BaseCardHolder card = node.getCard(cardIndex);
                        if (card == null) {
                            continue;
                        }
                        CardBean cardBean = card.getCardBean();
                        if (cardBean == null) {
                            continue;
                        }
                        // BaseCardBean entries carry their trace after the separator; other beans
                        // contribute the bare detail id.
                        if (cardBean instanceof BaseCardBean) {
                            details.add(cardBean.getDetailId_()
                                    + DETAIL_SEPERATER + ((BaseCardBean) cardBean).getTrace_());
                        } else {
                            details.add(cardBean.getDetailId_());
                        }

                    }
                }
                // A node that yields no ids adds no record.
                if (ListUtils.isEmpty(details)) {
                    continue;
                }

                exposureDetail.setDetailIdList_(details);
                exposureDetail.setLayoutId_(String.valueOf(node.layoutId));
                exposureDetail.setTs_(System.currentTimeMillis());
                exposureDetails.add(exposureDetail);
                // The recommend record, if any, is appended right after its host node's record,
                // keeping the two adjacent.
                calculateRecommendExposure(exposureDetails, node);
            }
            return exposureDetails;
        }

        /**
         * Adds a second record for the recommend node embedded in a BaseDistNode; other node types
         * are ignored.
         */
        private void calculateRecommendExposure(ArrayList<ExposureDetail> exposureDetails, BaseNode node) {
            if (node instanceof BaseDistNode == false) {
                return;
            }
            ExposureDetail recommendExposureDetail;
            BaseDistNode distNode = (BaseDistNode) node;
            // Needs both the include flag and a non-null recommend node.
            if (distNode.isIncludeRecommendCard() && distNode.getRecommendNode() != null) {
                ArrayList<String> recommemdDetails;
                recommendExposureDetail = new ExposureDetail();
                // The ids are taken from the recommend node; a null list adds no recommend entry.
                recommemdDetails = distNode.getRecommendNode().getExposureDetail();
                if (recommemdDetails == null) {
                    return;
                }
                recommendExposureDetail.setDetailIdList_(recommemdDetails);
                // Uses the recommend node's own layout id, not the host node's.
                recommendExposureDetail.setLayoutId_(String.valueOf(distNode.getRecommendNode().layoutId));
                recommendExposureDetail.setTs_(System.currentTimeMillis());
                exposureDetails.add(recommendExposureDetail);
            }

        }


    }
}

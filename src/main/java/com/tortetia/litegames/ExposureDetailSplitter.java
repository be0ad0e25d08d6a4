/*
 * Breaks exposure reports into batches so that each batch's summed length stays within a limit.
 * splitDetailList first replaces any single detail longer than the limit with the pieces
 * splitDetail returns. splitDetail divides a detail's infos and copies step, timestamp, layout id
 * and layout time onto each piece. splitDetailList then groups consecutive details into lists.
 * Both passes keep a running sum: when adding an element passes the limit, the elements gathered
 * so far become a batch, and a new batch starts with that element.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits exposure details into batches whose total length stays within a limit.
 */
public class ExposureDetailSplitter {
    public static List<ExposureDetail> splitDetail(ExposureDetail detail, int maxDetailSize) {
        ExposureFrame.instance.d("ExposureUtils", "huge ExposureDetail found, length: " + detail.getLength());
        List<ExposureDetail> detailList = new ArrayList<>();
        List<ExposureDetailInfo> detailInfoList = detail.getDetailInfos();

        // A detail without infos, or one shorter than the limit, is returned alone in a
        // one-element list.
        if (detailInfoList == null || detail.getLength() < maxDetailSize) {
            detailList.add(detail);
            return detailList;
        }

        int sumLength = 0;
        int sublistIndex = 0;
        for (int i = 0; i < detailInfoList.size(); i++) {
            ExposureDetailInfo detailInfo = detailInfoList.get(i);
            int detailInfoSize = detailInfo.getLength();

            sumLength += detailInfoSize;
            // Example with limit 10 and info lengths 4, 5, 3: the sums are 4, 9, then 12, which
            // exceeds the limit. So [4, 5] is emitted and the running sum restarts at 3.
            if (sumLength > maxDetailSize) {
                List<ExposureDetailInfo> subList = new ArrayList<>(detailInfoList.subList(sublistIndex, i));
                ExposureDetail newDetail = new ExposureDetail(subList);
                newDetail.setStep(detail.getStep());
                newDetail.setTs_(detail.getTs_());
                newDetail.setLayoutId_(detail.getLayoutId_());
                newDetail.setLayoutTime(detail.getLayoutTime());

                sumLength = detailInfoSize;
                sublistIndex = i;
                detailList.add(newDetail);
            }

            // The last element closes the final batch, which holds everything gathered since the
            // last split.
            if (i == detailInfoList.size() - 1) {
                List<ExposureDetailInfo> subList = new ArrayList<>(detailInfoList.subList(sublistIndex, i + 1));
                ExposureDetail newDetail = new ExposureDetail(subList);
                newDetail.setStep(detail.getStep());
                newDetail.setTs_(detail.getTs_());
                newDetail.setLayoutId_(detail.getLayoutId_());
                newDetail.setLayoutTime(detail.getLayoutTime());

                detailList.add(newDetail);
            }
        }

        return detailList;
    }

    public static List<List<ExposureDetail>> splitDetailList(List<ExposureDetail> detailList,
                                                             int maxDetailSize) {
        List<List<ExposureDetail>> result = new ArrayList<>();

        // The input list itself is modified: pieces are appended at its end and the oversized
        // original is removed.
        int length = detailList.size();
        for (int i = 0; i < length; i++) {
            ExposureDetail detail = detailList.get(i);
            ExposureDetail currentDetail = detailList.get(i);

            if (detail.getLength() > maxDetailSize) {
                detailList.addAll(splitDetail(currentDetail, maxDetailSize));
                detailList.remove(detailList.get(i));
                // Stepping i and length back revisits the element shifted into slot i and keeps
                // the loop to the original entries, so the appended pieces are not checked again
                // here.
                i--;
                length--;
            }
        }

        int sumLength = 0;
        int sublistIndex = 0;

        for (int i = 0; i < detailList.size(); ++i) {
            ExposureDetail detail = detailList.get(i);
            int detailSize = detail.getLength();
            sumLength += detailSize;

            // This is the same grouping as in splitDetail, now over whole details. An empty list
            // yields an empty result.
            if (sumLength > maxDetailSize) {
                result.add(new ArrayList<>(detailList.subList(sublistIndex, i)));
                sumLength = detailSize;
                sublistIndex = i;
            }

            if (i == detailList.size() - 1) {
                result.add(new ArrayList<>(detailList.subList(sublistIndex, i + 1)));
            }
        }

        return result;
    }

}

/*
 * Collects pending keys and, on flush, joins them into one comma-separated string and hands it to
 * TimeReporter.recordTime in a single call, then resets the batch start time and clears the list.
 */
package com.huawei.appmarket.support.imagecache.glide;

import com.tortetia.litegames.TimeReporter;

import java.util.ArrayList;
import java.util.List;

public class ImageLoadReportBuffer {
    private static ImageLoadReportBuffer instance = new ImageLoadReportBuffer();
    private long batchStartTime = 0;
    private List<String> pendingKeys = new ArrayList();

    public static ImageLoadReportBuffer getInstance() {
        return instance;
    }

    public synchronized void flush() {
        // An empty list records nothing; keys a, b, c are recorded as "a,b,c", with the comma
        // written only between items, never after the last one.
        if (this.pendingKeys.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < this.pendingKeys.size(); i++) {
                sb.append(this.pendingKeys.get(i));
                if (i < this.pendingKeys.size() - 1) {
                    sb.append(",");
                }
            }
            TimeReporter.recordTime(sb.toString());
            this.batchStartTime = 0L;
            this.pendingKeys.clear();
        }
    }
}

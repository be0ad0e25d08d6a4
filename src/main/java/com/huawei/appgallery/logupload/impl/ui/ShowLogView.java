/*
 * Shows the app's log files in a pull-up list, one file at a time. The constructor lists the log
 * directory once. Each loadNextFile call starts a ReadLogTask on a single-thread executor for the
 * next file. The task reads a .txt file line by line, or the first non-directory entry of a .zip,
 * and splits lines longer than 300 characters. onPostExecute appends the lines to the adapter,
 * creating it and wiring up the list on the first success; while nothing has been shown yet, it
 * moves on to the next file instead. Reaching the bottom of the list calls onLoadingMore, which
 * keeps loading files until loadedCount reaches fileCount.
 */
package com.huawei.appgallery.logupload.impl.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.widget.FooterView;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AppContextHolder;
import com.tortetia.litegames.CollectionUtils2;
import com.tortetia.litegames.DeviceInfo;
import com.tortetia.litegames.IoUtils;
import com.tortetia.litegames.LayoutDirectionUtils;
import com.tortetia.litegames.LoadMoreSupport;
import com.tortetia.litegames.LogPathUtils;
import com.tortetia.litegames.LogUploadLog;
import com.tortetia.litegames.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ShowLogView implements PullUpListView.LoadingListener {

    private static final String TAG = "ShowLogView";
    /**
     * A single worker thread runs read tasks one after another, in the order they were started.
     */
    protected static final Executor executor = Executors.newFixedThreadPool(1);
    private File[] logFiles;
    private LogLineAdapter adapter;
    private PullUpListView listView;
    private Context context;
    private LinearLayout container;
    private View emptyView;

    /**
     * loadedCount is both the index of the next file to read and the number of tasks started so
     * far. fileCount is the number of files found, and stays 0 if the directory could not be
     * listed.
     */
    private int loadedCount = 0;
    private int fileCount = 0;

    private ReadLogTask readTask;

    public ShowLogView(Context context, LinearLayout container, View emptyView) {
        this.context = context;
        this.container = container;
        this.emptyView = emptyView;
        scanLogFiles();
    }

    /**
     * 查找所有待读取的日志文件
     *
     */
    private void scanLogFiles() {
        // Scans only once. A null or empty path gives an empty array and leaves fileCount at 0, so
        // loadNextFile then does nothing.
        if (logFiles == null) {
            String logPath = LogPathUtils.getLogPath();
            if (logPath == null || logPath.isEmpty()) {
                LogUploadLog.LOG.i(TAG, "path empty");
                logFiles = new File[0];
                return;
            }
            File logDir = new File(logPath);
            // listFiles returns null when the path is not a listable directory; logFiles then
            // stays null and fileCount stays 0, so loadNextFile never indexes it. Files are read
            // in whatever order listFiles returns, which is not sorted.
            logFiles = logDir.listFiles();
            if (logFiles != null) {
                fileCount = logFiles.length;
            }
            LogUploadLog.LOG.i(TAG, "read files:" + fileCount);
        }
    }

    @Override
    public void onScrollStarted() {
        // do nothing
    }

    @Override
    public void onScrollStopped() {
        // do nothing
    }

    @Override
    public void onLoadingRetry() {
        // do nothing
    }

    /**
     * Looks up the list lazily, because this can run before showLogLines has stored it.
     */
    private void finishLoading() {
        if (listView == null) {
            listView = (PullUpListView) container.findViewById(R.id.log_list);
        }
        listView.stopLoading();
    }

    private void updateFooter(int loadingState) {
        if (listView == null) {
            listView = (PullUpListView) container.findViewById(R.id.log_list);
        }
        FooterView footerView = (FooterView) listView.getFootView();
        if (footerView != null) {
            footerView.setState(loadingState);
        }
    }

    /**
     * Returns early if the context, container or empty view is null. The first batch builds the
     * adapter on the very list the task returned, adds a fixed-height TextView as footer spacing,
     * and registers this view as loading listener so later scrolls reach onLoadingMore. Later
     * batches are appended through addLines.
     */
    private void showLogLines(ArrayList<String> lines) {
        if (context == null || container == null || emptyView == null) {
            return;
        }
        LogUploadLog.LOG.i(TAG, "read log finish,line size:" + lines.size());
        container.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (adapter != null && listView != null) {
            adapter.addLines(lines);
        } else {
            adapter = new LogLineAdapter(context, lines);
            listView = (PullUpListView) container.findViewById(R.id.log_list);
            TextView footerView = new TextView(context);
            footerView.setHeight(context.getResources().getDimensionPixelSize(R.dimen.log_list_footer_height));
            listView.addFooterView(footerView);
            listView.setLoadingListener(this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * cancel(true) may interrupt the running read. A cancelled AsyncTask does not call
     * onPostExecute, so nothing from that read is shown.
     */
    public void cancelReadTask() {
        if (readTask != null) {
            readTask.cancel(true);
        }
    }

    public ReadLogTask getReadTask() {
        return null == readTask ? null : readTask;
    }

    public class ReadLogTask extends AsyncTask<File, Void, ArrayList<String>> {

        private static final String TAG = "ReadLogTask";
        /**
         * Each task has its own list. It is returned as the result and, for the first shown batch,
         * becomes the adapter's backing list.
         */
        private ArrayList<String> lines = new ArrayList<>();


        // 一个日志行超过300字符则换行读
        private static final int MAX_LINE_LENGTH = 300;

        /**
         * Decodes the file as UTF-8. On any exception, lines already added stay in the cache, so a
         * partly read file is still shown. Readers are closed before the underlying stream.
         */
        private void readTxtLog(File file, ArrayList<String> cache) {
            BufferedReader bufferedReader = null;
            InputStreamReader inputStreamReader = null;
            FileInputStream fileInputStream = null;
            try {
                String tmpString;
                String charset = "UTF-8";
                fileInputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(fileInputStream, charset);
                bufferedReader = new BufferedReader(inputStreamReader);
                while ((tmpString = bufferedReader.readLine()) != null) {
                    if (tmpString.length() > MAX_LINE_LENGTH) {
                        splitLongLine(cache, tmpString);
                    } else {
                        cache.add(tmpString);
                    }
                }
            } catch (IOException e) {
                LogUploadLog.LOG.e(TAG, "read file IOException:");
            } catch (Exception e) {
                LogUploadLog.LOG.w(TAG, "read file Exception! ");
            } finally {
                IoUtils.closeQuietly(bufferedReader);
                IoUtils.closeQuietly(inputStreamReader);
                IoUtils.closeQuietly(fileInputStream);
            }
        }

        private void closeZipFile(ZipFile z) {
            IoUtils.closeQuietly(z);
        }

        /**
         * Walks the entries with ZipInputStream but reads the content through a ZipFile opened on
         * the same file. Only the first non-directory entry is read: the second such entry stops
         * the loop, so a zip holding dir/, a.log and b.log yields only a.log. Because of that
         * break, the ZipFile is opened at most once, and the single close in finally covers it.
         */
        private void readZipLog(File file, ArrayList<String> cache) {
            ZipFile zipFile = null;
            ZipInputStream zipIn = null;
            FileInputStream fin = null;
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            String charset = "UTF-8";
            BufferedInputStream bis = null;
            // 限制每次读取的条目个数
            long entryCount = 0;

            try {
                fin = new FileInputStream(file);
                bis = new BufferedInputStream(fin, 1024 * 1024);
                zipIn = new ZipInputStream(bis);
                ZipEntry entry;
                while ((entry = zipIn.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        continue;
                    }
                    if (entryCount >= 1) {
                        LogUploadLog.LOG.w(TAG, "File being unzipped file is TOO MANY.");
                        break;
                    }
                    entryCount++;
                    zipFile = new ZipFile(file);
                    inputStream = zipFile.getInputStream(entry);
                    inputStreamReader = new InputStreamReader(inputStream, Charset.forName(charset));
                    bufferedReader = new BufferedReader(inputStreamReader);
                    readLines(bufferedReader, cache);
                }
            } catch (FileNotFoundException e) {
                LogUploadLog.LOG.w(TAG, "readTxtFromZip FileNotFoundException! file not found!");
            } catch (ZipException e) {
                LogUploadLog.LOG.w(TAG, "readTxtFromZip ZipException! file not found!");
            } catch (IOException e) {
                LogUploadLog.LOG.w(TAG, "readTxtFromZip IOException! ");
            } catch (Exception e) {
                LogUploadLog.LOG.w(TAG, "readTxtFromZip Exception! ");
            } finally {
                IoUtils.closeQuietly(bufferedReader);
                IoUtils.closeQuietly(inputStreamReader);
                IoUtils.closeQuietly(inputStream);
                closeZipFile(zipFile);
                IoUtils.closeQuietly(zipIn);
                IoUtils.closeQuietly(bis);
                IoUtils.closeQuietly(fin);
            }
        }

        /**
         * Counts characters, not bytes. Once the running total exceeds 3 * 1024 * 1024 =
         * 3,145,728, it stops; the line that crosses the limit is dropped and earlier lines are
         * kept.
         */
        private void readLines(BufferedReader bufferedReader, ArrayList<String> cache) throws IOException {
            String tmpString;
            // 保存当前读取的文件内容大小
            long entrySize = 0;
            while ((tmpString = bufferedReader.readLine()) != null) {
                entrySize += tmpString.length();
                if (entrySize > 3 * 1024 * 1024) {
                    LogUploadLog.LOG.w(TAG, "File being unzipped is too big.");
                    return;
                }
                if (tmpString.length() > MAX_LINE_LENGTH) {
                    splitLongLine(cache, tmpString);
                } else {
                    cache.add(tmpString);
                }
            }
        }

        /**
         * Cuts the line into 300-character chunks. Length 650 gives subLineTotal 2 and chunks
         * [0,300), [300,600) and [600,650). Length 600 also gives 2, but at i=2 startPos 600
         * exceeds 599, so no empty chunk is added.
         */
        private void splitLongLine(ArrayList<String> cache, String s) {
            int subLineTotal = s.length() / MAX_LINE_LENGTH;
            for (int i = 0; i <= subLineTotal; i++) {
                int startPos = i * MAX_LINE_LENGTH;
                if (s.length() - 1 < startPos) {
                    break;
                }
                int endPos = (i + 1) * MAX_LINE_LENGTH;
                if (endPos > s.length()) {
                    endPos = s.length();
                }
                cache.add(SafeString.substring(s, startPos, endPos));
            }
        }

        /**
         * Only the first argument is read. It returns null for a missing file, for a name not
         * ending in .txt or .zip, or for a file larger than 3 MB on disk; for a zip that limit
         * applies to the compressed size.
         */
        @Override
        protected ArrayList<String> doInBackground(File... params) {
            if (params == null || params[0] == null || !params[0].exists()) {
                return null;
            }
            File logFile = params[0];
            String logName = logFile.getName();
            if (!(logName.endsWith(".txt") || logName.endsWith(".zip")) || (logFile.length() > 3 * 1024 * 1024)) {
                return null;
            }
            LogUploadLog.LOG.i(TAG, "read log:" + logName);
            if (logName.endsWith(".zip")) {
                readZipLog(logFile, lines);
            } else {
                readTxtLog(logFile, lines);
            }
            return lines;
        }

        @Override
        protected void onPostExecute(ArrayList<String> fileLines) {
            super.onPostExecute(fileLines);

            if ((adapter != null) && (!adapter.hasMore())) {
                finishLoading();
            }
            updateFooter(0);
            if (!CollectionUtils2.isEmpty(fileLines)) {
                showLogLines(fileLines);
            } else if (adapter == null) {
                loadNextFile();
            }
        }
    }

    /**
     * loadedCount rises as soon as a task starts, so hasMore counts started files, not finished
     * ones. With 3 files, hasMore is false once the third task starts.
     */
    public void loadNextFile() {
        if (fileCount > loadedCount) {
            readTask = new ReadLogTask();
            readTask.executeOnExecutor(executor, logFiles[loadedCount]);
            loadedCount++;
            LogUploadLog.LOG.i(TAG, "load log:" + loadedCount);
        }
    }

    @Override
    public void onLoadingMore() {
        loadNextFile();
    }

    @Override
    public void onLoadingStart() {
        // do nothing
    }

    /**
     * Backed by the list it is given; hasMore, from LoadMoreSupport, reads the outer view's file
     * counters.
     */
    private class LogLineAdapter extends RecyclerView.Adapter implements LoadMoreSupport {


        private ArrayList<String> lines;
        private Context context;


        public LogLineAdapter(Context context, ArrayList<String> lines) {
            this.context = context;
            this.lines = lines;
        }

        /**
         * Ids follow positions. This holds because lines are only ever appended, never removed or
         * reordered.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        public Object getLine(int position) {
            return lines.get(position);

        }

        @Override
        public int getItemCount() {
            return lines.size();
        }

        @Override
        public boolean hasMore() {
            return fileCount > loadedCount;
        }

        /**
         * Appends and then refreshes the whole list, not just the new range.
         */
        public void addLines(List<String> linesIn) {
            lines.addAll(linesIn);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolderIn, int position) {
            if (viewHolderIn instanceof LogLineHolder) {
                LogLineHolder logLineHolder = (LogLineHolder) viewHolderIn;
                logLineHolder.textView.setText(lines.get(position));
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            // On the listed ROM and SDK versions under a right-to-left layout, forces left gravity
            // so log text stays left-aligned.
            if (DeviceInfo.getInstance().getRomVersion() <= 17 && DeviceInfo.getInstance().getSdkVersion() < 33
                    && LayoutDirectionUtils.isRtl(AppContextHolder.getContext())) {
                textView.setGravity(Gravity.LEFT);
            }
            // Lines are drawn in 13dp text at half opacity.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setAlpha(0.5F);
            return new LogLineHolder(textView);
        }

        /**
         * Holds the TextView that serves as the holder's item view, so binding only sets its text.
         */
        public class LogLineHolder extends RecyclerView.ViewHolder {

            TextView textView;

            public LogLineHolder(@NonNull TextView textViewIn) {
                super(textViewIn);
                this.textView = textViewIn;
            }
        }
    }
}

/*
 * Shows the files of the upload log directory as a scrolling list of text lines, reading one file
 * at a time off the UI thread. The constructor takes a snapshot of the directory listing. Each
 * loadNextFile call queues a ReadLogTask for the next file on a single-thread executor. The task's
 * onPostExecute either hands its lines to showLines or, while nothing has been shown yet,
 * dispatches the following file. The first shown batch makes this object the list's loading
 * listener, so later pull-up requests arrive through onLoadMore, and loadedCount and fileCount,
 * which the adapter's hasMore also reads, decide when loading stops.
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
import com.tortetia.litegames.LogUploadLog;
import com.huawei.appgallery.foundation.ui.framework.cardkit.widget.bean.OnDataRange;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.FileUtils;
import com.tortetia.litegames.LogUploadUtils;
import com.tortetia.litegames.ResIds2;
import com.tortetia.litegames.ResourceIdsB;
import com.tortetia.litegames.UploadLogModuleProvider;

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

public class ShowLogView2 implements PullUpListView.LoadingListener {
    /**
     * One worker thread, shared by every instance because the field is static, so queued read
     * tasks run one after another in dispatch order.
     */
    protected static final Executor executor = Executors.newFixedThreadPool(1);

    private Context context;
    private LinearLayout container;
    private View emptyView;
    private PullUpListView listView;
    private LogAdapter2 adapter;
    private ReadLogTask readTask;

    /**
     * Snapshot of the log directory, taken once. It stays null when listFiles returns null;
     * fileCount then stays 0, so loadNextFile never indexes it.
     */
    private File[] logFiles;
    /**
     * Index of the next file to dispatch; with fileCount it bounds loadNextFile and drives
     * hasMore.
     */
    private int loadedCount = 0;
    private int fileCount = 0;

    /**
     * Only the file list is read here, on the calling thread; no file content is loaded until
     * loadNextFile is called.
     */
    public ShowLogView2(Context context, LinearLayout container, View emptyView) {
        this.context = context;
        this.container = container;
        this.emptyView = emptyView;
        loadFileList();
    }

    /**
     * The null check makes this run once per instance. An empty or null directory path yields an
     * empty array, and a path that cannot be listed leaves fileCount at 0, so both cases end with
     * nothing to load.
     */
    private void loadFileList() {
        if (logFiles == null) {
            final String logDirPath = LogUploadUtils.getLogDirPath();
            if (logDirPath != null && !logDirPath.isEmpty()) {
                logFiles = new File(logDirPath).listFiles();
                if (logFiles != null) {
                    fileCount = logFiles.length;
                }
                LogUploadLog.INSTANCE.i("ShowLogView", "read files:" + fileCount);
            } else {
                LogUploadLog.INSTANCE.i("ShowLogView", "path empty");
                logFiles = new File[0];
            }
        }
    }

    /**
     * Looks the list view up lazily because a task can finish before showLines has stored it.
     */
    private void finishLoading() {
        if (listView == null) {
            listView = container.findViewById(ResIds2.listViewId);
        }
        listView.hideFooterView();
    }

    private void updateFooter(int latestState) {
        if (listView == null) {
            listView = container.findViewById(ResIds2.listViewId);
        }
        // The footer may be absent, hence the null check before setting its state.
        FooterView footerView = (FooterView) listView.getFootView();
        if (footerView != null) {
            footerView.setState(latestState);
        }
    }

    private void showLines(ArrayList<String> lines) {
        // A missing view reference silently drops the whole batch.
        if (context == null || container == null || emptyView == null) {
            return;
        }
        LogUploadLog.INSTANCE.i("ShowLogView", "read log finish,line size:" + lines.size());

        container.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // 展示数据
        if (adapter != null && listView != null) {
            adapter.addLines(lines);
        } else {
            adapter = new LogAdapter2(context, lines);
            listView = container.findViewById(ResIds2.listViewId);
            TextView headerView = new TextView(context);
            // A blank header view of a resource-defined height pads the top of the list.
            headerView.setHeight(context.getResources().getDimensionPixelSize(ResourceIdsB.resourceId));
            listView.addHeaderView(headerView);
            // From here on pull-up requests reach onLoadMore, the only way further files are read
            // once something is displayed.
            listView.setLoadingListener(this);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onLoadMore() {
        loadNextFile();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onPullRefresh() {

    }

    /**
     * Cancels only the most recently queued task; an earlier task still waiting on the executor is
     * left alone. AsyncTask skips onPostExecute for a cancelled task, so none of its lines are
     * shown.
     */
    public void cancelReadTask() {
        if (readTask != null) {
            readTask.cancel(true);
        }
    }

    public ReadLogTask getReadTask() {
        return readTask == null ? null : readTask;
    }

    /**
     * Does nothing once every file has been dispatched. Example: with three files, the first three
     * calls queue logFiles[0] to logFiles[2] and the fourth call is a no-op.
     */
    public void loadNextFile() {
        if (fileCount > loadedCount) {
            readTask = new ReadLogTask();
            readTask.executeOnExecutor(executor, logFiles[loadedCount]);
            // The counter advances when the task is queued, not when it finishes. hasMore
            // therefore turns false as soon as the last file is dispatched.
            loadedCount++;
            LogUploadLog.INSTANCE.i("ShowLogView", "load log:" + loadedCount);
        }
    }

    @Override
    public void onRefreshComplete() {

    }

    /**
     * Holds the displayed lines, one plain text row per line.
     */
    private class LogAdapter2 extends RecyclerView.Adapter implements OnDataRange {

        private ArrayList<String> lines;
        private Context context;

        public LogAdapter2(Context context, ArrayList<String> lines) {
            this.context = context;
            this.lines = lines;
        }

        /**
         * True while some file has not yet been queued; onPostExecute uses it to decide when to
         * hide the footer.
         */
        @Override
        public boolean hasMore() {
            return fileCount > loadedCount;
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since lines are only ever appended.
            return position;
        }

        /**
         * Appends after every existing row and refreshes the whole list.
         */
        public void addLines(List<String> partLines) {
            lines.addAll(partLines);
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof LogViewHolder) {
                ((LogViewHolder) holder).titleView.setText(lines.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are full-width text views with 13dip text at half opacity. Left gravity is
            // applied only when all three device and feature checks pass.
            TextView titleView = new TextView(context);
            titleView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (DeviceInfo2.getInstance().getEmuiSdkInt() <= 17
                    && DeviceInfo2.getInstance().getMagicSdkInt() < 33
                    && FormatUtils.isFeatureEnabled(UploadLogModuleProvider.getAppContext())) {
                titleView.setGravity(Gravity.LEFT);
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            titleView.setAlpha(0.5F);

            return new LogViewHolder(titleView);
        }

        public class LogViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public LogViewHolder(@NonNull TextView itemView) {
                super(itemView);
                this.titleView = itemView;
            }
        }
    }

    public class ReadLogTask extends AsyncTask<File, Void, ArrayList<String>> {
        /**
         * Each task starts with a fresh list; when it is the first shown batch, that list becomes
         * the adapter's store.
         */
        private ArrayList<String> lines = new ArrayList<>();

        private void closeZip(ZipFile zipFile) {
            FileUtils.closeQuietly(zipFile);
        }

        private void readTxtFile(File file, ArrayList<String> lines) {
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                bufferedReader = new BufferedReader(inputStreamReader);
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    // Lines longer than 300 characters are chunked so that no row holds more than
                    // 300.
                    if (line.length() > 300) {
                        splitLongLine(lines, line);
                    } else {
                        lines.add(line);
                    }
                }
            } catch (IOException e) {
                LogUploadLog.INSTANCE.e("ReadLogTask", "read file IOException:");
            } catch (Exception e) {
                LogUploadLog.INSTANCE.w("ReadLogTask", "read file Exception! ");
            } finally {
                FileUtils.closeQuietly(bufferedReader);
                FileUtils.closeQuietly(inputStreamReader);
                FileUtils.closeQuietly(inputStream);
            }
        }

        // Reads only the first non-directory entry of the archive.
        private void readZipFile(File file, ArrayList<String> lines) {
            ZipInputStream zipInputStream = null;
            InputStream inputStream = null;
            FileInputStream fileInputStream = null;
            BufferedInputStream bufferedInputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            ZipFile zipFile = null;
            try {
                fileInputStream = new FileInputStream(file);
                bufferedInputStream = new BufferedInputStream(fileInputStream, 1024 * 1024);
                zipInputStream = new ZipInputStream(bufferedInputStream);
                ZipEntry zipEntry = null;
                // Counts the non-directory entries seen; reaching a second one stops the loop.
                int compressedSize = 0;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    if (zipEntry.isDirectory()) {
                        continue;
                    }
                    if (compressedSize >= 1) {
                        LogUploadLog.INSTANCE.w("ReadLogTask", "File being unzipped file is TOO MANY.");
                        break;
                    }
                    compressedSize++;
                    // The entry's data is read through a separate ZipFile opened on the same file,
                    // while the ZipInputStream only enumerates the entries.
                    zipFile = new ZipFile(file);
                    inputStream = zipFile.getInputStream(zipEntry);
                    inputStreamReader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
                    bufferedReader = new BufferedReader(inputStreamReader);
                    readLines(bufferedReader, lines);
                }
            } catch (FileNotFoundException e) {
                LogUploadLog.INSTANCE.w("ReadLogTask", "readTxtFromZip FileNotFoundException! file not found!");
            } catch (ZipException e) {
                LogUploadLog.INSTANCE.w("ReadLogTask", "readTxtFromZip ZipException! file not found!");
            } catch (IOException e) {
                LogUploadLog.INSTANCE.w("ReadLogTask", "readTxtFromZip IOException! ");
            } catch (Exception e) {
                LogUploadLog.INSTANCE.w("ReadLogTask", "readTxtFromZip Exception! ");
            } finally {
                FileUtils.closeQuietly(bufferedReader);
                FileUtils.closeQuietly(inputStreamReader);
                FileUtils.closeQuietly(inputStream);
                closeZip(zipFile);
                FileUtils.closeQuietly(zipInputStream);
                FileUtils.closeQuietly(bufferedInputStream);
                FileUtils.closeQuietly(fileInputStream);
            }
        }

        /**
         * Stops once the running total of characters passes 3 * 1024 * 1024 = 3,145,728. The line
         * that crosses the limit is dropped, earlier lines stay, and line breaks are not counted.
         * An IOException propagates to readZipFile, which keeps the lines already added.
         */
        private void readLines(BufferedReader bufferedReader, ArrayList<String> lines) throws IOException {
            String line = null;
            int compressedTxtSize = 0;
            while ((line = bufferedReader.readLine()) != null) {
                compressedTxtSize = compressedTxtSize + line.length();
                if (compressedTxtSize > 3 * 1024 * 1024) {
                    LogUploadLog.INSTANCE.w("ReadLogTask", "File being unzipped is too big.");
                    break;
                }
                if (line.length() > 300) {
                    splitLongLine(lines, line);
                } else {
                    lines.add(line);
                }
            }
        }

        // Splits a long line into chunks of at most 300 characters.
        private void splitLongLine(ArrayList<String> lines, String log) {
            // Example: a 650-character line gives i = 0, 1, 2 and the chunks [0,300), [300,600)
            // and [600,650). For exactly 600 characters the loop reaches i = 2, but 599 < 600
            // triggers the break, so no empty chunk is added.
            for (int i = 0; i <= log.length() / 300; i++) {
                if (log.length() - 1 < i * 300) {
                    break;
                }
                int end;
                if ((i + 1) * 300 > log.length()) {
                    end = log.length();
                } else {
                    end = (i + 1) * 300;
                }
                lines.add(SafeString.substring(log, i * 300, end));
            }
        }

        @Override
        protected ArrayList<String> doInBackground(File... files) {

            // Only the first argument is read. A missing file yields null, which onPostExecute
            // treats like an empty result.
            if (files == null || files[0] == null || !files[0].exists()) {
                return null;
            }

            File file = files[0];
            String logName = file.getName();

            // Files other than .txt or .zip, or larger than 3 MB on disk, are skipped by returning
            // null. For a zip the size limit applies to the archive, while readLines separately
            // caps the uncompressed text.
            if (!(logName.endsWith(".txt") || logName.endsWith(".zip"))
                    || file.length() > 3 * 1024 * 1024) {
                return null;
            }

            LogUploadLog.INSTANCE.i("ReadLogTask", "read log:" + logName);

            if (logName.endsWith(".zip")) {
                readZipFile(file, lines);
            } else {
                readTxtFile(file, lines);
            }
            return lines;
        }

        @Override
        protected void onPostExecute(ArrayList<String> lines) {
            super.onPostExecute(lines);
            // Runs on the UI thread. Because loadedCount advances at dispatch, hasMore is already
            // false when the last file's task finishes, so the footer is hidden then.
            if (adapter != null && !adapter.hasMore()) {
                finishLoading();
            }
            updateFooter(0);
            if (!CollectionUtils.isEmpty(lines)) {
                showLines(lines);
            } else if (adapter == null) {
                loadNextFile();
            }
        }
    }
}

/*
 * Shows the app's log files in a pull-up list, loading one file at a time. The constructor lists
 * the log directory once. Each startLoadLog call, first from outside and then from onLoadingMore
 * when the list is pulled up at its end, hands the next file to a single-thread executor. There
 * ReadLogTask reads a text file, or the first entry of a zip, cutting long lines into
 * 300-character pieces. Back on the main thread, onPostExecute updates the footer and either
 * appends the lines to the adapter or, while no adapter exists and nothing was read, moves on to
 * the next file. The index and count fields, also read by the adapter's hasMore, track progress
 * through the files array.
 */
package com.huawei.appmarket.service.webview.js;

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

import com.huawei.appgallery.aguikit.emui.EMUISupportUtil;
import com.huawei.appgallery.foundation.ui.framework.cardkit.widget.bean.OnDataRange;
import com.huawei.appgallery.foundation.ui.framework.widget.FooterView;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.common.StorageManage;
import com.huawei.appmarket.support.common.util.ListUtils;
import com.huawei.appmarket.support.util.LocalRuleAdapter;
import com.huawei.secure.android.common.util.SafeString;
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

public class ShowLogView implements PullUpListView.OnLoadingListener {

    private static final String TAG = "ShowLogView";
    /**
     * One worker thread means log files are read one after another in submission order; being
     * static, the executor is shared by every ShowLogView instance.
     */
    protected static final Executor CACHE_DATA_EXECUTOR = Executors.newFixedThreadPool(1);

    private Context context;
    private LinearLayout logTextView;
    private View logInfoView;
    private PullUpListView listView;
    private SimpleTextAdapter simpleTextAdapter;
    private ReadLogTask readLogTask;
    /**
     * Stays null when listFiles returns null; count then stays 0, so startLoadLog never indexes
     * into it.
     */
    private File[] files;
    /**
     * Position of the next file to hand to a task, not of the last file that finished reading.
     */
    private int index = 0;
    private int count = 0;

    public ShowLogView(Context context, LinearLayout logTextView, View logInfoView) {
        this.context = context;
        this.logTextView = logTextView;
        this.logInfoView = logInfoView;
        getLogList();

    }

    /**
     * Runs only while files is unset, so the directory is listed at most once per instance; a
     * missing or empty path leaves an empty array and count 0.
     */
    private void getLogList() {
        if (files == null) {
            String logDirPath = StorageManage.getAppLog(ApplicationWrapper.getInstance().getContext());
            if (logDirPath != null && !logDirPath.isEmpty()) {
                File dirFile = new File(logDirPath);
                files = dirFile.listFiles();
                if (files != null) {
                    count = files.length;
                }
                HiAppLog.i(TAG, "read files:" + count);
            } else {
                HiAppLog.i(TAG, "path empty");
                files = new File[]{};
            }
        }
    }

    /**
     * Looks the list up lazily because a task may finish before updateList has stored the list
     * view.
     */
    private void hideFooterView(){
        if(listView==null){
            listView = logTextView.findViewById(R.id.log_content_listview);
        }
        listView.hideFooterView();
    }

    private void setFooterStatus(int status) {
        if (listView == null) {
            listView = logTextView.findViewById(R.id.log_content_listview);
        }
        FooterView footView = (FooterView) listView.getFootView();
        if(footView != null){
            footView.changeFooterState(status);

        }
    }

    /**
     * The first non-empty batch creates the adapter around that batch's own list, adds an 8dp
     * spacer header, registers this object for pull-up loading and attaches the adapter; later
     * batches are appended to that same list.
     */
    private void updateList(ArrayList<String> texts) {
        // Without a context or both views nothing can be shown, so the batch is dropped.
        if (context == null || logTextView == null || logInfoView==null) {
            return;
        }
        HiAppLog.i(TAG, "read log finish,line size:" + texts.size());
        logTextView.setVisibility(View.VISIBLE);
        logInfoView.setVisibility(View.GONE);
        if (simpleTextAdapter != null && listView != null) {
            simpleTextAdapter.addTextList(texts);
        } else {
            simpleTextAdapter = new SimpleTextAdapter(context, texts);
            listView = logTextView.findViewById(R.id.log_content_listview);
            TextView textView = new TextView(context);
            textView.setHeight(context.getResources().getDimensionPixelSize(com.huawei.fastapp.R.dimen.size_8dp));
            listView.addHeaderView(textView);
            listView.setLoadingListener(this);
            listView.setAdapter(simpleTextAdapter);
        }
    }

    public void cancelTask() {
        if (readLogTask != null) {
            readLogTask.cancel(true);
        }
    }

    /**
     * Returns the most recently started task, or null if none has started.
     */
    public ReadLogTask getLogTask() {
        if (readLogTask == null) {
            return null;
        }
        return readLogTask;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSwitchNext() {

    }

    @Override
    public void onSwitchPrevious() {

    }

    @Override
    public void onLoadingRetry() {

    }

    @Override
    public void onLoadingMore() {
        startLoadLog();
    }

    /**
     * Does nothing once every file has been handed out; for example, with 3 files the third call
     * leaves index at 3 and later calls return at once. Because index advances at submission,
     * hasMore turns false while the last file is still being read.
     */
    public void startLoadLog() {
        if (count > index) {
            readLogTask = new ReadLogTask();
            readLogTask.executeOnExecutor(CACHE_DATA_EXECUTOR, files[index]);
            ++index;
            HiAppLog.i(TAG, "load log:" + index);
        }
    }
    /**
     * Each task reads a single file into its own list and returns that list to onPostExecute on
     * the main thread.
     */
    public class ReadLogTask extends AsyncTask<File, Void, ArrayList<String>> {

        private static final String TAG = "ReadLogTask";
        private static final int MAX_LINE_TEXT_SIZE = 300;
        private ArrayList<String> texts;

        public ReadLogTask(){
            texts = new ArrayList<>();
        }

        @Override
        protected ArrayList<String> doInBackground(File... params) {
            // A null result is treated like an empty one by onPostExecute.
            if (params == null || params[0] == null || !params[0].exists()) {
                return null;
            }
            File file = params[0];
            String fileName = file.getName();
            // Skips files that are neither .txt nor .zip, and files over 3145728 bytes (3 × 1024 ×
            // 1024).
            if ((!fileName.endsWith(".txt") && !fileName.endsWith(".zip")) || file.length() > 3145728L) {
                return null;
            }
            HiAppLog.i(TAG, "read log:" + fileName);
            if (fileName.endsWith(".zip")) {
                readZipFile(file, texts);
            } else {
                readFile(file, texts);
            }
            return texts;
        }

        /**
         * Decodes as UTF-8 line by line; if reading fails partway, lines added before the failure
         * stay in the list and are still shown.
         */
        private void readFile(File file, ArrayList<String> texts) {
            BufferedReader bufferedReader = null;
            InputStreamReader inputStreamReader = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.length() > MAX_LINE_TEXT_SIZE) {
                        splitLongText(texts, line);
                    } else {
                        texts.add(line);
                    }
                }
            } catch (IOException e) {
                HiAppLog.e(TAG, "read file IOException:");
            } catch (Exception e) {
                HiAppLog.w(TAG, "read file Exception! ");
            } finally {
                FileUtil.close(bufferedReader);
                FileUtil.close(inputStreamReader);
                FileUtil.close(fileInputStream);
            }
        }

        /**
         * Walks the archive with ZipInputStream to find the first non-directory entry, then opens
         * the archive again as a ZipFile to read that entry's content; reading stops at the second
         * non-directory entry.
         */
        private void readZipFile(File file, ArrayList<String> texts) {

            ZipFile zipFile = null;
            ZipInputStream zipInputStream = null;
            FileInputStream fileInputStream = null;
            BufferedReader bufferedReader = null;
            InputStream inputStream = null;
            BufferedInputStream bufInputStream = null;
            InputStreamReader inputStreamReader = null;
            try {
                fileInputStream = new FileInputStream(file);
                bufInputStream = new BufferedInputStream(fileInputStream, 1048576);
                zipInputStream = new ZipInputStream(bufInputStream);

                ZipEntry entry;
                int fileNum = 0;

                while ((entry = zipInputStream.getNextEntry()) != null) {
                    if (!entry.isDirectory()) {
                        // Reached only on the second non-directory entry, so exactly one file from
                        // the archive is read and the readers opened in this loop are never
                        // replaced.
                        if (fileNum >= 1) {
                            HiAppLog.w(TAG, "File being unzipped file is TOO MANY.");
                            break;
                        }

                        fileNum += 1;
                        zipFile = new ZipFile(file);
                        inputStream = zipFile.getInputStream(entry);
                        inputStreamReader = new InputStreamReader(inputStream, Charset.forName(
                                "UTF-8"));
                        bufferedReader = new BufferedReader(inputStreamReader);

                        readZipItem(bufferedReader, texts);
                    }
                }

            } catch (FileNotFoundException e) {
                HiAppLog.w(TAG, "readTxtFromZip FileNotFoundException! file not found!");
            } catch (ZipException e) {
                HiAppLog.w(TAG, "readTxtFromZip ZipException! file not found!");
            } catch (IOException e) {
                HiAppLog.w(TAG, "readTxtFromZip IOException! ");
            } catch (Exception e) {
                HiAppLog.w(TAG, "readTxtFromZip Exception! ");
            } finally {
                FileUtil.close(bufferedReader);
                FileUtil.close(inputStreamReader);
                FileUtil.close(inputStream);
                closeZipFile(zipFile);
                FileUtil.close(zipInputStream);
                FileUtil.close(bufInputStream);
                FileUtil.close(fileInputStream);
            }
        }

        private void closeZipFile(ZipFile zipFile) {
            FileUtil.close(zipFile);
        }

        /**
         * Counts decoded characters, not bytes, with line terminators excluded; the line that
         * pushes the total over 3145728 is not added, but earlier lines remain.
         */
        private void readZipItem(BufferedReader bufferedReader, ArrayList<String> texts) throws IOException {
            long count = 0;
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                count += line.length();
                if (count > 3145728L) {
                    HiAppLog.w(TAG, "File being unzipped is too big.");
                    return;
                }
                if (line.length() > MAX_LINE_TEXT_SIZE) {
                    splitLongText(texts, line);
                } else {
                    texts.add(line);
                }
            }
        }

        /**
         * Cuts a line into 300-character slices. For a 650-character line the loop runs i = 0..2
         * and adds [0,300), [300,600) and [600,650). For a line of exactly 600, i = 2 hits the
         * early return, so no empty slice is added.
         */
        private void splitLongText(ArrayList<String> texts, String line) {
            for (int i = 0; i <= line.length() / MAX_LINE_TEXT_SIZE; i++) {
                if (line.length() - 1 < MAX_LINE_TEXT_SIZE * i) {
                    return;
                }
                int end = MAX_LINE_TEXT_SIZE * (i + 1);
                if (end > line.length()) {
                    end = line.length();
                }
                texts.add(SafeString.substring(line, MAX_LINE_TEXT_SIZE * i, end));
            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> texts) {
            super.onPostExecute(texts);
            // When no files remain to submit, the footer is hidden, since no further pull-up can
            // load anything.
            if(simpleTextAdapter !=null && !simpleTextAdapter.hasMore()){
                hideFooterView();
            }
            setFooterStatus(0);
            if (!ListUtils.isEmpty(texts)) {
                updateList(texts);
            } else if (simpleTextAdapter == null) {
                startLoadLog();
            }
        }
    }

    /**
     * Holds the displayed log lines; hasMore reads the outer index and count, so it reports files
     * not yet submitted.
     */
    private class SimpleTextAdapter extends RecyclerView.Adapter implements OnDataRange{
        private ArrayList<String> texts;
        private Context context;

        public SimpleTextAdapter(Context context, ArrayList<String> texts) {
            this.context = context;
            this.texts = texts;
        }

        /**
         * Refreshes the whole list rather than only the inserted range.
         */
        public void addTextList(List<String> list) {
            texts.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * The position is used directly as the list index, so it must lie within
         * 0..getItemCount()-1.
         */
        public Object getItem(int position) {
            return texts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public int getItemCount() {
            return texts.size();
        }

        @Override
        public boolean hasMore() {
            return count>index;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // In right-to-left locales, log text is forced to left alignment only when the EMUI
            // version value is 17 or lower; otherwise the default gravity is kept.
            if (EMUISupportUtil.getInstance().getEmuiVersion() <= 17
                    && LocalRuleAdapter.isRTL(ApplicationWrapper.getInstance().getContext())) {
                textView.setGravity(Gravity.LEFT);
            }
            // Small, half-transparent text keeps dense log output readable without dominating the
            // screen.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setAlpha(0.5f);
            return new SimpleTextViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only holders created by onCreateViewHolder are filled; any other holder type is left
            // untouched.
            if (holder instanceof SimpleTextViewHolder) {
                ((SimpleTextViewHolder) holder).itemView.setText(texts.get(position));
            }
        }

        public class SimpleTextViewHolder extends RecyclerView.ViewHolder {
            /**
             * Hides the inherited itemView with a TextView-typed field so binding can call setText
             * without a cast.
             */
            TextView itemView;

            public SimpleTextViewHolder(@NonNull TextView itemView) {
                super(itemView);
                this.itemView = itemView;
            }
        }
    }
}

/*
 * Loads the diagnosis log file in the background and shows its entries as a list. loadLog starts
 * one ReadLogTask on a single-thread executor shared by all instances. The task reads and splits
 * the file in doInBackground, and onPostExecute hands the entries to setLogs on the UI thread,
 * which binds a SimpleTextAdapter to the given ListView. cancelLoad stops a running read. The
 * adapter is created only once, so later results never replace the first list.
 */
package com.huawei.appgallery.netdiagnosekit.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.FileUtils;
import com.tortetia.litegames.NetDiagnoseDimens;
import com.tortetia.litegames.NetDiagnoseHelper;
import com.tortetia.litegames.NetDiagnoseIds;
import com.tortetia.litegames.NetDiagnoseLayouts;
import com.huawei.appmarket.support.common.StorageManage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ShowLogView {
    /**
     * Static and single-threaded, so log reads from every instance run one at a time in submission
     * order instead of on the shared AsyncTask pool.
     */
    protected static final Executor LOG_EXECUTOR = Executors.newFixedThreadPool(1);
    private SimpleTextAdapter adapter;
    private Context context;
    private ListView listView;
    private ReadLogTask readLogTask;

    /**
     * Takes the log file as its only parameter and produces the list of log entries; like any
     * AsyncTask, an instance can be executed only once.
     */
    public class ReadLogTask extends AsyncTask<File, Void, ArrayList<String>> {

        /**
         * Filled by readLogFile and returned as the task result when the file passes the checks in
         * doInBackground.
         */
        private ArrayList<String> logs;

        public ReadLogTask() {
            this.logs = new ArrayList<>();
        }

        @Override
        protected void onPostExecute(ArrayList<String> logList) {
            super.onPostExecute(logList);
            // Runs on the UI thread after a normal finish; a task stopped by cancelLoad gets
            // onCancelled instead, so no adapter is set.
            ShowLogView.this.setLogs(logList);
        }

        /**
         * Entries are separated by blank lines and keep their inner line breaks. Lines after the
         * last blank line form the final entry. On an error, the entries collected so far stay in
         * the list.
         */
        private void readLogFile(File file, ArrayList<String> logList) {
            BufferedReader bufferedReader = null;
            InputStreamReader inputStreamReader = null;
            FileInputStream fileInputStream = null;
            try {
                // The three streams are closed in reverse order in the finally block, whether
                // reading succeeds or fails.
                fileInputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
                bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        if (sb.length() > 0) {
                            // Each stored line carries a trailing separator, so the last one is
                            // cut before the entry is kept. For example, the lines "a", "b", "",
                            // "c" give two entries: "a" plus a separator plus "b", then "c".
                            sb.delete(sb.length() - System.lineSeparator().length(), sb.length());
                            logList.add(sb.toString());
                        }
                        break;
                    }
                    // A blank line ends one log entry.
                    if (line.trim().isEmpty()) {
                        // Blank lines at the start and consecutive blank lines are skipped, so no
                        // empty entries appear.
                        if (sb.length() == 0) {
                            continue;
                        }
                        sb.delete(sb.length() - System.lineSeparator().length(), sb.length());
                        logList.add(sb.toString());
                        sb.delete(0, sb.length());
                    } else {
                        sb.append(line);
                        sb.append(System.lineSeparator());
                    }
                }
            } catch (IOException e) {
                NetDiagnoseHelper.INSTANCE.e("ReadLogTask", "read file IOException:" + e.toString());
            } catch (Exception e) {
                NetDiagnoseHelper netDiagnoseHelper = NetDiagnoseHelper.INSTANCE;
                netDiagnoseHelper.e("ReadLogTask", "read file Exception! " + e.toString());
            } finally {
                FileUtils.closeQuietly(bufferedReader);
                FileUtils.closeQuietly(inputStreamReader);
                FileUtils.closeQuietly(fileInputStream);
            }
        }

        @Override
        protected ArrayList<String> doInBackground(File... files) {
            File file;
            ArrayList<String> emptyLogs;
            // Only the first file is read. A missing file gives an empty list, which still reaches
            // onPostExecute and binds an empty adapter.
            if (files != null && (file = files[0]) != null && file.exists()) {
                long length = file.length();
                String name = file.getName();
                // The name check ignores case, and files over 102400 bytes are not read; a
                // 150000-byte Diagnose.log yields an empty list.
                if (name.equalsIgnoreCase("Diagnose.log") && length <= 102400) {
                    NetDiagnoseHelper netDiagnoseHelper = NetDiagnoseHelper.INSTANCE;
                    netDiagnoseHelper.i("ReadLogTask", "read log:" + name);
                    readLogFile(file, this.logs);
                    return this.logs;
                }
                emptyLogs = new ArrayList<>();
            } else {
                emptyLogs = new ArrayList<>();
            }
            return emptyLogs;
        }
    }

    /**
     * Read-only list adapter with one text row per log entry; the padding sizes are read from
     * dimension resources once, in the constructor.
     */
    private static class SimpleTextAdapter extends BaseAdapter {

        private final int paddingLeft;
        private final int paddingTopFirst;
        private final int paddingTop;
        private final int paddingRight;
        private Context context;
        /**
         * Held by reference, not copied; it is the list the task produced.
         */
        private ArrayList<String> texts;

        public SimpleTextAdapter(Context context, ArrayList<String> texts) {
            this.context = context;
            this.texts = texts;
            Resources resources = context.getResources();
            int paddingStartId = NetDiagnoseDimens.logItemPaddingStart;
            this.paddingLeft = resources.getDimensionPixelOffset(paddingStartId);
            this.paddingTopFirst = context.getResources().getDimensionPixelOffset(NetDiagnoseDimens.logItemPaddingTopFirst);
            this.paddingTop = context.getResources().getDimensionPixelOffset(NetDiagnoseDimens.logItemPaddingTop);
            this.paddingRight = context.getResources().getDimensionPixelOffset(NetDiagnoseDimens.logItemPaddingEnd);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public int getCount() {
            return this.texts.size();
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so entries can't be clicked or selected.
            return false;
        }

        @Override
        public Object getItem(int position) {
            return this.texts.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                View rootView = LayoutInflater.from(this.context).inflate(NetDiagnoseLayouts.logItem, (ViewGroup) null);
                convertView = rootView;
                TextView textView = (TextView) rootView.findViewById(NetDiagnoseIds.logText);
                // Left gravity (3) is applied only when all three device checks pass, and only
                // when a row convertView is first inflated.
                if (DeviceInfo2.getInstance().getEmuiSdkInt() <= 17 && DeviceInfo2.getInstance().getMagicSdkInt() < 33 && FormatUtils.isFeatureEnabled(this.context)) {
                    textView.setGravity(Gravity.LEFT);
                }
            }
            TextView logText = (TextView) convertView.findViewById(NetDiagnoseIds.logText);
            int paddingStart = this.paddingLeft;
            int paddingTop = this.paddingTop;
            // Row 0 uses its own top padding, and bottom padding is always 0. Padding is reset on
            // every bind because a recycled convertView may have been row 0 before.
            if (position == 0) {
                paddingTop = this.paddingTopFirst;
            }
            logText.setPadding(paddingStart, paddingTop, this.paddingRight, 0);
            logText.setText(this.texts.get(position));
            return convertView;
        }
    }

    public ShowLogView(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    private void setLogs(ArrayList<String> logList) {
        // Does nothing when context is null or an adapter already exists, so only the first result
        // is ever shown.
        if (this.context != null && this.adapter == null) {
            SimpleTextAdapter simpleTextAdapter = new SimpleTextAdapter(this.context, logList);
            this.adapter = simpleTextAdapter;
            this.listView.setAdapter(simpleTextAdapter);
        }
    }

    public void cancelLoad() {
        ReadLogTask readLogTask = this.readLogTask;
        if (readLogTask != null) {
            // Passing true allows the read thread to be interrupted. readLogTask is not cleared,
            // so after a cancel, loadLog will not start a new read.
            readLogTask.cancel(true);
        }
    }

    public void loadLog() {
        // This guard makes loadLog start a read at most once per instance.
        if (this.readLogTask == null) {
            ReadLogTask readLogTask = new ReadLogTask();
            this.readLogTask = readLogTask;
            // The file name is appended directly to the app log directory string from
            // StorageManage, so that string has to supply the trailing separator.
            readLogTask.executeOnExecutor(LOG_EXECUTOR, new File[]{new File(StorageManage.getAppLog(ApplicationWrapper.getInstance().getContext()) + "Diagnose.log")});
        }
    }
}

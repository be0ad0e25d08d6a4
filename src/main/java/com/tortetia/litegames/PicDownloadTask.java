/*
 * Saves a copy of a cached image into a target directory on a background thread and reports the
 * outcome. doInBackground makes sure the directory exists, builds a file name from the index and
 * the URL, and looks up the cached file through ImageLoader. It then copies that file byte for
 * byte with copyFile and asks the media scanner to index the new file. onPostExecute hands the
 * Boolean result, together with the task and the URL, to the optional listener set through
 * setListener.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PicDownloadTask extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    private String url;
    private String savePath;
    private int index;
    private DownloadListener2 listener;

    public PicDownloadTask(Context context, String url, String savePath, int index) {
        this.context = context;
        this.url = url;
        this.savePath = savePath;
        this.index = index;
    }

    /**
     * Prefixes the last path segment with index, so index 3 and "a/b/c.png" give "3_c.png". Null
     * input or input with no slash yields an empty string, which doInBackground treats as the
     * signal to fall back to the cache file's path.
     */
    private String buildFileName(String url) {
        try {
            String fileName = "";
            if (url != null && url.contains("/")) {
                fileName = index + "_" + url.substring(url.lastIndexOf("/") + 1, url.length());
            }
            return fileName;
        } catch (Exception e) {
            DetailBaseLogger.instance.w("DownloadPicTask", "getFileName Exception = " + e.toString());
        }
        return "";
    }

    private boolean copyFile(File file, File savePath) {
        if (file == null || savePath == null){
            return false;
        }
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileOutputStream = new FileOutputStream(savePath);
            final byte[] buff = new byte[1024 * 8];
            int len;
            while ((len = fileInputStream.read(buff)) != -1) {
                fileOutputStream.write(buff, 0, len);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            DetailBaseLogger.instance.w("DownloadPicTask",
                    "DownloadPicTask copyToFile fail" + e.toString());
            return false;
        } finally {
            // The finally blocks are nested so the output stream is still closed even if closing
            // the input stream throws.
            try {
                FileUtils.closeQuietly(fileInputStream);
            } finally {
                FileUtils.closeQuietly(fileOutputStream);
            }
        }
        return true;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String fileName = buildFileName(url);
        File temp = new File(savePath);
        if (!temp.exists()){
            if (!temp.mkdirs()){
                DetailBaseLogger.instance.e("DownloadPicTask", "create saveImg dir failed.");
                return false;
            }
        }

        File img = ImageLoader.getImageCacheFile(context, url);
        // When the URL gives no name, the name is built from the cache file's own path instead,
        // which requires that the cache file exists.
        if (fileName.equals("")){
            if (img == null){
                DetailBaseLogger.instance.e("DownloadPicTask", "picture file is null");
                return false;
            }
            fileName = buildFileName(img.getPath());
        }
        if (copyFile(img, new File(savePath, fileName))){
            // The full saved path is passed so the media scanner can add the new image to the
            // media store.
            MediaScannerConnection.scanFile(context, new String[]{savePath + "/" + fileName}, null, null);
            return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean o) {
        if (listener != null){
            listener.onDownloadFinished(this, url, o);
        }
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public interface DownloadListener2 {
        void onDownloadFinished(PicDownloadTask downloadTask, String url, boolean success);
    }
}

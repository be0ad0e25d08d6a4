/*
 * Downloads one byte range of a package as a subpackage and buffers it in memory until the
 * expected size has arrived, then unzips it and splits the first zip entry into separate resource
 * files. processReceivedData collects chunks and reports progress in steps of ten percent. Once
 * the range is complete, unzipFile streams the entry through a 1024-byte buffer into
 * processSubPackageData. That method parses a header (a 0xBE marker plus index and data lengths),
 * a file count and an index of file entries, then cuts the bytes that follow into files in index
 * order. writeFile checks each file against the SHA-256 hash SubPackageManager holds for its index
 * and writes it under the app's private resource directory. Parse state lives in fields, so a
 * header or index entry split across buffer reads is resumed on the next call; success reports 100
 * and failures report -2.
 */
package com.huawei.hbs2.framework.downloadinservice.streamdownload;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.framework.downloadinservice.SimpleDownload;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.subpackage.SubPackageManager;
import com.huawei.hbs2.framework.fastdownload.Hex;
import com.huawei.hbs2.framework.helpers.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

public class LoadSubPackageDownLoadWorker extends SimpleDownload {
    private static final String TAG = "LoadSubPackageDownLoadWorker";
    /**
     * Marks a header field, counter or progress value as not yet set; parsing checks for it to
     * skip fields already read from an earlier buffer.
     */
    private static final int DEFAULT = -1;
    private static final int BUFF_SIZE = 1024;
    private static final int START_MARK = 0xBE;
    /**
     * Cap of 100 MiB on decompressed bytes read from the entry; reading stops once one more full
     * buffer could pass it.
     */
    private static final int MAX_ZIP_SIZE = 1024 * 1024 * 100;
    private static final int INTEGER_LENGTH = 4;
    private String packageName;
    private String subPackageName;
    private int missedByteLength;
    private Context context;
    /**
     * Byte count requested in the constructor; the download counts as complete once this many
     * bytes are cached, and progress percentages are taken against it.
     */
    private int totalLength;
    private Map<String, String> header = new HashMap<>();
    private int alreadyCachedLength = 0;
    /**
     * Bytes still expected for the file being assembled, or DEFAULT between files.
     */
    private int currentParsedFileLength = DEFAULT;
    private int currentParsedFileIndex = DEFAULT;
    private boolean gotHead = false;
    private int startMark = DEFAULT;
    private int indexLength = DEFAULT;
    private int dataLength = DEFAULT;
    private int fileCount = DEFAULT;
    private List<FileInfo> fileList = new ArrayList<>();
    private int progress = DEFAULT;
    /**
     * Holds the whole downloaded range until it is complete, because unzipping only starts then.
     */
    private ByteArrayOutputStream downLoadCaches = new ByteArrayOutputStream();
    /**
     * Collects the bytes of the current file across buffer reads until its size is reached.
     */
    private ByteArrayOutputStream unzipCaches = new ByteArrayOutputStream();

    public LoadSubPackageDownLoadWorker(Context context, String packageName, String subPackageName,
        int startPosition, int size) {
        this.packageName = packageName;
        this.subPackageName = subPackageName;
        this.missedByteLength = size;
        this.totalLength = size;
        this.context = context;
        // The range end is startPosition + size; e.g. start 100 and size 50 give bytes=100-150.
        header.put("Range", "bytes=" + startPosition + "-" + (startPosition + size));
    }

    /**
     * Signals that a field runs past the bytes read so far; pos is where parsing must restart once
     * more data is in the buffer.
     */
    private static class OutOfBoundsException extends RuntimeException {
        private static final long serialVersionUID = 6739994695317630809L;

        int pos;

        OutOfBoundsException(int pos) {
            this.pos = pos;
        }
    }

    /**
     * 字节数组转换成一字节的无符号正数
     */
    private int byte1ToInt(byte[] data, int pos, int readCount) {
        if (pos >= readCount) {
            throw new OutOfBoundsException(pos);
        }
        return data[pos] & 0xFF;
    }

    /**
     * 字节数组转换成四字节的无符号正数
     */
    private int byte4ToInt(byte[] data, int pos, int readCount) {
        // Throws unless pos + 4 is below readCount. Bytes are read big-endian, e.g. 00 00 01 02
        // gives 258.
        if (pos + INTEGER_LENGTH >= readCount) {
            throw new OutOfBoundsException(pos);
        }
        return (data[pos] & 0xFF) << 24 | (data[pos + 1] & 0xFF) << 16 | (data[pos + 2] & 0xFF) << 8
            | (data[pos + 3] & 0xFF);
    }

    /**
     * 将指定位置和指定长度的字节数据转换成字符串
     */
    private String byteToString(byte[] data, int pos, int subLength, int readCount) {
        // Uses the same bounds rule as byte4ToInt: it throws when the string would reach
        // readCount, so the caller can retry after the next read.
        if (pos + subLength >= readCount) {
            throw new OutOfBoundsException(pos);
        }
        try {
            return new String(data, pos, subLength, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("LoadSubPackageDownLoadWorker: fail to byteToString due to: " + e.getMessage());
        }
        return "";
    }

    /**
     * Resolves resource/fastappEngine/<appId> from the canonical base path; if canonicalisation
     * fails, the path is empty.
     */
    private static File getAbsoluteDir(File resourceBaseDir, String appId) {
        String appDirPathStr = "";
        try {
            appDirPathStr = resourceBaseDir.getCanonicalPath() + File.separator + "fastappEngine" + File.separator + appId;
        } catch (IOException e) {
            LogUtil.error("LoadSubPackageDownLoadWorker getAbsoluteDir---getCanonicalPath IOException");
        }
        return new File(appDirPathStr);
    }

    /**
     * Compares canonical paths, so names using .. or symlinks that lead out of dir are rejected.
     * The appended separator keeps a sibling such as app2 from matching dir app.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }

    private File getAppResDir(Context context, String appId) {
        File resourceBaseDir = context.getDir("resource", Context.MODE_PRIVATE);
        return getAbsoluteDir(resourceBaseDir, appId);
    }

    private int processHeadInfo(byte[] data, int pos, int readCount) {
        // Each header field is stored as soon as it is read, so when a later field is split across
        // reads only the missing fields are parsed again.
        if (startMark == DEFAULT) {
            startMark = byte1ToInt(data, pos++, readCount);
            // check startMark == 0xBE
            if (startMark != START_MARK) {
                // RpkIllegalException is not caught in processSubPackageData, so a wrong marker
                // makes unzipFile end with failure.
                throw new RpkIllegalException("LoadSubPackageDownLoadWorker: rpk file is illegal");
            }
        }
        if (indexLength == DEFAULT) {
            indexLength = byte4ToInt(data, pos, readCount);
            pos += INTEGER_LENGTH;
        }
        if (dataLength == DEFAULT) {
            dataLength = byte4ToInt(data, pos, readCount);
            pos += INTEGER_LENGTH;
        }
        gotHead = true;
        return pos;
    }

    private int processIndexInfo(byte[] data, int pos, int readCount) {
        try {
            int fileListSize = fileList.size();
            // Loops only over entries not yet parsed, so a resumed call continues where the
            // previous buffer ended.
            for (int i = 0; i < fileCount - fileListSize; i++) {
                // pos only advances past complete entries, so parsing can resume from it
                int cursor = pos;
                // 获取该子文件所在的索引（固定四字节）
                int index = byte4ToInt(data, cursor, readCount);
                cursor += INTEGER_LENGTH;
                // 获取该子文件的文件名称的长度（固定四字节）
                int filePathLen = byte4ToInt(data, cursor, readCount);
                cursor += INTEGER_LENGTH;
                // 获取该子文件的文件路径（长度由前一字段决定）
                String fileName = byteToString(data, cursor, filePathLen, readCount);
                cursor += filePathLen;
                // 获取该子文件的子包id（固定四字节）
                int subPackageId = byte4ToInt(data, cursor, readCount);
                cursor += INTEGER_LENGTH;
                // 获取该子文件的大小（固定四字节）
                int size = byte4ToInt(data, cursor, readCount);
                cursor += INTEGER_LENGTH;
                // 获取该子文件的唯一标识长度（固定四字节）
                int uniqueTagLen = byte4ToInt(data, cursor, readCount);
                cursor += INTEGER_LENGTH;
                // 获取该子文件的唯一标识（长度由前一字段决定）
                String uniqueTag = null;
                // A zero tag length means no tag bytes follow and the tag stays null.
                if (uniqueTagLen > 0) {
                    uniqueTag = byteToString(data, cursor, uniqueTagLen, readCount);
                    cursor += uniqueTagLen;
                }
                FileInfo fileInfo = new FileInfo(index, fileName, subPackageId, size, uniqueTagLen, uniqueTag);
                fileList.add(fileInfo);
                pos = cursor;
            }
        } catch (OutOfBoundsException e) {
            // Rethrown with the start of the first incomplete entry, so the caller keeps the whole
            // entry's bytes for the next read rather than the offset of the partial field.
            throw new OutOfBoundsException(pos);
        }
        return pos;
    }

    private int processSubPackageData(byte[] data, int readCount)
        throws IOException, NoSuchAlgorithmException {
        // Returns how many unconsumed bytes were moved to the front of data; unzipFile reads the
        // next chunk in after them.
        int pos = 0;
        try {
            if (!gotHead) {
                pos = processHeadInfo(data, pos, readCount);
            }

            if (fileCount == DEFAULT) {
                fileCount = byte4ToInt(data, pos, readCount);
                pos += INTEGER_LENGTH;
            }

            if (fileList.size() != fileCount) {
                pos = processIndexInfo(data, pos, readCount);
            }

        } catch (OutOfBoundsException e) {
            // Moves the unparsed tail to the start of the buffer; e.g. readCount 1024 and e.pos
            // 1000 keep 24 bytes at positions 0 to 23.
            System.arraycopy(data, e.pos, data, 0, readCount - e.pos);
            return readCount - e.pos;
        }

        while (pos < readCount) {
            // Starting a new file takes the size from the next index entry, since files follow in
            // index order.
            if (currentParsedFileLength == DEFAULT) {
                currentParsedFileIndex++;
                currentParsedFileLength = fileList.get(currentParsedFileIndex).size;
            }

            // Example: a 3000-byte file read in full 1024-byte buffers from pos 0. The first two
            // reads add 1024 bytes each, leaving 952; the third writes those 952 bytes, completes
            // the file and continues with the next file from pos 952.
            if (pos + currentParsedFileLength > readCount) {
                unzipCaches.write(data, pos, readCount - pos);
                currentParsedFileLength -= (readCount - pos);
                // Partial file data is fully consumed into unzipCaches, so no bytes are carried
                // over in the buffer.
                return 0;
            } else {
                unzipCaches.write(data, pos, currentParsedFileLength);
                pos += currentParsedFileLength;
                currentParsedFileLength = DEFAULT;
                // write file here
                try {
                    writeFile(unzipCaches.toByteArray(), fileList.get(currentParsedFileIndex));
                } catch (IOException e) {
                    throw new IOException(e);
                } catch (NoSuchAlgorithmException e) {
                    throw new NoSuchAlgorithmException(e);
                }
                unzipCaches.reset();
            }
        }
        return 0;
    }

    private boolean unzipFile(byte[] source) {
        boolean ret = true;
        ByteArrayInputStream bais = new ByteArrayInputStream(source);
        ZipInputStream zipInputStream = new ZipInputStream(bais);
        try {
            // Only the first entry is read, because read returns -1 at the end of the current
            // entry.
            zipInputStream.getNextEntry();
            byte[] byteBuffer = new byte[BUFF_SIZE];
            int remainSize = 0;
            int value;
            int total = 0;
            // Stops before total could exceed MAX_ZIP_SIZE; if no error occurred before that, the
            // method still returns true.
            while (total + BUFF_SIZE <= MAX_ZIP_SIZE) {
                // Reads in after the remainSize leftover bytes that processSubPackageData kept at
                // the start of the buffer.
                value = zipInputStream.read(byteBuffer, remainSize, BUFF_SIZE - remainSize);
                if (value == -1) {
                    break;
                }
                total += value;
                remainSize = processSubPackageData(byteBuffer, remainSize + value);
                // A leftover filling all 1024 bytes leaves no room to read more, so the entry
                // could never be completed.
                if (remainSize >= BUFF_SIZE) {
                    throw new IOException("index entry does not fit in the read buffer");
                }
            }
            zipInputStream.close();
        } catch (Throwable e) {
            ret = false;
            LogUtil.error("LoadSubPackageDownLoadWorker: unzip file error");
            try {
                zipInputStream.close();
            } catch (IOException e1) {
                LogUtil.error("LoadSubPackageDownLoadWorker: re close error");
            }
        }
        return ret;

    }
    private void writeFile(byte[] data, FileInfo fileInfo)
        throws IOException, NoSuchAlgorithmException, RpkIllegalException {

        FileOutputStream fileOutputStream = null;

        try {
            // verify fileHash
            try {
                // The SHA-256 of the file bytes must equal the hash SubPackageManager stores for
                // this index; a mismatch rejects the file before anything is written.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(data);
                String fileHash = Hex.encodeHexString(messageDigest.digest(), false);
                String packageFileHash = SubPackageManager.getInstance().getFileHash(packageName, fileInfo.index);
                if (!fileHash.equals(packageFileHash)) {
                    throw new RpkIllegalException("LoadSubPackageDownLoadWorker: file hash is illegal");
                }
            } catch (NoSuchAlgorithmException e) {
                LogUtil.error("LoadSubPackageDownLoadWorker: get file hash error");
                throw new NoSuchAlgorithmException(e);
            } finally {
                // Cleared on both match and mismatch, so no bytes of this file remain for the next
                // one.
                unzipCaches.reset();
            }

            File appResDir = getAppResDir(context, packageName);
            File targetFile = new File(appResDir, fileInfo.fileName);
            // Rejects index entries whose name resolves outside the app resource directory, e.g.
            // ../other/x.
            if (!isInsideDir(appResDir, targetFile)) {
                throw new RpkIllegalException("LoadSubPackageDownLoadWorker: file path is illegal");
            }
            // create parent dir if not exist
            if (!targetFile.getParentFile().exists() && !targetFile.getParentFile().mkdirs()) {
                LogUtil.error("LoadSubPackageDownLoadWorker: create file dirs error");
                throw new IOException("fail to create parent dir");
            }

            try {
                // An existing file is left as it is and counts as success, so a repeated download
                // does not overwrite it.
                if (!targetFile.createNewFile()) {
                    LogUtil.warn("the file has already exists");
                    return;
                } else {
                    fileOutputStream = new FileOutputStream(targetFile);
                    fileOutputStream.write(data);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    return;
                }
            } catch (IOException e) {
                LogUtil.error("LoadSubPackageDownLoadWorker: write file error");
                throw new IOException(e);
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogUtil.error("LoadSubPackageDownLoadWorker: re close error");
                }
            }
        }
    }

    @Override
    protected int processReceivedData(byte[] data, int readCount) {
        FastLogUtils.iF(TAG, "processReceivedData in LoadSubPackageDownLoadWorker");
        super.processReceivedData(data, readCount);
        // While more bytes are expected than this chunk holds, the chunk is only cached. E.g. with
        // totalLength 2000, 200 cached bytes give 10 percent and a report, while 300 give 15 and
        // no report.
        if (missedByteLength > readCount) {
            downLoadCaches.write(data, 0, readCount);
            missedByteLength -= readCount;
            alreadyCachedLength += readCount;
            int value = (alreadyCachedLength * 100 / totalLength);
            if (value > progress && value % 10 == 0) {
                progress = value;
                SubPackageManager.getInstance().updateSubPackageProgress(packageName, subPackageName, progress,
                    alreadyCachedLength, totalLength);
            }
        } else {
            // Only the missing bytes are taken from the final chunk; anything beyond totalLength
            // is dropped.
            downLoadCaches.write(data, 0, missedByteLength);
            alreadyCachedLength = totalLength;
            missedByteLength = 0;
            boolean unzipResult = unzipFile(downLoadCaches.toByteArray());
            if (unzipResult) {
                SubPackageManager.getInstance().updateSubPackageProgress(packageName, subPackageName, 100,
                    totalLength, totalLength);
            } else {
                // -2 is the progress value this class reports for failure; termination and reset
                // report it as well.
                SubPackageManager.getInstance().updateSubPackageProgress(packageName, subPackageName,
                    -2, totalLength, totalLength);
            }
            downLoadCaches.reset();
            return 0;
        }
        return 0;
    }

    @Override
    public void processTerminatedInfo(String error) {
        FastLogUtils.eF(TAG, "processDownLoadException in LoadSubPackageDownLoadWorker: " + error);
        SubPackageManager.getInstance().updateSubPackageProgress(packageName, subPackageName,
            -2, totalLength, totalLength);
    }

    @Override
    protected void resetCacheData() {
        // Reports failure with the number of bytes cached so far, then discards them.
        SubPackageManager.getInstance().updateSubPackageProgress(packageName, subPackageName,
            -2, alreadyCachedLength, totalLength);
        downLoadCaches.reset();
    }

    @Override
    public void startDownload(String url) {
        // Sends the Range header built in the constructor with the request.
        super.startDownload(url, header);
    }

    private static class FileInfo {
        int index;
        String fileName;
        int size;

        FileInfo(int index, String fileName, int subPackageId, int size, int uniqueTagLen, String uniqueTag) {
            this.index = index;
            this.fileName = fileName;
            this.size = size;
        }
    }
}

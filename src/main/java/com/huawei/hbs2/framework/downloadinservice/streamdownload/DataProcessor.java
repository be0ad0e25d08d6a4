/*
 * Parses an rpk package that arrives in chunks. The package is laid out as a header (start mark
 * 0xBE, signed block, package name, lengths, certificate and file hashes, path relations, app type
 * and extra data), then a file index, then the file bodies back to back. Each header field sits
 * behind a DEFAULT sentinel or a flag, and a read past the buffer throws OutOfBoundsException
 * carrying the restart position. processReceivedData then moves the unread tail to the front, and
 * the caller appends more bytes before calling again. cachedBytes holds, in turn, the signed block
 * for verification, the header bytes hashed against the signed head hash, and each file body until
 * it is complete. In PROCESS_MAIN mode it also builds the subpackage layout, starts a coworker
 * download and unzips each finished subpackage through a second processor in PROCESS_FILE mode,
 * which writes the files and checks their SHA-256 against the host's hash list.
 */
package com.huawei.hbs2.framework.downloadinservice.streamdownload;

import android.text.TextUtils;

import com.huawei.hbs2.framework.downloadinservice.DownloadStatusCallback;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.subpackage.SubPackageManager;
import com.huawei.hbs2.framework.fastdownload.HashUtils;
import com.huawei.hbs2.framework.fastdownload.Hex;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.security.StreamRpkHeadSignedBlockVerifier;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.quickapp.framework.QAEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipInputStream;

/**
 * parses the received rpk stream data
 */
class DataProcessor {

    /**
     * Decodes package names, file names, paths and extra data.
     */
    private static final String CHARSET = "utf-8"; //$NON-NLS-1$
    /**
     * Sentinel for a header field not read yet; each field is parsed only while it still equals
     * this value, so parsing can resume at the right field after a short chunk.
     */
    private static final int DEFAULT = -1;
    private static final int DEFAULT_TYPE = -1;
    private static final int DEFAULT_START_INDEX = 0;
    private static final int DEFAULT_BYTE = -1;
    private static final String DEFAULT_EXTRA = null;
    /**
     * Read buffer size for unzipping, and also the step by which the decompressed size is checked
     * against MAX_ZIP_SIZE.
     */
    private static final int BUFF_SIZE = 1024;
    /**
     * Every int field is 4 bytes, big-endian, as decoded by byte4ToInt.
     */
    private static final int INTEGER_LENGTH = 4;
    private static final int BYTE_LENGTH = 1;//start mark and app type code
    private static final int BOOLEAN_LENGTH = 1; //standalone
    /**
     * File hashes and certificate entries are raw 32-byte values, hex-encoded as they are read.
     */
    private static final int HASH_LENGTH = 32; //hash
    /**
     * Stored as headHash when QAEnvironment.isApkLoader() is true; the signed block is then not
     * verified, and verifyHeadHash skips its comparison.
     */
    private static final String LOCAL_RPK_HASH_UNCHECKED = "LOCAL_RPK_HASH_UNCHECKED"; //$NON-NLS-1$
    /**
     * Cap of 104,857,600 decompressed bytes per subpackage in unzipFile.
     */
    private static final int MAX_ZIP_SIZE = 100 * 1024 * 1024;
    /**
     * Each entry point returns early once this reference is cleared; the host supplies the URL,
     * latches, certificates and hash list.
     */
    private WeakReference<MultiThreadStreamDownload> host;

    private String startPath;
    private File appDir;
    private DownloadStatusCallback downloadStatusCallback;

    /**
     * Set once onHeadIndexParsed has run, so the subpackage layout is registered and the coworker
     * is started only once.
     */
    private boolean hasInit = false;
    /**
     * Guards the one-time hand-off of hashList to SubPackageManager.
     */
    private boolean hasStoreHash = false;
    /**
     * Once true, later calls skip processHeadInfo and go straight to the file count and index.
     */
    private boolean gotHead = false;
    /**
     * Makes readyToWrite run only once, on the first pass that gets past the hash list.
     */
    private boolean gotHashList = false;
    private boolean verifyHeadHash = false;
    //marks whether the head hash has been verified
    private int endIndex = -1;
    //end index of a data scope
    //sign block's length, partial hashCode + certificate.der length
    private int signBlockLength = DEFAULT;
    // mark the total sign block's length, not partial
    private int totalSignBlockLength = DEFAULT;
    // mark the total path length
    private int totalPathLength = 0;
    //start position
    private int startMark = DEFAULT;
    /**
     * Read in both PROCESS_MAIN and PROCESS_FILE; in PROCESS_MAIN it is copied to indexTotalLength
     * for the data-section offset.
     */
    private int indexLength = DEFAULT;
    //total size of all files in rpk
    private int dataLength = DEFAULT;

    /**
     * Byte size of the certificate area, which must be a multiple of 32.
     */
    private int certificateLength = DEFAULT;
    //whole size
    private List<String> certificates = new ArrayList<String>(); //certificates
    /**
     * First certificate hash; null until parsed, and then compared with the host's certificate.
     */
    private String certificate;
    /**
     * Keeps the package name from being read twice when the header spans several chunks.
     */
    private boolean packageNameParsed = false;

    /**
     * May be null when the second constructor is used; processPackageName then fills it from the
     * header.
     */
    private String packageName;
    /**
     * Part of the data-section offset computed in onHeadIndexParsed.
     */
    private int packageNameLength = DEFAULT;

    /**
     * Number of 32-byte file hashes that follow; hashList is filled up to this count.
     */
    private int hashCount = DEFAULT;

    /**
     * Number of index entries; processReceivedData keeps parsing the index until fileList reaches
     * this size.
     */
    private int fileCount = DEFAULT;
    //number of files
    private int appTypeCode = DEFAULT;
    //app type code
    private int extraDataLength = DEFAULT;
    //the length of data unused
    private String extraData = DEFAULT_EXTRA;
    //data unused
    private int indexTotalLength = DEFAULT;
    /**
     * Sum of all file name lengths seen in the index.
     */
    private int totalNameSize = 0;
    //the total length of names
    private int certificatesCount = 0;
    /**
     * Number of path relation records; relationTable is filled up to this count.
     */
    private int pathCount = DEFAULT;
    /**
     * Bytes of the current file body still missing; DEFAULT between files, which tells the body
     * loop to start the next file.
     */
    private int currentParsedFileLength = DEFAULT;

    /**
     * Full length of the current file, kept for progress percentages once currentParsedFileLength
     * starts shrinking.
     */
    private int totalFileLength = DEFAULT;
    /**
     * Starts at -1 and is incremented before each file, so the first body is file 0.
     */
    private int currentParsedFileIndex = DEFAULT;
    /**
     * Index entries in stream order; in PROCESS_MAIN and PROCESS_FILE, body i uses entry i's size.
     */
    private List<FileInfo> fileList = new ArrayList<FileInfo>();
    /**
     * Set from the verified signed block, or to LOCAL_RPK_HASH_UNCHECKED; while it is empty,
     * processHeadInfo keeps reading the sign block.
     */
    private String headHash;
    //expected hash of the head info
    private List<String> hashList = new ArrayList<String>();
    //hash values of the files
    private List<PathRelation> relationTable = new ArrayList<PathRelation>();//relation of path
    /**
     * Per-file body lengths used instead of fileList in PROCESS_PKG, where no index is parsed;
     * setLengthInfo must be called first.
     */
    private int[] lengthInfo;
    //the array contains all the files lengths
    private ByteArrayOutputStream cachedBytes = new ByteArrayOutputStream();
    /**
     * Last reported percentage; -1 lets the first multiple of 10, including 0, be reported.
     */
    private int progress = -1;


    /**
     * @param packageName package name of the rpk
     * @param appDir the directory to save files of the rpk
     * @param startPath start path of the rpk
     * @param downloadStatusCallback the callback for status report
     */
    DataProcessor(String packageName, File appDir, String startPath, DownloadStatusCallback downloadStatusCallback,
            MultiThreadStreamDownload downloader) {
        // A non-empty packageName here is only compared with the header's name; a mismatch is
        // logged, and the header's name is then used anyway.
        this.appDir = appDir;
        this.startPath = startPath;
        this.packageName = packageName;
        this.downloadStatusCallback = downloadStatusCallback;
        // The downloader is held weakly and is checked on each call.
        this.host = new WeakReference<MultiThreadStreamDownload>(downloader);
    }

    /**
     * @param appDir the directory to save files of the rpk
     * @param startPath start path of the rpk
     * @param downloadStatusCallback the callback for status report
     */
    DataProcessor(File appDir, String startPath, DownloadStatusCallback downloadStatusCallback, MultiThreadStreamDownload downloader) {
        // packageName stays null, so processPackageName takes the header's name and moves appDir
        // into a subdirectory of that name.
        this.appDir = appDir;
        this.startPath = startPath;
        this.downloadStatusCallback = downloadStatusCallback;
        this.host = new WeakReference<MultiThreadStreamDownload>(downloader);
    }

    /**
     * byte[] to int
     *
     * @param data data to process
     * @param pos current position of the data
     * @param totalLength total length of the data
     * @return the corresponding int value of the first byte
     */
    private int byte1ToInt(byte[] data, int pos, int totalLength) {
        // Throws with pos when pos is at or past totalLength, so the caller resumes at this byte
        // once more data is in; the mask gives 0..255, so a byte 0xFF reads as 255.
        if (pos >= totalLength) {
            throw new OutOfBoundsException(pos);
        }
        return data[pos] & 0xff;
    }

    /**
     * Same read as above, except that when needCache is true (PROCESS_MAIN) the byte is also added
     * to the bytes covered by the head hash.
     */
    private int byte1ToInt(byte[] data, int pos, int totalLength, boolean needCache) {
        if (pos >= totalLength) {
            throw new OutOfBoundsException(pos);
        }
        if (needCache) {
            cachedBytes.write(data, pos, BYTE_LENGTH);
        }
        return data[pos] & 0xff;
    }

    /**
     * byte[] to int
     *
     * @param data data to process
     * @param pos current position of the data
     * @param totalLength total length of the data
     * @return the corresponding int value of the first four bytes
     */
    private int byte4ToInt(byte[] data, int pos, int totalLength, boolean needCache) {
        // Requires pos + 4 to be below totalLength; otherwise the thrown pos makes the caller
        // re-read the whole int later.
        if (pos + INTEGER_LENGTH >= totalLength) {
            throw new OutOfBoundsException(pos);
        }
        if (needCache) {
            cachedBytes.write(data, pos, INTEGER_LENGTH);
        }
        // Big-endian: bytes 00 00 01 02 give 258; a first byte of 0x80 or above gives a negative
        // int.
        return ((data[pos] & 0xff) << 24)
                | ((data[pos + 1] & 0xff) << 16)
                | ((data[pos + 2] & 0xff) << 8)
                | (data[pos + 3] & 0xff);
    }

    /**
     * byte[] to boolean
     *
     * @param data data to process
     * @param pos current position of the data
     * @param totalLength total length of the data
     * @return the corresponding boolean value of the first byte
     */
    private boolean byteToBoolean(byte[] data, int pos, int totalLength) {
        if (pos >= totalLength) {
            throw new OutOfBoundsException(pos);
        }
        // Any nonzero byte reads as true.
        return data[pos] != 0;
    }

    /**
     * byte[] to String
     *
     * @param data data to process
     * @param pos current position of the data
     * @param length length of string
     * @param totalLength total length of the data
     * @return the corresponding String value of the following bytes
     */
    private String byteToString(byte[] data, int pos, int length, int totalLength, boolean needCache) {
        // The check covers the whole string, so a name is never decoded from a partial buffer.
        if (pos + length >= totalLength) {
            throw new OutOfBoundsException(pos);
        }

        String text = null;
        if (needCache) {
            cachedBytes.write(data, pos, length);

        }
        try {
            // UTF-8 is a charset every Java platform must support, so the null return after the
            // catch is not expected.
            text = new String(data, pos, length, CHARSET);
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("fail to encode string: " + e.getMessage());
        }
        return text;
    }

    private List<String> getCertificates(byte[] data, int pos, int totalLength, boolean needCache) {
        // The whole certificate area must be in the buffer before any entry is read.
        if (pos + certificateLength >= totalLength) {
            throw new OutOfBoundsException(pos);
        }

        if (needCache) {
            cachedBytes.write(data, pos, certificateLength);
        }
        // certificateLength must be a whole number of 32-byte entries: 64 bytes gives
        // certificatesCount 2, and 40 bytes is rejected.
        if (certificateLength % HASH_LENGTH != 0) {
            throw new RpkIllegalException("the certificateLength length is illeagal");
        }
        certificatesCount = certificateLength / HASH_LENGTH;
        int curCertSize = certificates.size();

        // Adds only the entries not already in the list, reading consecutive 32-byte slices from
        // pos; certificatesCount is also used by onHeadIndexParsed in the offset sum.
        for (int i = 0; i < certificatesCount - curCertSize; i++) {
            String certificate = getFileHash(data, pos, totalLength, false);
            LogUtil.warn("DataProcessor.getCertificates certificate:" + certificate);
            certificates.add(certificate);
            pos += HASH_LENGTH;
        }

        return certificates;
    }

    /**
     * get SHA-256 hash of file or certificate
     *
     * @param data data to process
     * @param pos current position of the data
     * @param totalLength total length of the data
     * @return corresponding hash value of the following 32 bytes
     */
    private String getFileHash(byte[] data, int pos, int totalLength, boolean needCache) {
        if (pos + HASH_LENGTH >= totalLength) {
            throw new OutOfBoundsException(pos);
        }
        if (needCache) {
            cachedBytes.write(data, pos, HASH_LENGTH);
        }
        // Copies the 32 raw bytes and hex-encodes them into a 64-character string, the form
        // compared with computed digests.
        byte[] tmpData = new byte[HASH_LENGTH];
        System.arraycopy(data, pos, tmpData, 0, HASH_LENGTH);
        return Hex.encodeHexString(tmpData, false);
    }

    /**
     * Reads two consecutive ints as a pair, after checking that all 8 bytes are present.
     */
    private int[] getRelation(byte[] data, int pos, int totalLength, boolean needCache) {
        if (pos + INTEGER_LENGTH * 2 >= totalLength) {
            throw new OutOfBoundsException(pos);
        }
        if (needCache) {
            cachedBytes.write(data, pos, INTEGER_LENGTH * 2);
        }
        int originLength = byte4ToInt(data, pos, totalLength, false);
        pos += INTEGER_LENGTH;
        int endLength = byte4ToInt(data, pos, totalLength, false);
        return new int[] {originLength, endLength};
    }

    /**
     * get the name of the subpackage at the given index
     *
     * @param index the index of subPackage in this package
     */
    private String getSubPackageName(int index) {
        // Looks up the name by position in the list that processFileList registered through
        // addSubPackageName.
        return SubPackageManager.getInstance().getSubPackageName(packageName, index);
    }

    private void onHeadIndexParsed() {
        if (host == null || host.get() == null) {
            return;
        }

        // Absolute stream offset where the file bodies begin: sign block plus start mark, eight
        // int fields, then the variable parts. Example: sign block 100, name 10, 2 hashes plus 1
        // certificate (96), paths totalling 20 in 2 records (16), no extra data, index 50 gives
        // 100+1+32+10+96+20+16+1+0+50 = 326.
        int start = totalSignBlockLength + BYTE_LENGTH + INTEGER_LENGTH * 8 + packageNameLength + (hashCount + certificatesCount) * HASH_LENGTH + totalPathLength + pathCount * INTEGER_LENGTH * 2
                + BYTE_LENGTH + extraDataLength + indexTotalLength;
        // Groups the relation paths by subpackage index, so each subpackage gets the list of paths
        // that belong to it.
        Map<Integer, List<String>> relationTables4Separate = new HashMap<Integer, List<String>>();
        for (PathRelation path : relationTable) {
            List<String> pathList = relationTables4Separate.get(path.packageIndex);
            if (pathList == null) {
                pathList = new ArrayList<String>();
                relationTables4Separate.put(path.packageIndex, pathList);
            }
            pathList.add(path.path);
        }

        StreamPkgInfo pkgInfo = new StreamPkgInfo();
        pkgInfo.setPackageName(packageName);
        List<StreamPkgInfo.Subpackage> subpackages = new ArrayList<StreamPkgInfo.Subpackage>();
        pkgInfo.setSubPackages(subpackages);
        // Builds one Subpackage per index entry; the entry's offset is relative to the data
        // section, so start makes it absolute in the stream.
        for (FileInfo file : fileList) {
            StreamPkgInfo.Subpackage subpackage = new StreamPkgInfo.Subpackage();
            subpackage.setIndex(file.index);
            subpackage.setLength(file.size);
            subpackage.setOffset(file.offset + start);
            subpackage.setStandalone(file.standalone);
            subpackage.setPackageName(file.fileName);

            List<String> pathList = relationTables4Separate.get(file.index);
            subpackage.setPathList(pathList);
            subpackages.add(subpackage);
        }
        // A fresh single-thread executor is handed to SubPackageManager along with the layout.
        ExecutorService coworkerExecutor = Executors.newSingleThreadExecutor();
        SubPackageManager.getInstance().initStreamInfo(coworkerExecutor, pkgInfo);
        SubPackageManager.getInstance().setUrl(packageName, host.get().packageUrl);
        // Runs after initStreamInfo and setUrl, because startCoworkerDownLoad queries the same
        // manager for the start subpackage's size.
        startCoworkerDownLoad(startPath);
    }

    /**
     * Each index entry is: index (4), name length (4), name, offset (4), size (4), a standalone
     * byte in PROCESS_MAIN only, extra length (4), extra bytes. Parsing resumes after the entries
     * already in fileList.
     */
    private int processFileList(byte[] data, int pos, int totalLength, ProcessModel model) {
        try {
            int start = pos;
            int curIndexSize = fileList.size();
            boolean standalone = false;
            FileInfo file = null;
            int extraDataLen = 0;
            String extraData = null;
            for (int i = 0; i < fileCount - curIndexSize; i++) {
                int index = byte4ToInt(data, start, totalLength, false);
                start += INTEGER_LENGTH;
                int lenOfFileName = byte4ToInt(data, start, totalLength, false);
                start += INTEGER_LENGTH;
                String fileName = byteToString(data, start, lenOfFileName, totalLength, false);
                start += lenOfFileName;
                int offset = byte4ToInt(data, start, totalLength, false);
                start += INTEGER_LENGTH;
                int fileSize = byte4ToInt(data, start, totalLength, false);
                start += INTEGER_LENGTH;

                // Only the main stream's index has the standalone byte; in PROCESS_FILE every
                // entry keeps standalone false.
                if (ProcessModel.PROCESS_MAIN.equals(model)) {
                    standalone = byteToBoolean(data, start, totalLength);
                    start += 1;
                }
                extraDataLen = byte4ToInt(data, start, totalLength, false);
                start += INTEGER_LENGTH;
                extraData = null;
                if (extraDataLen > 0) {
                    extraData = byteToString(data, start, extraDataLen, totalLength, false);
                    start += extraDataLen;
                }
                file = new FileInfo(index, fileName, offset, fileSize, standalone, extraDataLen, extraData);
                totalNameSize += lenOfFileName;
                fileList.add(file);
                if (model == ProcessModel.PROCESS_MAIN) {
                    // The whole entry, from pos to start, is added to the head-hash bytes only
                    // after it parsed completely, so a half-read entry never reaches cachedBytes.
                    cachedBytes.write(data, pos, start - pos);
                    SubPackageManager.getInstance().addSubPackageName(packageName, fileName);
                }
                // pos advances only past complete entries, so the rethrow below resumes at the
                // start of the unfinished entry, which is then parsed again whole.
                pos = start;
            }
        } catch (OutOfBoundsException e) {
            throw new OutOfBoundsException(pos);
        }
        return pos;
    }

    private int processHeadInfo(byte[] data, int pos, int totalLength, ProcessModel model) {
        if (host == null || host.get() == null) {
            return 0;
        }

        if (startMark == DEFAULT) {
            // The start mark is checked for both PROCESS_MAIN and PROCESS_FILE; it is read without
            // caching, so it is outside the head hash.
            startMark = byte1ToInt(data, pos, totalLength);
            pos++;
            if (startMark != 0xBE) {
                throw new RpkIllegalException("rpk file is illegal");
            }
        }

        // Only the main stream's header bytes are collected for hashing.
        boolean needCache = model == ProcessModel.PROCESS_MAIN;
        if (model == ProcessModel.PROCESS_MAIN) { // mark head index
            // Once the sign block is verified, headHash is set and the block is skipped on later
            // calls.
            if (TextUtils.isEmpty(headHash)) {
                pos = processSignBlock(data, pos, totalLength);
            }
            pos = processPackageName(data, pos, totalLength, needCache);
        }

        if (indexLength == DEFAULT) {
            // indexLength and dataLength are the only header fields in PROCESS_FILE data; the
            // remaining fields are read only in PROCESS_MAIN.
            indexLength = byte4ToInt(data, pos, totalLength, needCache);
            pos += INTEGER_LENGTH;
        }
        if (dataLength == DEFAULT) {
            dataLength = byte4ToInt(data, pos, totalLength, needCache);
            pos += INTEGER_LENGTH;
        }

        if (ProcessModel.PROCESS_MAIN == model) {
            indexTotalLength = indexLength;
            if (certificateLength == DEFAULT) {
                certificateLength = byte4ToInt(data, pos, totalLength, needCache);
                pos += INTEGER_LENGTH;
            }

            if (this.certificate == null) {
                // A mismatch with a certificate the host already holds rejects the package;
                // otherwise the host adopts this certificate and the full list.
                certificates = getCertificates(data, pos, totalLength, needCache);
                certificate = certificates.get(0);

                if (!TextUtils.isEmpty(host.get().certificate) && !certificate.equals(host.get().certificate)) {
                    throw new RpkIllegalException("verify certificate fail");
                }

                host.get().certificate = certificate;
                host.get().certificates = certificates;
                // pos skips the full area even though getCertificates only read the entries it was
                // missing.
                pos += certificateLength;
            }

            if (hashCount == DEFAULT) {
                hashCount = byte4ToInt(data, pos, totalLength, needCache);
                pos += INTEGER_LENGTH;
            }

            int curFileHashSize = hashList.size();

            // Reads only the hashes not collected yet, so a header split across chunks continues
            // where it stopped.
            for (int i = 0; i < hashCount - curFileHashSize; i++) {
                String hashValue = getFileHash(data, pos, totalLength, needCache);
                hashList.add(hashValue);
                pos += HASH_LENGTH;
            }



            if (!gotHashList) {
                // Hands the completed hash list to the host once, after every hash has been read.
                host.get().readyToWrite(hashList);
                gotHashList = true;
            }

            if (pathCount == DEFAULT) {
                pathCount = byte4ToInt(data, pos, totalLength, needCache);
                pos += INTEGER_LENGTH;
            }
            PathRelation path = null;
            int curRelationSize = relationTable.size();

            // Each record is packageIndex (4), pathLength (4), path bytes. For example, index 1
            // with a 5-byte path is 13 bytes, all added to cachedBytes at once after the record is
            // known to be complete.
            for (int i = 0; i < pathCount - curRelationSize; i++) {
                if (((pos) + INTEGER_LENGTH * 2) >= totalLength) {
                    throw new OutOfBoundsException(pos);
                }
                path = new PathRelation();
                path.packageIndex = byte4ToInt(data, pos, totalLength, false);
                pos += INTEGER_LENGTH;
                int pathLength = byte4ToInt(data, pos, totalLength, false);
                // A zero or negative path length is reported like a short buffer, with the restart
                // position at the start of the record.
                if (pathLength > 0) {
                    if (((pos + INTEGER_LENGTH) + pathLength) >= totalLength) {
                        throw new OutOfBoundsException(pos - INTEGER_LENGTH);
                    }
                    pos += INTEGER_LENGTH;
                    path.path = byteToString(data, pos, pathLength, totalLength, false);
                    cachedBytes.write(data, pos - INTEGER_LENGTH * 2, pathLength + INTEGER_LENGTH * 2);
                    pos += pathLength;
                    totalPathLength += pathLength;
                    relationTable.add(path);
                } else {
                    throw new OutOfBoundsException(pos - INTEGER_LENGTH);
                }
            }

            if (appTypeCode == DEFAULT) {
                appTypeCode = byte1ToInt(data, pos, totalLength, needCache);
                pos += BYTE_LENGTH;
            }

            if (extraDataLength == DEFAULT) {
                extraDataLength = byte4ToInt(data, pos, totalLength, needCache);
                pos += INTEGER_LENGTH;
            }

            // Extra data is read only when its length is positive and it has not been read on an
            // earlier pass.
            if (extraDataLength > 0 && TextUtils.isEmpty(extraData)) {
                extraData = byteToString(data, pos, extraDataLength, totalLength, needCache);
                pos += extraDataLength;
            }
        }
        // Marks the header as done, so later calls skip processHeadInfo.
        gotHead = true;

        return pos;
    }

    private int processPackageName(byte[] data, int pos, int totalLength, boolean needCache) {
        if (!packageNameParsed) {
            packageNameLength = byte4ToInt(data, pos, totalLength, needCache);

            // The name bytes must all be present before anything is decoded.
            if ((pos + INTEGER_LENGTH + packageNameLength) > totalLength) {
                throw new OutOfBoundsException(pos);
            }

            String parsedPackageName = byteToString(data, pos + INTEGER_LENGTH, packageNameLength, totalLength, needCache);
            pos += INTEGER_LENGTH + packageNameLength;

            if (!parsedPackageName.equals(packageName)) {
                // With a caller-supplied name, a mismatch is only logged; lines below still
                // replace packageName with the parsed one.
                if (!TextUtils.isEmpty(packageName)) {
                    LogUtil.error("PackageName parsed from rpk header: " + parsedPackageName
                            + " is not the same as param: " + packageName);
                } else {
                    if (host != null && host.get() != null) {
                        // With no supplied name, files go under appDir/parsedName; the canonical
                        // path must stay inside appDir, so a name like ../x is rejected.
                        File newAppDir = new File(appDir.getPath() + File.separator + parsedPackageName);
                        if (!isInDirectory(appDir, newAppDir)) {
                            throw new RpkIllegalException("rpk package name is illegal");
                        }
                        appDir = newAppDir;
                        host.get().setAppDir(newAppDir);
                    }
                }
                LogUtil.info("Use parsed package name: " + parsedPackageName);
                packageName = parsedPackageName;
            }

            packageNameParsed = true;
        }
        return pos;
    }

    private int processSignBlock(byte[] data, int pos, int totalLength) {
        // The length prefix is read once and is not part of the signed bytes.
        if (signBlockLength == DEFAULT) {
            signBlockLength = byte4ToInt(data, pos, totalLength, false);
            totalSignBlockLength = signBlockLength;
            pos += INTEGER_LENGTH;
        }

        // A partial sign block is cached, its remaining length is reduced and the whole buffer is
        // reported consumed; the next chunk continues the block. totalSignBlockLength keeps the
        // full size for the offset sum.
        if (pos + signBlockLength > totalLength) {
            cachedBytes.write(data, pos, totalLength - pos);
            signBlockLength -= (totalLength - pos);

            return totalLength;
        } else {
            cachedBytes.write(data, pos, signBlockLength);
            pos = pos + signBlockLength;
        }

        if (!QAEnvironment.isApkLoader()) {
            try {
                // Verifies the gathered block and extracts the expected head hash. Any failure,
                // including an empty result, ends as the "verify sign info err" exception.
                headHash = StreamRpkHeadSignedBlockVerifier.verifyAndDecodeSignedBlock(cachedBytes.toByteArray());
                if (TextUtils.isEmpty(headHash)) {
                    throw new RpkIllegalException("verify sign info fail");//$NON-NLS-1$
                }
            } catch (Throwable e) {
                throw new RpkIllegalException("verify sign info err");//$NON-NLS-1$
            } finally {
                // Clearing the cache here makes the head hash cover only the bytes after the sign
                // block.
                cachedBytes.reset();
            }
        } else {
            headHash = LOCAL_RPK_HASH_UNCHECKED;
            cachedBytes.reset();
        }

        return pos;
    }

    private void startCoworkerDownLoad(final String startPath) {
        if (host == null || host.get() == null) {
            return;
        }

        // The returned array is start subpackage index, its byte range, then optional per-file
        // lengths from position 2 on.
        int[] temp = SubPackageManager.getInstance().getSubPackageSize(packageName, startPath);
        final int startIndex = temp[0];
        final int startRange = temp[1];
        int[] coworkerLengthInfo = null;
        // The length tail is copied only when index or range is nonzero and the array has more
        // than two elements; otherwise the coworker gets null.
        if (startIndex != 0 || startRange != 0) {
            if (temp.length > 2) {
                coworkerLengthInfo = new int[temp.length - 2];
                System.arraycopy(temp, 2, coworkerLengthInfo, 0, temp.length - 2);
            }
        }
        final int[] finalCooperLengthInfo = coworkerLengthInfo;

        // The main stream stops after the subpackage before the start one: startIndex 3 gives
        // endIndex 2, while startIndex 0 gives -1, which equals DEFAULT and disables that stop.
        endIndex = startIndex - 1;
        host.get().setNeedInit(false);

        // A coworker thread downloads the start subpackage only for a non-empty startPath with a
        // positive range; otherwise both latches are released at once.
        if (startRange > 0 && !TextUtils.isEmpty(startPath)) {
            Thread coworkerThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    MultiThreadDownloadCoworker downloadCoworker = new MultiThreadDownloadCoworker(host.get(), appDir,
                            downloadStatusCallback, packageName, startRange, startIndex, finalCooperLengthInfo, startPath);

                    downloadCoworker.startDownload(host.get().packageUrl);
                }

            });
            coworkerThread.setName("coworkerThread");
            // If the coworker thread dies with an exception, both host latches are still counted
            // down, so threads waiting on them are released.
            coworkerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    LogUtil.error("startCoworkerDownLoad" + " UncaughtExceptionHandler throwable:" + ex.getMessage());
                    host.get().countDownLatchAllFinish.countDown();
                    host.get().countDownLatchNeededFinished.countDown();
                }
            });
            coworkerThread.start();

        } else {
            host.get().countDownLatchAllFinish.countDown();
            host.get().countDownLatchNeededFinished.countDown();
        }
    }

    int processReceivedData(byte[] data, int totalLength, ProcessModel model, int lastCycleSize) {
        // With protectMultiThread false, onHeadIndexParsed never runs, so no coworker is started
        // through this overload.
        return processReceivedData(data, totalLength, model, lastCycleSize, false);
    }

    private boolean unzipFile(byte[] data) {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ZipInputStream zipIn = new ZipInputStream(bis);

        try {
            zipIn.getNextEntry();

            byte[] tmp = new byte[BUFF_SIZE];
            int len = 0;
            // A fresh processor in PROCESS_FILE mode parses the entry's own header and index, and
            // writes each file.
            DataProcessor helper = new DataProcessor(this.appDir, this.startPath, this.downloadStatusCallback, this.host.get());
            int totalZipSize = 0;
            int pos = 0;
            // The helper returns how many unparsed bytes it moved to the front of tmp; pos then
            // makes the next read append after them.
            while (totalZipSize + BUFF_SIZE <= MAX_ZIP_SIZE && (len = zipIn.read(tmp, pos, BUFF_SIZE - pos)) != -1){
                pos += len;
                pos = helper.processReceivedData(tmp, pos, ProcessModel.PROCESS_FILE, 0);
                totalZipSize += len;
            }
            // Reaching the size cap is reported as a failed unzip, even if the entry had more
            // data.
            if (totalZipSize + BUFF_SIZE > MAX_ZIP_SIZE) {
                LogUtil.error("unzip file error: the size is bigger than the max size");
                return false;
            }

            zipIn.close();
            return true;
        } catch (Throwable e) {
            LogUtil.error("unzip file error");
        } finally {
            try {
                zipIn.close();
            } catch (IOException e) {
                LogUtil.error("re close error");
            }
        }
        return false;
    }

    int processReceivedData(byte[] data, int totalLength, ProcessModel model, int lastCycleSize, boolean protectMultiThread) {
        // Returns 0 when the host is gone, so the caller carries nothing over.
        if (host == null || host.get() == null) {
            return 0;
        }

        int pos = 0;
        try {
            // PROCESS_PKG data has no header or index; its body lengths come from lengthInfo.
            if (model != ProcessModel.PROCESS_PKG) {
                if (!gotHead) {

                    pos = processHeadInfo(data, pos, totalLength, model);
                }
                if (fileCount == DEFAULT) {
                    // The file count belongs to the head-hash bytes only in PROCESS_MAIN.
                    fileCount = byte4ToInt(data, pos, totalLength, model == ProcessModel.PROCESS_MAIN);
                    pos += INTEGER_LENGTH;
                }
                if (fileList.size() != fileCount) {
                    pos = processFileList(data, pos, totalLength, model);
                }

                if (model == ProcessModel.PROCESS_MAIN) {
                    if (!verifyHeadHash) {
                        // Runs once the index is complete, over every cached header byte after the
                        // sign block; a mismatch throws RpkIllegalException.
                        verifyHeadHash();
                    }
                    if (!hasInit && protectMultiThread) {
                        onHeadIndexParsed();
                        hasInit = true;
                    }
                    if (!hasStoreHash) {
                        SubPackageManager.getInstance().setFileHashList(packageName, hashList);
                        hasStoreHash = true;
                    }
                }
            }
        } catch (OutOfBoundsException e) {
            // Moves the unread tail [e.pos, totalLength) to the start of data and returns its
            // length; with totalLength 1000 and e.pos 990, 10 bytes move and 10 is returned.
            System.arraycopy(data, e.pos, data, 0, totalLength - e.pos);
            return totalLength - e.pos;
        }

        int ret = 0;
        // Body loop: each file is gathered in cachedBytes until its full length has arrived,
        // possibly over several calls.
        while (pos < totalLength) {
            if (this.currentParsedFileLength == DEFAULT) {
                this.currentParsedFileIndex++;
                if (model == ProcessModel.PROCESS_PKG) {
                    // In PROCESS_PKG, lengthInfo must hold an entry for every file in the stream,
                    // or this index lookup fails.
                    this.currentParsedFileLength = lengthInfo[this.currentParsedFileIndex];
                } else {
                    this.currentParsedFileLength = fileList.get(this.currentParsedFileIndex).size;
                }
                this.totalFileLength = this.currentParsedFileLength;
            }

            // The first model to claim a subpackage becomes its source (model.ordinal()); other
            // models still read its bytes but do not report or unzip it.
            if (model != ProcessModel.PROCESS_FILE) {
                int source = SubPackageManager.getInstance()
                             .getSubPackageSource(packageName, getSubPackageName(this.currentParsedFileIndex + lastCycleSize));

                if (source == DEFAULT) {
                    boolean result = SubPackageManager.getInstance().setSubPackageSource(packageName,
                            getSubPackageName(this.currentParsedFileIndex + lastCycleSize), model.ordinal());
                    if (result) {
                        this.progress = -1;
                        LogUtil.debug("successfully set source: " + model.ordinal());
                    }
                }
            }

            // The file runs past this buffer: the rest is cached, the missing count shrinks, and
            // the loop exits with 0, since nothing is left to carry over.
            if (pos + this.currentParsedFileLength > totalLength) {
                cachedBytes.write(data, pos, totalLength - pos);
                this.currentParsedFileLength -= totalLength - pos;
                if (model != ProcessModel.PROCESS_FILE) {
                    int source = SubPackageManager.getInstance()
                                 .getSubPackageSource(packageName, getSubPackageName(currentParsedFileIndex + lastCycleSize));

                    if (source == model.ordinal()) {
                        // The long cast keeps bytes × 100 from overflowing: 600 of 2000 received
                        // gives 30, which is reported only if above the last value and a multiple
                        // of 10.
                        int percent = (int) (((long) (this.totalFileLength - this.currentParsedFileLength) * 100) / this.totalFileLength);
                        if (percent > this.progress && percent % 10 == 0) {
                            this.progress = percent;
                            SubPackageManager.getInstance().updateSubPackageProgress(packageName,
                                    getSubPackageName(this.currentParsedFileIndex + lastCycleSize), this.progress,
                                    (this.totalFileLength - this.currentParsedFileLength), this.totalFileLength);
                        }
                    }
                }
                break;
            } else {
                // The file ends inside this buffer, so its remaining bytes complete it.
                cachedBytes.write(data, pos, this.currentParsedFileLength);
            }

            pos += this.currentParsedFileLength;
            this.currentParsedFileLength = DEFAULT;

            // PROCESS_FILE writes the completed file; other models unzip the completed subpackage
            // only when they own its source.
            if (ProcessModel.PROCESS_FILE == model) {
                writeFile(cachedBytes.toByteArray(), fileList.get(this.currentParsedFileIndex));
            } else {
                int source = SubPackageManager.getInstance()
                             .getSubPackageSource(packageName, getSubPackageName(currentParsedFileIndex + lastCycleSize));
                if (source == model.ordinal()) {
                    boolean unzipSuccess = unzipFile(cachedBytes.toByteArray());

                    // On success, progress is set to 100 and message 11 is sent; on failure,
                    // progress is -2 and message 10.
                    if (unzipSuccess) {
                        SubPackageManager.getInstance().updateSubPackageProgress(packageName,
                                getSubPackageName(currentParsedFileIndex + lastCycleSize), 100, this.totalFileLength, this.totalFileLength);
                        // With a startPath and the first file, PROCESS_PKG releases
                        // countDownLatchNeededFinished, while PROCESS_MAIN blocks until it is
                        // released before reporting.
                        if (!TextUtils.isEmpty(startPath) && currentParsedFileIndex == 0) {
                            if (ProcessModel.PROCESS_PKG == model) {
                                if (host.get().countDownLatchNeededFinished != null) {
                                    host.get().countDownLatchNeededFinished.countDown();
                                }
                            } else {
                                if (host.get().countDownLatchNeededFinished != null) {
                                    try {
                                        host.get().countDownLatchNeededFinished.await();
                                    } catch (InterruptedException e) {
                                        LogUtil.error("failed to execute await operation");
                                    }
                                }
                            }
                        }

                        // With more than one certificate the whole list is sent; otherwise only
                        // the first certificate.
                        if (this.certificates != null && this.certificates.size() > 1) {
                            host.get().sendStreamMessageWithCertificates(11, getSubPackageName(currentParsedFileIndex + lastCycleSize),
                                    currentParsedFileIndex + lastCycleSize, this.certificates);
                        } else {
                            host.get().sendStreamMessage(11, getSubPackageName(currentParsedFileIndex + lastCycleSize),
                                    currentParsedFileIndex + lastCycleSize, this.certificate);
                        }
                    } else {
                        SubPackageManager.getInstance().updateSubPackageProgress(packageName,
                                getSubPackageName(currentParsedFileIndex + lastCycleSize), -2, this.totalFileLength, this.totalFileLength);
                        host.get().sendStreamMessage(10, getSubPackageName(currentParsedFileIndex + lastCycleSize),
                                currentParsedFileIndex + lastCycleSize, null);
                    }
                }

                // For app type 1, the main stream stops after its first subpackage and returns -2
                // instead of a carry-over count.
                if (appTypeCode == 1 && model == ProcessModel.PROCESS_MAIN && currentParsedFileIndex == 0) {
                    ret = -2;
                    cachedBytes.reset();
                    break;
                }
                // The main stream also stops after endIndex, leaving later subpackages to the
                // coworker started in startCoworkerDownLoad.
                if (model == ProcessModel.PROCESS_MAIN && endIndex != DEFAULT && currentParsedFileIndex == endIndex) {
                    ret = -2;
                    cachedBytes.reset();
                    break;
                }
            }
            // Clears the completed body so the next file starts with an empty cache.
            cachedBytes.reset();
        }
        return ret;
    }

    private void verifyHeadHash() {
        if (!QAEnvironment.isApkLoader()) {
            // The SHA-2 digest of the cached header bytes must equal the hash taken from the
            // signed block.
            String headHashCode = Hex.encodeHexString(HashUtils.digestSha2(cachedBytes.toByteArray()), false);
            if (!headHashCode.equals(headHash)) {
                throw new RpkIllegalException("head info is illegal");
            }
        }

        // The reset runs on both paths, so the body loop starts with an empty cache.
        cachedBytes.reset();
        verifyHeadHash = true;
    }

    /**
     * write file byte stream to file
     *
     * @param data data needed to be write to file
     * @param file FileInfo contains the information of file
     */
    private void writeFile(byte[] data, FileInfo file) {
        int index = file.index;
        String fileName = file.fileName;
        // Waits on countDownLatch4Write while the host has no hash list; if it is still empty
        // afterwards, the write is refused.
        if (host.get().hashList == null || host.get().hashList.size() == 0) {
            try {
                host.get().countDownLatch4Write.await();
            } catch (InterruptedException e) {
                LogUtil.error("await Interrupted error");
            }
        }

        if (host.get().hashList == null || host.get().hashList.size() == 0) {
            throw new RpkIllegalException("hashList is none");
        }

        // The canonical target must stay under appDir, so an index name such as ../x is rejected
        // before anything is created.
        File theFile = new File(appDir, fileName);
        if (!isInDirectory(appDir, theFile)) {
            throw new RpkIllegalException("file path is illegal");
        }
        if (!theFile.getParentFile().exists() && !theFile.getParentFile().mkdirs()) {
            LogUtil.error("create file dirs error");
        }
        FileOutputStream output = null;
        try {
            LogUtil.warn("create file dirs "
                         + Anonymizer.maskCommonString(theFile.getCanonicalPath(), 5, 30));
            // Proceeds for a newly created file or an existing regular file; otherwise it only
            // logs.
            if (theFile.createNewFile() || theFile.isFile()) {
                output = new FileOutputStream(theFile);
                MessageDigest digestSha256 = MessageDigest.getInstance("SHA-256");
                output.write(data);
                digestSha256.update(data);
                output.flush();
                output.close();
                output = null;
                String newHash = Hex.encodeHexString(digestSha256.digest(), false);
                // The SHA-256 of the written bytes must match the host's hash at this entry's
                // index; a mismatch throws after the file is on disk.
                if (!newHash.equals(host.get().hashList.get(index))) {
                    throw new RpkIllegalException("file hash is illegal");
                }
            } else {
                LogUtil.error("fail to create file");
            }
        } catch (IOException e) {
            LogUtil.error("write file error");
            throw new RpkIllegalException("write file error");
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-256 provider is only logged, and no hash check follows.
            LogUtil.error("get file hash error");
        } finally {
            // The body buffer is cleared on every path, including failures.
            cachedBytes.reset();
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    LogUtil.error("re close error");
                }
            }
        }
    }

    /**
     * Must be called before PROCESS_PKG data is processed, with one length per file in stream
     * order.
     */
    void setLengthInfo(int[] lengthInfo) {
        this.lengthInfo = lengthInfo;
    }

    private static boolean isInDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Requires the trailing separator, so /base/ab is not taken to be inside /base/a; an
            // IOException counts as outside.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Carries the position where parsing must restart once more bytes have been appended.
     */
    private static class OutOfBoundsException extends RuntimeException {

        private static final long serialVersionUID = 8256491527367788461L;

        int pos;
        OutOfBoundsException(int pos) {
            this.pos = pos;
        }
    }

    /**
     * Index entry; offset is relative to the data section, and size is the body length used by the
     * body loop.
     */
    private static class FileInfo {
        int index;
        String fileName;
        int offset;
        int size;
        boolean standalone;

        FileInfo(int index, String fileName, int offset, int size,
                boolean standalone, int extraDataLen, String extraData) {
            this.index = index;
            this.fileName = fileName;
            this.offset = offset;
            this.size = size;
            this.standalone = standalone;
        }
    }

    /**
     * The ordinal is stored in SubPackageManager as the subpackage source, so reordering the
     * constants changes those stored values.
     */
    enum ProcessModel {
        /**
         * Full stream with the signed header, certificates, hashes, paths and index.
         */
        PROCESS_MAIN,
        /**
         * Bodies only, with lengths supplied by setLengthInfo.
         */
        PROCESS_PKG,
        /**
         * Contents of one unzipped subpackage, written to disk as files.
         */
        PROCESS_FILE
    }

}

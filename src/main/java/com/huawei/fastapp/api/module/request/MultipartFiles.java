package com.huawei.fastapp.api.module.request;

import android.text.TextUtils;

/**
 * MultipartFiles
 */
public class MultipartFiles {
    /**
     * One file entry of a multipart request: form field, file name, file type and MIME type.
     */
    private String fieldName;
    private String fileName;
    private String fileType;
    private String mimeType;

    /**
     * GetFileName
     *
     * @return String
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * GetFileType
     *
     * @return String
     */
    public String getFileType() {
        return fileType;
    }

    /**
     * GetMimeType
     *
     * @return String
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * SetMimeType
     *
     * @param mimeType mimeType
     */
    public void setMimeType(String mimeType) {
        // Stored as given, with no default, so it may be null.
        this.mimeType = mimeType;
    }

    /**
     * SetFileType
     * When fileType does not exist, the default setting is file.
     *
     * @param fileType fileType
     */
    public void setFileType(String fileType) {
        // Both null and empty fall back to "file"; getFileType is null only if this was never
        // called.
        if (!TextUtils.isEmpty(fileType)) {
            this.fileType = fileType;
        } else {
            this.fileType = "file";
        }
    }

    /**
     * GetFieldName
     *
     * @return String
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * SetFieldName
     *
     * @param fieldName fieldName
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * SetFileName
     *
     * @param fileName fileName
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}

/*
 * A PUT request whose body is streamed from a local file; the path must be set through setFilePath
 * before the body is opened.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileUploadRequest extends BaseHttpRequest {

    private File uploadFile;

    public FileUploadRequest(@NonNull String uri) {
        super(BaseHttpRequest.Method.PUT, uri);
        // The empty path does not exist as a file, so openInputStream returns null until
        // setFilePath is called.
        uploadFile = new File("");
    }

    @Override
    @Nullable
    protected InputStream openInputStream() {
        if (!uploadFile.exists()) {
            LogFacade2.logInfo("UploadRequest", "file not exist");
            // Callers get null both here and when opening fails, so they must handle a missing
            // body.
            return null;
        }
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(uploadFile);
        } catch (FileNotFoundException e) {
            LogFacade2.logInfo("UploadRequest", "file open failed");
        }
        return stream;
    }

    /**
     * Returns this so it can be chained right after the constructor.
     */
    public FileUploadRequest setFilePath(@NonNull String uploadFile) {
        this.uploadFile = new File(uploadFile);
        return this;
    }
}

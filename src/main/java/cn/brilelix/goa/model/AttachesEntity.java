/*
 * One attachment's name, path and size as a long, read-only once parsed; being Serializable, it
 * can go into a Bundle or Intent extra.
 */
package cn.brilelix.goa.model;

import java.io.Serializable;

/**
 * An attachment of a distributed file.
 */
public class AttachesEntity implements Serializable {
    private String fileName;
    private String filePath;
    private long fileSize;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }
}

package cn.brilelix.goa.common;

public interface FileDownloader {
    void downloadFile(String url);
}

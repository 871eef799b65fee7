package com.quaratia.android.app.adapters;

public interface DownloadCallback {
    void download(String url, String fileName);
}

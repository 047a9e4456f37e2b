/*
 * Stand-in for the snowdream downloader's DownloadTask (not served by a registry): the app
 * builds one and downloads through its HTTP client instead, so it holds nothing.
 */
package com.github.snowdream.android.app;

import android.content.Context;

public class DownloadTask {
    public DownloadTask(Context context) {
    }
}

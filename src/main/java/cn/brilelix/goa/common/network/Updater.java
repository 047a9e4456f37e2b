/*
 * Checks a plain-text update descriptor at Global.UPDATE_URL and compares its version code with
 * the installed package. When the server version is newer, it leads the user through a confirm
 * dialog, a progress dialog, a download into private storage, a signature check and the system
 * installer. checkUpdate fetches the text on a background thread and parses it on the main thread;
 * then informUpdate, startDownloadTask and downloadFile follow in that order as each dialog or
 * callback fires. The dialog and progress bar fields are set by showDownloadDialog and read by the
 * download callbacks. setSilent(true) suppresses only the toast shown when no update is found.
 */
package cn.brilelix.goa.common.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.brilelix.goa.App;
import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.FileUtils;
import cn.brilelix.goa.utils.ToastUtils;
import cn.brilelix.goa.utils.Util;
import cn.brilelix.goa.utils.update.Config;
import cn.brilelix.goa.utils.update.UpdateException;
import cn.brilelix.goa.utils.update.UpdateInfo;
import cn.brilelix.goa.utils.update.UpdateTxtParser;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.kevinsawicki.http.HttpRequest;
import com.github.snowdream.android.app.DownloadTask;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class Updater {

    /**
     * Used to build every dialog, so it must be a context that can show windows; the download,
     * check and install use App.getContext() instead.
     */
    Context mContext;

    private boolean isSilent = false;

    AlertDialog mDownloadDialog;

    NumberProgressBar mProgress;

    DownloadTask downloadTask;

    /**
     * Raw descriptor text, written by doInBackground and read by onPostExecute; onPostExecute
     * parses it whether or not the request succeeded.
     */
    String txt = null;
    UpdateInfo updateInfo = null;

    public Updater(Context context) {
        mContext = context;
    }

    public void checkUpdate() {
        CloudOALog.v("current ver = " + Util.getAppVersionName(mContext));
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {

                    CloudOALog.v("params = " + params);
                    String url = Global.UPDATE_URL;

                    CloudOALog.v("url = " + url);
                    // Follows redirects and decodes the body as UTF-8; any failure is only logged,
                    // leaving txt as it was (null on a first check).
                    txt = HttpRequest.get(url)
                            .followRedirects(true)
                            .accept("text/plain")
                            .acceptCharset("UTF-8")
                            .body("UTF-8");
                } catch (HttpRequest.HttpRequestException e) {
                    e.printStackTrace();
                    CloudOALog.e("HttpRequest.HttpRequestException", e);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    CloudOALog.e("JsonSyntaxException", e);
                } catch (Exception e) {
                    e.printStackTrace();
                    CloudOALog.d(e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                try {
                    CloudOALog.v("o = " + o);
                    // A parse failure is only logged and leaves updateInfo as it was, null on a
                    // first check, so the version step below then ends in its own catch.
                    updateInfo = new UpdateTxtParser().parse(txt);
                } catch (UpdateException e) {
                    CloudOALog.e("UpdateException = ", e);
                    e.printStackTrace();
                }

                try {
                    PackageInfo packageInfo = App
                            .getContext()
                            .getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    Integer localVersionCode = packageInfo.versionCode;
                    String name = packageInfo.versionName;

                    String serverVersionCode = updateInfo.getVersionCode();
                    CloudOALog.d("serverVersionCode = " + serverVersionCode
                            + ", local pkg versionCode = " + localVersionCode
                            + ", versionName = " + name);
                    // The server code is a string parsed as an int: "12" against an installed 11
                    // opens the prompt. "11" or a missing code falls to the toast unless silent,
                    // and a non-numeric code throws into the catch below.
                    if (serverVersionCode != null &&
                            Integer.parseInt(updateInfo.getVersionCode()) > localVersionCode) {
                        informUpdate(updateInfo);
                    } else if (!isSilent) {
                        ToastUtils.showShort("已经是最新版本了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CloudOALog.e("can not get the package info", e);
                }
            }
        }.execute(10);
    }

    /**
     * Returns on null info without a prompt. The dialog cannot be cancelled, so the user must pick
     * a button; only confirm proceeds to the download, while cancel just logs.
     */
    private void informUpdate(UpdateInfo info) {
        if (info == null) {
            return;
        }

        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getText(R.string.autoupdate_update_tips))
                .setMessage(info.getDesc())
                .setPositiveButton(mContext.getText(R.string.autoupdate_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CloudOALog.d("onClick startDownloadTask");
                        startDownloadTask(info);
                    }
                }
        ).setNegativeButton(mContext.getText(R.string.autoupdate_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CloudOALog.d("onClick cancel");
                    }
                }
        ).setCancelable(false)
         .create().show();
    }

    /**
     * Builds the non-cancelable progress dialog and keeps it and its NumberProgressBar in fields
     * so the download callbacks can update and dismiss it.
     */
    private void showDownloadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle("下载更新文件...");

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.update_progress_number, null);
        mProgress = (NumberProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setCancelable(false);
        mDownloadDialog = builder.create();
        mDownloadDialog.show();

        // The size from dimension resources is applied through the dialog's window attributes
        // after show().
        WindowManager.LayoutParams params = mDownloadDialog.getWindow().getAttributes();
        params.width = mContext.getResources().getDimensionPixelSize(R.dimen.downloadWidth);
        params.height = mContext.getResources().getDimensionPixelSize(R.dimen.downloadHeight);
        mDownloadDialog.getWindow().setAttributes(params);
    }

    /**
     * Showing the dialog first means mProgress and mDownloadDialog are assigned before the
     * download is started and before any callback reads them.
     */
    private void startDownloadTask(UpdateInfo info) {
        showDownloadDialog();
        downloadTask = new DownloadTask(mContext);

        CloudOALog.v("downloadFile url = " + info.getApkUrl());
        downloadFile(info.getApkUrl());
    }

    private void downloadFile(String url) {

        Uri uri = Uri.parse(url);
        // The APK always goes to the same file in the app's private files folder, which no other
        // app can rewrite between the signature check and the install. Any older copy is deleted
        // first, so the response starts an empty file.
        final File file = new File(App.getContext().getFilesDir().getPath() + "/" + Config.UPDATE_SAVENAME);

        if (file.exists()) {
            CloudOALog.v("del exist file");
            file.delete();
        }

        CloudOALog.v("uri ->" + uri + "\nurl -> " + url + "\n filepath ->" + file.getAbsolutePath());
        // The handler writes the body into file; on success that same file is verified and
        // installed, on failure the dialog closes with a retry toast.
        MyAsyncHttpClient.createClient(App.getContext()).get(url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                ToastUtils.showShort("下载失败，请稍后重试。");
                mDownloadDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {

                CloudOALog.v("file -> " + file.getAbsolutePath());
                mDownloadDialog.dismiss();
                // Only an APK with this app's package name and the installed copy's signing
                // certificates reaches the installer; anything else is deleted and reported as a
                // failed download.
                if (!isSignedLikeInstalledApp(App.getContext(), file)) {
                    CloudOALog.d("downloaded apk does not match the installed package");
                    file.delete();
                    ToastUtils.showShort("下载失败，请稍后重试。");
                    return;
                }
                install(App.getContext(), file.getAbsolutePath());
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                CloudOALog.v(String.format("Progress %d from %d (%2.0f%%)", bytesWritten, totalSize, (totalSize > 0) ? (bytesWritten * 1.0 / totalSize) * 100 : -1));
                // With a known size the bar gets a whole percent, e.g. 512 of 2048 bytes gives
                // 25.0, cast to 25; an unknown size (0 or less) passes -1.
                mProgress.setProgress((int) (totalSize > 0 ? (bytesWritten * 1.0 / totalSize) * 100 : -1));
            }
        });
    }


    /**
     * Returns true only if the archive's package name equals this app's, both signature arrays are
     * non-empty, and they hold the same set of signatures, so order and repeats do not matter. Any
     * exception, such as an unreadable archive, yields false.
     */
    private static boolean isSignedLikeInstalledApp(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            if (archiveSigs == null || archiveSigs.length == 0 || installedSigs == null || installedSigs.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (Exception e) {
            CloudOALog.e("can not verify the downloaded apk", e);
            return false;
        }
    }

    /**
     * Opens the APK with ACTION_VIEW and the package-archive MIME type. NEW_TASK is required
     * because callers pass the application context rather than an activity, and the read grant
     * lets the installer open the URI from FileUtils.getUri.
     */
    private static void install(Context context, String filePath) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(FileUtils.getUri(context, new File(filePath)), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(i);
    }

    public boolean isSilent() {
        return isSilent;
    }

    public void setSilent(boolean silent) {
        isSilent = silent;
    }
}

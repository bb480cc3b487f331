/*
 * Runs an update check and download on worker threads and hands every result back through one
 * main-looper Handler. check() looks for a connection on the caller's thread, then a worker runs
 * readInfo(). onChecked() on the main thread compares version codes, stores the outcome and, when
 * the version is newer, calls download(). A second worker runs fetch() and posts progress. Install
 * is the last step and needs a FileProvider for the app. The listener is optional. Each call to
 * check() starts its own threads, and nothing stops two checks from running at once.
 */
package com.solvefen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.solvefen.listener.OnUpdateListener;
import com.solvefen.pojo.UpdateInfo;
import com.solvefen.utils.HttpRequest;
import com.solvefen.utils.NetWorkUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app update: check() reads the newest version from checkUrl (JSON with versionCode,
 * versionName, apkUrl and changeLog), remembers in the "Updater" preferences whether it is newer
 * than the installed app (hasNewVersion) and its name (lastestVersionName), and when it is newer
 * downloads the package and, with isAutoInstall, opens the installer. With isHintNewVersion the
 * user is told what the check found. The OnUpdateListener hears each step on the main thread.
 */
public class UpdateHelper {

    /**
     * Written after every check that reads the JSON, whatever it found; a failed or offline check
     * leaves the stored values as they were.
     */
    public static final String PREFS = "Updater";
    public static final String KEY_HAS_NEW_VERSION = "hasNewVersion";
    public static final String KEY_LASTEST_VERSION_NAME = "lastestVersionName";

    private final Context mContext;
    private final String mCheckUrl;
    private final boolean mHintNewVersion;
    private final boolean mAutoInstall;
    /**
     * Every toast, every preference write and every listener call after onStartCheck goes through
     * this handler, because the work runs on plain threads with no looper.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UpdateHelper(Builder builder) {
        mContext = builder.context;
        mCheckUrl = builder.checkUrl;
        mHintNewVersion = builder.hintNewVersion;
        mAutoInstall = builder.autoInstall;
    }

    public static class Builder {
        private final Context context;
        private String checkUrl;
        /**
         * Both options default to true, so a Builder given only checkUrl shows toasts and opens
         * the installer.
         */
        private boolean hintNewVersion = true;
        private boolean autoInstall = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Where the newest version is told. */
        public Builder checkUrl(String url) {
            this.checkUrl = url;
            return this;
        }

        /** Whether the user is told (by a toast) what the check found. */
        public Builder isHintNewVersion(boolean hint) {
            this.hintNewVersion = hint;
            return this;
        }

        /** Whether a downloaded package opens the installer. */
        public Builder isAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public UpdateHelper build() {
            return new UpdateHelper(this);
        }
    }

    public void check() {
        check(null);
    }

    /** Checks on a worker thread; a newer version is downloaded (and installed) at once. */
    public void check(final OnUpdateListener listener) {
        // When offline the listener hears nothing, not even onStartCheck, and the only sign is the
        // optional toast.
        if (!new NetWorkUtils(mContext).isConnected()) {
            if (mHintNewVersion) {
                Toast.makeText(mContext, "网络不可用，无法检查更新", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (listener != null) {
            // Called on whatever thread called check(), before the worker starts.
            listener.onStartCheck();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpdateInfo info = readInfo();
                // onChecked shows toasts and calls the listener, so it is moved to the main thread
                // instead of running on the worker.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(info, listener);
                    }
                });
            }
        }, "update-check").start();
    }

    private void onChecked(UpdateInfo info, OnUpdateListener listener) {
        if (info == null) {
            if (mHintNewVersion) {
                Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
            }
            if (listener != null) {
                listener.onFinishCheck(null);
            }
            return;
        }
        // For example, installed code 12 and server code 13 gives newer; equal codes do not. When
        // the package lookup fails the installed code counts as 0, so any positive server code is
        // newer.
        boolean newer = info.getVersionCode() > installedVersionCode();
        // apply() saves in the background. hasNewVersion is written as false when nothing is
        // newer, which clears an earlier true.
        mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_HAS_NEW_VERSION, newer)
                .putString(KEY_LASTEST_VERSION_NAME, info.getVersionName())
                .apply();
        // The listener gets the info before any download starts, so onFinishCheck always comes
        // before onStartDownload.
        if (listener != null) {
            listener.onFinishCheck(info);
        }
        if (newer) {
            if (mHintNewVersion) {
                Toast.makeText(mContext, "发现新版本 " + info.getVersionName() + "，正在下载", Toast.LENGTH_SHORT).show();
            }
            download(info, listener);
        } else if (mHintNewVersion) {
            Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /** The newest version told at checkUrl, or null when it cannot be read. */
    private UpdateInfo readInfo() {
        InputStream in = HttpRequest.get(mCheckUrl);
        if (in == null) {
            // No stream from HttpRequest.get counts the same as a parse failure: the caller
            // receives null.
            return null;
        }
        try {
            // The whole body is read into memory and decoded as UTF-8 before parsing.
            JSONObject json = new JSONObject(new String(readAll(in), "UTF-8"));
            UpdateInfo info = new UpdateInfo();
            // getInt throws when versionCode is missing or not numeric, and the catch turns that
            // into null. The three optString fields become "" when absent instead.
            info.setVersionCode(json.getInt("versionCode"));
            info.setVersionName(json.optString("versionName"));
            info.setApkUrl(json.optString("apkUrl"));
            info.setChangeLog(json.optString("changeLog"));
            return info;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and on every failure path, including the early returns from inside
            // the try.
            close(in);
        }
    }

    private int installedVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Downloads the package into the app's cache, telling the progress in percent. */
    private void download(final UpdateInfo info, final OnUpdateListener listener) {
        if (listener != null) {
            listener.onStartDownload();
        }
        // The path is cache/update/update-<versionCode>.apk, for example update-13.apk. A second
        // download of the same code writes over the same file.
        final File apk = new File(new File(mContext.getCacheDir(), "update"),
                "update-" + info.getVersionCode() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = fetch(info.getApkUrl(), apk, listener);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The failure toast appears even when hints are off. After onStartDownload
                        // the listener receives no further call.
                        if (!done) {
                            Toast.makeText(mContext, "新版本下载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (listener != null) {
                            listener.onFinshDownload();
                        }
                        // Without auto-install the file stays in the cache and the listener's
                        // onFinshDownload is the only signal.
                        if (mAutoInstall) {
                            install(apk);
                        }
                    }
                });
            }
        }, "update-download").start();
    }

    private boolean fetch(String url, File target, final OnUpdateListener listener) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // Creates the cache's update folder the first time a download runs.
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Any status other than 200 returns false before the target file is opened.
            if (conn.getResponseCode() != 200) {
                return false;
            }
            // -1 when the server gives no length. Every percent then stays 0, so the listener
            // hears onDownloading(0) once.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            long read = 0;
            int lastPercent = -1;
            // read() returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                read += n;
                // The multiplication is done in long. For example, 1,000,000 of 2,000,000 bytes
                // gives 50.
                final int percent = total > 0 ? (int) (read * 100 / total) : 0;
                // A post happens only when the whole percent changes, so a download sends at most
                // 101 progress posts, not one per 8 KB buffer.
                if (listener != null && percent != lastPercent) {
                    // percent is final for each round, so each posted Runnable reports the value
                    // of its own round.
                    lastPercent = percent;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloading(percent);
                        }
                    });
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed and the connection dropped on every path, including the
            // non-200 return.
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
        // authority <package>.fileprovider covers the cache's update folder.
        intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Errors while closing are ignored so that cleanup in a finally block never replaces the
     * method's result.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}

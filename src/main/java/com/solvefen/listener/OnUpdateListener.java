/*
 * Callbacks that report an update check, its result, and a download with its progress.
 */
package com.solvefen.listener;

import com.solvefen.pojo.UpdateInfo;

public interface OnUpdateListener {

    void onStartCheck();

    void onFinishCheck(UpdateInfo info);

    void onStartDownload();

    void onFinshDownload();

    void onDownloading(int progress);

}

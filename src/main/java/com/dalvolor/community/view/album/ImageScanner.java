package com.dalvolor.community.view.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Reads the device's pictures (JPEG and PNG) from the MediaStore, newest first, off the main
 * thread, and hands the cursor (with the DATA and DATE_MODIFIED columns) to the callback on the
 * main thread; the callback closes it. Without a media provider the cursor is empty.
 */
public class ImageScanner {

	/** Gets the cursor of the scanned pictures. */
	public interface ScanCompleteCallBack {
		void scanComplete(Cursor cursor);
	}

	private final Activity mActivity;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageScanner(Activity activity) {
		this.mActivity = activity;
	}

	public void scanImages(final ScanCompleteCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver resolver = mActivity.getContentResolver();
				final Cursor cursor = resolver.query(uri,
						new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
								MediaStore.Images.Media.DATE_MODIFIED},
						MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[]{"image/jpeg", "image/png"},
						MediaStore.Images.Media.DATE_MODIFIED + " desc");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.scanComplete(cursor != null ? cursor : new MatrixCursor(
								new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
										MediaStore.Images.Media.DATE_MODIFIED}));
					}
				});
			}
		}).start();
	}
}

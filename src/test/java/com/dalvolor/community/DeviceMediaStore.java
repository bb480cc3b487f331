package com.dalvolor.community;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The device's media provider for tests (Robolectric has none): one table of pictures with the
 * MediaStore.Images columns the app reads, which a test fills through the ContentResolver as a
 * camera or a download would.
 */
public class DeviceMediaStore extends ContentProvider {
	private SQLiteDatabase db;

	/** Puts a fresh, empty media store on the device. */
	public static void install() {
		Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table images (" + MediaStore.Images.Media._ID + " integer primary key autoincrement, "
				+ MediaStore.Images.Media.DATA + " text, " + MediaStore.Images.Media.DISPLAY_NAME + " text, "
				+ MediaStore.Images.Media.MIME_TYPE + " text, " + MediaStore.Images.Media.DATE_ADDED + " integer, "
				+ MediaStore.Images.Media.DATE_MODIFIED + " integer)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("images", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("images", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("images", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
